/*
 * Stand-in for a renamed library enum (gRPC's ConnectivityState): only the state used here.
 */
package rpc;

public enum ConnectivityMode {
    IDLE
}
