/*
 * Feeds a list of upgrade entries to a list view, with one VersionAlertItemView per row bound to
 * its entry. The list is kept by reference, so getCount and getItem always reflect its current
 * contents.
 */
package com.xiaomi.router.upgrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.router.R;
import com.xiaomi.router.api.VersionInfo;

import java.util.ArrayList;

public class UpgradeAlertAdapter extends BaseAdapter {

    Context context;
    ArrayList<VersionInfo.UpgradeInfo> upgrades;

    public UpgradeAlertAdapter(Context context, ArrayList<VersionInfo.UpgradeInfo> upgrades) {
        this.context = context;
        this.upgrades = upgrades;
    }

    @Override
    public int getCount() {
        return upgrades.size();
    }

    @Override
    public Object getItem(int position) {
        return upgrades.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        VersionAlertItemView itemView = null;
        // A recycled row is cast and rebound as is, so every convert view must be a
        // VersionAlertItemView; new rows are inflated against the parent without attaching to it.
        if (contentView != null) {
            itemView = (VersionAlertItemView) contentView;
        } else {
            itemView = (VersionAlertItemView) LayoutInflater.from(context).inflate(R.layout.version_alert_item, parent, false);
        }
        itemView.bindUpgradeInfo(upgrades.get(position));
        return itemView;
    }


}
