/*
 * Abstract sink whose addAll feeds each element of an iterable to add in order and returns this
 * for chaining; in SuppressionRecorder, addAll throws on the first element but returns normally
 * for an empty iterable.
 */
package app.client;

import android.graphics.Path;

import java.util.Iterator;

public abstract class Suppressor {
    public abstract Suppressor add(Object element);

    public abstract void addSuppressed(Throwable exception, Throwable suppressed);

    public abstract Path createArc(float startX, float startY, float endX, float endY);

    public Suppressor addAll(Iterable<? extends Object> iterable) {
        Iterator<? extends Object> it = iterable.iterator();
        while (it.hasNext()) {
            add(it.next());
        }
        return this;
    }
}
