/*
 * Robolectric tests for three helpers. SubList is a window over a parent ReadOnlyList,
 * ElementIterator walks a list, a view group's children and an array, and MappingFunction's invoke
 * behaves differently for each object it wraps. All the list cases share LETTERS, a four-item
 * read-only list.
 */
package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import async.CompletionHandle;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectionsTest {
    /**
     * Only getSize and get are overridden, and that is all SubList and ElementIterator use of it
     * in these tests.
     */
    private static final ReadOnlyList LETTERS = new ReadOnlyList(0) {
        final String[] items = {"a", "b", "c", "d"};

        @Override
        public int getSize() {
            return items.length;
        }

        @Override
        public Object get(int i) {
            return items[i];
        }
    };

    @Test
    public void subListReadsItsRangeOfTheParent() {
        // The window runs from index 1 up to 3, exclusive, so it holds "b" and "c".
        SubList sub = new SubList(LETTERS, 1, 3);

        assertEquals(2, sub.getSize());
        assertEquals("b", sub.get(0));
        assertEquals("c", sub.get(1));
        // An index past the window fails with the sub-list's own size in the message. A range must
        // also fit inside the parent and must not run backwards.
        assertEquals("index: 2, size: 2", assertThrows(IndexOutOfBoundsException.class, () -> sub.get(2)).getMessage());
        assertThrows(IndexOutOfBoundsException.class, () -> new SubList(LETTERS, 2, 5));
        assertThrows(IllegalArgumentException.class, () -> new SubList(LETTERS, 3, 2));
    }

    @Test
    public void elementIteratorWalksAListTheChildrenOfAViewGroupAndAnArray() {
        ElementIterator overList = new ElementIterator(new SubList(LETTERS, 2, 4), 0);
        assertEquals("c", overList.next());
        assertEquals("d", overList.next());
        assertFalse(overList.hasNext());
        assertThrows(NoSuchElementException.class, overList::next);
        assertThrows(UnsupportedOperationException.class, overList::remove);

        Context context = RuntimeEnvironment.getApplication();
        LinearLayout group = new LinearLayout(context);
        View first = new View(context);
        View second = new View(context);
        group.addView(first);
        group.addView(second);
        ElementIterator overChildren = new ElementIterator(group, 1);
        assertSame(first, overChildren.next());
        // remove takes the last returned child out of the group, and iteration then continues with
        // the next child.
        overChildren.remove();
        assertSame(second, overChildren.next());
        assertFalse(overChildren.hasNext());
        assertEquals(1, group.getChildCount());

        ElementIterator overArray = new ElementIterator(new Object[] {"x"}, 2);
        assertEquals("x", overArray.next());
        // Running past the end throws, and hasNext stays false afterwards.
        assertThrows(NoSuchElementException.class, overArray::next);
        assertFalse(overArray.hasNext());
    }

    @Test
    public void mappingFunctionRendersReadsStorageOrCompletesByKind() {
        // Passing the wrapped collection to itself gives a placeholder text, while any other value
        // gives its string form.
        assertEquals("(this Collection)", new MappingFunction(LETTERS, 0).invoke(LETTERS));
        assertEquals("7", new MappingFunction(LETTERS, 0).invoke(7));

        Context context = RuntimeEnvironment.getApplication();
        assertSame(context, new MappingFunction(new com.google.firebase.datastorage.JavaDataStorage(), 1).invoke(context));

        List<Object> finished = new ArrayList<>();
        CompletionHandle handle = finished::add;
        // The handle is completed with null whatever the argument is, and invoke returns Unit.
        assertSame(Unit.INSTANCE, new MappingFunction(handle, null).invoke("ignored"));
        assertEquals(1, finished.size());
        assertNull(finished.get(0));
    }
}
