/*
 * Feeds the candidate names to the rename dialog's grid, one TextView per name.
 */
package com.xiaomi.router.client.accesscontrol;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ContainerUtil;

import java.util.ArrayList;

class RenameDeviceDialog$NameGridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> names;

    public RenameDeviceDialog$NameGridViewAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return ContainerUtil.size(names);
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..count-1 give null.
        return ((position >= 0) && (position < getCount())) ? names.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0; the dialog's click handler uses the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;

        // New cells get the grid selector background and the dialog's text color list. Recycled
        // cells keep that styling and only change their text.
        if (convertView == null) {
            textView = new TextView(context);
            textView.setBackgroundResource(R.drawable.grid_item_selector);
            textView.setTextColor(context.getResources().getColorStateList(R.color.device_rename_dialog_grid_text_color));
        } else {
            textView = (TextView) convertView;
        }

        // Reads names directly, so position must lie within the list.
        textView.setText(names.get(position));
        return textView;
    }
}
