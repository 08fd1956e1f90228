/*
 * Drop-down menu adapter over a caller-supplied list of MenuItem objects: each item's flag is its
 * row id, and getView passes convertView to the item's bindView and returns the item's own view
 * field.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class DropDownMenuAdapter extends BaseAdapter{
    private Context       context;
    private List<MenuItem> items;

    public DropDownMenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    /**
     * 对应点击了哪个item
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).flag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem item = getItem(position);
        item.bindView(context, convertView);
        return item.view;
    }
}
