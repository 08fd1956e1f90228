/*
 * Lists routers taken from a core API response, with each row showing the router's ssid24G field.
 * Rows are inflated once, cached through a holder in the view tag and only rebound when reused.
 * setRouters swaps the list and notifies the widget.
 */
package com.xiaomi.router.module.mesh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;

import java.util.List;

public class RouterListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Null yields zero rows.
     */
    private List<CoreResponseData.RouterInfo> routers;

    public RouterListAdapter(Context context, List<CoreResponseData.RouterInfo> routers) {
        this.context = context;
        this.routers = routers;
    }

    public void setRouters(List<CoreResponseData.RouterInfo> routers) {
        this.routers = routers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == routers ? 0 : routers.size();
    }

    /**
     * Unchecked index; valid only for positions below getCount.
     */
    public CoreResponseData.RouterInfo getRouter(int position) {
        return routers.get(position);
    }

    @Override
    public Object getItem(int id) {
        return getRouter(id);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids are not stable across setRouters.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RouterItemHolder holder;
        // Only a fresh row is inflated, and its text view is kept in the holder so that reuse just
        // rebinds the text.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.fragment_mesh_configure_item_layout, null);
            holder = new RouterItemHolder();

            holder.ssidView = convertView.findViewById(R.id.mesh_configure_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (RouterItemHolder) convertView.getTag();
        }

        holder.ssidView.setText(getRouter(position).ssid24G);
        return convertView;
    }

    static class RouterItemHolder {
        TextView ssidView;
    }
}
