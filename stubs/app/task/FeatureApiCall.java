// Stand-in for play-services-base's call that states the features it needs.
package app.task;

import base.ApiFeature;

public abstract class FeatureApiCall extends ApiCall {

    public FeatureApiCall(int methodType) {
        super(methodType);
    }

    public abstract boolean shouldAutoResolve(ApiConnection<?> connection);

    public abstract ApiFeature[] getRequiredFeatures(ApiConnection<?> connection);
}
