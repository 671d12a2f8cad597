/*
 * Robolectric tests of the camera preview path. CameraPreviewCallback makes each registered frame
 * the FrameProcessor's pending buffer and hands replaced buffers back to the shadow camera.
 * PreviewSizePair is checked to keep camera sizes as Mobile Vision sizes.
 */
package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;

import com.google.android.gms.common.images.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraTest {
    @Test
    public void onPreviewFrameHandsTheFrameOnAndReturnsTheOneNotConsumed() {
        Camera camera = Camera.open();
        OpenCameraSource source = new OpenCameraSource();
        ByteBuffer first = ByteBuffer.allocate(8);
        ByteBuffer second = ByteBuffer.allocate(8);
        // Buffers are registered under their backing arrays, the same arrays the callback
        // receives, which is how a frame is matched to its ByteBuffer.
        source.bytesToByteBuffer.put(first.array(), first);
        source.bytesToByteBuffer.put(second.array(), second);
        CameraPreviewCallback callback = new CameraPreviewCallback(source);

        callback.onPreviewFrame(first.array(), camera);
        callback.onPreviewFrame(second.array(), camera);
        assertSame(second, source.frameProcessor.pendingFrameBuffer);
        assertEquals(2, source.frameProcessor.pendingFrameCount);

        // A frame the source did not register is skipped, after the pending one goes back.
        callback.onPreviewFrame(new byte[8], camera);
        assertNull(source.frameProcessor.pendingFrameBuffer);
        // The shadow records each addCallbackBuffer. The first array came back when the second
        // frame replaced it, and the second array when the unregistered frame arrived.
        List<byte[]> returned = shadowOf(camera).getAddedCallbackBuffers();
        assertEquals(2, returned.size());
        assertSame(first.array(), returned.get(0));
        assertSame(second.array(), returned.get(1));
    }

    @Test
    public void previewSizePairKeepsBothSizesAndThePictureOnlyWhenGiven() {
        Camera camera = Camera.open();

        // Camera.Size is an inner class of Camera, so it is built through an open camera instance.
        PreviewSizePair both = new PreviewSizePair(camera.new Size(640, 480), camera.new Size(1280, 960));
        PreviewSizePair previewOnly = new PreviewSizePair(camera.new Size(320, 240), null);

        assertEquals(new Size(640, 480), both.previewSize);
        assertEquals(new Size(1280, 960), both.pictureSize);
        assertEquals(new Size(320, 240), previewOnly.previewSize);
        assertNull(previewOnly.pictureSize);
    }
}
