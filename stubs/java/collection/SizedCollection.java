/*
 * Stand-in for a renamed Kotlin standard library helper (AbstractList.checkRangeIndexes): checkRange
 * throws on a range that does not fit in a collection of the given size.
 */
package collection;

public final class SizedCollection {
    public static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }
}
