/*
 * Stand-in for a renamed library class (customview's ViewDragHelper): told the drag state to take
 * (0 is idle); what follows from it is the subclass's.
 */
package androidx.customview.widget;

public abstract class h {
    public abstract void n(int state);
}
