/*
 * Operation run against a bound IBinder; it may fail with remote, I/O or auth exceptions.
 */
package authclient;

import android.os.IBinder;
import android.os.RemoteException;
import authcore.AuthException;
import java.io.IOException;

public interface BinderCall {

    Object call(IBinder binder) throws RemoteException, IOException, AuthException;
}
