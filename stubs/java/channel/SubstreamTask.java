/*
 * Stand-in for a renamed library class (a gRPC task of RetriableStream): the substream to drain and
 * the owner holding the call.
 */
package channel;

public class SubstreamTask {
    public CallOwner owner;
    public Substream substream;
}
