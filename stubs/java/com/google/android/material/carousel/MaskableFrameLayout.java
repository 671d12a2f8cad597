/*
 * Stand-in for Material Components' MaskableFrameLayout (no Material release served here builds
 * with this project's aapt and AndroidX): a plain frame layout.
 */
package com.google.android.material.carousel;

import android.content.Context;
import android.widget.FrameLayout;

public class MaskableFrameLayout extends FrameLayout {
    public MaskableFrameLayout(Context context) {
        super(context);
    }
}
