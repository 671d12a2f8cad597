/*
 * Stand-in for a renamed library class (gRPC's RetriableStream.Substream): a type only.
 */
package channel;

public class Substream {
}
