/*
 * Stand-in for a renamed library class (Okio's Buffer): the number of bytes it holds.
 */
package buffers;

public class Buffer {
    public long size;
}
