/*
 * Stand-in for a renamed class of Mobile Vision's CameraSource sample (FrameProcessingRunnable): the
 * pending frame, guarded by lock, and the time the processor started.
 */
package camera;

import android.os.SystemClock;

import java.nio.ByteBuffer;

public class FrameProcessor {
    public final Object lock = new Object();
    public final OpenCameraSource cameraSource;
    public final long startTimeMillis = SystemClock.elapsedRealtime();
    public long pendingFrameTimeMillis;
    public int pendingFrameCount;
    public ByteBuffer pendingFrameBuffer;

    public FrameProcessor(OpenCameraSource cameraSource) {
        this.cameraSource = cameraSource;
    }
}
