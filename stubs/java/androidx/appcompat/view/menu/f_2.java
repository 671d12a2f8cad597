/*
 * Stand-in for a renamed library class (the submenu runnable of appcompat's CascadingMenuPopup):
 * keeps what it is built with. The stand-in menus carry nothing to open, so run does nothing.
 */
package androidx.appcompat.view.menu;

import androidx.appcompat.widget.S0_2;

public final class f_2 implements Runnable {
    public final S0_2 listener;
    public final g_2 next;
    public final p_2 item;
    public final n menu;
    public final int flags;

    public f_2(S0_2 listener, g_2 next, p_2 item, n menu, int flags) {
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
