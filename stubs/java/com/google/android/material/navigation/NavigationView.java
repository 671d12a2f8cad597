/*
 * Stand-in for Material Components' NavigationView (no Material release served here builds with
 * this project's aapt and AndroidX): a plain frame layout.
 */
package com.google.android.material.navigation;

import android.content.Context;
import android.widget.FrameLayout;

public class NavigationView extends FrameLayout {
    public NavigationView(Context context) {
        super(context);
    }
}
