/*
 * Stand-in for a renamed library class (the runnable of androidx.core's
 * SoftwareKeyboardControllerCompat.show): posted on the focused view, it shows the soft input for
 * that view.
 */
package androidx.core.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class B_2 implements Runnable {
    public final View view;
    public final int kind;

    public B_2(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }
}
