package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    
    private final IBinder remote;
    private final String descriptor;

    /**
     * descriptor must match the stub's, or its enforceInterface check rejects the call.
     */
    protected BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    // Obtains a parcel that already carries the interface token.
    protected final Parcel obtainParcel() {
        Parcel out = Parcel.obtain();
        out.writeInterfaceToken(descriptor);
        return out;
    }

    // A synchronous call that rethrows any exception written into the reply.
    protected final void transactChecked(int what, Parcel out) throws RemoteException {
        Parcel in = Parcel.obtain();
        try {
            remote.transact(what, out, in, 0);
            // Must follow transact: this throws any exception the remote side wrote before its
            // result.
            in.readException();
        } finally {
            // Both parcels are recycled even when an exception is thrown, so callers must not
            // reuse out afterwards.
            out.recycle();
            in.recycle();
        }
    }

    // A one-way call without a reply parcel.
    protected final void transactOneway(int what, Parcel out) {
        try {
            try {
                remote.transact(what, out, null, IBinder.FLAG_ONEWAY);
            } finally {
                // The parcel goes back to the pool before any exception is rethrown.
                out.recycle();
            }
        } catch (Throwable thrown) {
            // Lets RemoteException pass through although this method declares no checked
            // exception.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
