/*
 * List-iterator base whose add and set always throw UnsupportedOperationException, on top of the
 * unmodifiable remove, so only navigation methods remain for subclasses.
 */
package app.client;

import java.util.ListIterator;

public abstract class UnmodifiableListIterator<E> extends UnmodifiableIterator<E> implements ListIterator<E> {
    @Override
    @Deprecated
    public final void add(E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void set(E element) {
        throw new UnsupportedOperationException();
    }
}
