/*
 * Adapts one stored target object to ten callback interfaces, so the same instance can be handed
 * to any API that expects one of them. Each interface method casts the target to the type it needs
 * and passes the call on, forwarding its arguments or dropping them. The methods run, accept,
 * call, construct and execute branch on kind, and any value they do not list takes the default
 * branch; the other methods ignore kind. Target type and kind are fixed at construction and never
 * checked, so a mismatched pair only fails as a ClassCastException when a method is called.
 */
package app.bridge;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.github.welsalix.agendacalendarview.AgendaCalendarView;
import com.github.welsalix.agendacalendarview.agenda.AgendaView;
import com.github.welsalix.agendacalendarview.calendar.CalendarView;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.internal.AnalyticsEventsManager;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers;
import com.google.firebase.inappmessaging.internal.ProxyAnalyticsConnector;
import com.google.firebase.inappmessaging.internal.TestDeviceHelper;
import com.google.firebase.inappmessaging.internal.injection.modules.ProgrammaticContextualTriggerFlowableModule;
import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule;
import com.google.firebase.inappmessaging.model.TriggeredInAppMessage;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;

import events.Callback;

import flowable.BufferedEmitter;

import functions.Handler;

import java.lang.reflect.Constructor;

import reactive.Emitter;
import reactive.OnSubscribe;

/**
 * Forwards a callback to its target; {@code kind} selects which target call is made.
 */
public final class ActionDispatcher implements OnSubscribe, ProgramaticContextualTriggers.Listener, MetricsLoggerClient.EngagementMetricsLoggerInterface, Handler, SynchronizationGuard.CriticalSection, AccessibilityViewCommand, CanvasCompat.CanvasOperation, Callback, Deferred.DeferredHandler, ObjectConstructor {
    /**
     * Read only by the methods that switch on it; a value no case names falls through to the
     * default, so accept with kind 3, for example, treats the target as a TestDeviceHelper.
     */
    public final int kind;
    /**
     * Its runtime type must match the cast chosen by the invoked method and kind, for example a
     * MaskableFrameLayout for run with kind 12.
     */
    public final Object target;

    public ActionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run(Canvas canvas) {
        // Kind 12 draws a MaskableFrameLayout onto the canvas; every other kind treats the target
        // as a NavigationView.
        switch (this.kind) {
            case 12:
                ((MaskableFrameLayout) this.target).draw(canvas);
                return;
            default:
                ((NavigationView) this.target).draw(canvas);
                return;
        }
    }

    @Override
    public final void handle(Provider provider) {
        // Ignores kind; the target and the provider go to a static method on
        // ProxyAnalyticsConnector.
        ProxyAnalyticsConnector.a((ProxyAnalyticsConnector) this.target, provider);
    }

    @Override
    public final void accept(Object value) {
        // The value must match the branch: a TriggeredInAppMessage for kind 14, a
        // FetchEligibleCampaignsResponse for kind 15 and for the default.
        switch (this.kind) {
            case 14:
                FirebaseInAppMessaging.a((FirebaseInAppMessaging) this.target, (TriggeredInAppMessage) value);
                return;
            case 15:
                ((AnalyticsEventsManager) this.target).updateContextualTriggers((FetchEligibleCampaignsResponse) value);
                return;
            default:
                ((TestDeviceHelper) this.target).processCampaignFetch((FetchEligibleCampaignsResponse) value);
                return;
        }
    }

    @Override
    public final void call(Object event) {
        // Kind 4 passes the event on and kind 5 drops it. For the default, the target is a
        // CalendarView and the event goes to its parent, which must be an AgendaCalendarView.
        switch (this.kind) {
            case 4:
                ((AgendaCalendarView) this.target).onEvent(event);
                return;
            case 5:
                ((AgendaView) this.target).onEventsFetched();
                return;
            default:
                ((AgendaCalendarView) ((CalendarView) this.target).getParent()).onEvent(event);
                return;
        }
    }

    @Override
    public final void subscribe(Emitter emitter) {
        // The emitter must really be a BufferedEmitter, or the cast throws before the module is
        // reached.
        ProgrammaticContextualTriggerFlowableModule.b((ProgrammaticContextualTriggerFlowableModule) this.target, (BufferedEmitter) emitter);
    }

    @Override
    public final void onEventTrigger(String trigger) {
        // Here the target is an Emitter rather than the module; the trigger string and the emitter
        // go to the module's static method a.
        ProgrammaticContextualTriggerFlowableModule.a((Emitter) this.target, trigger);
    }

    @Override
    public final Object construct() {
        // Kind 18 calls a no-argument Constructor. The default passes a Class to Gson's
        // UnsafeAllocator, which makes an instance without running any constructor.
        switch (this.kind) {
            case 18:
                try {
                    return ((Constructor) this.target).newInstance();
                } catch (ReflectiveOperationException e) {
                    // Reflective failures, including an exception thrown by the constructor
                    // itself, are rethrown unchecked with the original as cause.
                    throw new RuntimeException("Failed to invoke constructor with no args", e);
                }
            default:
                try {
                    return UnsafeAllocator.INSTANCE.newInstance((Class) this.target);
                } catch (Exception e) {
                    // The message names the target, which is the Class whose allocation failed.
                    throw new RuntimeException("Unable to create instance of " + this.target, e);
                }
        }
    }

    @Override
    public final Object execute() {
        // Kind 7 cleans up the event store, kind 8 loads client metrics, kind 9 calls Uploader.c
        // and any other kind calls WorkInitializer.a; each result is returned unchanged.
        switch (this.kind) {
            case 7:
                return ((EventStore) this.target).cleanUp();
            case 8:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            case 9:
                return Uploader.c((Uploader) this.target);
            default:
                return WorkInitializer.a((WorkInitializer) this.target);
        }
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        // Neither the view nor the command arguments are passed on; the drag handle's click does the work.
        return ((BottomSheetDragHandleView) this.target).performClick();
    }

    @Override
    public final void logEvent(byte[] bytes) {
        // Ignores kind; the target must be a Transport, and the event bytes go to a static method
        // on TransportClientModule.
        TransportClientModule.a((Transport) this.target, bytes);
    }
}
