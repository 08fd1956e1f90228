/*
 * Shows router configuration entries in a RecyclerView, one row each with an icon, a name and a
 * description. Each new row inflates one item layout, and its view holder looks up the three views
 * once. Binding then copies the entry at that position into them. updateData swaps in a whole new
 * list and redraws every row; the list is kept by reference, not copied.
 */
package com.xiaomi.router.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.routerinfo.RouterInfoSettingBean;

import java.util.List;

public class RouterConfigAdapter extends RecyclerView.Adapter<RouterConfigAdapter.RouterConfigViewHolder> {
    private Context context;
    private List<RouterInfoSettingBean.RouterConfig> configs;
    private LayoutInflater inflater;

    public RouterConfigAdapter(Context context, List<RouterInfoSettingBean.RouterConfig> configs) {
        this.context = context;
        this.configs = configs;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RouterConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the item layout's params apply while
        // RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.router_info_setting_item_view, parent, false);
        return new RouterConfigViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RouterConfigViewHolder holder, int position) {
        holder.nameView.setText(configs.get(position).name);
        holder.descView.setText(configs.get(position).des);
        // The entry's icon is a drawable resource name resolved at runtime in the app's own
        // package; getIdentifier returns 0 when no drawable has that name.
        holder.iconView.setImageResource(context.getResources().getIdentifier(configs.get(position).icon, "drawable", context.getPackageName()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        if (configs != null) {
        return configs.size();
        }
        return 0;
    }

    public void updateData(List<RouterInfoSettingBean.RouterConfig> configs) {
        this.configs = configs;
        // The new list may differ in size and content, so every row is rebound rather than only
        // changed ones.
        this.notifyDataSetChanged();
    }

    public static class RouterConfigViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView nameView;
        TextView descView;

        public RouterConfigViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            descView = itemView.findViewById(R.id.des);
        }
    }

}
