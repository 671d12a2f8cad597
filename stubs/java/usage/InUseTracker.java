/*
 * Stand-in for a renamed library class (gRPC's InUseStateAggregator): the set of objects in use,
 * which update adds an object to or removes it from.
 */
package usage;

import java.util.HashSet;
import java.util.Set;

public class InUseTracker {
    public final Set<Object> inUseObjects = new HashSet<>();

    /**
     * Unlike gRPC's aggregator, this calls no hook when the set turns empty or non-empty.
     */
    public void update(Object object, boolean inUse) {
        if (inUse) {
            inUseObjects.add(object);
        } else {
            inUseObjects.remove(object);
        }
    }
}
