/*
 * Maps an animation fraction through evenly spaced keyframe values by linear interpolation,
 * returning exactly 0 or 1 outside the open range.
 */
package interpolation;

import android.view.animation.Interpolator;

public abstract class KeyframeInterpolator implements Interpolator {

    public final float[] keyframes;

    public final float segmentLength;

    public KeyframeInterpolator(float[] keyframes) {
        this.keyframes = keyframes;
        this.segmentLength = 1.0f / (keyframes.length - 1);
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float fraction) {
        if (fraction >= 1.0f) {
            return 1.0f;
        }
        if (fraction <= 0.0f) {
            return 0.0f;
        }
        float[] values = this.keyframes;
        // With 5 keyframes and fraction 0.6, index = (int)(4*0.6) = 2 and step = 0.25, giving
        // values[2] plus 40% of (values[3]-values[2]). The min keeps index+1 in bounds.
        int index = Math.min((int) ((values.length - 1) * fraction), values.length - 2);
        float step = this.segmentLength;
        float position = index;
        float startValue = values[index];
        return (values[index + 1] - startValue) * ((fraction - (position * step)) / step) + startValue;
    }
}
