/*
 * Stand-in for a renamed library interface (gRPC's SerializingExecutor / SynchronizationContext):
 * told to drain its queued tasks.
 */
package channel;

public interface SerialTask {
    void drain();
}
