/*
 * Stand-in for a renamed library class (appcompat's CascadingMenuPopup): its handler and the list
 * of menus it shows.
 */
package androidx.appcompat.view.menu;

import android.os.Handler;

import java.util.List;

public class h {
    public Handler j;
    public List<g_2> n;
}
