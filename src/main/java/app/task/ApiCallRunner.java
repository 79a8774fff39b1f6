/*
 * Adapts a Play services ApiMethodImpl to ApiCall: run executes it on the connection's client,
 * failures and runtime exceptions become a failed result carrying a Status, and trackResult
 * records the pending result in a ResultTracker with its flag.
 */
package app.task;

import android.os.DeadObjectException;
import android.util.Log;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Objects;

import api.Api;
import api.ApiResult;
import support.Checks;

public final class ApiCallRunner<A extends com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl<? extends ApiResult, Api.AnyClient>> extends ApiCall {

    public final A apiMethod;

    public ApiCallRunner(int methodType, A apiMethod) {
        super(methodType);
        // Null methods are rejected here, so the other methods use apiMethod without checks.
        Checks.checkNotNull(apiMethod, "Null methods are not runnable.");
        this.apiMethod = apiMethod;
    }

    @Override
    public final void onFailure(Status status) {
        // An IllegalStateException while setting the failed result is logged, not rethrown, so
        // onFailure never throws it.
        try {
            this.apiMethod.setFailedResult(status);
        } catch (IllegalStateException e) {
            Log.w("ApiCallRunner", "Exception reporting failure", e);
        }
    }

    @Override
    public final void onException(Exception exception) {
        String simpleName = exception.getClass().getSimpleName();
        String localizedMessage = exception.getLocalizedMessage();
        int length = simpleName.length();
        String valueOf = String.valueOf(localizedMessage);
        StringBuilder sb = new StringBuilder(length + 2 + valueOf.length());
        sb.append(simpleName);
        sb.append(": ");
        sb.append(valueOf);
        // Same ClassName: message text as ApiCall.toStatus, but with the DEVELOPER_ERROR code.
        Status status = new Status(CommonStatusCodes.DEVELOPER_ERROR, sb.toString());
        try {
            this.apiMethod.setFailedResult(status);
        } catch (IllegalStateException e) {
            Log.w("ApiCallRunner", "Exception reporting failure", e);
        }
    }

    @Override
    public final void run(ApiConnection<?> connection) throws DeadObjectException {
        try {
            A method = this.apiMethod;
            Api.Client client = connection.client;
            Objects.requireNonNull(method);
            method.run(client);
        } catch (RuntimeException e) {
            onException(e);
        }
    }

    @Override
    public final void trackResult(ResultTracker tracker, boolean flag) {
        BasePendingResult result = this.apiMethod;
        tracker.pendingResults.put(result, Boolean.valueOf(flag));
        // The entry stays in pendingResults with its flag, and the ResultRemovalListener added
        // here is given the same tracker and result.
        result.addStatusListener(new ResultRemovalListener(tracker, result));
    }
}
