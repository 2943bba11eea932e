/*
 * Binder interface with two calls that share the same parameters, a handle, option string, int
 * code and data binder, and each return a RemoteBinder.
 */
package ipc;

import android.os.IInterface;
import android.os.RemoteException;

import remote.RemoteBinder;

public interface IRemoteCallback extends IInterface {
	public RemoteBinder registerCallback(RemoteBinder handle, String option, int code, RemoteBinder data) throws RemoteException;
	public RemoteBinder unregisterCallback(RemoteBinder handle, String option, int code, RemoteBinder data) throws RemoteException;
}
