/*
 * Robolectric unit tests of inner helpers, each built directly and checked through its public
 * fields and return values. They cover the ImmutableSet factory and its table sizing, the
 * per-throwable suppression recorder, audio focus changes, how a task call turns errors into task
 * failures, and AppTaskExecutor's delegation. The executor test swaps the delegate on the shared
 * AppTaskExecutor singleton.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import androidx.arch.core.executor.TaskExecutor;

import app.client.ImmutableSet;
import app.client.SingletonImmutableSet;
import app.client.SuppressionRecorder;
import app.client.WeakThrowableKey;
import app.task.ApiConnection;
import app.task.ApiExceptionMapper;
import app.task.ApiManager;
import app.task.FocusChangeRunnable;
import app.task.TaskApiCall;
import app.task.TaskApiMethod;

import com.google.android.gms.common.api.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import remote.ServiceClient;
import shared.AudioFocusListener;
import shared.FocusController;
import support.ClientConfig;
import tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class InternalsTest {

    @Test
    public void constructDropsDuplicatesKeepsFirstOrderAndRejectsNull() {
        // A boxed 1000 is outside the Integer cache, so the later literal 1000 is a different
        // object, and assertSame proves that the first occurrence is the one kept.
        Integer first = 1000;
        // The first argument, 6, is the count of elements that follow it.
        ImmutableSet<Integer> set = ImmutableSet.construct(6, first, 7, 1000, 3, 7, 42);
        assertEquals(Arrays.asList(1000, 7, 3, 42), new ArrayList<>(set));
        assertSame(first, set.iterator().next());
        // Every value from 0 to 1099 is probed, so a lookup that confused members with non-members
        // in the same hash slot would show up.
        for (int i = 0; i < 1100; i++) {
            assertEquals(Arrays.asList(1000, 7, 3, 42).contains(i), set.contains(i));
        }
        assertFalse(set.contains(null));
        // A set's hash is the sum of its element hashes, and an Integer hashes to its own value.
        assertEquals(1000 + 7 + 3 + 42, set.hashCode());

        // Three equal elements collapse to one, and the factory returns the singleton type.
        ImmutableSet<String> single = ImmutableSet.construct(3, "a", "a", "a");
        assertTrue(single instanceof SingletonImmutableSet);
        assertEquals("[a]", single.toString());
        assertThrows(NullPointerException.class, () -> ImmutableSet.construct(3, "a", null, "b"));
    }

    @Test
    public void chooseTableSizeKeepsTheTableUnderSeventyPercentWithinBounds() {
        // 7 elements in 8 slots would be 87.5% full, over the limit, so 16 is chosen.
        assertEquals(4, ImmutableSet.chooseTableSize(1));
        assertEquals(16, ImmutableSet.chooseTableSize(7));
        // 751619276 is the largest count below 70% of 2^30 (751619276.8), so it still fits the
        // largest table, while 1 << 30 elements are refused.
        assertEquals(1 << 30, ImmutableSet.chooseTableSize(751619276));
        assertThrows(IllegalArgumentException.class, () -> ImmutableSet.chooseTableSize(1 << 30));
    }

    @Test
    public void suppressionRecorderKeepsSuppressedPerThrowableAndRefusesSelf() {
        SuppressionRecorder recorder = new SuppressionRecorder();
        Exception one = new Exception("one");
        Exception two = new Exception("two");
        Exception a = new Exception("a");
        Exception b = new Exception("b");
        recorder.addSuppressed(one, a);
        recorder.addSuppressed(one, b);
        recorder.addSuppressed(two, a);
        // Lookups use a new WeakThrowableKey around the same throwable, so keys must compare by
        // the throwable, not by the key object.
        assertEquals(Arrays.asList(a, b), recorder.references.entries.get(new WeakThrowableKey(one, null)));
        assertEquals(Arrays.asList(a), recorder.references.entries.get(new WeakThrowableKey(two, null)));
        // A throwable may not suppress itself, and a null suppressed throwable is refused.
        assertThrows(IllegalArgumentException.class, () -> recorder.addSuppressed(one, one));
        assertThrows(NullPointerException.class, () -> recorder.addSuppressed(one, null));
    }

    @Test
    public void focusChangesSetStateAndCommand() {
        // Each row holds a focus change, the expected focusState and the expected playerCommand;
        // for example, -1 leads to state 0 and command -1.
        int[][] expected = {{-3, 3, 1}, {-2, 2, 0}, {-1, 0, -1}, {1, 1, 1}};
        for (int[] change : expected) {
            // Each row gets a fresh controller that starts at focus state 1, so the rows do not
            // affect one another.
            FocusController controller = new FocusController();
            controller.setFocusState(1);
            new FocusChangeRunnable(new AudioFocusListener(controller), change[0], 1).run();
            assertEquals("state after " + change[0], change[1], controller.focusState);
            assertEquals("command after " + change[0], change[2], controller.playerCommand);
        }
    }

    @Test
    public void taskApiCallFailsItsTaskOnRemoteAndRuntimeErrors() throws Exception {
        ApiConnection<?> connection = new ApiConnection<>(ApiManager.getInstance(),
                new ServiceClient(RuntimeEnvironment.getApplication(), new ClientConfig("a")));
        TaskApiMethod.Builder<ServiceClient, Void> remote = new TaskApiMethod.Builder<>();
        // A RemoteException becomes an ApiException with status code 19, and its message joins the
        // code, the exception's class name and its message.
        remote.call = (client, source) -> {
            throw new RemoteException("timeout");
        };
        TaskSource<Void> failed = new TaskSource<>();
        new TaskApiCall<>(1, (TaskApiMethod) remote.build(), failed, new ApiExceptionMapper()).run(connection);
        ApiException exception = (ApiException) failed.task.getException();
        assertEquals(19, exception.getStatusCode());
        assertEquals("19: RemoteException: timeout", exception.getMessage());

        // A runtime exception reaches the task unchanged, as the same object.
        IllegalStateException boom = new IllegalStateException("boom");
        TaskApiMethod.Builder<ServiceClient, Void> runtime = new TaskApiMethod.Builder<>();
        runtime.call = (client, source) -> {
            throw boom;
        };
        TaskSource<Void> broken = new TaskSource<>();
        new TaskApiCall<>(1, (TaskApiMethod) runtime.build(), broken, new ApiExceptionMapper()).run(connection);
        assertSame(boom, broken.task.getException());
    }

    @Test
    public void appTaskExecutorRunsOnTheDelegateItHasAtCallTime() {
        List<String> log = new ArrayList<>();
        AppTaskExecutor executor = AppTaskExecutor.getInstance();
        // The delegate is swapped between calls, and the log shows that each execute uses the
        // delegate set at that moment.
        executor.delegate = recording("first", log);
        // The static executor forwards to the delegate's executeOnDiskIO, which is why the
        // delegate's name is logged before the work runs.
        AppTaskExecutor.executor.execute(() -> log.add("ran"));
        executor.delegate = recording("second", log);
        AppTaskExecutor.executor.execute(() -> log.add("ran"));
        executor.postToMainThread(() -> log.add("posted"));
        assertEquals(Arrays.asList("first", "ran", "second", "ran", "second main", "posted"), log);
    }

    /**
     * Logs its name and then runs the work at once on the calling thread, so the log order is
     * fixed.
     */
    static TaskExecutor recording(String name, List<String> log) {
        return new TaskExecutor() {
            public void executeOnDiskIO(Runnable runnable) {
                log.add(name);
                runnable.run();
            }

            public void postToMainThread(Runnable runnable) {
                log.add(name + " main");
                runnable.run();
            }

            public boolean isMainThread() {
                return true;
            }
        };
    }
}
