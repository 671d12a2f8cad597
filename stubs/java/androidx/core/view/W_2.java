/*
 * Stand-in for a renamed library class (androidx.core's ViewCompat): its performReceiveContent.
 */
package androidx.core.view;

import android.view.View;

public class W_2 {
    // performReceiveContent: content held as a platform ContentInfo (API 31+) goes to the view's
    // receiver; null comes back when it took all of it, else the payload. Other content has no
    // receiver here and comes back unchanged.
    public static g_2 k(View view, g_2 payload) {
        if (!(payload.a instanceof f_2)) {
            return payload;
        }
        return view.performReceiveContent(((f_2) payload.a).m()) == null ? null : payload;
    }
}
