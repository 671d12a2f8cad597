/*
 * Stand-in for a renamed library class (gRPC's AtomicBackoff.State, under a name R8 gave it): the
 * value it was read at (b) and the backoff it belongs to (c).
 */
package androidx.recyclerview.widget;

public class c_2 {
    public long b;
    public Object c;
}
