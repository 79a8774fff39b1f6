/*
 * Iterator base whose remove always throws UnsupportedOperationException, leaving subclasses to
 * supply hasNext and next.
 */
package app.client;

import java.util.Iterator;

public abstract class UnmodifiableIterator<E> implements Iterator<E> {
    @Override
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
