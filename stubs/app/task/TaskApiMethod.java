// Stand-in for play-services-base's TaskApiCall (the method a task call runs) and its Builder.
package app.task;

import api.Api;
import base.ApiFeature;

public abstract class TaskApiMethod<A extends Api.AnyClient, ResultT> {

    public final ApiFeature[] features;
    public final boolean autoResolveMissingFeatures;

    public TaskApiMethod(ApiFeature[] features, boolean autoResolveMissingFeatures) {
        this.features = features;
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
    }

    public static final class Builder<A extends Api.AnyClient, ResultT> {
        public RemoteCall<A, tasks.TaskSource<ResultT>> call;

        /**
         * A null call is not rejected here, whereas play-services' build throws
         * IllegalArgumentException for it.
         */
        public TaskApiMethod<A, ResultT> build() {
            return new BuiltTaskApiMethod<>(this);
        }
    }
}
