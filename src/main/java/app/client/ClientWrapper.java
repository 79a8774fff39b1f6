/*
 * Base client for ServiceApi that binds the API and its options to an Activity or a Context,
 * copies the options' account name into the client settings, and runs per-operation RemoteCall
 * actions as scheduled tasks through runTask.
 */
package app.client;

import android.app.Activity;
import android.content.Context;

import api.ApiClientBase;
import app.task.RemoteCall;
import app.task.TaskApiMethod;
import remote.ServiceClient;
import service.ServiceApi;
import shared.RemoteCallForwarder;
import support.ClientConfig;
import tasks.PendingTask;
import tasks.TaskSource;

public class ClientWrapper extends ApiClientBase<ServiceApi.Options> {
    public ClientWrapper(Activity activity, ServiceApi.Options options) {
        // The Activity is passed as both the context and the activity, whereas the Context
        // constructor passes only a context.
        super(activity, activity, ServiceApi.API, options, ApiClientBase.Settings.DEFAULT);
    }

    @Override
    public ClientConfig.Builder createClientSettingsBuilder() {
        ClientConfig.Builder createClientSettingsBuilder = super.createClientSettingsBuilder();
        // With null options or a null account name, the builder keeps whatever account the base
        // class chose.
        if (this.options != null) {
            String accountName = this.options.accountName;
            if (accountName != null) {
                createClientSettingsBuilder.accountName = accountName;
            }
        }
        return createClientSettingsBuilder;
    }

    public final <ResultT> PendingTask<ResultT> runTask(RemoteCall<ServiceClient, TaskSource<ResultT>> method) {
        TaskApiMethod.Builder builder = new TaskApiMethod.Builder<>();
        builder.call = new RemoteCallForwarder(method, 7);
        // The call is wrapped in a forwarder and built into a TaskApiMethod, and the PendingTask
        // that scheduleTask returns goes back to the caller.
        return scheduleTask(1, builder.build());
    }

    public ClientWrapper(Context context, ServiceApi.Options options) {
        super(context, ServiceApi.API, options, ApiClientBase.Settings.DEFAULT);
    }
}
