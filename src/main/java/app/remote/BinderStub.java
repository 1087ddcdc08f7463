/*
 * Base class for the receiving side of a Binder interface. It registers itself under a descriptor
 * and checks the interface token on application calls. Each call that Binder does not handle
 * itself goes on to handleTransaction, which subclasses override.
 */
package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    
    protected BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    /*
       User transaction codes check the interface token; codes above that range
       are handled by Binder first.
    */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
        boolean done = false;
        // A wrong token makes enforceInterface throw SecurityException before handleTransaction
        // runs.
        if (code <= 0xFFFFFF) {
            data.enforceInterface(getInterfaceDescriptor());
        } else {
            done = super.onTransact(code, data, reply, flags);
        }
        if (done) {
            return true;
        } else {
            return handleTransaction(code, data, reply, flags);
        }
    }
    
    protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
