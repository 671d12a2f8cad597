/*
 * One Runnable class whose kind chooses among many unrelated deferred actions, so a single type
 * can be posted to handlers, executors and view animation. The actions include one frame of list
 * auto-scrolling, moving a channel in and out of idle, removing pending calls and shutting down
 * transports, retries and stream drains, rebuilding a toolbar menu, flushing and closing a socket
 * sink, raising a limit, starting a transport, and a background-priority wrapper. Kind 0 reposts
 * this same instance to run again on the next frame. The default kind loops until its thread is
 * interrupted. The target's type must match the kind, or the cast throws when the task runs.
 */
package app.tasks;

import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.F0_2;
import androidx.viewpager.widget.ViewPager;

import buffers.Buffer;
import buffers.Sink;

import channel.CallTask;
import channel.ChannelCore;
import channel.ChannelListener;
import channel.DelayedRunner;
import channel.DelayedTransport;
import channel.IdleTask;
import channel.LimitTracker;
import channel.ListenerTask;
import channel.PendingCall;
import channel.ReadyNotifier;
import channel.RetriableCall;
import channel.SerialTask;
import channel.ShutdownTask;
import channel.StreamTask;
import channel.Substream;
import channel.SubstreamTask;
import channel.TransportHandle;
import channel.TransportOwner;

import dispatch.PairedRunnable;

import holders.Ref;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.net.Socket;
import java.util.Collection;
import java.util.HashSet;
import java.util.logging.Level;

import refs.TrackedReference;

import rpc.CallStatus;
import rpc.ConnectivityMode;
import rpc.StreamListener;

import shared.Registry;

import ui.ToolbarMenuHost;

import usage.InUseTracker;

import wire.AsyncSink;
import wire.ErrorHandler;
import wire.TransportCore;

/**
 * Runs one of several deferred actions on its target; {@code kind} selects the action.
 */
