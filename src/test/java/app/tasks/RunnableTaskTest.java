/*
 * Drives RunnableTask, whose int argument picks what run() does with the target it is given, with
 * one test per kind. Kind 22 settles a ViewPager, 18 refills a toolbar menu, 1, 3 and 6 act on a
 * drag callback, a listener task and a subchannel, 20 doubles a limit, and 24 drains a reference
 * queue until interrupted. Most tests record effects in the shared seen list and compare its full
 * order at the end. The cleaner test runs on its own thread because that kind blocks until
 * interrupted.
 */
package app.tasks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.customview.widget.h;
import androidx.recyclerview.widget.c_2;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import channel.ListenerTask;
import channel.LimitTracker;
import channel.TransportOwner;

import dispatch.PairedRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import refs.TrackedReference;

import rpc.CallStatus;

import shared.Registry;

import ui.ToolbarMenuHost;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RunnableTaskTest {
    /**
     * Collects scroll states, destroyed pages and callback messages in the order they happen; a
     * new list is made for each test instance.
     */
    private final List<Object> seen = new ArrayList<>();

    /**
     * The options-menu callback always adds one item, and fill decides whether it reports the menu
     * as shown.
     */
    public static class MenuActivity extends Activity {
        boolean fill;

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            menu.add("Novo");
            // Returning false says the menu should not be displayed, which kind 18 turns into an
            // empty menu.
            return fill;
        }
    }

    @Test
    public void endScrollKindLeavesAFinishedPagerIdleAndRepopulated() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 4;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                seen.add("destroyed " + position);
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                seen.add(state);
            }
        });
        activity.setContentView(pager);
        // Idling lays out the pager so its first pages exist before the scroll starts.
        shadowOf(getMainLooper()).idle();
        // A smooth scroll to page 2 puts the pager in the settling state, the first entry expected
        // in seen.
        pager.setCurrentItem(2, true);
        // The pager is settling; the scroll's time passes and a frame takes it to its end offset.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();

        new RunnableTask(pager, 22).run();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // With the default offscreen limit of one, item 2 keeps pages 1 to 3, so only page 0 falls
        // outside and is destroyed after the pager goes idle.
        assertEquals(Arrays.asList(ViewPager.SCROLL_STATE_SETTLING, ViewPager.SCROLL_STATE_IDLE, "destroyed 0"), seen);
    }

    @Test
    public void menuKindRefillsTheMenuOrLeavesItEmpty() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        MenuBuilder menu = new MenuBuilder(activity);
        ToolbarMenuHost host = new ToolbarMenuHost() {
            public Menu getMenu() {
                return menu;
            }
        };
        host.windowCallback = activity;
        // The old item shows that kind 18 clears the menu before the callback fills it again, so
        // only one item remains.
        menu.add("Velho");

        activity.fill = true;
        new RunnableTask(host, 18).run();
        assertEquals(1, menu.size());
        assertEquals("Novo", menu.getItem(0).getTitle());

        activity.fill = false;
        new RunnableTask(host, 18).run();
        assertEquals(0, menu.size());
    }

    @Test
    public void dragGrpcAndBackoffKindsActOnTheirTargets() {
        // The anonymous subclass records the state passed to n, which kind 1 calls with 0.
        new RunnableTask(new h() {
            public void n(int state) {
                seen.add("drag state " + state);
            }
        }, 1).run();

        ListenerTask listenerTask = new ListenerTask();
        listenerTask.listener = () -> seen.add("ready");
        new RunnableTask(listenerTask, 3).run();

        TransportOwner subchannel = new TransportOwner() {
            public void shutdownNow(CallStatus status) {
            }
        };
        subchannel.shutdownTransport = status -> seen.add(status.code + ": " + status.description);
        subchannel.shutdownTask = new Object();
        // Kind 6 must report the closed transport with status UNAVAILABLE and then clear both
        // subchannel fields.
        new RunnableTask(new PairedRunnable(0, subchannel, null), 6).run();
        assertNull(subchannel.shutdownTransport);
        assertNull(subchannel.shutdownTask);

        assertEquals(Arrays.asList("drag state 0", "ready",
                "UNAVAILABLE: InternalSubchannel closed transport due to address change"), seen);

        // The backoff doubles the limit it read, and leaves a limit that changed since alone.
        LimitTracker tracker = new LimitTracker();
        tracker.limit.set(8);
        c_2 state = new c_2();
        // b holds the limit the backoff last read; it matches the tracker's 8, so the first run
        // doubles 8 to 16.
        state.b = 8;
        state.c = tracker;
        new RunnableTask(state, 20).run();
        assertEquals(16, tracker.limit.get());

        // The second run still compares against 8 while the tracker holds 16, so the changed limit
        // is left as it is.
        new RunnableTask(state, 20).run();
        assertEquals(16, tracker.limit.get());
    }

    /**
     * A weak reference that also implements TrackedReference, so it can sit on the queue the
     * cleaner reads.
     */
    static class Tracked extends WeakReference<Object> implements TrackedReference {
        Tracked(Object referent, ReferenceQueue<Object> queue) {
            super(referent, queue);
        }
    }

    @Test
    public void cleanerKindReleasesEnqueuedReferencesAndStopsWhenInterrupted() throws Exception {
        List<Object> released = new CopyOnWriteArrayList<>();
        ReferenceQueue<Object> queue = new ReferenceQueue<>();
        Registry cleaner = new Registry() {
            public void release(TrackedReference reference) {
                released.add(reference);
            }
        };
        // The cleaner's value field is the queue it polls.
        cleaner.value = queue;
        Tracked reference = new Tracked(new Object(), queue);
        // Enqueuing by hand puts the reference on the queue without waiting for garbage
        // collection.
        reference.enqueue();

        Thread thread = new Thread(() -> {
            new RunnableTask(cleaner, 24).run();
            // Recorded after run returns, so the list shows whether the interrupt flag is still
            // set once the loop ends.
            released.add(Thread.currentThread().isInterrupted());
        });
        thread.setDaemon(true);
        thread.start();
        // Waits until the cleaner has released the reference, so the interrupt arrives while it is
        // blocked on an empty queue.
        while (released.isEmpty()) {
            Thread.sleep(10);
        }
        thread.interrupt();
        thread.join(5000);
        assertFalse(thread.isAlive());
        // The reference must be released exactly once, and the thread must end with its interrupt
        // flag set.
        assertEquals(Arrays.asList(reference, true), released);
    }
}
