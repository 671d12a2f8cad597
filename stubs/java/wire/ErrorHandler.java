/*
 * Stand-in for a renamed library interface (gRPC-okhttp's TransportExceptionHandler): a type only;
 * its caller hands errors to it as a TransportCore.
 */
package wire;

/**
 * Declares no onException, unlike the gRPC handler interface.
 */
public interface ErrorHandler {
}
