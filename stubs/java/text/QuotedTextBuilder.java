/*
 * Stand-in for an R8-outlined arithmetic helper: interpolate(a, b, c, d) gives (a - b) * c + d.
 */
package text;

public final class QuotedTextBuilder {
    public static float interpolate(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
