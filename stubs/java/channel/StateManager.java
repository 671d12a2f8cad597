/*
 * Stand-in for a renamed library class (gRPC's ConnectivityStateManager): keeps the state it is
 * set to.
 */
package channel;

import rpc.ConnectivityMode;

public class StateManager {
    public ConnectivityMode state;

    /**
     * Only stores; gRPC's also notifies listeners.
     */
    public void setState(ConnectivityMode state) {
        this.state = state;
    }
}
