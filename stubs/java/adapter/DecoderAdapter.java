/*
 * Stand-in for a renamed Glide loader (HttpGlideUrlLoader): keeps the model cache it is built with.
 */
package adapter;

import decoder.ResourceDecoder;

public final class DecoderAdapter implements ResourceDecoder {
    public final Object cache;

    public DecoderAdapter(Object cache) {
        this.cache = cache;
    }
}
