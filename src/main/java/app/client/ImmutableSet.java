/*
 * Immutable set base whose construct factory deduplicates an element array into an open-addressed
 * hash table. construct returns a shared empty set for zero elements, a SingletonImmutableSet for
 * one unique element, and otherwise a RegularImmutableSet holding the unique elements in
 * first-seen order, the table, its mask and the summed hash codes. chooseTableSize picks the
 * power-of-two table size that keeps the load at or below 0.7.
 */
package app.client;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

import checks.ElementChecks;

public abstract class ImmutableSet<E> extends BaseImmutableCollection<E> implements Set<E> {
    public static final int UNSET_HASH = 0;
    /**
     * List view over the elements, built lazily on first iteration by RegularImmutableSet and null
     * until then.
     */
    @NullableDecl
    public transient BaseImmutableList<E> asImmutableList;

    /**
     * Mutates the caller's array: unique elements are packed to its front and the rest are nulled,
     * and that same array may become the set's storage.
     */
    public static <E> ImmutableSet<E> construct(int count, Object... elements) {
        Object[] copyOf;
        while (true) {
            if (count == 0) {
                return (ImmutableSet<E>) RegularImmutableSet.EMPTY;
            }
            if (count == 1) {
                return new SingletonImmutableSet(elements[0]);
            }
            int tableSize = chooseTableSize(count);
            Object[] table = new Object[tableSize];
            int mask = tableSize - 1;
            int index = 0;
            int hashSum = 0;
            int uniqueCount = 0;
            while (index < count) {
                Object element = elements[index];
                ElementChecks.checkElementNotNull(element, index);
                int hashCode = element.hashCode();
                int probe = HashSpreader.spread(hashCode);
                while (true) {
                    // Linear probing: probe grows by one and the mask wraps it, e.g. mask 7 and
                    // probe 8 gives slot 0; since the load is at most 0.7, an empty slot always
                    // ends the search.
                    int slot = probe & mask;
                    Object existing = table[slot];
                    if (existing == null) {
                        elements[uniqueCount] = element;
                        table[slot] = element;
                        // Int overflow simply wraps, giving the same sum that hashCode computes by
                        // iteration.
                        hashSum += hashCode;
                        uniqueCount++;
                        break;
                    } else if (existing.equals(element)) {
                        break;
                    }
                    probe++;
                }
                index++;
            }
            Arrays.fill(elements, uniqueCount, count, null);
            // E.g. 10 elements with 2 distinct values build a 16-slot table; chooseTableSize(2) is
            // 4, under 8, so the loop reruns on the 2 packed elements with a 4-slot table.
            if (uniqueCount == 1) {
                Object single = elements[0];
                return new SingletonImmutableSet(single, hashSum);
            } else if (chooseTableSize(uniqueCount) < tableSize / 2) {
                // Many duplicates: retry with a smaller table.
                count = uniqueCount;
            } else {
                // Trim only if more than a quarter of the array would sit unused: a 10-slot array
                // with 2 unique elements gives 2 < 5 + 2, so a 2-slot copy is stored.
                if (uniqueCount < (elements.length >> 1) + (elements.length >> 2)) {
                    copyOf = Arrays.copyOf(elements, uniqueCount);
                } else {
                    copyOf = elements;
                }
                return new RegularImmutableSet(copyOf, hashSum, table, mask, uniqueCount);
            }
        }
    }

    public static int chooseTableSize(int setSize) {
        boolean fits;
        // Sizes 0 and 1 are raised to 2. E.g. 5 gives highestOneBit(4) << 1 = 8, and 8 * 0.7 = 5.6
        // >= 5, so 8; 6 fails 5.6 and doubles to 16.
        int max = Math.max(setSize, 2);
        if (max < 751619276) {
            int tableSize = Integer.highestOneBit(max - 1) << 1;
            while (true) {
                double capacity = tableSize;
                if (capacity * 0.7d >= max) {
                    return tableSize;
                }
                tableSize <<= 1;
            }
        } else {
            // Past the threshold the table is capped at 2^30; a size of 2^30 or more cannot fit
            // and throws.
            if (max < 1073741824) {
                fits = true;
            } else {
                fits = false;
            }
            if (fits) {
                return 1073741824;
            }
            throw new IllegalArgumentException("collection too large");
        }
    }

    @Override
    public boolean equals(@NullableDecl Object obj) {
        if (obj == this) {
            return true;
        }
        // Hash codes are compared only when both sides already hold one, so this fast reject never
        // forces a hash computation.
        if ((obj instanceof ImmutableSet) && isHashCodeCached() && ((ImmutableSet) obj).isHashCodeCached() && hashCode() != obj.hashCode()) {
            return false;
        }
        if (this != obj) {
            if (obj instanceof Set) {
                Set set = (Set) obj;
                try {
                    if (size() == set.size() && containsAll(set)) {
                        return true;
                    }
                } catch (NullPointerException | ClassCastException e) {
                    // Sets that reject the elements are not equal.
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Iterator<E> iterator = iterator();
        int hash = 0;
        while (iterator.hasNext()) {
            E element = iterator.next();
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }

    public boolean isHashCodeCached() {
        return this instanceof RegularImmutableSet;
    }

    @Override
    public Iterator iterator() {
        return unmodifiableIterator();
    }
}
