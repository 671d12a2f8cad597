/*
 * Stand-in for a renamed library interface (gRPC's ClientStreamListener): told when the stream closes.
 */
package app.tasks2;

import rpc.CallStatus;
import rpc.Metadata;

public interface StreamListener {
    void closed(CallStatus status, StreamProgress progress, Metadata trailers);
}
