/*
 * Keeps a list of items for a RecyclerView and sends view-holder creation and binding down a
 * normal or a special path. The path is chosen by isSpecialViewType for each view type. Subclasses
 * must supply onCreateNormalViewHolder, and any subclass that reports special types must also
 * override onCreateSpecialViewHolder. Both bind paths store the position on the holder for its
 * click callbacks.
 */
package com.xiaomi.router.common.recyclerview.adapter;

import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataAdapter<VH extends BaseRecyclerAdapter.BaseViewHolder, T>
        extends BaseRecyclerAdapter<VH> {
    /**
     * Null until setData runs and null again after clearData; getDataCount reads null as zero
     * items.
     */
    protected List<T> data;

    protected abstract VH onCreateNormalViewHolder(ViewGroup parent, int viewType);

    public boolean isSpecialViewType(int viewType) {
        return false;
    }

    @Override
    public int getItemCount() {
        // Counts data items only, so a subclass that shows extra rows must override this together
        // with getDataPosition.
        return getDataCount();
    }

    public void clearData(boolean notifyChanged) {
        if (data != null) {
            if (!data.isEmpty()) {
                data.clear();
                // After this, the next setData allocates a fresh list. A notification is sent only
                // when rows were actually present and the caller asked for one.
                data = null;
                if (notifyChanged) {
                    notifyDataSetChanged();
                }
            } else {
                data = null;
            }
        }
    }

    public final T getItem(int index) {
        if (data == null || data.size() == 0) {
            return null;
        } else {
            // Maps the adapter position through getDataPosition first; a mapped index past the
            // list end throws from List.get.
            return data.get(getDataPosition(index));
        }
    }

    public int getDataPosition(int index) {
        // Identity by default; with one leading header row an override returning index - 1 would
        // make position 1 read item 0.
        return index;
    }

    public List<T> getData() {
        return data;
    }

    public final int getDataCount() {
        return data == null ? 0 : data.size();
    }

    public final boolean isSpecialPosition(int position) {
        return isSpecialViewType(getItemViewType(position));
    }

    @CallSuper
    protected void onBindSpecialViewHolder(VH holder, int position) {
        holder.bindPosition(position);
    }

    @CallSuper
    protected void onBindNormalViewHolder(VH holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        if (isSpecialPosition(position)) {
            onBindSpecialViewHolder(holder, position);
        } else {
            onBindNormalViewHolder(holder, position);
        }
    }

    protected VH onCreateSpecialViewHolder(ViewGroup parent, int viewType) {
        // Reached only when isSpecialViewType reports a type as special and the subclass has not
        // overridden this.
        throw new IllegalStateException("Must not arrive here.");
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isSpecialViewType(viewType)) {
            return onCreateSpecialViewHolder(parent, viewType);
        } else {
            return onCreateNormalViewHolder(parent, viewType);
        }
    }

    public void setData(List<T> data) {
        if (this.data == null) {
            // The incoming list is copied into this adapter's own list, so a null argument leaves
            // an empty, non-null list and still notifies.
            this.data = new ArrayList<T>();
        } else {
            this.data.clear();
        }
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }


}
