/*
 * Stand-in for a renamed class of Mobile Vision's CameraSource sample: the frame processor it feeds
 * and the byte buffers it registered with the camera, keyed by their arrays.
 */
package camera;

import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.Map;

public class OpenCameraSource {
    public final Map<byte[], ByteBuffer> bytesToByteBuffer = new IdentityHashMap<>();
    public final FrameProcessor frameProcessor = new FrameProcessor(this);
}
