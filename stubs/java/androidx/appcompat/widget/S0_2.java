/*
 * Stand-in for a renamed library interface (appcompat's MenuItemHoverListener).
 */
package androidx.appcompat.widget;

import android.view.MenuItem;

import androidx.appcompat.view.menu.n;
import androidx.appcompat.view.menu.p_2;

public interface S0_2 {
    void c(n menu, p_2 item);

    void i(n menu, MenuItem item);
}
