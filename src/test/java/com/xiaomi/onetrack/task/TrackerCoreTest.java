/*
 * Checks that TrackerCore holds events until consent is given and then hands them to
 * UploadManager's queue. drain posts a latch countdown behind the work already posted and waits up
 * to five seconds for it. Before consent, accepted events sit in CachedEventStore.
 * setCtaAllowed(true) moves them to the queue along with a consent event and empties the store,
 * and DispatchTask then empties the queue. Counts are compared with a value taken just before,
 * because the queue may already hold items from earlier tests.
 */
package com.xiaomi.onetrack.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.onetrack.TrackConfig;
import com.xiaomi.onetrack.data.CachedEventStore;
import com.xiaomi.onetrack.data.UploadManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerCoreTest {
    private static void drain(TrackerCore tracker) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        tracker.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void eventsWaitForConsentThenGoToTheUploadQueue() throws Exception {
        // consent is once per process: another test may have given it already
        CachedEventStore.setCachedEventsSent(false);
        // With the switches true, false, true, false, this tracker's events carry flags 5; the
        // opposite pattern gives 10, and a null config gives 0.
        TrackerCore tracker = new TrackerCore(RuntimeEnvironment.getApplication(),
                new TrackConfig("app1", "test", true, false, true, false));
        tracker.setEventParams("open_page", new JSONObject().put("page", "main"));
        Map<String, Object> props = new HashMap<>();
        props.put("count", 2);
        tracker.track("open_page", props);
        // A name with a space and an exclamation mark is rejected, so only open_page reaches the
        // store.
        tracker.track("bad name!", props);
        drain(tracker);
        // Without consent the accepted event is only held in the store. Its data field is a JSON
        // string with a header H and a body B.
        List<JSONObject> held = CachedEventStore.getCachedEvents();
        assertEquals(1, held.size());
        JSONObject event = new JSONObject(held.get(0).getString("data"));
        assertEquals("open_page", event.getJSONObject("H").getString("event"));
        assertEquals(5, event.getJSONObject("H").getInt("flags"));
        assertEquals(2, event.getJSONObject("B").getInt("count"));
        // The body merges the params set for open_page with the properties passed to track: page
        // comes from setEventParams and count from the map.
        assertEquals("main", event.getJSONObject("B").getString("page"));

        int before = UploadManager.getInstance().pendingCount();
        tracker.setCtaAllowed(true);
        drain(tracker);
        // the consent event and the held event are queued, and the store is emptied
        assertEquals(before + 2, UploadManager.getInstance().pendingCount());
        assertTrue(CachedEventStore.getCachedEvents().isEmpty());
        // Running DispatchTask directly must drain the whole queue to zero.
        new DispatchTask(new ServiceHolder()).run();
        assertEquals(0, UploadManager.getInstance().pendingCount());
    }

    @Test
    public void aTaskWithoutPropertiesOrWithABadNameBuildsNothing() throws Exception {
        // All switches are off. Consent is given and drained first, so the tasks below run with
        // consent already in place.
        TrackerCore tracker = new TrackerCore(RuntimeEnvironment.getApplication(),
                new TrackConfig("app2", "test", false, false, false, false));
        tracker.setCtaAllowed(true);
        drain(tracker);
        int before = UploadManager.getInstance().pendingCount();
        // Each of these three tasks has either null properties or an invalid name, one with a
        // leading digit and one with a space, and none may add to the queue.
        new TrackMapTask(tracker, null, "fine").run();
        new TrackMapTask(tracker, new HashMap<>(), "1starts_with_digit").run();
        new TrackJsonTask(tracker, new HashMap<>(), "x y", "cat").run();
        assertEquals(before, UploadManager.getInstance().pendingCount());
        // An exception task does add exactly one event to the queue.
        new TrackExceptionTask(tracker, new IllegalStateException("boom"), true).run();
        assertEquals(before + 1, UploadManager.getInstance().pendingCount());
    }

    @Test
    public void flagsFollowTheConfigSwitches() {
        // A null config yields 0 rather than failing.
        assertEquals(0, EventFlags.computeFlags(null));
        assertEquals(10, EventFlags.computeFlags(new TrackConfig("a", "c", false, true, false, true)));
    }
}
