/*
 * Stand-in for a renamed Glide class (MultiModelLoaderFactory): a type only.
 */
package decoder;

public interface DecodeParams {
}
