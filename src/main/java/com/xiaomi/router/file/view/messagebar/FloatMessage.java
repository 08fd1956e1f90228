/*
 * Describes a transient message for MessageBar: an id, a display time in milliseconds, and an
 * adapter that builds and owns its view. MessageBar creates the view through createView, uses
 * isShown to skip messages already on screen, and routes clicks on the view back through
 * dispatchClick.
 */
package com.xiaomi.router.file.view.messagebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FloatMessage {

    private int messageId;
    private Object data;
    private int duration;
    private View.OnClickListener clickListener;
    private MessageViewAdapter viewAdapter;

    FloatMessage(Builder builder) {
        messageId = builder.messageId;
        duration = builder.duration;
        viewAdapter = builder.viewAdapter;
        data = builder.data;

        clickListener = builder.clickListener;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getDuration() {
        return duration;
    }

    protected View createView(Context context, ViewGroup parent) {
        // A null convert view lets the adapter reuse the view it already holds, or inflate one the
        // first time.
        return viewAdapter.obtainView(context, null, parent);
    }

    protected View getAdapterView() {
        return viewAdapter.view;
    }

    public boolean isShown() {
        // A message counts as shown while its adapter view has a parent.
        return viewAdapter.isAttached();
    }

    protected void dispatchClick(View clickView) {
        if (clickListener != null) {
            clickListener.onClick(clickView);
        }
    }

    public static final class Builder {

        protected int messageId;
        /**
         * MessageBar schedules removal only for a positive duration, so zero or less keeps the
         * message until it is dismissed or cleared.
         */
        protected int duration = 2000;
        protected MessageViewAdapter viewAdapter;
        protected Object data;
        protected View.OnClickListener clickListener;

        public Builder setMessageId(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }


        public Builder setViewAdapter(MessageViewAdapter adapter) {
            this.viewAdapter = adapter;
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
