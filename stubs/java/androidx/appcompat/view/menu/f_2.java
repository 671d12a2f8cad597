/*
 * Stand-in for a renamed library class (the submenu runnable of appcompat's CascadingMenuPopup):
 * keeps what it is built with. The stand-in popup holds no menu to open, so run does nothing.
 */
package androidx.appcompat.view.menu;

import android.view.MenuItem;

import androidx.appcompat.widget.MenuItemHoverListener;

public final class f_2 implements Runnable {
    public final MenuItemHoverListener listener;
    public final g_2 next;
    public final MenuItem item;
    public final MenuBuilder menu;
    public final int flags;

    public f_2(MenuItemHoverListener listener, g_2 next, MenuItem item, MenuBuilder menu, int flags) {
        this.listener = listener;
        this.next = next;
        this.item = item;
        this.menu = menu;
        this.flags = flags;
    }

    @Override
    public void run() {
    }
}
