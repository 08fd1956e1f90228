/*
 * Shows RoomItem entries as a simple checklist, where each row has the room name and a check view
 * that is visible only for selected rooms. Rows are built once and reused through a holder stored
 * in the view tag. setRooms replaces the backing list and triggers a redraw.
 */
package com.xiaomi.router.module.mesh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.module.mesh.bean.RoomItem;

import java.util.List;

public class RoomListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Null is allowed and shows as an empty list.
     */
    private List<RoomItem> rooms;

    public RoomListAdapter(Context context, List<RoomItem> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    public void setRooms(List<RoomItem> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == rooms ? 0 : rooms.size();
    }

    /**
     * Throws for an out-of-range position or a null list; getView only passes positions below
     * getCount.
     */
    public RoomItem getRoom(int position) {
        return rooms.get(position);
    }

    @Override
    public Object getItem(int id) {
        return getRoom(id);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids do not follow a room across setRooms.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RoomItemHolder holder;
        // Only a new row is inflated and has its name and check views cached; a recycled row
        // already carries its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.select_location_list_custom_view, null);
            holder = new RoomItemHolder();

            holder.nameView = convertView.findViewById(R.id.custom_name);
            holder.checkView = convertView.findViewById(R.id.ml_alertdialog_text1);
            convertView.setTag(holder);
        } else {
            holder = (RoomItemHolder) convertView.getTag();
        }

        holder.nameView.setText(getRoom(position).nameRes);
        // The check view is hidden with INVISIBLE rather than unchecked, so its space stays
        // reserved in every row.
        holder.checkView.setVisibility(getRoom(position).selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class RoomItemHolder {
        TextView nameView;
        CheckedTextView checkView;
    }
}
