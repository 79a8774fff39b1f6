// Stand-in for shaded Guava's ImmutableList: a read-only list; fromArray views the first n
// entries of an array.
package app.client;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class BaseImmutableList<E> extends BaseImmutableCollection<E> implements List<E>, RandomAccess {

    public static <E> BaseImmutableList<E> fromArray(Object[] elements, int length) {
        if (length == 0) {
            return (BaseImmutableList<E>) RegularImmutableList.EMPTY;
        }
        return new RegularImmutableList<>(elements, length);
    }

    @Override
    public UnmodifiableIterator<E> unmodifiableIterator() {
        return listIterator();
    }

    @Override
    public UnmodifiableListIterator<E> listIterator() {
        return listIterator(0);
    }

    @Override
    public UnmodifiableListIterator<E> listIterator(int start) {
        return new UnmodifiableListIterator<E>() {
            // The start is not checked here; Guava throws IndexOutOfBoundsException when it lies
            // outside 0 to size.
            int cursor = start;

            public boolean hasNext() {
                return cursor < size();
            }

            public E next() {
                if (!hasNext()) {
                    throw new java.util.NoSuchElementException();
                }
                return get(cursor++);
            }

            public boolean hasPrevious() {
                return cursor > 0;
            }

            public E previous() {
                if (!hasPrevious()) {
                    throw new java.util.NoSuchElementException();
                }
                return get(--cursor);
            }

            public int nextIndex() {
                return cursor;
            }

            public int previousIndex() {
                return cursor - 1;
            }
        };
    }

    @Override
    public int indexOf(Object element) {
        for (int i = 0; i < size(); i++) {
            if (get(i).equals(element)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object element) {
        for (int i = size() - 1; i >= 0; i--) {
            if (get(i).equals(element)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public List<E> subList(int from, int to) {
        // This stub copies the range into a new list, where Guava returns a view, and checks no
        // bounds: a to past size pads with nulls instead of throwing IndexOutOfBoundsException.
        return fromArray(Arrays.copyOfRange(toArray(), from, to), to - from);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public E set(int index, E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(int index, E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public E remove(int index) {
        throw new UnsupportedOperationException();
    }
}
