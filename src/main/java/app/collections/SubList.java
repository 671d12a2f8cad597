/*
 * Presents the range [fromIndex, toIndex) of a parent ReadOnlyList as its own read-only,
 * random-access list. Nothing is copied: each read is shifted by fromIndex and forwarded to the
 * parent. The size is fixed at construction, so later changes to the parent's size do not reach
 * it.
 */
package app.collections;

import collection.SizedCollection;

import java.util.RandomAccess;

public final class SubList extends ReadOnlyList implements RandomAccess {
    public final int fromIndex;
    public final ReadOnlyList parent;
    public final int size;

    public SubList(ReadOnlyList parentList, int fromIndex, int toIndex) {
        super(0);
        this.parent = parentList;
        this.fromIndex = fromIndex;
        // The range is checked once, against the parent's size at this moment.
        SizedCollection.checkRange(fromIndex, toIndex, parentList.getSize());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        int currentSize = this.size;
        if (index >= 0 && index < currentSize) {
            // With fromIndex 2, index 1 reads parent index 3.
            return this.parent.get(this.fromIndex + index);
        }
        throw new IndexOutOfBoundsException("index: " + index + ", size: " + currentSize);
    }
}
