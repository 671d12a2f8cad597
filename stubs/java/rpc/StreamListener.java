/*
 * Stand-in for a renamed library interface (gRPC's StreamListener): told when the stream is ready.
 */
package rpc;

public interface StreamListener {
    void onReady();
}
