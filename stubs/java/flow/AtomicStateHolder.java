/*
 * Stand-in for a renamed kotlinx.coroutines class (StateFlowImpl): holds one value, read through
 * stateUpdater and changed by a real compare-and-set.
 */
package flow;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicStateHolder {
    public static final AtomicReferenceFieldUpdater<AtomicStateHolder, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(AtomicStateHolder.class, Object.class, "state");

    private volatile Object state;

    public AtomicStateHolder(Object state) {
        this.state = state;
    }

    public boolean compareAndSet(Object expect, Object update) {
        return stateUpdater.compareAndSet(this, expect, update);
    }
}
