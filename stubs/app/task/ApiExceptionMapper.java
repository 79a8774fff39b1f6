// Stand-in for play-services-base's ApiExceptionMapper: a failed status as an exception.
package app.task;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class ApiExceptionMapper {
    public static Exception fromStatus(Status status) {
        return new ApiException(status);
    }
}
