/*
 * Stand-in for a renamed Glide interface (ArrayPool): get hands out a pooled array of the class
 * asked for and at least the size asked for, or a new one; put takes an array back.
 */
package pool;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BytePool {
    private final List<Object> arrays = new ArrayList<>();

    public synchronized Object get(Class<?> arrayClass, int size) {
        for (Iterator<Object> it = arrays.iterator(); it.hasNext(); ) {
            Object array = it.next();
            if (array.getClass() == arrayClass && Array.getLength(array) >= size) {
                it.remove();
                return array;
            }
        }
        return Array.newInstance(arrayClass.getComponentType(), size);
    }

    /**
     * Unlike Glide's pool, arrays are never evicted here.
     */
    public synchronized void put(Object array) {
        arrays.add(array);
    }
}
