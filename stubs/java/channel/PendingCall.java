/*
 * Stand-in for a renamed library class (gRPC's ManagedChannelImpl.RealChannel.PendingCall): the
 * channel view it waits on.
 */
package channel;

public class PendingCall {
    public RealChannel owner;
}
