/*
 * Adds two stacked FrameLayout layers to a container and manages what they show. The upper queue
 * layer shows QueueItems: each show-next attaches the earliest item not yet attached, and a timed
 * removal later detaches it and triggers another show-next. The lower entry layer holds
 * QueueEntries keyed by id, with a re-shown id replacing or rebinding the previous view. Public
 * calls only post messages to a main-looper Handler, which performs every layer change in posting
 * order; enqueue also adds to the list immediately. Clicks are routed through a view tag to the
 * item or entry listener.
 */
package com.xiaomi.router.file.view.queue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.router.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ViewQueue implements View.OnClickListener {

    private static final int MSG_SHOW_NEXT = 1;
    private static final int MSG_SHOW_ITEM = 2;
    private static final int MSG_REMOVE_QUEUE_ITEM = 3;
    private static final int MSG_REMOVE_ITEM = 4;
    private static final int MSG_CLEAR = 5;

    /**
     * Maps each entry id to the entry currently in the entry layer. It is synchronized because
     * contains and removeById read it from the caller's thread.
     */
    private Map<Integer, QueueEntry> items;
    /**
     * Items waiting to be shown or on screen, in enqueue order; an item leaves the list only
     * through a removal or a clear.
     */
    private List<QueueItem> queue;

    private FrameLayout container;
    private FrameLayout queueLayer;
    private FrameLayout itemLayer;
    private Context context;

    public ViewQueue(FrameLayout container) {
        this.container = container;
        context = this.container.getContext();
        this.queue = Collections.synchronizedList(new LinkedList<QueueItem>());
        this.items = Collections.synchronizedMap(new HashMap<Integer, QueueEntry>());
        initLayers();
    }

    // the queue layer is added last so queued views are drawn above the entries
    private void initLayers() {
        itemLayer = new FrameLayout(container.getContext());
        queueLayer = new FrameLayout(container.getContext());
        container.addView(itemLayer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        container.addView(queueLayer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The item is added to the list at once, so contains sees it even before the posted show-next
     * runs.
     */
    public void enqueue(QueueItem item) {
        queue.add(item);
        postMessage(null, MSG_SHOW_NEXT, 0);
    }

    /**
     * Checks entry ids and queued item types as one key space.
     */
    public boolean contains(int type) {
        if (items.containsKey(type)) {
            return true;
        }
        synchronized (queue) {
            for (QueueItem item : queue) {
                if (item.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Attaches at most one item per call. Example: after enqueueing A and then B, the first
     * show-next attaches A and the second skips A because it is attached, then attaches B on top.
     */
    private void showNext() {
        for (QueueItem item : queue) {
            if (!item.isAttached()) {
                View view = item.createView(context, queueLayer);
                view.setOnClickListener(this);
                view.setTag(R.id.key_tag_message, item);
                queueLayer.addView(view);
                // A non-positive duration schedules no removal.
                if (item.getDuration() > 0) {
                    postMessage(item, MSG_REMOVE_QUEUE_ITEM, item.getDuration());
                }
                break;
            }
        }
    }

    /**
     * For a new id, the view is inflated and added on top. For a known id, the new entry builds
     * its view from the previous entry's QueueView, which returns the same View object when the
     * layouts match. Example: id 5 shown again with the same layout and still the last child, so
     * no remove and add happens, only a rebind. If it is not the last child, it is moved to the
     * top.
     */
    private void showItem(QueueEntry entry) {
        if (!items.containsKey(entry.getEntryId())) {
            View view = entry.createView(context, null, itemLayer);
            itemLayer.addView(view);
            view.setOnClickListener(this);
            view.setTag(R.id.key_tag_message, entry);
            items.put(entry.getEntryId(), entry);
        } else {
            QueueEntry lastEntry = items.get(entry.getEntryId());
            QueueView lastQueueView = lastEntry.getQueueView();
            View lastView = lastEntry.getView();
            View view = entry.createView(context, lastQueueView, itemLayer);
            if (view != lastView || itemLayer.getChildAt(itemLayer.getChildCount() - 1) != lastView) {
                itemLayer.removeView(lastView);
                itemLayer.addView(view);
            }
            view.setTag(R.id.key_tag_message, entry);
            view.setOnClickListener(this);
            items.put(entry.getEntryId(), entry);
        }
    }

    public void show(QueueEntry entry) {
        postMessage(entry, MSG_SHOW_ITEM, 0);
    }

    /**
     * Matches queued items by type and entries by id. The removals are only posted, and they
     * happen later on the main thread.
     */
    public void removeById(int entryId) {
        synchronized (queue) {
            for (QueueItem item : queue) {
                if (item.getType() == entryId) {
                    postMessage(item, MSG_REMOVE_QUEUE_ITEM, 0);
                }
            }
        }
        if (items.containsKey(entryId)) {
            postMessage(items.get(entryId), MSG_REMOVE_ITEM, 0);
        }
    }

    public void clear() {
        postMessage(null, MSG_CLEAR, 0);
    }

    /**
     * Posts another show-next after the removal, so the next waiting item is attached. A second
     * removal of the same item, such as the timed one after removeById, finds nothing left in the
     * list.
     */
    private void removeQueueItem(QueueItem item) {
        queue.remove(item);
        queueLayer.removeView(item.getView());
        postMessage(null, MSG_SHOW_NEXT, 0);
    }

    private void removeItem(QueueEntry entry) {
        View view = entry.getView();
        itemLayer.removeView(view);
        items.remove(entry.getEntryId());
    }

    /**
     * Pending timed removals are dropped first so that they do not fire against the emptied queue.
     */
    private void clearAll() {
        handler.removeMessages(MSG_REMOVE_QUEUE_ITEM);
        queue.clear();
        items.clear();
        queueLayer.removeAllViews();
        itemLayer.removeAllViews();
    }

    /**
     * Bound to the main looper, so every layer change runs on the UI thread in the order the
     * messages were posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_SHOW_NEXT:
                    showNext();
                    break;
                case MSG_REMOVE_QUEUE_ITEM:
                    removeQueueItem((QueueItem) msg.obj);
                    break;
                case MSG_SHOW_ITEM:
                    showItem((QueueEntry) msg.obj);
                    break;
                case MSG_REMOVE_ITEM:
                    removeItem((QueueEntry) msg.obj);
                    break;
                case MSG_CLEAR:
                    clearAll();
                    break;
            }
        }
    };

    /**
     * A non-positive delay sends the message at once.
     */
    private void postMessage(Object obj, int what, int delayMs) {
        Message msg = handler.obtainMessage(what, obj);
        if (delayMs > 0) {
            handler.sendMessageDelayed(msg, delayMs);
        } else {
            handler.sendMessage(msg);
        }
    }

    /**
     * Views that have no tag from showNext or showItem are ignored.
     */
    @Override
    public void onClick(View v) {
        Object obj = v.getTag(R.id.key_tag_message);
        if (obj != null) {
            if (obj instanceof QueueItem) {
                QueueItem item = (QueueItem) obj;
                item.dispatchClick(v);
            } else if (obj instanceof QueueEntry) {
                QueueEntry entry = (QueueEntry) obj;
                entry.dispatchClick(v);
            }
        }
    }
}
