/*
 * Stand-in for a renamed Glide interface (Encoder): writes data to a file.
 */
package stream;

import java.io.File;

public interface StreamWriterHolder {
    boolean writeStreamToFile(Object data, File file, StreamOptions options);
}
