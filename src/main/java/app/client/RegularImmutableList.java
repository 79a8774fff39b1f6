/*
 * Immutable list over the first size slots of an array it stores without copying; reads, bulk
 * copies and the internal-array accessors all stop at size, so slots beyond it are never exposed.
 */
package app.client;

public final class RegularImmutableList<E> extends BaseImmutableList<E> {
    public static final BaseImmutableList<Object> EMPTY = new RegularImmutableList<>(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int size;

    public RegularImmutableList(Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final int copyIntoArray(Object[] destination, int offset) {
        System.arraycopy(this.elements, 0, destination, offset, this.size);
        // Returns the index after the last written slot, e.g. offset 3 with size 4 returns 7, so
        // successive copies can be chained.
        return offset + this.size;
    }

    @Override
    public final E get(int index) {
        // Bounds are checked against size rather than the array length, since the array may be
        // longer than the list.
        IndexChecks.checkElementIndex(index, this.size);
        return (E) this.elements[index];
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayEnd() {
        return this.size;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
