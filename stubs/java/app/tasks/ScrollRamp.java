/*
 * Stand-in for a renamed library class (androidx.core's AutoScrollHelper.ClampedScroller): a ramp
 * that rises from 0 to 0.5 over rampUpDuration after startTime and, once stopTime is set, goes from
 * 1 - stopValue to 1 over rampDownDuration; velocity scales each scroll step.
 */
package app.tasks;

public class ScrollRamp {
    public long startTime;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public int rampUpDuration;
    public int rampDownDuration;
    public float velocity;

    public float valueAt(long time) {
        if (time < startTime) {
            return 0f;
        }
        if (stopTime < 0 || time < stopTime) {
            return 0.5f * Math.min(Math.max((time - startTime) / (float) rampUpDuration, 0f), 1f);
        }
        return (1 - stopValue) + stopValue * Math.min(Math.max((time - stopTime) / (float) rampDownDuration, 0f), 1f);
    }
}
