/*
 * Stand-in for a renamed library interface (gRPC's DelayedClientTransport): told to reprocess its
 * pending streams with a picker, and to shut down with a status.
 */
package channel;

import rpc.CallStatus;

public interface DelayedTransport {
    void reprocess(Object picker);

    void shutdown(CallStatus status);
}
