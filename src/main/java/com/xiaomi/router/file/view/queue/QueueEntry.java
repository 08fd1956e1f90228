/*
 * Holds a keyed entry for a ViewQueue's entry layer: an id, a duration, a click listener, and the
 * QueueView that inflates and binds its view. The builder collects these values, and entryId stays
 * -1 unless it is set. ViewQueue keeps at most one entry per id and uses createView to reuse the
 * previous entry's view.
 */
package com.xiaomi.router.file.view.queue;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

public class QueueEntry {

    private int entryId;
    private int duration;
    private QueueView queueView;
    private OnClickListener listener;

    public static final class QueueEntryBuilder {

        protected int entryId = -1;
        protected int duration;
        protected Object tag;
        protected View view;
        protected OnClickListener listener;
        protected QueueView queueView;

        public QueueEntryBuilder setEntryId(int entryId) {
            this.entryId = entryId;
            return this;
        }

        public QueueEntryBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public QueueEntryBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public QueueEntryBuilder setOnClickListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public QueueEntryBuilder setQueueView(QueueView queueView) {
            this.queueView = queueView;
            return this;
        }

        public QueueEntry build() {
            return new QueueEntry(this);
        }
    }

    // reuses the previous entry's view when both use the same layout
    protected View createView(Context context, QueueView lastView, ViewGroup container) {
        // When lastView uses the same layout, its cached view is rebound and handed to this
        // entry's QueueView, which adopts that view instead of inflating. With no lastView, or a
        // different layout, null is passed, so this QueueView uses its own cached view or inflates
        // one.
        return queueView.obtainView(context, lastView != null && queueView.getLayoutId() == lastView.getLayoutId() ?
                lastView.obtainView(context, null, container) : null, container);
    }

    public int getEntryId() {
        return entryId;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Null until createView has run, because the QueueView creates its view lazily.
     */
    public View getView() {
        return queueView.view;
    }

    public QueueView getQueueView() {
        return queueView;
    }

    public OnClickListener getListener() {
        return listener;
    }

    /**
     * Does nothing when no listener was set.
     */
    protected void dispatchClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    private QueueEntry(QueueEntryBuilder builder) {
        entryId = builder.entryId;
        duration = builder.duration;
        listener = builder.listener;
        queueView = builder.queueView;
    }
}
