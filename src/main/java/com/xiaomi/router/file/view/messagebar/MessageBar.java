/*
 * Shows two kinds of messages in a host FrameLayout: float messages kept in a queue, and status
 * messages keyed by id that replace each other in place. The status container is added before the
 * float container, so float views are drawn above status views. The public methods only record
 * state and post codes to a handler on the main looper. MessageBarHandler then calls the
 * package-private methods that change the views. Each message view is tagged with its message so
 * that one shared click listener can route clicks.
 */
package com.xiaomi.router.file.view.messagebar;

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


    private FrameLayout container;
    private Context context;

    private FrameLayout floatContainer;
    private FrameLayout statusContainer;

    private List<FloatMessage> floatMessages;
    private Map<Integer, StatusMessage> statusMessages;

    private Handler handler = new MessageBarHandler(this, Looper.getMainLooper());

    public MessageBar(FrameLayout container) {
        this.container = container;
        context = container.getContext();

        // Iterating these wrappers still needs a lock on the list itself, as the methods below
        // take.
        floatMessages = Collections.synchronizedList(new LinkedList<FloatMessage>());
        statusMessages = Collections.synchronizedMap(new HashMap<Integer, StatusMessage>());

        initContainers();
    }

    private void initContainers() {
        statusContainer = new FrameLayout(container.getContext());
        floatContainer = new FrameLayout(container.getContext());
        container.addView(statusContainer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(floatContainer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addFloatMessage(FloatMessage message) {
        floatMessages.add(message);
        postMessage(null, MessageBarHandler.ADD_FLOATMSG, 0);
    }

    /**
     * Float messages that are queued but not yet shown also count.
     */
    public boolean containsMessage(int messageId) {
        if (statusMessages.containsKey(messageId)) {
            return true;
        }
        synchronized (floatMessages) {
            Iterator<FloatMessage> it = floatMessages.iterator();
            while (it.hasNext()) {
                if (it.next().getMessageId() == messageId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows at most one message per call: the first queued one whose view has no parent. Example:
     * with A on screen and B and C queued, one call shows B, and C waits for the next
     * ADD_FLOATMSG.
     */
    final void showNextFloat() {
        synchronized (floatMessages) {
            Iterator<FloatMessage> it = floatMessages.iterator();
            while (it.hasNext()) {
                FloatMessage message = it.next();
                if (message.isShown()) {
                    continue;
                } else {
                    View view = message.createView(context, floatContainer);
                    view.setOnClickListener(this);
                    view.setTag(R.id.messagebar_item, message);
                    floatContainer.addView(view);
                    if (message.getDuration() > 0) {
                        postMessage(message, MessageBarHandler.REMOVE_FLOATMSG, message.getDuration());
                    }
                    break;
                }
            }
        }
    }

    void showStatus(StatusMessage message) {
        // A new id gets a fresh view, appended to the status container and recorded in the map.
        if (!statusMessages.containsKey(message.getMessageId())) {

            View view =
                    message.createView(context, null, statusContainer);
            statusContainer.addView(view);
            view.setOnClickListener(this);
            view.setTag(R.id.messagebar_item, message);
            statusMessages.put(message.getMessageId(), message);

        } else {

            StatusMessage oldMessage =
                    statusMessages.get(message.getMessageId());
            View oldView = oldMessage.getAdapterView();
            View view =
                    message.createView(context, oldMessage.getViewAdapter(), statusContainer);
            // The view is swapped when it is a different object, or moved to the end when it is
            // the same view but not the last child. Either way, the updated status ends up as the
            // container's last child.
            if (view != oldView || statusContainer.getChildAt(statusContainer.getChildCount() - 1) != oldView) {
                statusContainer.removeView(oldView);
                statusContainer.addView(view);
            }
            view.setTag(R.id.messagebar_item, message);
            view.setOnClickListener(this);
            statusMessages.put(message.getMessageId(), message);
        }
    }

    public void postStatus(StatusMessage message) {
        postMessage(message, MessageBarHandler.UPDATE_STATUSMSG, 0);
    }

    /**
     * Removing from the list inside this loop would break the iteration, so removals are posted.
     * Every float message with the id is removed, plus the status message with that id if there is
     * one.
     */
    public void dismiss(int messageId) {
        synchronized (floatMessages) {
            Iterator<FloatMessage> it = floatMessages.iterator();
            while (it.hasNext()) {
                FloatMessage msg = it.next();
                if (msg.getMessageId() == messageId) {
                    postMessage(msg, MessageBarHandler.REMOVE_FLOATMSG, 0);
                }
            }
        }
        if (statusMessages.containsKey(messageId)) {
            StatusMessage message = statusMessages.get(messageId);
            postMessage(message, MessageBarHandler.REMOVE_STATUSMSG, 0);

        }
    }

    public void clearAll() {
        postMessage(null, MessageBarHandler.CLEAR_ALL,
                0);
    }

    void removeFloatMessage(FloatMessage message) {
        floatMessages.remove(message);

        floatContainer.removeView(message.getAdapterView());

        // Lets the next queued float message appear once this one is gone.
        postMessage(null, MessageBarHandler.ADD_FLOATMSG, 0);
    }

    final void removeStatus(StatusMessage message) {
        View view = message.getAdapterView();
        statusContainer.removeView(view);
        statusMessages.remove(message.getMessageId());
    }

    final void reset() {
        // Drops pending timed removals so they do not fire for messages that have already been
        // cleared.
        handler.removeMessages(MessageBarHandler.REMOVE_FLOATMSG);
        floatMessages.clear();
        statusMessages.clear();
        floatContainer.removeAllViews();
        statusContainer.removeAllViews();
    }


    private void postMessage(Object object, int message, int delayMillis) {
        // The object travels as msg.obj, and MessageBarHandler casts it back according to the
        // code. A delay of zero or less sends the message immediately.
        Message msg = handler.obtainMessage(message, object);
        if (delayMillis > 0) {
            handler.sendMessageDelayed(msg, delayMillis);
        } else {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View clickView) {
        Object tag = clickView.getTag(R.id.messagebar_item);
        if (tag != null) {
            if (tag instanceof FloatMessage) {
                ((FloatMessage) tag).dispatchClick(clickView);
            } else if (tag instanceof StatusMessage) {
                ((StatusMessage) tag).dispatchClick(clickView);
            }
        }
    }
}
