/*
 * Stand-in for a renamed, R8-merged library class (gRPC's UncommittedRetriableStreamsRegistry and
 * Glide's ActiveResources): a lock, a stored value (the shutdown status, or the reference queue),
 * the members and the owner; releasing a reference is the subclass's.
 */
package shared;

import refs.TrackedReference;

public abstract class Registry {
    public final Object lock = new Object();
    public Object value;
    public Object members;
    public Object owner;

    public abstract void release(TrackedReference reference);
}
