/*
 * Turns a list of strings into single-line, centred TextView tabs, one per item. setItems replaces
 * the list and notifies the attached observer, which rebuilds the strip. A null list counts as
 * zero tabs.
 */
package com.xiaomi.router.device.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextTabAdapter extends TabAdapter {
    private List<String> items = new ArrayList<>();
    private Context context;

    public TextTabAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Needs an observer already attached through the strip's setAdapter, or the notify call
        // fails.
        notifyChanged();
    }

    @Override
    public int getCount() {
        if(items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public View getView(int position) {
        // A new TextView is created on every call. The strip requests one per index on each
        // rebuild.
        TextView tabView = new TextView(this.context);
        tabView.setSingleLine();
        tabView.setGravity(Gravity.CENTER);
        tabView.setText(items.get(position));
        return tabView;
    }
}
