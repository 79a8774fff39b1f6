/*
 * Records suppressed exceptions per exception in a RefTable whose keys hold the exception weakly,
 * so entries can vanish once it is collected. Each addSuppressed first purges keys the garbage
 * collector has queued, then finds or creates that exception's list and appends to it. add and
 * createArc are unsupported.
 */
package app.client;

import android.graphics.Path;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import shared.RefTable;

public final class SuppressionRecorder extends Suppressor {

    public final RefTable references = new RefTable(6);

    @Override
    public final void addSuppressed(Throwable exception, Throwable suppressed) {
        if (suppressed != exception) {
            Objects.requireNonNull(suppressed, "The suppressed exception cannot be null.");
            RefTable table = this.references;
            // Drop entries whose exceptions have been collected.
            while (true) {
                Reference reference = table.queue.poll();
                if (reference == null) {
                    break;
                }
                table.entries.remove(reference);
            }
            // The lookup key gets no queue, since only keys stored in the table need to be
            // enqueued for purging.
            WeakThrowableKey lookupKey = new WeakThrowableKey(exception, null);
            List list = (List) table.entries.get(lookupKey);
            if (list == null) {
                list = new Vector<>(2);
                // If another caller stored a list first, that list is used so no suppressed
                // exception is lost; Vector's synchronized add lets concurrent callers share it.
                List existing = (List) table.entries.putIfAbsent(new WeakThrowableKey(exception, table.queue), list);
                if (existing != null) {
                    list = existing;
                }
            }
            list.add(suppressed);
            return;
        }
        // Reached when suppressed is the exception itself; this check runs before the null check.
        throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
    }

    @Override
    public final Suppressor add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Path createArc(float startX, float startY, float endX, float endY) {
        throw new UnsupportedOperationException();
    }
}
