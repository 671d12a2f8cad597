/*
 * Stand-in for a renamed library class (appcompat's ToolbarActionBar): the window callback that
 * fills its menu; the menu itself is the subclass's.
 */
package ui;

import android.view.Menu;
import android.view.Window;

public abstract class ToolbarMenuHost {
    public Window.Callback windowCallback;

    public abstract Menu getMenu();
}
