package app.pelvara.db;

import android.net.Uri;

/** Stores a Uri as its text; null stays null. */
public class UriConverter {
  public String uriToString(Uri uri) {
    return uri == null ? null : uri.toString();
  }

  public Uri stringToUri(String value) {
    return value == null ? null : Uri.parse(value);
  }
}
