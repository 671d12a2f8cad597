/*
 * Stand-in for Material Components' BottomSheetDragHandleView (no Material release served here
 * builds with this project's aapt and AndroidX): a plain image view.
 */
package com.google.android.material.bottomsheet;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class BottomSheetDragHandleView extends AppCompatImageView {
    public BottomSheetDragHandleView(Context context) {
        super(context);
    }
}
