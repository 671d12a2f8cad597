/*
 * Stand-in for a renamed library class (a gRPC task holding a call): the call it starts.
 */
package channel;

public class CallTask {
    public ClientCall call;
}
