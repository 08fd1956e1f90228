// Stands in for com.xiaomi.onetrack.data.UploadManager of the OneTrack analytics SDK (served by no
// registry), which sends queued events to the analytics server. There is no analytics server
// here: upload(priority) takes the queued events of that priority off the queue and keeps them
// in the list of sent events, which is all that "sent" means without a server.
package com.xiaomi.onetrack.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UploadManager {
    public static final int PRIORITY_HIGH = 0;
    public static final int PRIORITY_NORMAL = 1;

    private static final UploadManager INSTANCE = new UploadManager();

    private final List<String[]> queue = new ArrayList<>();
    private final List<String> sent = new ArrayList<>();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /** Queues one event's data under priority (0 high, 1 normal). */
    public synchronized void enqueue(int priority, String eventName, String data) {
        queue.add(new String[]{String.valueOf(priority), eventName, data});
    }

    /** Sends the queued events of this priority; returns how many went. */
    public synchronized int upload(int priority) {
        int count = 0;
        for (Iterator<String[]> it = queue.iterator(); it.hasNext(); ) {
            String[] event = it.next();
            if (Integer.parseInt(event[0]) == priority) {
                sent.add(event[2]);
                it.remove();
                count++;
            }
        }
        return count;
    }

    public synchronized int pendingCount() {
        return queue.size();
    }

    public synchronized List<String> sentEvents() {
        return new ArrayList<>(sent);
    }
}
