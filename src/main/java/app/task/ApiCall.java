/*
 * Base for calls run on an API connection: each has a methodType and handles a failure Status, an
 * exception, running on a connection and result tracking. toStatus turns a RemoteException into a
 * Status of code 19 whose message reads ClassName: message.
 */
package app.task;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiCall {

    public final int methodType;

    public ApiCall(int methodType) {
        this.methodType = methodType;
    }

    public static Status toStatus(RemoteException remoteException) {
        String simpleName = remoteException.getClass().getSimpleName();
        String localizedMessage = remoteException.getLocalizedMessage();
        // A null message is sized and appended as the text null.
        StringBuilder sb = new StringBuilder(simpleName.length() + 2 + String.valueOf(localizedMessage).length());
        sb.append(simpleName);
        sb.append(": ");
        sb.append(localizedMessage);
        return new Status(19, sb.toString());
    }

    public abstract void onFailure(Status status);

    public abstract void onException(Exception exception);

    public abstract void run(ApiConnection<?> connection) throws DeadObjectException;

    public abstract void trackResult(ResultTracker tracker, boolean flag);
}
