/*
 * Immutable set of exactly one element that computes its hash code lazily and caches it, with zero
 * meaning not yet computed.
 */
package app.client;

import java.util.Iterator;
import java.util.Objects;

public final class SingletonImmutableSet<E> extends ImmutableSet<E> {
    /**
     * An element whose hashCode is 0 is rehashed on every call and never reports a cached hash.
     */
    public transient int cachedHashCode;
    public final transient E element;

    public SingletonImmutableSet(E element) {
        Objects.requireNonNull(element);
        this.element = element;
    }

    @Override
    public final int copyIntoArray(Object[] destination, int offset) {
        destination[offset] = this.element;
        return offset + 1;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.element.equals(obj);
    }

    @Override
    public final boolean isHashCodeCached() {
        if (this.cachedHashCode != 0) {
            return true;
        }
        return false;
    }

    @Override
    public final UnmodifiableIterator<E> unmodifiableIterator() {
        return new SingletonIterator(this.element);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        String text = this.element.toString();
        // Capacity leaves room for the two brackets, e.g. element text abc gives [abc].
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('[');
        sb.append(text);
        sb.append(']');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        int cached = this.cachedHashCode;
        if (cached != 0) {
            return cached;
        }
        int hashCode = this.element.hashCode();
        this.cachedHashCode = hashCode;
        return hashCode;
    }

    @Override
    public final Iterator iterator() {
        return unmodifiableIterator();
    }

    /**
     * Used by construct with the hash already summed; unlike the other constructor it does no null
     * check.
     */
    public SingletonImmutableSet(E element, int cachedHashCode) {
        this.element = element;
        this.cachedHashCode = cachedHashCode;
    }
}
