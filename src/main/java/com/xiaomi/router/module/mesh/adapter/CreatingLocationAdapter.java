/*
 * Feeds a list of RoomItem entries into an Android list widget, one row per room showing its name,
 * icon and a selection mark. Each row is inflated once and reused through a holder kept in the
 * view tag. The style given at construction sets the text color of every row, and setLocations
 * swaps the whole list and asks the widget to redraw.
 */
package com.xiaomi.router.module.mesh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.module.mesh.bean.RoomItem;

import java.util.List;

public class CreatingLocationAdapter extends BaseAdapter {

    private Context context;

    /**
     * Picks the text color: 0 gives white row text, and any other value gives black.
     */
    private int style;

    /**
     * May be null, in which case getCount reports 0 rows and the widget never asks getLocation for
     * anything.
     */
    private List<RoomItem> locations;

    public CreatingLocationAdapter(Context context, int style, List<RoomItem> locations) {
        this.context = context;
        this.locations = locations;
        this.style = style;
    }

    public void setLocations(List<RoomItem> locations) {
        this.locations = locations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == locations ? 0 : locations.size();
    }

    /**
     * Has no bounds or null check; the widget only asks for positions below getCount.
     */
    public RoomItem getLocation(int position) {
        return locations.get(position);
    }

    @Override
    public Object getItem(int id) {
        return getLocation(id);
    }

    /**
     * The id is the position itself, so an id belongs to a row slot, not to a room, once the list
     * is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CreatingLocationHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in a holder on the tag; recycled rows then skip findViewById. Inflating
        // with a null root drops the layout params declared on the row's root element.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.fragment_mesh_creating_location_item_layout, null);
            holder = new CreatingLocationHolder();

            holder.nameView = convertView.findViewById(R.id.mesh_creating_location_item_name_tv);
            holder.iconView = convertView.findViewById(R.id.mesh_creating_location_item_icon_iv);
            holder.selectView = convertView.findViewById(R.id.mesh_creating_location_item_select_iv);
            convertView.setTag(holder);
        } else {
            holder = (CreatingLocationHolder) convertView.getTag();
        }

        if(style == 0) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
        }

        holder.nameView.setText(getLocation(position).nameRes);
        holder.iconView.setImageResource(getLocation(position).iconRes);
        // INVISIBLE rather than GONE keeps the mark's space, so selected and unselected rows keep
        // the same layout.
        holder.selectView.setVisibility(getLocation(position).selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class CreatingLocationHolder {
        TextView nameView;
        ImageView iconView;
        ImageView selectView;
    }
}
