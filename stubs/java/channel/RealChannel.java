/*
 * Stand-in for a renamed library class (gRPC's ManagedChannelImpl.RealChannel): the channel it
 * belongs to.
 */
package channel;

public class RealChannel {
    public ChannelCore channel;
}
