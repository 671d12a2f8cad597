/*
 * Stand-in for a renamed library class (the runnable of androidx.core's
 * SoftwareKeyboardControllerCompat.show): keeps the view and kind it is posted with; its caller
 * shows no work for it, so run does nothing.
 */
package androidx.core.view;

import android.view.View;

public final class B_2 implements Runnable {
    public final View view;
    public final int kind;

    public B_2(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
