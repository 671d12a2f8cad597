/*
 * Stand-in for a renamed helper bound to a TextView: keeps its view.
 */
package text;

import android.widget.TextView;

public final class TextViewHelper {
    public final TextView view;

    public TextViewHelper(TextView view) {
        this.view = view;
    }
}
