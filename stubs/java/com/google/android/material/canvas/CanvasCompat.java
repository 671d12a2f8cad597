/*
 * Stand-in for Material Components' CanvasCompat (no Material release served here builds with
 * this project's aapt and AndroidX): only its CanvasOperation, work done on a canvas.
 */
package com.google.android.material.canvas;

import android.graphics.Canvas;

public final class CanvasCompat {
    public interface CanvasOperation {
        void run(Canvas canvas);
    }
}
