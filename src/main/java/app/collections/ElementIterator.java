/*
 * Gives three kinds of source one Iterator class, with position as a shared cursor. Kind 0 walks a
 * ReadOnlyList and checks bounds in next. Kind 1 walks the children of a ViewGroup and is the only
 * kind that supports remove. Any other kind walks an Object array. hasNext reads the size of the
 * list or view group again on every call, so changes between calls move the end point.
 */
package app.collections;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Iterates a read-only list, the children of a view group, or an array, depending on {@code kind}.
 */
public class ElementIterator implements Iterator, KMappedMarker {
    public final int kind;
    /**
     * Index of the next element to return; it starts at 0, and remove on kind 1 moves it back by
     * one.
     */
    public int position;
    public final Object source;

    public ElementIterator(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.position < ((ReadOnlyList) this.source).getSize();
            case 1:
                return this.position < ((ViewGroup) this.source).getChildCount();
            default:
                return this.position < ((Object[]) this.source).length;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                ReadOnlyList list = (ReadOnlyList) this.source;
                int index = this.position;
                this.position = index + 1;
                return list.get(index);
            case 1:
                // There is no hasNext check here; getChildAt returns null past the last child, and
                // that null becomes an IndexOutOfBoundsException.
                ViewGroup viewGroup = (ViewGroup) this.source;
                int childIndex = this.position;
                this.position = childIndex + 1;
                View child = viewGroup.getChildAt(childIndex);
                if (child != null) {
                    return child;
                }
                throw new IndexOutOfBoundsException();
            default:
                try {
                    Object[] array = (Object[]) this.source;
                    int arrayIndex = this.position;
                    this.position = arrayIndex + 1;
                    return array[arrayIndex];
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.position--;
                    throw new NoSuchElementException(e.getMessage());
                }
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                ViewGroup viewGroup = (ViewGroup) this.source;
                // Removes the child that next last returned and moves the cursor back onto its
                // slot. After child 0 is returned, position is 1; remove makes it 0, and the old
                // child 1, now at index 0, comes next.
                int lastIndex = this.position - 1;
                this.position = lastIndex;
                viewGroup.removeViewAt(lastIndex);
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
