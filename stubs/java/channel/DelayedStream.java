/*
 * Stand-in for a renamed library interface (gRPC's DelayedStream): a stream that can be flushed.
 */
package channel;

public interface DelayedStream {
    void flush();
}
