/*
 * Stand-in for a renamed, R8-merged library Runnable holding a kind and two objects. The one kind
 * made here (21, gRPC's shutdown-now task) shuts its target subchannel down now with the status.
 */
package dispatch;

import channel.TransportOwner;

import rpc.CallStatus;

public class PairedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public PairedRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        ((TransportOwner) target).shutdownNow((CallStatus) arg);
    }
}
