/*
 * Stand-in for a renamed library class (gRPC's InternalSubchannel): the transport waiting to be
 * shut down, the task scheduled to do it and the executor it runs on; shutting down now is the
 * subclass's.
 */
package channel;

import java.util.concurrent.Executor;

import rpc.CallStatus;

public abstract class TransportOwner {
    public TransportHandle shutdownTransport;
    public Object shutdownTask;
    public Executor executor;

    public abstract void shutdownNow(CallStatus status);
}
