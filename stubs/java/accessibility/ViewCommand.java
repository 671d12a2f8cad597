/*
 * Stand-in for a renamed library interface (AndroidX's AccessibilityViewCommand): performs an
 * accessibility action on a view.
 */
package accessibility;

import android.view.View;

public interface ViewCommand {
    boolean perform(View view, CommandArguments arguments);
}
