/*
 * Stand-in for a renamed Glide class: keeps the size it is built with.
 */
package decoder;

public final class SizedPool {
    public final int size;

    public SizedPool(int size) {
        this.size = size;
    }
}
