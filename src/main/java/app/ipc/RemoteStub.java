/*
 * Base for binder services. The constructor registers this object under a descriptor so that local
 * lookups return it. onTransact checks the descriptor on app call codes before passing them to
 * onCustomTransact, which subclasses override, while system codes go to Binder first.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

    protected RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Codes above 0xFFFFFF are system transactions handled by Binder itself
        if (code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(getInterfaceDescriptor());
        } else {
            handled = super.onTransact(code, data, reply, flags);
        }
        return handled || onCustomTransact(code, data, reply, flags);
    }
}
