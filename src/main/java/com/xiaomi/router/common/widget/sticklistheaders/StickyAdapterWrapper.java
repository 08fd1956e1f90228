/*
 * Wraps a StickyListAdapter so that a list can use it through BaseAdapter. Every adapter call
 * returns what the delegate returns for the same arguments. The delegate's change and invalidation
 * events are relayed to observers of the wrapper, so a list attached to the wrapper refreshes when
 * the delegate's data changes.
 */
package com.xiaomi.router.common.widget.sticklistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Passes every adapter call to the wrapped StickyListAdapter and forwards its data changes.
 */
class StickyAdapterWrapper extends BaseAdapter implements StickyListAdapter {

    final StickyListAdapter delegate;
    final Context context;

    StickyAdapterWrapper(Context context, StickyListAdapter delegate) {
        this.context = context;
        this.delegate = delegate;
        // The observer is registered in the constructor, so the relay is in place before any list
        // can observe the wrapper.
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public long getHeaderId(int position) {
        return delegate.getHeaderId(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return delegate.getHeaderView(position, convertView, parent);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return delegate.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.isEnabled(position);
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public Object getItem(int position) {
        return delegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return delegate.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return delegate.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // View types and their count come unchanged from the delegate, so recycled views passed to
        // getView always match the delegate's own types.
        return delegate.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return delegate.getView(position, convertView, parent);
    }
}
