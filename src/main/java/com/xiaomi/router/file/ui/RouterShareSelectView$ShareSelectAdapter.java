/*
 * Backs the selection ListView with the owner's directory list, one row per entry. Each row shows
 * a folder icon, a name, a date and a check box whose state comes from the owner's selection set.
 * Rows are recycled through a holder stored in each row's tag.
 */
package com.xiaomi.router.file.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.DirectoryInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

class RouterShareSelectView$ShareSelectAdapter extends BaseAdapter {
    final RouterShareSelectView owner;

    RouterShareSelectView$ShareSelectAdapter(RouterShareSelectView view) {
        owner = view;
    }

    @Override
    public int getCount() {
        return owner.directories.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, matching the position keys kept in the selection set.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RouterShareSelectView$ViewHolder holder;
        // A row is inflated and its child views cached in a new holder only when no recycled view
        // is passed in. A recycled row reuses the holder from its tag.
        if (convertView == null) {
            view = LayoutInflater.from(owner.getContext()).inflate(R.layout.tabview_share_select_item, parent, false);
            holder = new RouterShareSelectView$ViewHolder(owner);
            holder.icon = (ImageView) view.findViewById(R.id.title_icon);
            holder.name = (TextView) view.findViewById(R.id.title_text);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RouterShareSelectView$ViewHolder) convertView.getTag();
        }

        RouterApi.DirectoryInfo directory = owner.directories.get(position);

        holder.icon.setImageResource(R.drawable.ic_big_open_folder);
        holder.name.setText(directory.name);
        // modifyTime is read as milliseconds since the epoch and formatted in the device's default
        // time zone, so 0 gives 1970-01-01 under UTC.
        Date date = new Date(directory.modifyTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        holder.date.setText(formatter.format(date));
        // The check state is set on every bind, so a recycled row never keeps the state of the
        // position it showed before.
        holder.checkBox.setChecked(owner.selectedPositions.contains(position));

        return view;
    }
}
