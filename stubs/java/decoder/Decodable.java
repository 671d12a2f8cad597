/*
 * Stand-in for a renamed Glide interface (ModelLoaderFactory): builds a loader.
 */
package decoder;

public interface Decodable {
    ResourceDecoder createDecoder(DecodeParams params);
}
