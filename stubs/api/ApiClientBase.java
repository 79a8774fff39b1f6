// Stand-in for play-services-base's GoogleApi: a client of one Api that schedules task calls on
// its connection through the ApiManager.
package api;

import android.app.Activity;
import android.content.Context;

import app.task.ApiConnection;
import app.task.ApiExceptionMapper;
import app.task.ApiManager;
import app.task.TaskApiCall;
import app.task.TaskApiMethod;
import support.ClientConfig;
import tasks.PendingTask;
import tasks.TaskSource;

public class ApiClientBase<O extends Api.Options> {

    public final Context context;
    public final Activity activity;
    public final Api<O> api;
    public final O options;
    public final Settings settings;
    public ApiConnection<O> connection;

    public ApiClientBase(Context context, Activity activity, Api<O> api, O options, Settings settings) {
        this.context = context.getApplicationContext();
        this.activity = activity;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }

    public ApiClientBase(Context context, Api<O> api, O options, Settings settings) {
        this(context, null, api, options, settings);
    }

    /**
     * Returns an empty builder here, whereas the library's GoogleApi.createClientSettingsBuilder
     * fills in the account, OAuth scopes and package name from its options and context.
     */
    public ClientConfig.Builder createClientSettingsBuilder() {
        return new ClientConfig.Builder();
    }

    /**
     * Runs the method on this client's connection; the task completes when the call has run.
     */
    public <ResultT> PendingTask<ResultT> scheduleTask(int methodType, TaskApiMethod<? extends Api.AnyClient, ResultT> method) {
        TaskSource<ResultT> source = new TaskSource<>();
        if (connection == null) {
            connection = new ApiConnection<>(ApiManager.getInstance(), api.builder.build(context, createClientSettingsBuilder().build()));
        }
        connection.execute(new TaskApiCall<ResultT>(methodType, (TaskApiMethod) method, source, settings.exceptionMapper));
        return source.task;
    }

    public static final class Settings {
        public static final Settings DEFAULT = new Settings(new ApiExceptionMapper());

        public final ApiExceptionMapper exceptionMapper;

        public Settings(ApiExceptionMapper exceptionMapper) {
            this.exceptionMapper = exceptionMapper;
        }
    }
}
