/*
 * Stand-in for a renamed library class (androidx.core's AutoScrollHelper.ClampedScroller): the
 * ramp's times, stop value, ramp-down duration and velocity; its value at a time is the subclass's.
 */
package app.tasks;

public abstract class ScrollRamp {
    public long startTime;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public int rampDownDuration;
    public float velocity;

    public abstract float valueAt(long time);
}
