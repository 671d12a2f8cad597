/*
 * Stand-in for a renamed library class (a gRPC task holding a stream listener): the listener it
 * tells that the stream is ready.
 */
package channel;

public class ReadyNotifier {
    public Object listener;
}
