/*
 * Keeps uploaded objects as files in an "s3" folder under the app's files directory, which
 * configure must set before any upload or removal. Unlike Amplify's plugin, an upload or removal
 * runs at once on the calling thread, calls its callback before returning and returns null instead
 * of an operation. Every other upload, remove, download, list and getUrl overload throws
 * UnsupportedOperationException.
 */
package com.amplifyframework.storage.s3;

import android.content.Context;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.StoragePlugin;
import com.amplifyframework.storage.operation.StorageDownloadFileOperation;
import com.amplifyframework.storage.operation.StorageGetUrlOperation;
import com.amplifyframework.storage.operation.StorageListOperation;
import com.amplifyframework.storage.operation.StorageRemoveOperation;
import com.amplifyframework.storage.operation.StorageUploadFileOperation;
import com.amplifyframework.storage.operation.StorageUploadInputStreamOperation;
import com.amplifyframework.storage.options.StorageDownloadFileOptions;
import com.amplifyframework.storage.options.StorageGetUrlOptions;
import com.amplifyframework.storage.options.StorageListOptions;
import com.amplifyframework.storage.options.StorageRemoveOptions;
import com.amplifyframework.storage.options.StorageUploadFileOptions;
import com.amplifyframework.storage.options.StorageUploadInputStreamOptions;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.amplifyframework.storage.result.StorageGetUrlResult;
import com.amplifyframework.storage.result.StorageListResult;
import com.amplifyframework.storage.result.StorageRemoveResult;
import com.amplifyframework.storage.result.StorageTransferProgress;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.amplifyframework.storage.result.StorageUploadInputStreamResult;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Amplify's S3 storage plugin (com.amplifyframework:aws-storage-s3), which the
 * registry does not serve. It keeps the objects as files under the app's files/s3 folder. Only
 * the upload of a stream and the removal, which the app calls, are there.
 */
public final class AWSS3StoragePlugin extends StoragePlugin<Void> {
  private File bucket;

  @Override
  public String getPluginKey() {
    return "awsS3StoragePlugin";
  }

  @Override
  public void configure(JSONObject pluginConfiguration, Context context) {
    bucket = new File(context.getFilesDir(), "s3");
  }

  @Override
  public Void getEscapeHatch() {
    return null;
  }

  @Override
  public String getVersion() {
    return "stand-in";
  }

  @Override
  public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local,
      StorageUploadInputStreamOptions options, Consumer<StorageUploadInputStreamResult> onSuccess,
      Consumer<StorageException> onError) {
    File object = new File(bucket, key);
    try {
      object.getParentFile().mkdirs();
      try (OutputStream out = new FileOutputStream(object)) {
        byte[] buffer = new byte[8192];
        for (int read = local.read(buffer); read != -1; read = local.read(buffer)) {
          out.write(buffer, 0, read);
        }
      }
      onSuccess.accept(StorageUploadInputStreamResult.fromKey(key));
    } catch (IOException e) {
      onError.accept(new StorageException("Upload failed", e, "Check the storage folder"));
    }
    return null;
  }

  @Override
  public StorageRemoveOperation<?> remove(String key, StorageRemoveOptions options,
      Consumer<StorageRemoveResult> onSuccess, Consumer<StorageException> onError) {
    if (new File(bucket, key).delete()) {
      onSuccess.accept(StorageRemoveResult.fromKey(key));
    } else {
      onError.accept(new StorageException("No object " + key, "Check the key"));
    }
    return null;
  }

  @Override
  public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local,
      Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
    throw new UnsupportedOperationException();
  }

  @Override
  public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local,
      StorageUploadInputStreamOptions options, Consumer<StorageTransferProgress> onProgress,
      Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
    throw new UnsupportedOperationException();
  }

  @Override
  public StorageRemoveOperation<?> remove(String key, Consumer<StorageRemoveResult> onSuccess,
      Consumer<StorageException> onError) {
    throw new UnsupportedOperationException();
  }

  @Override
  public StorageGetUrlOperation<?> getUrl(String key, Consumer<StorageGetUrlResult> onSuccess,
      Consumer<StorageException> onError) {
    throw new UnsupportedOperationException();
  }

  @Override
  public StorageGetUrlOperation<?> getUrl(String key, StorageGetUrlOptions options,
      Consumer<StorageGetUrlResult> onSuccess, Consumer<StorageException> onError) {
    throw new UnsupportedOperationException();
  }

  @Override
  public StorageDownloadFileOperation<?> downloadFile(String key, File local,
      Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
    throw new UnsupportedOperationException();
  }

  @Override
  public StorageDownloadFileOperation<?> downloadFile(String key, File local,
      StorageDownloadFileOptions options, Consumer<StorageDownloadFileResult> onSuccess,
      Consumer<StorageException> onError) {
    throw new UnsupportedOperationException();
  }

  @Override
  public StorageDownloadFileOperation<?> downloadFile(String key, File local,
      StorageDownloadFileOptions options, Consumer<StorageTransferProgress> onProgress,
      Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
    throw new UnsupportedOperationException();
  }

  @Override
  public StorageUploadFileOperation<?> uploadFile(String key, File local,
      Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
    throw new UnsupportedOperationException();
  }

  @Override
  public StorageUploadFileOperation<?> uploadFile(String key, File local,
      StorageUploadFileOptions options, Consumer<StorageTransferProgress> onProgress,
      Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
    throw new UnsupportedOperationException();
  }

  @Override
  public StorageUploadFileOperation<?> uploadFile(String key, File local,
      StorageUploadFileOptions options, Consumer<StorageUploadFileResult> onSuccess,
      Consumer<StorageException> onError) {
    throw new UnsupportedOperationException();
  }

  @Override
  public StorageListOperation<?> list(String path, Consumer<StorageListResult> onSuccess,
      Consumer<StorageException> onError) {
    throw new UnsupportedOperationException();
  }

  @Override
  public StorageListOperation<?> list(String path, StorageListOptions options,
      Consumer<StorageListResult> onSuccess, Consumer<StorageException> onError) {
    throw new UnsupportedOperationException();
  }
}
