/*
 * Stand-in for a renamed Glide loader: keeps the pool and kind it is built with.
 */
package decoder;

public final class DecoderWrapper implements ResourceDecoder {
    public final SizedPool pool;
    public final int kind;

    public DecoderWrapper(SizedPool pool, int kind) {
        this.pool = pool;
        this.kind = kind;
    }
}
