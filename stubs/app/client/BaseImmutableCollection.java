// Stand-in for shaded Guava's ImmutableCollection: a read-only collection over an array.
package app.client;

import java.util.AbstractCollection;
import java.util.Iterator;

public abstract class BaseImmutableCollection<E> extends AbstractCollection<E> {

    public abstract UnmodifiableIterator<E> unmodifiableIterator();

    @Override
    public Iterator<E> iterator() {
        return unmodifiableIterator();
    }

    public int copyIntoArray(Object[] destination, int offset) {
        for (E element : this) {
            destination[offset++] = element;
        }
        return offset;
    }

    /**
     * Null when the elements are not kept in one array.
     */
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }
}
