/*
 * Describes one float message for MessageBar: an id, a display time, an optional click listener
 * and the MessageViewAdapter that builds and holds its view. Instances come from Builder, and the
 * package-private constructor copies the builder's values. MessageBar calls createView to get the
 * bound view, isAttached to skip messages already on screen, getView to remove the view, and
 * dispatchClick when that view is tapped.
 */
package com.xiaomi.router.file.messagebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FloatMessage {
    private int messageId;
    /**
     * Milliseconds the message stays before MessageBar posts its dismissal; a value of zero or
     * less schedules no dismissal.
     */
    private int duration;
    private View.OnClickListener clickListener;
    private MessageViewAdapter adapter;
    private Object tag;   // 暂时未用到

    FloatMessage(Builder builder) {
        messageId = builder.messageId;
        duration = builder.duration;
        adapter = builder.adapter;
        tag = builder.tag;
        clickListener = builder.clickListener;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Passes no view to reuse, so the adapter keeps the view it already holds or inflates one; the
     * adapter must be set.
     */
    protected View createView(Context context, ViewGroup rootLayout) {
        return adapter.inflateView(context, null, rootLayout);
    }

    protected View getView() {
        return adapter.view;
    }

    public boolean isAttached() {
        return adapter.isAttached();
    }

    protected void dispatchClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public static final class Builder {
        protected int messageId;
        protected int duration = 2000;
        protected Object tag;
        protected View.OnClickListener clickListener;
        protected MessageViewAdapter adapter;

        public Builder() {
        }

        public Builder setMessageId(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setAdapter(MessageViewAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public FloatMessage build() {
            return new FloatMessage(this);
        }
    }
}
