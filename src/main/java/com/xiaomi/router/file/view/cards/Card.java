/*
 * Describes one long-lived card by its id, click listener and CardLayout, assembled through the
 * nested Builder. CardManager inflates its view through inflateView and later removes or replaces
 * it by id.
 */
package com.xiaomi.router.file.view.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class Card {

    private int id;
    private int priority;
    private CardLayout layout;
    private View.OnClickListener clickListener;

    private Card(Builder builder) {
        id = builder.id;
        priority = builder.priority;
        clickListener = builder.clickListener;
        layout = builder.layout;
    }

    /**
     * When the old layout has the same layout id, oldLayout.obtainView returns its cached view,
     * and this layout then adopts that view and rebinds it. A card update therefore reuses the
     * existing view instead of inflating a new one.
     */
    protected View inflateView(Context context, CardLayout oldLayout, ViewGroup parent) {

        View view = null;

        // Reuse the old view when both layouts use the same layout id
        if (oldLayout != null && layout.getLayoutId() == oldLayout.getLayoutId()) {
            view = oldLayout.obtainView(context, null, parent);
        }

        view = layout.obtainView(context, view, parent);
        return view;
    }

    public int getId() {
        return id;
    }

    /**
     * Null until inflateView has run for this card's layout.
     */
    public View getView() {
        return layout.view;
    }

    public CardLayout getLayout() {
        return layout;
    }

    /**
     * Called from CardManager.onClick; does nothing when no listener was set.
     */
    protected void dispatchClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public static final class Builder {
        /**
         * Defaults to -1, so cards built without setId all share that key in CardManager.
         */
        protected int id = -1;
        protected int priority;
        protected CardLayout layout;
        protected View.OnClickListener clickListener;

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setLayout(CardLayout layout) {
            this.layout = layout;
            return this;
        }

        public Card build() {
            return new Card(this);
        }

    }

}
