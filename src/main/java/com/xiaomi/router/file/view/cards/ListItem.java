/*
 * Describes one queued entry for CardManager: an id, how long it stays on screen and the
 * CardLayout that supplies and caches its view. Items are built through Builder and passed to
 * CardManager.addPendingItem, which shows them and later removes them after getDelay milliseconds.
 */
package com.xiaomi.router.file.view.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ListItem {

    private int id;
    private int delay;
    private CardLayout card;
    private Object tag;
    private View.OnClickListener clickListener;

    private ListItem(Builder builder) {
        this.id = builder.id;
        this.delay = builder.delay;
        this.card = builder.card;
        this.tag = builder.tag;
        this.clickListener = builder.clickListener;
    }

    public int getId() {
        return id;
    }

    public int getDelay() {
        return delay;
    }

    /**
     * Passing null lets the layout reuse its cached view or inflate one; the parent only supplies
     * layout params.
     */
    protected View createView(Context context, ViewGroup parent) {
        return card.obtainView(context, null, parent);
    }

    /**
     * Null until createView has run.
     */
    protected View getView() {
        return card.view;
    }

    /**
     * CardManager uses this to skip items already on screen.
     */
    public boolean isViewAttached() {
        return card.isAttached();
    }

    protected void dispatchClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public static final class Builder {
        /**
         * Defaults to 0, so items built without setId share id 0 and removeItemById(0) removes all
         * of them.
         */
        protected int id;
        /**
         * 2 * 1000 ms, so an item stays two seconds unless set; zero or negative keeps it
         * indefinitely.
         */
        protected int delay = 2 * 1000;
        protected CardLayout card;
        protected Object tag;
        protected View.OnClickListener clickListener;

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder setCard(CardLayout card) {
            this.card = card;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public ListItem build() {
            return new ListItem(this);
        }
    }
}
