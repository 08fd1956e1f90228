package com.xiaomi.router.common.view.recycler;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseRecyclerAdapter over a list of items. setData replaces the list and redraws every row.
 */
public abstract class ListRecyclerAdapter extends BaseRecyclerAdapter {
    protected List<Object> items = new ArrayList<>();

    public void setData(List<?> data) {
        items = data == null ? new ArrayList<Object>() : new ArrayList<Object>(data);
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    protected void bindItemHolder(ViewHolder holder, int position) {
    }
}
