/*
 * Holds a preview size and an optional picture size, both converted from Camera.Size to Size.
 * pictureSize stays null when no picture size is given.
 */
package camera;

import android.hardware.Camera;

import com.google.android.gms.common.images.Size;

public final class PreviewSizePair {
    public final Size previewSize;
    public Size pictureSize;

    public PreviewSizePair(Camera.Size previewCameraSize, Camera.Size pictureCameraSize) {
        this.previewSize = new Size(previewCameraSize.width, previewCameraSize.height);
        if (pictureCameraSize != null) {
            this.pictureSize = new Size(pictureCameraSize.width, pictureCameraSize.height);
        }
    }
}
