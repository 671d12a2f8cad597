/*
 * Stand-in for a renamed class bound to an EditText, also used as a Flow: keeps its view and the
 * collector handed to collect.
 */
package edit;

import android.widget.EditText;

import datastate.CallbackAdapter;

public final class EditTextHelper {
    public final EditText view;
    public CallbackAdapter collector;

    public EditTextHelper(EditText view) {
        this.view = view;
    }

    public void collect(CallbackAdapter collector) {
        this.collector = collector;
    }
}
