/*
 * Stand-in for a renamed library class (androidx.core's ListViewAutoScrollHelper): the list it
 * scrolls, its scroll ramp and its animation flags. It wants to go on while the list can still
 * scroll the way the ramp's velocity points.
 */
package app.tasks;

import android.widget.ListView;

import androidx.appcompat.widget.F0_2;

public class AutoScroller {
    public F0_2 view;
    public ListView listTarget;
    public ScrollRamp scroller;
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.velocity);
        return direction != 0 && listTarget.canScrollList(direction);
    }
}
