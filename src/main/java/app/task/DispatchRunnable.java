/*
 * Performs one of four actions on its target, chosen by kind: telling an ApiConnection it
 * connected, running a Job, null-checking a Placeholder, or sending an EventSource's listener an
 * event built by EventFactory. Target and kind must match, or the cast throws ClassCastException.
 */
package app.task;

import java.util.Objects;

import shared.EventFactory;
import shared.EventSource;
import shared.Job;
import shared.Placeholder;

public final class DispatchRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ApiConnection) this.target).handleConnected();
                return;
            case 1:
                Job.run((Job) this.target);
                return;
            case 2:
                // Kind 2 only verifies the target is a non-null Placeholder; a null target throws
                // NullPointerException.
                Objects.requireNonNull((Placeholder) this.target);
                return;
            default:
                ((EventSource) this.target).listener.onEvent(EventFactory.create(6, null, null));
                return;
        }
    }
}
