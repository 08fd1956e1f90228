/*
 * Shows router config entries in a RecyclerView, one row per entry with an icon, a name and a
 * description. The list is held by reference: the constructor sets it and setConfigs swaps it and
 * redraws every row. Each row's views are found once in ConfigViewHolder and filled per position
 * in onBindViewHolder.
 */
package com.xiaomi.router.setting.routerconfig;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.routerinfo.RouterInfoSettingBean;

import java.util.List;

public class RouterConfigAdapter extends RecyclerView.Adapter<RouterConfigAdapter.ConfigViewHolder> {

    /**
     * Kept so that onBindViewHolder can resolve icon names against this app's own resources and
     * package.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<RouterInfoSettingBean.RouterConfig> configs;

    public RouterConfigAdapter(Context context, List<RouterInfoSettingBean.RouterConfig> configs) {
        this.context = context;
        this.configs = configs;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and redraws every row, since no finer change is known; null is
     * accepted and shows an empty list through getItemCount.
     */
    public void setConfigs(List<RouterInfoSettingBean.RouterConfig> configs) {
        this.configs = configs;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.router_info_setting_item_view, parent, false);
        return new ConfigViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConfigViewHolder holder, int position) {
        holder.nameText.setText(configs.get(position).name);
        holder.desText.setText(configs.get(position).des);
        // The icon is given as the name of a drawable resource
        int iconId = context.getResources().getIdentifier(configs.get(position).icon, "drawable", context.getPackageName());
        holder.icon.setImageResource(iconId);
    }

    @Override
    public int getItemCount() {
        if (configs != null) {
            return configs.size();
        }
        return 0;
    }


    public static class ConfigViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;
        TextView desText;

        public ConfigViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            nameText = view.findViewById(R.id.name);
            desText = view.findViewById(R.id.des);
        }
    }
}
