/*
 * A tap reaches the listener only through a ViewHolder built with it. So setOnItemClickListener
 * affects only rows created afterwards, and only if the subclass passes onItemClickListener into
 * the ViewHolder constructor.
 */
package com.xiaomi.router.common.view.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows report taps to one OnItemClickListener. Subclasses create and
 * bind the rows through createItemHolder and bindItemHolder.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder, int pos);

        boolean isLongClickEnabled();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            // With a null listener the row gets no click handling, and its long-click flag is left
            // as it was.
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        // Taps while the holder has no adapter position, such as during its
                        // removal, are dropped instead of reporting a stale index.
                        if (pos != RecyclerView.NO_POSITION) {
                            listener.onItemClick(ViewHolder.this, pos);
                        }
                    }
                });
                // Long-clickability follows isLongClickEnabled as it stands when the holder is
                // built; later changes do not reach existing rows.
                itemView.setLongClickable(listener.isLongClickEnabled());
            }
        }
    }

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    protected abstract ViewHolder createItemHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemHolder(ViewHolder holder, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }
}
