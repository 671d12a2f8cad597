/*
 * Stand-in for a renamed library class (gRPC's NoopClientStream): a stream that is started with a
 * listener and describes itself to a debug-info builder.
 */
package app.tasks2;

import debug.DebugInfoBuilder;

public abstract class ClientStream {
    public abstract void start(StreamListener listener);

    public abstract void appendTo(DebugInfoBuilder builder);
}
