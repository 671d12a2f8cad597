/*
 * Stand-in for a renamed class bound to a Context: keeps the context and kind it is built with.
 */
package binding;

import android.content.Context;

public final class ContextBinding {
    public final Context context;
    public final int kind;

    public ContextBinding(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
