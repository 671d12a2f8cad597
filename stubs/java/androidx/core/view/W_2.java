/*
 * Stand-in for a renamed library class (androidx.core's ViewCompat): its static map of views.
 */
package androidx.core.view;

import android.view.View;

import java.util.WeakHashMap;

public class W_2 {
    public static final WeakHashMap<View, Object> a = new WeakHashMap<>();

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
