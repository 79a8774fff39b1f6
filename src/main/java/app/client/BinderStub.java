/*
 * A Binder that registers itself as its own local interface under the given descriptor and screens
 * each incoming transaction before handing it to dispatchTransaction.
 */
package app.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    public BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean onTransact;
        // Codes above the last user call code are system transactions.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            onTransact = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws SecurityException when the caller's interface token doesn't
            // match this descriptor, so a mismatched call never reaches dispatchTransaction.
            data.enforceInterface(getInterfaceDescriptor());
            onTransact = false;
        }
        // User codes always arrive here with false and fall through to dispatch, while a system
        // code the base class handled returns true without dispatch.
        if (onTransact) {
            return true;
        }
        return dispatchTransaction(code, data, reply, flags);
    }
}
