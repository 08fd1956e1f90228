/*
 * Holds a timed item for a ViewQueue's queue layer: a type, a duration, a click listener, and the
 * QueueView that supplies its view. ViewQueue uses isAttached to find the earliest item not yet on
 * screen, and it uses the duration to schedule removal. The builder's default duration is 2000 ms.
 */
package com.xiaomi.router.file.view.queue;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

public class QueueItem {

    private int type;
    private int duration;
    private QueueView queueView;
    private Object tag;
    private View.OnClickListener listener;

    public static final class QueueItemBuilder {
        /**
         * ViewQueue schedules removal only for positive durations, so -1 keeps an item on screen
         * until removeById or clear removes it.
         */
        public static final int DURATION_INFINITE = -1;
        public static final int DURATION_SHORT = 2000;
        public static final int DURATION_LONG = 5000;
        public static final int DURATION_DEFAULT = DURATION_SHORT;

        /**
         * The type is the key that ViewQueue.contains and removeById match against.
         */
        protected int type;
        protected Object tag;
        protected ViewGroup container;
        protected View view;
        protected int duration = DURATION_DEFAULT;
        protected OnClickListener listener;
        protected QueueView queueView;

        public QueueItemBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public QueueItemBuilder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public QueueItemBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public QueueItemBuilder setQueueView(QueueView queueView) {
            this.queueView = queueView;
            return this;
        }

        public QueueItemBuilder setOnClickListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public QueueItem build() {
            return new QueueItem(this);
        }
    }

    /**
     * Always passes null, so the QueueView reuses the view it already has or inflates a new one.
     */
    protected View createView(Context context, ViewGroup container) {
        return queueView.obtainView(context, null, container);
    }

    protected View getView() {
        return queueView.view;
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public Object getTag() {
        return tag;
    }

    public OnClickListener getListener() {
        return listener;
    }

    /**
     * False until the view has been created and added to a parent, and false again after it is
     * removed.
     */
    public boolean isAttached() {
        return queueView.isAttached();
    }

    protected void dispatchClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    private QueueItem(QueueItemBuilder builder) {
        this.type = builder.type;
        this.duration = builder.duration;
        this.queueView = builder.queueView;
        this.tag = builder.tag;
        this.listener = builder.listener;
    }

}
