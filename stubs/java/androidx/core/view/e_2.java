/*
 * Stand-in for a renamed library class (androidx.core's ContentInfoCompat.BuilderCompatImpl, used
 * before API 31): keeps the clip, source, flags, link and extras; build hands itself on.
 */
package androidx.core.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class e_2 implements d_2 {
    public ClipData d;
    public int f;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void h(int flags) {
        this.flags = flags;
    }

    @Override
    public void e(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public g_2 build() {
        return new g_2(this);
    }
}
