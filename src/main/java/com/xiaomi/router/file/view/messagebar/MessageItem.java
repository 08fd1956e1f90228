/*
 * Describes one message bar entry: an id, a display duration, arbitrary data, a click listener and
 * an adapter that builds its view. Items come only from MessageItemBuilder, and the constructor
 * copies the builder's fields. View creation, the current view and the shown state all go through
 * the adapter.
 */
package com.xiaomi.router.file.view.messagebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class MessageItem {
    private int id;
    private Object data;
    private View.OnClickListener clickListener;
    private int duration;
    private MessageViewAdapter adapter;

    /**
     * Always asks the adapter for a fresh view, passing no convert view.
     */
    protected View createView(Context context, ViewGroup parent) {
        return adapter.obtainView(context, null, parent);
    }

    /**
     * Calls the listener with the clicked view; without a listener the click does nothing.
     */
    protected void dispatchClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public int getDuration() {
        return duration;
    }

    public Object getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    protected View getView() {
        return adapter.view;
    }

    /**
     * The shown state comes from the adapter, not from the view's parent.
     */
    public boolean isShown() {
        return adapter.isAttached();
    }

    private MessageItem(MessageItemBuilder builder) {
        this.id = builder.id;
        this.duration = builder.duration;
        this.adapter = builder.adapter;
        this.data = builder.data;
        this.clickListener = builder.clickListener;
    }

    public static final class MessageItemBuilder {
        /**
         * The default duration is DURATION_SHORT, 2000, unlike ToastBar's 3000.
         */
        public static final int DURATION_INFINITE = -1;
        public static final int DURATION_SHORT = 2000;
        public static final int DURATION_LONG = 5000;
        public static final int DURATION_DEFAULT = DURATION_SHORT;
        protected ViewGroup container;
        protected View.OnClickListener clickListener;
        protected View view;
        protected int duration = DURATION_DEFAULT;
        /**
         * Stays 0 unless setId is called.
         */
        protected int id;
        protected Object data;
        protected MessageViewAdapter adapter;

        public MessageItemBuilder() {
        }

        public MessageItem build() {
            return new MessageItem(this);
        }

        public MessageItemBuilder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public MessageItemBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public MessageItemBuilder setId(int id) {
            this.id = id;
            return this;
        }

        /**
         * Stored as the item's click listener, which dispatchClick invokes.
         */
        public MessageItemBuilder setClickListener(View.OnClickListener clickListenr) {
            clickListener = clickListenr;
            return this;
        }

        public MessageItemBuilder setAdapter(MessageViewAdapter adapter) {
            this.adapter = adapter;
            return this;
        }
    }
}
