/*
 * Stand-in for a renamed library class (appcompat's DropDownListView): a ListView.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ListView;

public class F0_2 extends ListView {
    public F0_2(Context context) {
        super(context);
    }
}
