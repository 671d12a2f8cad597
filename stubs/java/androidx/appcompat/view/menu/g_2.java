/*
 * Stand-in for a renamed library class (appcompat's CascadingMenuInfo): the menu shown.
 */
package androidx.appcompat.view.menu;

public class g_2 {
    public MenuBuilder b;
}
