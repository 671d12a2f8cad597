/*
 * Stand-in for a renamed library class (gRPC's RetriableStream): whether it is closed and its retry
 * scheduler; draining a substream is the subclass's.
 */
package channel;

public abstract class RetriableCall {
    public boolean closed;
    public RetryScheduler retryScheduler;

    public abstract void drain(Substream substream);
}
