/*
 * Stand-in for a renamed library class (gRPC's exit-idle task): the channel it takes out of idle.
 */
package channel;

public class IdleTask {
    public ChannelCore owner;
}
