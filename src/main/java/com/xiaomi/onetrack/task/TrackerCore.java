package com.xiaomi.onetrack.task;

import android.content.Context;

import com.xiaomi.onetrack.ServiceQualityEvent;
import com.xiaomi.onetrack.TrackConfig;
import com.xiaomi.onetrack.app.ContextProvider;
import com.xiaomi.onetrack.data.CachedEventStore;
import com.xiaomi.onetrack.data.UploadManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A tracker: each call becomes a task on the tracker's own thread, which builds the event and
 * hands it to the dispatcher. Until the user agrees to collection (setCtaAllowed(true)) events
 * are held in CachedEventStore; afterwards they go to the upload queue.
 */
public class TrackerCore {

    /** Where built events go. */
    public class Dispatcher {
        public void dispatch(String eventName, String data) {
            if (!ctaAllowed) {
                CachedEventStore.add(eventName, data);
                return;
            }
            int priority = eventName.startsWith("onetrack_") ? UploadManager.PRIORITY_HIGH : UploadManager.PRIORITY_NORMAL;
            UploadManager.getInstance().enqueue(priority, eventName, data);
        }
    }

    final TrackConfig config;
    final Dispatcher dispatcher = new Dispatcher();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "onetrack");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, JSONObject> eventParams = new HashMap<String, JSONObject>();
    private volatile boolean ctaAllowed;

    public TrackerCore(Context context, TrackConfig config) {
        ContextProvider.init(context);
        this.config = config;
    }

    String getStorageKey() {
        return "tracker_" + config.getAppId();
    }

    /** Extra params laid over every event of this name (a copy; null when none are set). */
    synchronized JSONObject getEventParams(String eventName) {
        JSONObject params = eventParams.get(eventName);
        if (params == null) {
            return null;
        }
        try {
            return new JSONObject(params.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized void setEventParams(String eventName, JSONObject params) {
        if (params == null) {
            eventParams.remove(eventName);
        } else {
            eventParams.put(eventName, params);
        }
    }

    /** Records the user's answer; on yes the held events are sent on. */
    public void setCtaAllowed(boolean allowed) {
        ctaAllowed = allowed;
        executor.execute(new CtaStatusTask(this));
        if (allowed) {
            executor.execute(new CachedEventsTask(this));
        }
    }

    public void track(String eventName, Map<String, Object> properties) {
        executor.execute(new TrackMapTask(this, properties, eventName));
    }

    public void trackJson(String category, String eventName, Map<String, Object> properties) {
        executor.execute(new TrackJsonTask(this, properties, eventName, category));
    }

    public void trackEvent(String eventName, String data) {
        executor.execute(new TrackEventTask(this, eventName, data));
    }

    public void trackException(Throwable throwable, boolean crash) {
        executor.execute(new TrackExceptionTask(this, throwable, crash));
    }

    public void trackServiceQuality(ServiceQualityEvent event) {
        executor.execute(new NetAvailableEventTask(this, event));
    }

    public void setUserProfile(Map<String, Object> properties) {
        executor.execute(new SetProfileTask(this, properties));
    }

    public void userProfileIncrement(Map<String, ? extends Number> properties) {
        executor.execute(new ProfileIncrementTask(this, properties));
    }

    public void removeCommonProperty(String key) {
        executor.execute(new RemoveCommonPropertyTask(this, key));
    }

    public void removeKey(String key) {
        executor.execute(new RemoveKeyTask(this, key));
    }

    public void persist() {
        executor.execute(new PersistTask(this));
    }

    /** Runs r after every task queued so far (for callers that must wait for them). */
    public void post(Runnable r) {
        executor.execute(r);
    }
}
