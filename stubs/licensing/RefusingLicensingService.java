package licensing;

import android.os.IBinder;
import android.os.Parcel;

import app.remote.BinderProxy;
import app.remote.BinderStub;

import com.ixdenia.accentnetwork.CellUpdater;

/**
 * Stand-in for the app store's licensing server, which is not available here. It answers every
 * check NOT_LICENSED. Tests and the start script bind it where the store's service would be.
 */
public final class RefusingLicensingService extends BinderStub {
  public static final int NOT_LICENSED = 0x1;

  public RefusingLicensingService() {
    super(CellUpdater.SERVICE_DESCRIPTOR);
  }

  @Override
  protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
    long nonce = data.readLong();
    String packageName = data.readString();
    new ResultListener(data.readStrongBinder())
        .verifyLicense(NOT_LICENSED, NOT_LICENSED + "|" + nonce + "|" + packageName);
    return true;
  }

  private static final class ResultListener extends BinderProxy {
    ResultListener(IBinder remote) {
      super(remote, CellUpdater.LISTENER_DESCRIPTOR);
    }

    void verifyLicense(int responseCode, String signedData) {
      Parcel out = obtainParcel();
      out.writeInt(responseCode);
      out.writeString(signedData);
      out.writeString(null);
      transactOneway(IBinder.FIRST_CALL_TRANSACTION, out);
    }
  }
}
