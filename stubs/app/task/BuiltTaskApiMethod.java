// Stand-in for the TaskApiCall that play-services-base's Builder builds: it runs the builder's call.
package app.task;

import api.Api;

public final class BuiltTaskApiMethod<A extends Api.AnyClient, ResultT> extends TaskApiMethod<A, ResultT> {

    public final TaskApiMethod.Builder<A, ResultT> builder;

    public BuiltTaskApiMethod(TaskApiMethod.Builder<A, ResultT> builder) {
        super(null, true);
        this.builder = builder;
    }
}
