/*
 * Runs a TaskApiMethod against a connected client and routes every outcome to its TaskSource. run
 * hands the client and task source to the method's RemoteCall; a RemoteException or a failure
 * Status becomes an exception through ApiExceptionMapper, and runtime exceptions fail the task
 * directly. trackResult puts the task source in a ResultTracker with its flag and adds a
 * completion listener.
 */
package app.task;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

import api.Api;
import base.ApiFeature;
import callbacks.TaskSourceRemovalListener;
import tasks.TaskSource;

public final class TaskApiCall<ResultT> extends FeatureApiCall {

    public final ApiExceptionMapper exceptionMapper;

    public final TaskApiMethod<Api.AnyClient, ResultT> method;
    public final TaskSource<ResultT> taskSource;

    public TaskApiCall(int methodType, TaskApiMethod<Api.AnyClient, ResultT> method, TaskSource<ResultT> taskSource, ApiExceptionMapper exceptionMapper) {
        super(methodType);
        this.taskSource = taskSource;
        this.method = method;
        this.exceptionMapper = exceptionMapper;
        // Per the message, a methodType of 2 is for best-effort writes, and such calls may not set
        // autoResolveMissingFeatures.
        if (methodType == 2 && method.autoResolveMissingFeatures) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final void onFailure(Status status) {
        TaskSource<ResultT> source = this.taskSource;
        // The mapper instance is only null-checked; the conversion itself goes through the static
        // fromStatus.
        Objects.requireNonNull(this.exceptionMapper);
        source.fail(ApiExceptionMapper.fromStatus(status));
    }

    @Override
    public final void onException(Exception exception) {
        this.taskSource.fail(exception);
    }

    @Override
    public final void run(ApiConnection<?> connection) throws DeadObjectException {
        try {
            // Any TaskApiMethod that is not a BuiltTaskApiMethod makes the cast below throw
            // ClassCastException, which the RuntimeException branch turns into a task failure.
            TaskApiMethod<Api.AnyClient, ResultT> apiMethod = this.method;
            Api.Client client = connection.client;
            TaskSource<ResultT> source = this.taskSource;
            ((BuiltTaskApiMethod) apiMethod).builder.call.accept(client, source);
        } catch (DeadObjectException e) {
            // DeadObjectException is a RemoteException subclass, so it must be caught first; it
            // propagates out of run instead of failing the task.
            throw e;
        } catch (RemoteException e) {
            // Other remote errors become a Status of code 19 with ClassName: message text, then a
            // mapped exception that fails the task.
            Status status = ApiCall.toStatus(e);
            TaskSource<ResultT> source = this.taskSource;
            Objects.requireNonNull(this.exceptionMapper);
            source.fail(ApiExceptionMapper.fromStatus(status));
        } catch (RuntimeException e) {
            this.taskSource.fail(e);
        }
    }

    @Override
    public final void trackResult(ResultTracker tracker, boolean flag) {
        TaskSource<ResultT> source = this.taskSource;
        tracker.taskSources.put(source, Boolean.valueOf(flag));
        source.task.addCompletionListener(new TaskSourceRemovalListener(tracker, source));
    }

    @Override
    public final boolean shouldAutoResolve(ApiConnection<?> connection) {
        return this.method.autoResolveMissingFeatures;
    }

    @Override
    public final ApiFeature[] getRequiredFeatures(ApiConnection<?> connection) {
        return this.method.features;
    }
}
