/*
 * Stand-in for a renamed library interface (gRPC's ManagedClientTransport): told to shut down with
 * a status.
 */
package channel;

import rpc.CallStatus;

public interface TransportHandle {
    void shutdown(CallStatus status);
}
