/*
 * Stand-in for a renamed library class (gRPC's RetriableStream): whether it is closed, its retry
 * scheduler and the previous-attempts header key; draining a substream is the subclass's.
 */
package channel;

import rpc.MetadataKey;

public abstract class RetriableCall {
    public static final MetadataKey HEADER_KEY = new MetadataKey();

    public boolean closed;
    public RetryScheduler retryScheduler;

    public abstract void drain(Substream substream);
}
