/*
 * Stand-in for a renamed library class (gRPC-okhttp's OkHttpClientTransport): its lock, executor,
 * reader task and stream limit; handling an error and starting pending streams are the subclass's.
 */
package wire;

import java.util.concurrent.Executor;

public abstract class TransportCore implements ErrorHandler {
    public final Object lock = new Object();
    public Executor executor;
    public Runnable readerTask;
    public int maxConcurrentStreams;

    /**
     * Abstract here; gRPC's transport implements this itself.
     */
    public abstract void onException(Throwable failure);

    public abstract void startPendingStreams();
}
