/*
 * Stand-in for a renamed library class (androidx.core's SoftwareKeyboardControllerCompat.Impl30):
 * keeps its view, kind and insets controller.
 */
package androidx.core.view;

import android.view.View;
import android.view.WindowInsetsController;

public final class D_2 {
    public View f;
    public WindowInsetsController g;
    public final int kind;

    public D_2(View view, int kind) {
        this.f = view;
        this.kind = kind;
    }
}