public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Only the kind 8 loop uses this counter.
        int index = 0;
        switch (kind) {
            case 0:
                AutoScroller autoScroller = (AutoScroller) this.target;
                F0_2 listView = autoScroller.view;
                ScrollRamp ramp = autoScroller.scroller;
                // When animating is false nothing is done and nothing is reposted, so the frame
                // loop ends.
                if (autoScroller.animating) {
                    // A reset restarts the ramp from now. A stopTime of -1 means no stop is
                    // pending, because the check below needs stopTime > 0.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        long startTime = ramp.startTime = AnimationUtils.currentAnimationTimeMillis();
                        ramp.stopTime = -1L;
                        ramp.deltaTime = startTime;
                        ramp.stopValue = 0.5f;
                    }
                    // Scrolling ends once the ramp-down period after stopTime has passed, or when
                    // the scroller reports it should no longer animate.
                    if ((ramp.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration) || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    } else if (!autoScroller.needsCancel) {
                        // A deltaTime of 0 means the ramp was never started, so no elapsed time
                        // can be measured.
                        if (ramp.deltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float value = ramp.valueAt(now);
                        long elapsed = now - ramp.deltaTime;
                        // Storing now means the next frame only measures the time since this one.
                        ramp.deltaTime = now;
                        // The factor 4v(1-v) is 0 at v = 0 and v = 1 and peaks at 1 when v = 0.5.
                        // At v = 0.5, 16 ms elapsed and velocity 0.1 the result is 1.6, and the
                        // int cast gives 1 pixel.
                        autoScroller.listTarget.scrollListBy((int) (((-4.0f * value * value) + (4.0f * value)) * ((float) elapsed) * ramp.velocity));
                        // Reposting this same instance schedules the next scroll step for the next
                        // animation frame.
                        listView.postOnAnimation(this);
                    } else {
                        // The cancel event is sent only once, and then needsCancel is cleared.
                        autoScroller.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // ACTION_CANCEL cancels the list's own touch handling before scrolling
                        // continues.
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                        listView.onTouchEvent(cancelEvent);
                        // The event is recycled once the list has consumed it.
                        cancelEvent.recycle();
                        if (ramp.deltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float value = ramp.valueAt(now);
                        long elapsed = now - ramp.deltaTime;
                        ramp.deltaTime = now;
                        autoScroller.listTarget.scrollListBy((int) (((-4.0f * value * value) + (4.0f * value)) * ((float) elapsed) * ramp.velocity));
                        listView.postOnAnimation(this);
                    }
                }
                return;
            case 1:
                ((androidx.customview.widget.h) this.target).n(0);
                return;
            case 2:
                com.bumptech.glide.k_2 requestManager = (com.bumptech.glide.k_2) this.target;
                requestManager.f.d(requestManager);
                return;
            case 3:
                ((ListenerTask) this.target).listener.onReady();
                return;
            case 4:
                ((StreamTask) this.target).stream.flush();
                return;
            case 5:
                ((CallTask) this.target).call.start();
                return;
            case 6:
                // The owner's task and transport fields are cleared before shutdown, so the owner
                // no longer refers to the transport being closed.
                TransportOwner owner = (TransportOwner) ((PairedRunnable) this.target).target;
                TransportHandle closingTransport = owner.shutdownTransport;
                owner.shutdownTask = null;
                owner.shutdownTransport = null;
                closingTransport.shutdown(CallStatus.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"));
                return;
            case 7:
                ((ChannelCore) ((Ref) this.target).value).exitIdle();
                return;
            case 8:
                ChannelCore idleChannel = (ChannelCore) this.target;
                // Nothing happens unless a balancer helper is set.
                if (idleChannel.balancerHelper != null) {
                    idleChannel.shutdownBalancer(true);
                    Object[] inUseCandidates = new Object[2];
                    DelayedTransport delayedTransport = idleChannel.delayedTransport;
                    delayedTransport.reprocess(null);
                    idleChannel.logger.log(2, "Entering IDLE state");
                    idleChannel.stateManager.setState(ConnectivityMode.IDLE);
                    InUseTracker inUseTracker = idleChannel.inUseTracker;
                    inUseCandidates[0] = idleChannel.pendingCallsMarker;
                    inUseCandidates[1] = delayedTransport;
                    // If the pending-calls marker or the delayed transport is still marked in use,
                    // the channel leaves idle again at once; after two misses it stays idle.
                    while (index < 2) {
                        Object candidate = inUseCandidates[index];
                        if (inUseTracker.inUseObjects.contains(candidate)) {
                            idleChannel.exitIdle();
                            return;
                        }
                        index++;
                    }
                    return;
                }
                return;
            case 9:
                // Queued tasks run first, and then the idle timer is restarted if idle mode is on.
                ChannelCore listenedChannel = ((ChannelListener) this.target).channel;
                listenedChannel.taskQueue.drain();
                if (listenedChannel.idleEnabled) {
                    listenedChannel.idleTimer.reschedule();
                    return;
                }
                return;
            case 10:
                ((IdleTask) this.target).owner.exitIdle();
                return;
            case 11:
                PendingCall pendingCall = (PendingCall) this.target;
                // A null collection means the pending calls were already cleared, so this call is
                // ignored.
                Collection pendingCalls = pendingCall.owner.channel.pendingCalls;
                if (pendingCalls != null) {
                    pendingCalls.remove(pendingCall);
                    ChannelCore callChannel = pendingCall.owner.channel;
                    // Only removing the last pending call goes further: the marker is marked not
                    // in use and the collection is dropped.
                    if (!callChannel.pendingCalls.isEmpty()) {
                        return;
                    }
                    callChannel.inUseTracker.update(callChannel.pendingCallsMarker, false);
                    callChannel.pendingCalls = null;
                    // During shutdown, SHUTDOWN_STATUS is recorded in the registry under its lock
                    // only if no status is set yet; a status already there makes this a no-op.
                    if (callChannel.shutdown.get()) {
                        Registry registry = callChannel.registry;
                        CallStatus shutdownStatus = ChannelCore.SHUTDOWN_STATUS;
                        boolean empty;
                        synchronized (registry.lock) {
                            if (((CallStatus) registry.value) != null) {
                                return;
                            }
                            registry.value = shutdownStatus;
                            empty = ((HashSet) registry.members).isEmpty();
                        }
                        // The delayed transport is shut down only if the registry had no members;
                        // that result was read under the lock and is used after it.
                        if (empty) {
                            ((ChannelCore) registry.owner).delayedTransport.shutdown(shutdownStatus);
                        }
                        return;
                    }
                    return;
                }
                return;
            case 12:
                TransportOwner subchannel = ((ShutdownTask) this.target).subchannel;
                CallStatus shutdownNowStatus = ChannelCore.SHUTDOWN_NOW_STATUS;
                // The shutdown runs on the subchannel's own executor, as a PairedRunnable of kind
                // 21 that carries the SHUTDOWN_NOW status.
                subchannel.executor.execute(new PairedRunnable(21, subchannel, shutdownNowStatus));
                return;
            case 13:
                DelayedRunner runner = (DelayedRunner) this.target;
                // The scheduled future is cleared first, and the work runs only if the state is
                // still active.
                runner.scheduledFuture = null;
                if (runner.state.isActive()) {
                    runner.runNow();
                    return;
                }
                return;
            case 14:
                ((StreamListener) ((ReadyNotifier) this.target).listener).onReady();
                return;
            case 15:
                RetriableCall retryCall = (RetriableCall) this.target;
                // A retry is scheduled only while the call is still open.
                if (!retryCall.closed) {
                    retryCall.retryScheduler.schedule();
                    return;
                }
                return;
            case 16:
                SubstreamTask substreamTask = (SubstreamTask) this.target;
                RetriableCall retriableCall = substreamTask.owner.call;
                Substream substream = substreamTask.substream;
                retriableCall.drain(substream);
                return;
            case 17:
                ((SerialTask) this.target).drain();
                return;
            case 18:
                ToolbarMenuHost toolbarHost = (ToolbarMenuHost) this.target;
                Window.Callback callback = toolbarHost.windowCallback;
                // Only a MenuBuilder can pause its item-change notices, and the finally block
                // resumes them even if a callback throws.
                Menu menu = toolbarHost.getMenu();
                MenuBuilder menuBuilder = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
                if (menuBuilder != null) {
                    menuBuilder.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    // The || means onPreparePanel runs only after onCreatePanelMenu returns true;
                    // if either refuses, the menu is left empty.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                        return;
                    }
                    return;
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.startDispatchingItemsChanged();
                    }
                }
            case 19:
                AsyncSink asyncSink = (AsyncSink) this.target;
                ErrorHandler errorHandler = asyncSink.errorHandler;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // Flushing, closing the sink and closing the socket each have their own try,
                    // so an IOException is sent to the error handler and the later steps still
                    // run; that handler must be a TransportCore.
                    Sink sink = asyncSink.sink;
                    if (sink != null) {
                        Buffer buffer = asyncSink.buffer;
                        long size = buffer.size;
                        // Buffered bytes are written only when there are some, and all of them go
                        // in one write.
                        if (size > 0) {
                            sink.write(buffer, size);
                        }
                    }
                } catch (IOException e) {
                    ((TransportCore) errorHandler).onException(e);
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    Sink sink = asyncSink.sink;
                    if (sink != null) {
                        sink.close();
                    }
                } catch (IOException e) {
                    ((TransportCore) errorHandler).onException(e);
                }
                try {
                    Socket socket = asyncSink.socket;
                    if (socket != null) {
                        socket.close();
                        return;
                    }
                    return;
                } catch (IOException e) {
                    ((TransportCore) errorHandler).onException(e);
                    return;
                }
            case 20:
                androidx.recyclerview.widget.c_2 limitTask = (androidx.recyclerview.widget.c_2) this.target;
                // The limit doubles, for example from 100 to 200, only if it still equals the
                // value read here. compareAndSet means a concurrent change skips both the update
                // and the warning.
                long current = limitTask.b;
                long max = Math.max(2 * current, current);
                LimitTracker limitTracker = (LimitTracker) limitTask.c;
                if (limitTracker.limit.compareAndSet(current, max)) {
                    LimitTracker.logger.log(Level.WARNING, "Increased {0} to {1}", new Object[]{limitTracker.name, Long.valueOf(max)});
                    return;
                }
                return;
            case 21:
                TransportCore transportCore = (TransportCore) this.target;
                // The reader task is started first. Then, under the lock, the stream cap is lifted
                // to Integer.MAX_VALUE and pending streams are started.
                transportCore.executor.execute(transportCore.readerTask);
                synchronized (transportCore.lock) {
                    transportCore.maxConcurrentStreams = Integer.MAX_VALUE;
                    transportCore.startPendingStreams();
                }
                return;
            case 22:
                ViewPager viewPager = (ViewPager) this.target;
                // Ends the finished scroll: the pager goes to the idle scroll state and repopulates.
                viewPager.computeScroll();
                return;
            case 23:
                // The background priority is set on the running thread before the wrapped task.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                ((Runnable) this.target).run();
                return;
            default:
                Registry cleaner = (Registry) this.target;
                // Releases each reference once it is enqueued, until the thread is interrupted.
                while (true) {
                    try {
                        // remove blocks until a tracked reference is enqueued, and each one is
                        // passed to release.
                        cleaner.release((TrackedReference) ((ReferenceQueue) cleaner.value).remove());
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and leaves the loop.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
        }
    }
}
