package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface: builds request parcels tagged with the descriptor and sends
 * them.
 */
public class BaseProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected BaseProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel createRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    /**
     * Always recycles the request parcel. On success the caller owns the reply and must recycle
     * it; on a failure it is recycled here before rethrowing.
     */
    protected final Parcel transactAndRead(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, reply, 0);
            // Rethrows any exception the remote side wrote into the reply.
            reply.readException();
            return reply;
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
