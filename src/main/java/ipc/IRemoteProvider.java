/*
 * Binder interface with five remote calls. Two return a RemoteBinder from a handle, option and int
 * state, two return an int from a handle, option and boolean flag, and one returns an int version.
 */
package ipc;

import android.os.IInterface;
import android.os.RemoteException;

import remote.RemoteBinder;

public interface IRemoteProvider extends IInterface {
  public RemoteBinder transfer(RemoteBinder handle, String option, int state) throws RemoteException;
  public RemoteBinder getHandle(RemoteBinder handle, String option, int state) throws RemoteException;
  public int removeState(RemoteBinder handle, String option, boolean flush) throws RemoteException;
  public int updateState(RemoteBinder handle, String option, boolean restore) throws RemoteException;
  public int getVersion() throws RemoteException;
}
