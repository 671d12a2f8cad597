/*
 * Stand-in for a renamed Glide class (Options): a type only.
 */
package stream;

public final class StreamOptions {
}
