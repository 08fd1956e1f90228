/*
 * Describes one status message with an id, a click listener and the MessageViewAdapter for its
 * view, built through Builder. MessageBar keeps at most one per id. When a new message arrives for
 * an id already shown, MessageBar calls createView with the old adapter so the existing view can
 * be rebound instead of replaced.
 */
package com.xiaomi.router.file.messagebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class StatusMessage{
    private int messageId;
    private int duration;
    private View.OnClickListener clickListener;
    private MessageViewAdapter adapter;

    StatusMessage(Builder builder) {
        messageId = builder.messageId;
        duration = builder.duration;
        clickListener = builder.clickListener;
        adapter = builder.adapter;
    }

    /**
     * Example: when both adapters return the same layout id, the old adapter returns its view
     * (binding its own data once more), the new adapter adopts it and binds over it, and the same
     * View object comes back. Otherwise the new adapter keeps its own view or inflates one.
     */
    protected View createView(Context context, MessageViewAdapter oldAdapter, ViewGroup rootLayout) {
        View oldView = null;
        if(oldAdapter!=null && adapter.getLayoutId()==oldAdapter.getLayoutId()){
            oldView = oldAdapter.inflateView(context,null, rootLayout);
        }
        return adapter.inflateView(context, oldView, rootLayout);
    }

    public int getMessageId() {
        return messageId;
    }

    public View getView() {
        return adapter.view;
    }

    public MessageViewAdapter getAdapter() {
        return adapter;
    }

    protected void dispatchClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }


    public static final class Builder {
        /**
         * -1 is the id when none is set, so all such messages share one key in MessageBar.
         */
        protected int messageId = -1;
        protected int duration;
        protected View.OnClickListener clickListener;
        protected MessageViewAdapter adapter;

        public Builder() {
        }

        public Builder setMessageId(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setAdapter(MessageViewAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public StatusMessage build() {
            return new StatusMessage(this);
        }
    }
}
