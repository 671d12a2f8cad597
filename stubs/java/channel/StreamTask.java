/*
 * Stand-in for a renamed library class (a gRPC task holding a delayed stream): the stream it
 * flushes.
 */
package channel;

public class StreamTask {
    public DelayedStream stream;
}
