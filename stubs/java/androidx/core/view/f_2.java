/*
 * Stand-in for a renamed library interface (androidx.core's ContentInfoCompat.Compat).
 */
package androidx.core.view;

import android.content.ClipData;
import android.view.ContentInfo;

public interface f_2 {
    int getSource();

    ClipData b();

    int l();

    ContentInfo m();
}
