/*
 * Stand-in for a renamed library interface (gRPC's ClientCall): a call that can be started.
 */
package channel;

public interface ClientCall {
    void start();
}
