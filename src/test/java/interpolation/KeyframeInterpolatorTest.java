/*
 * Checks KeyframeInterpolator on five keyframes, which make four segments a quarter wide. For
 * example, 0.6 lies 0.4 into the third segment, from 1 to 0.5, giving 0.8. Inputs of -1 and 1
 * expect 0 and 1.
 */
package interpolation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyframeInterpolatorTest {
    @Test
    public void getInterpolationIsLinearInsideTheSegmentOfTheFraction() {
        KeyframeInterpolator interpolator = new KeyframeInterpolator(new float[] {0f, 0.5f, 1f, 0.5f, 0f}) {
        };

        assertEquals(0.25f, interpolator.getInterpolation(0.125f), 1e-6f);
        assertEquals(0.8f, interpolator.getInterpolation(0.6f), 1e-6f);
        assertEquals(0.1f, interpolator.getInterpolation(0.95f), 1e-6f);
        assertEquals(0f, interpolator.getInterpolation(-1f), 0f);
        assertEquals(1f, interpolator.getInterpolation(1f), 0f);
    }
}
