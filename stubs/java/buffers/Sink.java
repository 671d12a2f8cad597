/*
 * Stand-in for a renamed library interface (Okio's Sink): takes bytes from a buffer, and closes.
 */
package buffers;

import java.io.IOException;

public interface Sink {
    void write(Buffer source, long byteCount) throws IOException;

    void close() throws IOException;
}
