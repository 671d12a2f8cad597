/*
 * Stand-in for a renamed library interface (androidx.core's ContentInfoCompat.BuilderCompat).
 */
package androidx.core.view;

import android.net.Uri;
import android.os.Bundle;

public interface d_2 {
    void setExtras(Bundle extras);

    void h(int flags);

    void e(Uri linkUri);

    g_2 build();
}
