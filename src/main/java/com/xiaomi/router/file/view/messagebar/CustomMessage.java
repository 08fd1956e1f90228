/*
 * Describes one message for a message bar: an id, a priority, a click listener and an adapter that
 * supplies its view. Instances come only from CustomMessageBuilder. The id defaults to -1 and the
 * priority to 0 unless they are set. Views are produced through the adapter, which may reuse a
 * view from another adapter that has the same layout id.
 */
package com.xiaomi.router.file.view.messagebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CustomMessage {
    private int priority;
    private int id;
    private MessageViewAdapter adapter;
    private View.OnClickListener clickListener;

    /**
     * Forwards a click on the shown view to the listener; does nothing when no listener was set.
     */
    protected void dispatchClick(View view) {
        if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }

    }

    public int getId() {
        return this.id;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Reads the view the adapter currently holds, so it needs an adapter to have been set.
     */
    public View getView() {
        return this.adapter.view;
    }

    /**
     * When the other adapter uses the same layout id, its view is fetched and passed as the
     * convert view to this message's adapter. Otherwise the adapter gets null and builds its own
     * view.
     */
    protected View createView(Context context, MessageViewAdapter convertViewAdapter, ViewGroup parent) {
        View convertView = null;
        if (convertViewAdapter != null && this.adapter.getLayoutId() == convertViewAdapter.getLayoutId()) {
            convertView = convertViewAdapter.obtainView(context, null, parent);
        }

        return this.adapter.obtainView(context, convertView, parent);
    }

    public MessageViewAdapter getAdapter() {
        return adapter;
    }

    private CustomMessage(CustomMessage.CustomMessageBuilder builder) {
        this.id = builder.DEFAULT_ID;
        this.priority = builder.priority;
        this.clickListener = builder.clickListener;
        this.adapter = builder.adapter;
    }

    public static final class CustomMessageBuilder {
        protected View view;
        protected Object tag;
        protected View.OnClickListener clickListener;
        protected MessageViewAdapter adapter;
        /**
         * Holds the value given to setId, -1 by default; the constructor copies it as the message
         * id.
         */
        protected int DEFAULT_ID = -1;
        protected int priority;

        public CustomMessageBuilder() {
        }

        public CustomMessage build() {
            return new CustomMessage(this);
        }

        public CustomMessage.CustomMessageBuilder setId(int id) {
            this.DEFAULT_ID = id;
            return this;
        }

        public CustomMessage.CustomMessageBuilder setClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public CustomMessage.CustomMessageBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public CustomMessage.CustomMessageBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public CustomMessage.CustomMessageBuilder setAdapter(MessageViewAdapter adapter) {
            this.adapter = adapter;
            return this;
        }
    }
}
