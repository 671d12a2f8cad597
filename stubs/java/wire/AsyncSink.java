/*
 * Stand-in for a renamed library class (gRPC-okhttp's AsyncSink): its error handler, the sink it
 * writes to, its buffer and its socket.
 */
package wire;

import java.net.Socket;

import buffers.Buffer;
import buffers.Sink;

public class AsyncSink {
    public ErrorHandler errorHandler;
    public Sink sink;
    public Buffer buffer;
    public Socket socket;
}
