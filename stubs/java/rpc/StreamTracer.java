/*
 * Stand-in for a renamed library class (gRPC's StreamTracer): told the status a stream closed with.
 */
package rpc;

public interface StreamTracer {
    void streamClosed(CallStatus status);
}
