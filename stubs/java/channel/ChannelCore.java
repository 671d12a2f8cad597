/*
 * Stand-in for a renamed library class (gRPC's ManagedChannelImpl): the parts of the channel its
 * tasks read and write, and its two shutdown statuses; shutting the balancer down and leaving idle
 * are the subclass's.
 */
package channel;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

import rpc.CallStatus;

import shared.Registry;

import usage.InUseTracker;

public abstract class ChannelCore {
    public static final CallStatus SHUTDOWN_STATUS = CallStatus.UNAVAILABLE.withDescription("Channel shutdown invoked");
    public static final CallStatus SHUTDOWN_NOW_STATUS = CallStatus.UNAVAILABLE.withDescription("Channel shutdownNow invoked");

    public Object balancerHelper;
    public DelayedTransport delayedTransport;
    public ChannelLogger logger;
    public StateManager stateManager;
    public InUseTracker inUseTracker;
    public Object pendingCallsMarker;
    public SerialTask taskQueue;
    public boolean idleEnabled;
    public DelayedRunner idleTimer;
    public Collection<PendingCall> pendingCalls;
    public final AtomicBoolean shutdown = new AtomicBoolean();
    public Registry registry;

    public abstract void shutdownBalancer(boolean channelIsActive);

    public abstract void exitIdle();
}
