// Stand-in for shaded Guava's Hashing.smear: spreads a hash code so that nearby codes land in
// different slots of a power-of-two table.
package app.client;

public final class HashSpreader {
    public static int spread(int hashCode) {
        return 0x1b873593 * Integer.rotateLeft(hashCode * 0xcc9e2d51, 15);
    }
}
