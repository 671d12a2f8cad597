/*
 * Stand-in for a renamed library class (a gRPC task of ManagedChannelImpl): the channel it works on.
 */
package channel;

public class ChannelListener {
    public ChannelCore channel;
}
