/*
 * Hands each camera preview frame to the source's FrameProcessor under its lock. It returns the
 * previous pending buffer to the camera and records the new frame's ByteBuffer, time since start
 * and count as pending. Then it wakes any thread waiting on the lock.
 */
package camera;

import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;

public final class CameraPreviewCallback implements Camera.PreviewCallback {
    public final OpenCameraSource source;

    public CameraPreviewCallback(OpenCameraSource openCameraSource) {
        this.source = openCameraSource;
    }

    @Override // android.hardware.Camera.PreviewCallback
    public final void onPreviewFrame(byte[] data, Camera camera) {
        FrameProcessor processor = this.source.frameProcessor;
        synchronized (processor.lock) {
            // Any frame still pending is replaced. Its array goes back to the camera as a callback
            // buffer before the new one is stored.
            if (processor.pendingFrameBuffer != null) {
                camera.addCallbackBuffer(processor.pendingFrameBuffer.array());
                processor.pendingFrameBuffer = null;
            }
            if (!processor.cameraSource.bytesToByteBuffer.containsKey(data)) {
                Log.d("OpenCameraSource", "Skipping frame.  Could not find ByteBuffer associated with the image data from the camera.");
                return;
            }
            processor.pendingFrameTimeMillis = SystemClock.elapsedRealtime() - processor.startTimeMillis;
            processor.pendingFrameCount++;
            processor.pendingFrameBuffer = processor.cameraSource.bytesToByteBuffer.get(data);
            processor.lock.notifyAll();
        }
    }
}
