/*
 * Stand-in for a renamed library class (gRPC's shutdown-now task): the subchannel it shuts down.
 */
package channel;

public class ShutdownTask {
    public TransportOwner subchannel;
}
