package remote;

import android.os.IInterface;

/**
 * Opaque handle passed across the ipc binder contracts; only its binder is sent.
 */
public interface RemoteBinder extends IInterface {}
