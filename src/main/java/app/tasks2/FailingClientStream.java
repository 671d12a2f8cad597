/*
 * A client stream that carries no data. It holds a non-OK status fixed at construction. Its single
 * start call reports that status as a close, first to every tracer and then to the listener,
 * together with the stored progress and fresh empty metadata.
 */
package app.tasks2;

import com.google.common.base.Preconditions;

import debug.DebugInfoBuilder;
import rpc.CallStatus;
import rpc.Metadata;
import rpc.StreamTracer;

public final class FailingClientStream extends ClientStream {
    public final CallStatus error;
    public final StreamTracer[] tracers;
    public final StreamProgress progress;
    public boolean started;

    public FailingClientStream(CallStatus error, StreamProgress progress, StreamTracer[] tracers) {
        Preconditions.checkArgument(!error.isOk(), "error must not be OK");
        this.error = error;
        this.progress = progress;
        this.tracers = tracers;
    }

    @Override
    public void start(StreamListener listener) {
        // A second start call fails here, so the tracers and the listener see the close once.
        Preconditions.checkState(!started, "already started");
        started = true;
        for (StreamTracer tracer : tracers) {
            tracer.streamClosed(error);
        }
        listener.closed(error, progress, new Metadata());
    }

    @Override
    public void appendTo(DebugInfoBuilder builder) {
        builder.append(error, "error");
        builder.append(progress, "progress");
    }
}
