/*
 * Wraps a DefaultTaskExecutor in one lazily created, shared TaskExecutor that forwards disk I/O,
 * main-thread checks and main-thread posts to it. The static executor sends each command to the
 * shared instance's disk I/O pool.
 */
package app;

import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;

public class AppTaskExecutor extends TaskExecutor {

    public static volatile AppTaskExecutor instance;

    public TaskExecutor delegate =
            new DefaultTaskExecutor();

    public static AppTaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        // The first check skips the lock once the instance is set. The second check, made under
        // the class lock, stops two threads that both saw null from creating two instances.
        synchronized (AppTaskExecutor.class) {
            if (instance == null) {
                instance = new AppTaskExecutor();
            }
        }
        return instance;
    }

    public static final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // The delegate is read on each call, so any later assignment to it changes where
            // commands run.
            getInstance().delegate.executeOnDiskIO(command);
        }
    };

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }
}
