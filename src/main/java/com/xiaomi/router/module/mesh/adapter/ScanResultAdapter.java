/*
 * Shows Bluetooth search results as list rows holding each device's name. Views are reused through
 * a holder stored in the tag, and setResults replaces the whole list and asks the widget to
 * refresh.
 */
package com.xiaomi.router.module.mesh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.xiaomi.router.R;

import java.util.ArrayList;

public class ScanResultAdapter extends BaseAdapter {

    private Context context;

    /**
     * Null is allowed and gives an empty list.
     */
    private ArrayList<SearchResult> results;

    public ScanResultAdapter(Context context, ArrayList<SearchResult> results) {
        this.context = context;
        this.results = results;
    }

    public void setResults(ArrayList<SearchResult> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == results ? 0 : results.size();
    }

    /**
     * Unchecked index; getView only passes positions below getCount.
     */
    public SearchResult getResult(int position) {
        return results.get(position);
    }

    @Override
    public Object getItem(int id) {
        return getResult(id);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not identify a device once the results are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ScanResultHolder holder;
        if (convertView == null) {
            // Inflating against parent without attaching keeps the layout params declared on the
            // row's XML root; the list widget attaches the row itself.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.mesh_scan_item_layout, parent, false);
            holder = new ScanResultHolder();

            holder.nameView = convertView.findViewById(R.id.mesh_scan_item_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ScanResultHolder) convertView.getTag();
        }

        // Shows the name exactly as the search result reports it.
        holder.nameView.setText(getResult(position).getName());
        return convertView;
    }

    static class ScanResultHolder {
        TextView nameView;
    }
}
