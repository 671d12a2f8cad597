/*
 * Stand-in for an R8-outlined string concatenation: join(a, b, p1, p2) gives p1 + a + p2 + b.
 */
package text;

public final class StringSeparatorUtil {
    public static String join(int a, int b, String p1, String p2) {
        return p1 + a + p2 + b;
    }
}
