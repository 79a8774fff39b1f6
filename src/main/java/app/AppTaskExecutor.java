package app;

import androidx.fragment.app.y_2;

import java.util.concurrent.Executor;

public class AppTaskExecutor extends y_2 {

    public static volatile AppTaskExecutor instance;

    public y_2 delegate =
            new BasicTaskExecutor();

    /**
     * Double-checked locking: the volatile field lets callers that see a non-null instance skip
     * the lock, and the second null check stops two threads from each creating one.
     */
    public static AppTaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppTaskExecutor.class) {
            if (instance == null) {
                instance = new AppTaskExecutor();
            }
        }
        return instance;
    }

    /**
     * This looks up the delegate on every call, so replacing the delegate redirects any later
     * commands.
     */
    public static final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().delegate.d(command);
        }
    };

    @Override
    public void d(Runnable runnable) {
        delegate.d(runnable);
    }

    @Override
    public boolean e() {
        return delegate.e();
    }

    @Override
    public void k(Runnable runnable) {
        delegate.k(runnable);
    }
}
