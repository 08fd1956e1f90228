/*
 * Shows two layers of messages inside a given FrameLayout: float messages taken from a queue and
 * status messages kept one per id. Public methods only touch synchronized collections and post
 * codes to a Handler on the main looper, which then makes the view changes. Each show request
 * attaches at most one queued float that is not yet on screen and, for a positive duration,
 * schedules its dismissal; removing a float posts another show request. Clicks on any shown view
 * arrive in onClick, which finds the message through the view tag and forwards the click.
 */
package com.xiaomi.router.file.messagebar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.router.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MessageBar implements View.OnClickListener {

    private static final int MSG_SHOW_STATUS = 2;
    private static final int MSG_DISMISS_FLOAT = 3;
    private static final int MSG_DISMISS_STATUS = 4;
    private static final int MSG_CLEAR_ALL = 5;
    private static final int MSG_SHOW_FLOAT = 1;
    /**
     * Floats in arrival order, including those already shown; an entry leaves only through
     * removeFloat or clearAll, and iteration must hold the list's lock.
     */
    private List<FloatMessage> floatQueue;
    private Map<Integer, StatusMessage> statusMap;

    private Context context;
    private FrameLayout rootLayout;

    /**
     * Added to the root in this order, so float views are drawn above status views.
     */
    private FrameLayout statusContainer;
    private FrameLayout floatContainer;
    /**
     * Bound to the main looper, so the view work below runs on the UI thread whichever thread
     * posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_FLOAT:
                    showNextFloat();
                    break;
                case MSG_SHOW_STATUS:
                    showStatus((StatusMessage) msg.obj);
                    break;
                case MSG_DISMISS_FLOAT:
                    removeFloat((FloatMessage) msg.obj);
                    break;
                case MSG_DISMISS_STATUS:
                    removeStatus((StatusMessage) msg.obj);
                    break;
                case MSG_CLEAR_ALL:
                    clearAll();
                    break;
            }
        }
    };

    public MessageBar(FrameLayout rootLayout) {
        this.rootLayout = rootLayout;
        context = rootLayout.getContext();

        floatQueue = Collections.synchronizedList(new LinkedList<FloatMessage>());
        statusMap = Collections.synchronizedMap(new HashMap<Integer, StatusMessage>());

        initContainers();
    }

    private void initContainers() {
        statusContainer = new FrameLayout(rootLayout.getContext());
        floatContainer = new FrameLayout(rootLayout.getContext());
        rootLayout.addView(statusContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(floatContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addFloatMessage(FloatMessage message) {
        floatQueue.add(message);
        postMessage(null, MSG_SHOW_FLOAT, 0);
    }

    public boolean hasMessage(int messageId) {
        if (statusMap.containsKey(messageId)) {
            return true;
        } else {
            synchronized (floatQueue) {
                for (FloatMessage message : floatQueue) {
                    if (message.getMessageId() == messageId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    final void showNextFloat() {
        FloatMessage floatMessage;
        boolean added = false;
        synchronized (floatQueue) {
            // The !added test ends the loop after the first unattached message, so one call
            // attaches at most one view; an empty or fully shown queue leaves the screen
            // unchanged.
            for (Iterator<FloatMessage> it = floatQueue.iterator(); it.hasNext() && !added; ) {
                floatMessage = it.next();
                if (!floatMessage.isAttached()) {
                    added = true;
                    View view = floatMessage.createView(context, floatContainer);
                    view.setOnClickListener(MessageBar.this);
                    view.setTag(R.id.messageBar, floatMessage);

                    floatContainer.addView(view);
                    // With the default 2000 ms, MSG_DISMISS_FLOAT fires two seconds later and
                    // removeFloat takes the view off.
                    if (floatMessage.getDuration() > 0) {
                        postMessage(floatMessage, MSG_DISMISS_FLOAT, floatMessage.getDuration());
                    }
                }
            }
        }
    }

    /**
     * A new id gets a fresh view; a known id passes the old adapter to createView, which hands the
     * old view to the new adapter when both share a layout id.
     */
    private void showStatus(StatusMessage statusMessage) {
        if (!statusMap.containsKey(statusMessage.getMessageId())) {
            View statusView = statusMessage.createView(context, null, statusContainer);
            statusContainer.addView(statusView);

            statusView.setOnClickListener(this);
            statusView.setTag(R.id.messageBar, statusMessage);
            statusMap.put(statusMessage.getMessageId(), statusMessage);
        } else {
            StatusMessage oldMessage = statusMap.get(statusMessage.getMessageId());
            View oldView = oldMessage.getView();

            MessageViewAdapter oldAdapter = oldMessage.getAdapter();
            View newView = statusMessage.createView(context, oldAdapter, statusContainer);

            //仅在布局视图已经不是上一条消息绑定的视图后才进行变更，避免频繁无用的刷新
            if (newView != oldView || statusContainer.getChildAt(statusContainer.getChildCount() - 1) != oldView) {
                // Reached when the view was swapped or is no longer the last child, and the new
                // view is appended at the end; a reused view that is already last stays put and is
                // only rebound.
                statusContainer.removeView(oldView);
                statusContainer.addView(newView);
            }
            // Set again each time because a reused view still carries the previous message's tag
            // and listener.
            newView.setTag(R.id.messageBar, statusMessage);
            newView.setOnClickListener(this);
            statusMap.put(statusMessage.getMessageId(), statusMessage);
        }
    }


    public void addStatusMessage(StatusMessage statusMessage) {
        postMessage(statusMessage, MSG_SHOW_STATUS, 0);
    }


    /**
     * Only posts dismissal requests; each matching float, shown or still queued, gets its own
     * request, and the removal happens later on the main looper.
     */
    public void dismissMessage(int messageId) {
        synchronized (floatQueue) {
            for (FloatMessage floatMessage : floatQueue) {
                if (floatMessage.getMessageId() == messageId) {
                    postMessage(floatMessage, MSG_DISMISS_FLOAT, 0);
                }
            }
        }
        if (statusMap.containsKey(messageId)) {
            StatusMessage statusMessage = statusMap.get(messageId);
            postMessage(statusMessage, MSG_DISMISS_STATUS, 0);
        }
    }


    private void removeFloat(FloatMessage message) {
        floatQueue.remove(message);
        floatContainer.removeView(message.getView());
        // Lets the next unattached queued float take the freed place.
        postMessage(null, MSG_SHOW_FLOAT, 0);
    }

    final void removeStatus(StatusMessage statusMessage) {
        View statusView = statusMessage.getView();
        statusContainer.removeView(statusView);
        statusMap.remove(statusMessage.getMessageId());
    }

    final void clearAll() {
        // Drops pending show and delayed dismissal messages first so none run against the emptied
        // state.
        handler.removeCallbacksAndMessages(null);
        floatQueue.clear();
        statusMap.clear();
        floatContainer.removeAllViews();
        statusContainer.removeAllViews();
    }


    /**
     * obj and tag become the message's obj and what; a delay of zero or less sends at once, and a
     * positive delay is in milliseconds.
     */
    private void postMessage(Object obj, int tag, int delay) {
        Message message = handler.obtainMessage(tag, obj);
        if (delay > 0) {
            handler.sendMessageDelayed(message, delay);
        } else {
            handler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        // Views without this tag, or tagged with another type, are ignored.
        Object messageObject = v.getTag(R.id.messageBar);
        if (messageObject != null) {
            if (messageObject instanceof FloatMessage) {
                ((FloatMessage) messageObject).dispatchClick(v);
            } else if (messageObject instanceof StatusMessage) {
                ((StatusMessage) messageObject).dispatchClick(v);
            }
        }
    }
}
