/*
 * Stand-in for a renamed Glide class (the LruCache of ModelCache): keeps the size it is built with.
 */
package decoder;

public final class TimeoutClock {
    public final long size;

    public TimeoutClock(long size) {
        this.size = size;
    }
}
