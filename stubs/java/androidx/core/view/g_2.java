/*
 * Stand-in for a renamed library class (androidx.core's ContentInfoCompat): keeps the content it
 * is built with.
 */
package androidx.core.view;

public final class g_2 {
    public final Object a;

    public g_2(Object a) {
        this.a = a;
    }
}
