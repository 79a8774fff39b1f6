// Stand-in for play-services-tasks' task implementation: completes once, then hands itself to each
// listener on the listener's executor.
package tasks;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class BackingTask<T> extends PendingTask<T> {

    public final Object lock = new Object();
    public boolean complete;
    public T result;
    public Exception exception;
    public final Listeners<T> listeners = new Listeners<>();

    /**
     * A task that is already complete keeps its outcome.
     */
    public void setResult(T value) {
        finish(value, null);
    }

    public void setException(Exception failure) {
        finish(null, failure);
    }

    private void finish(T value, Exception failure) {
        synchronized (lock) {
            // A second completion is dropped silently here; in play-services-tasks, setResult and
            // setException throw DuplicateTaskCompletionException on a completed task.
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            exception = failure;
        }
        listeners.flush(this);
    }

    /**
     * Runs the listener on the completing thread.
     */
    public BackingTask<T> addCompletionListener(OnCompleteListener<T> listener) {
        return listen(Runnable::run, listener);
    }

    private BackingTask<T> listen(Executor executor, OnCompleteListener<T> listener) {
        listeners.add(executor, listener);
        synchronized (lock) {
            if (!complete) {
                return this;
            }
        }
        listeners.flush(this);
        return this;
    }

    @Override
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return listen(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // The activity is ignored: the listener stays registered after the activity stops, whereas
        // play-services-tasks removes it then.
        return listen(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        return listen(executor, listener);
    }

    @Override
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        return listen(executor, task -> {
            if (task.isSuccessful()) {
                listener.onSuccess(task.getResult());
            }
        });
    }

    @Override
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return listen(executor, task -> {
            if (!task.isSuccessful()) {
                listener.onFailure(task.getException());
            }
        });
    }

    @Override
    public <R> Task<R> continueWith(Executor executor, Continuation<T, R> continuation) {
        TaskSource<R> next = new TaskSource<>();
        listen(executor, task -> {
            try {
                next.task.setResult(continuation.then(task));
            } catch (Exception e) {
                next.fail(e);
            }
        });
        return next.task;
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public T getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public <X extends Throwable> T getResult(Class<X> failureType) throws X {
        synchronized (lock) {
            if (failureType.isInstance(exception)) {
                throw failureType.cast(exception);
            }
        }
        return getResult();
    }

    @Override
    public boolean isCanceled() {
        // Always false: this stub has no cancellation, unlike play-services-tasks, whose tasks can
        // be canceled.
        return false;
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /**
     * Listeners waiting for the task; each one is handed the task once.
     */
    public static final class Listeners<T> {
        private final ArrayDeque<Object[]> queue = new ArrayDeque<>();

        public synchronized void add(Executor executor, OnCompleteListener<T> listener) {
            queue.add(new Object[] {executor, listener});
        }

        public void flush(Task<T> task) {
            while (true) {
                Object[] entry;
                synchronized (this) {
                    entry = queue.poll();
                }
                if (entry == null) {
                    return;
                }
                OnCompleteListener<T> listener = (OnCompleteListener<T>) entry[1];
                ((Executor) entry[0]).execute(() -> listener.onComplete(task));
            }
        }
    }
}
