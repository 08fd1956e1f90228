/*
 * Adapts a list of Items to the platform's checked rows, showing each title, check mark and
 * enabled look. The list passed in is kept as is and read at each call. Recycled rows reset all
 * three values in getView, so no state carries over from an earlier item.
 */
package com.xiaomi.router.file.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Rows of a file operation dialog. A disabled item is shown greyed; the caller asks
 * isItemEnabled before acting on a tap.
 */
public class FileMenuAdapter extends BaseAdapter {

    public static class Item {
        public final int id;
        public final String title;
        public final boolean checked;
        public final boolean enabled;

        public Item(int id, String title, boolean checked, boolean enabled) {
            this.id = id;
            this.title = title;
            this.checked = checked;
            this.enabled = enabled;
        }
    }

    private final Context context;
    private final List<Item> items;

    public FileMenuAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    public boolean isItemEnabled(int position) {
        return items.get(position).enabled;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the Item's own id, not its position.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to be a CheckedTextView inflated from this same layout.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_checked, parent, false));
        Item item = items.get(position);
        view.setText(item.title);
        view.setChecked(item.checked);
        // BaseAdapter's isEnabled is not overridden here, so greyed rows still deliver clicks.
        view.setEnabled(item.enabled);
        return view;
    }
}
