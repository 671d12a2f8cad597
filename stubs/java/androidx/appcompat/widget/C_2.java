/*
 * Stand-in for a renamed library class (appcompat's AppCompatEditText): an EditText.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.EditText;

public class C_2 extends EditText {
    public C_2(Context context) {
        super(context);
    }
}
