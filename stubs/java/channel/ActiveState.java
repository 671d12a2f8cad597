/*
 * Stand-in for a renamed library interface (the enabled state of gRPC's Rescheduler): says whether
 * it is active.
 */
package channel;

public interface ActiveState {
    boolean isActive();
}
