// Stand-in for play-services-base's call whose outcome completes a task source.
package app.task;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import tasks.TaskSource;

public abstract class TaskSourceApiCall<T> extends FeatureApiCall {

    public final TaskSource<T> taskSource;

    public TaskSourceApiCall(int methodType, TaskSource<T> taskSource) {
        super(methodType);
        this.taskSource = taskSource;
    }

    public abstract void execute(ApiConnection<?> connection) throws RemoteException;

    @Override
    public void onFailure(Status status) {
        taskSource.fail(ApiExceptionMapper.fromStatus(status));
    }

    @Override
    public void onException(Exception exception) {
        taskSource.fail(exception);
    }

    @Override
    public final void run(ApiConnection<?> connection) throws DeadObjectException {
        try {
            execute(connection);
        } catch (DeadObjectException e) {
            onFailure(ApiCall.toStatus(e));
            throw e;
        } catch (RemoteException e) {
            onFailure(ApiCall.toStatus(e));
        } catch (RuntimeException e) {
            onException(e);
        }
    }
}
