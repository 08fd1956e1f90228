/*
 * Adapts a list of MenuItem entries for a BaseAdapter-based widget. Counts and ids come straight
 * from the list, and each row view comes from letting its MenuItem bind itself onto the recycled
 * view.
 */
package com.xiaomi.router.file.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class DropDownMenuAdapter extends BaseAdapter {
    private List<MenuItem> items;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    public DropDownMenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public MenuItem getMenuItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An item whose id was never set reports -1 here.
        return getMenuItem(position).itemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem item = getMenuItem(position);
        // bindView stores the reused or newly inflated view in item.view, so that field is what
        // gets returned.
        item.bindView(context, convertView);
        return item.view;
    }
}
