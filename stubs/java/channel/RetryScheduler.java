/*
 * Stand-in for a renamed library interface (the scheduler of gRPC's RetriableStream): told to
 * schedule a retry.
 */
package channel;

public interface RetryScheduler {
    void schedule();
}
