// Stand-in for shaded Guava's Preconditions.checkElementIndex.
package app.client;

public final class IndexChecks {
    public static int checkElementIndex(int index, int size) {
        // A negative size gives IndexOutOfBoundsException here, where Guava throws
        // IllegalArgumentException.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " not in [0, " + size + ")");
        }
        return index;
    }
}
