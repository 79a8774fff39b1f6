/*
 * Hash-table-backed set built by ImmutableSet.construct: elements keeps the unique elements in
 * first-seen order for iteration and copying, hashTable and hashMask answer contains with the same
 * probe sequence used at construction, and hash is the precomputed sum of element hash codes.
 */
package app.client;

import java.util.Iterator;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class RegularImmutableSet<E> extends ImmutableSet<E> {
    /**
     * EMPTY has no table, and contains treats a null table as an immediate miss.
     */
    public static final RegularImmutableSet<Object> EMPTY = new RegularImmutableSet<>(new Object[0], 0, null, 0, 0);
    public final transient Object[] elements;
    public final transient Object[] hashTable;
    public final transient int hashMask;
    public final transient int hash;
    public final transient int size;

    public RegularImmutableSet(Object[] elements, int hash, Object[] hashTable, int hashMask, int size) {
        this.elements = elements;
        this.hashTable = hashTable;
        this.hashMask = hashMask;
        this.hash = hash;
        this.size = size;
    }

    @Override
    public final UnmodifiableIterator<E> unmodifiableIterator() {
        // The list view is created on first iteration and cached in asImmutableList, so later
        // iterations reuse it.
        BaseImmutableList<E> list = this.asImmutableList;
        if (list == null) {
            BaseImmutableList<E> createAsList = createAsList();
            this.asImmutableList = createAsList;
            return createAsList.unmodifiableIterator();
        }
        return list.unmodifiableIterator();
    }

    @Override
    public final int copyIntoArray(Object[] destination, int offset) {
        System.arraycopy(this.elements, 0, destination, offset, this.size);
        return offset + this.size;
    }

    public final BaseImmutableList<E> createAsList() {
        return BaseImmutableList.fromArray(this.elements, this.size);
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
    public final boolean contains(@NullableDecl Object obj) {
        Object[] table = this.hashTable;
        if (obj != null && table != null) {
            // Must use the same spread as construct, or the probe would start at a different slot
            // than insertion did.
            int probe = HashSpreader.spread(obj.hashCode());
            while (true) {
                int slot = probe & this.hashMask;
                Object candidate = table[slot];
                // An empty slot ends the chain because construct put each element in the first
                // empty slot along its probe path.
                if (candidate == null) {
                    return false;
                }
                if (candidate.equals(obj)) {
                    return true;
                }
                // slot + 1 is masked again at the top of the loop, wrapping past the end: mask 7
                // and slot 7 give slot 0.
                probe = slot + 1;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final Iterator iterator() {
        return unmodifiableIterator();
    }

    @Override
    public final int size() {
        return this.size;
    }
}
