/*
 * Describes a status message for MessageBar, identified by an id so that a newer message with the
 * same id replaces the one shown. createView lets the new message take over the view of the
 * message it replaces, and clicks come back through dispatchClick.
 */
package com.xiaomi.router.file.view.messagebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class StatusMessage {

    private int messageId;
    private int payload;
    private View.OnClickListener clickListener;
    private MessageViewAdapter viewAdapter;

    StatusMessage(Builder builder) {
        messageId = builder.messageId;
        payload = builder.payload;
        clickListener = builder.clickListener;
        viewAdapter = builder.viewAdapter;
    }

    protected View createView(Context context, MessageViewAdapter oldMsg, ViewGroup parent) {
        View dataView = null;
        // The old adapter's view is handed over only when both adapters use the same layout id.
        // The new adapter then binds onto the view already in the container, so MessageBar keeps
        // that view in place.
        if (oldMsg != null && viewAdapter.getLayoutId() == oldMsg.getLayoutId()) {
            dataView = oldMsg.obtainView(context, null, parent);
        }
        return viewAdapter.obtainView(context, dataView, parent);
    }

    public int getMessageId() {
        return messageId;
    }

    public View getAdapterView() {
        return viewAdapter.view;
    }

    public MessageViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    protected void dispatchClick(View clickView) {
        if (clickListener != null) {
            clickListener.onClick(clickView);
        }
    }

    public static final class Builder {

        /**
         * With no id set, the id stays -1, and all such messages share one slot in MessageBar's
         * status map.
         */
        protected int messageId = -1;
        protected int payload;
        protected MessageViewAdapter viewAdapter;
        protected View.OnClickListener clickListener;


        public Builder setMessageId(int messageId) {
            this.messageId = messageId;
            return this;
        }


        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setViewAdapter(MessageViewAdapter adapter) {
            this.viewAdapter = adapter;
            return this;
        }


        public StatusMessage build() {
            return new StatusMessage(this);
        }

    }

}
