/*
 * Base for adapters whose view holders bind their views with ButterKnife and turn item clicks and
 * long clicks into listener calls that carry the item position. The position travels through the
 * item view's tag: bindPosition writes it during binding, and each click callback reads it back,
 * so a holder has to be bound before it can report clicks. The adapter itself only stores the
 * listeners; subclasses pass them into the holders they create.
 */
package com.xiaomi.router.common.recyclerview.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.xiaomi.router.common.util.ViewClicks;

import rx.Subscription;
import rx.functions.Action1;

public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that rebinding a listener ends the earlier click stream instead of leaving both
         * active.
         */
        private Subscription clickSubscription;
        private Subscription longClickSubscription;

        public BaseViewHolder(final View itemView,
                              final OnItemClickListener onItemClickListener) {
            // Passes no long-click listener, so this holder forwards only plain clicks.
            this(itemView, onItemClickListener, null);
        }

        @CallSuper
        protected void bindPosition(int position) {
            // The click callbacks below cast this tag back to Integer, so it must be set before
            // any click is delivered.
            itemView.setTag(position);
        }

        public void bindClickListener(final OnItemClickListener listener) {
            // The previous subscription is ended first, so passing null simply detaches click
            // handling.
            if (clickSubscription != null && !clickSubscription.isUnsubscribed()) {
                clickSubscription.unsubscribe();
                clickSubscription = null;
            }
            if (listener != null) {
                clickSubscription = ViewClicks.click(itemView, new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        listener.onItemClick(BaseViewHolder.this, (Integer) itemView.getTag());
                    }
                });
            }
        }

        public void bindLongClickListener(final OnItemLongClickListener listener) {
            // Same replace-then-subscribe order as bindClickListener, applied to long clicks.
            if (longClickSubscription != null && !longClickSubscription.isUnsubscribed()) {
                longClickSubscription.unsubscribe();
                longClickSubscription = null;
            }
            if (listener != null) {
                longClickSubscription = ViewClicks.longClick(itemView, new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        listener.onItemLongClick(BaseViewHolder.this, (Integer) itemView.getTag());
                    }
                });
            }
        }

        public BaseViewHolder(final View itemView,
                              final OnItemClickListener onItemClickListener,
                              final OnItemLongClickListener onItemLongClickListener) {
            super(itemView);
            // Runs inside the base constructor, so a subclass's annotated view fields are already
            // filled when its own constructor body continues.
            ButterKnife.bind(this, itemView);
            bindClickListener(onItemClickListener);
            bindLongClickListener(onItemLongClickListener);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(BaseViewHolder holder, int position);
    }

    /**
     * Changing these does not reach holders that already exist; they keep whatever listener they
     * were built or last rebound with.
     */
    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;


    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
