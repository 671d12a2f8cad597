/*
 * Stand-in for a renamed Glide interface (ModelLoader): a type only.
 */
package decoder;

public interface ResourceDecoder {
}
