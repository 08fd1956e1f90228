package com.xiaomi.router.common.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A grid whose section headers stick to the top while it scrolls (the StickyGridHeaders
 * library's grid), with footer views shown after the items.
 */
public class StickyGridHeadersGridView extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView {

    private final ArrayList<View> footerViews = new ArrayList<View>();
    private ListAdapter innerAdapter;
    private FooterAdapter footerAdapter;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a view shown after the last item, in a section of its own. May be called before or
     * after setAdapter.
     */
    public void addFooterView(View v) {
        footerViews.add(v);
        if (innerAdapter != null) {
            setAdapter(innerAdapter);
        }
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (footerAdapter != null) {
            footerAdapter.detach();
            footerAdapter = null;
        }
        innerAdapter = adapter;
        if (adapter == null || footerViews.isEmpty()) {
            super.setAdapter(adapter);
        } else {
            footerAdapter = new FooterAdapter(adapter, footerViews);
            super.setAdapter(footerAdapter);
        }
    }

    /**
     * Passes the items of the wrapped adapter through and appends the footer views. Footers get a
     * header id no item uses, so they start a new row under an empty header.
     */
    private static class FooterAdapter extends BaseAdapter
            implements com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter {
        private static final long FOOTER_HEADER_ID = Long.MIN_VALUE;

        private final ListAdapter inner;
        private final ArrayList<View> footers;
        private final DataSetObserver innerObserver;

        FooterAdapter(ListAdapter inner, ArrayList<View> footers) {
            this.inner = inner;
            this.footers = footers;
            innerObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            inner.registerDataSetObserver(innerObserver);
        }

        private void detach() {
            inner.unregisterDataSetObserver(innerObserver);
        }

        private boolean isFooter(int position) {
            return position >= inner.getCount();
        }

        @Override
        public int getCount() {
            return inner.getCount() + footers.size();
        }

        @Override
        public Object getItem(int position) {
            return isFooter(position) ? null : inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            // Not -1: the library's grid takes a row whose first id is -1 for a header row.
            return isFooter(position) ? position : inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return !isFooter(position) && inner.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Footer views are never recycled into item rows.
            return isFooter(position) ? IGNORE_ITEM_VIEW_TYPE : inner.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (isFooter(position)) {
                return footers.get(position - inner.getCount());
            }
            return inner.getView(position, convertView, parent);
        }

        @Override
        public long getHeaderId(int position) {
            if (isFooter(position)) {
                return FOOTER_HEADER_ID;
            }
            if (inner instanceof com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter) {
                return ((com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter) inner).getHeaderId(position);
            }
            return 0;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (!isFooter(position)
                    && inner instanceof com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter) {
                return ((com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter) inner).getHeaderView(position, convertView, parent);
            }
            // Footers and plain item adapters have no header text: an empty, zero-height view.
            View empty = new View(parent.getContext());
            empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return empty;
        }
    }
}
