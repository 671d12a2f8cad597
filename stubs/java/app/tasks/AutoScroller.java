/*
 * Stand-in for a renamed library class (androidx.core's ListViewAutoScrollHelper): the list it
 * scrolls, its scroll ramp and its animation flags; whether to go on scrolling is the subclass's.
 */
package app.tasks;

import android.widget.ListView;

import androidx.appcompat.widget.F0_2;

public abstract class AutoScroller {
    public F0_2 view;
    public ListView listTarget;
    public ScrollRamp scroller;
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public abstract boolean shouldAnimate();
}
