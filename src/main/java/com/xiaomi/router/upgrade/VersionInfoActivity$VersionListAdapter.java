/*
 * Feeds a list of VersionInfo.UpgradeInfo entries to a ListView, drawing each row as a
 * VersionItemView inflated from item_upgrade_view. The adapter keeps the caller's list by
 * reference. Each row is handed the shared UpgradeManager and its own position.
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

public class VersionInfoActivity$VersionListAdapter extends BaseAdapter {
    Context context;
    ArrayList<VersionInfo.UpgradeInfo> items;
    UpgradeManager upgradeManager;

    public VersionInfoActivity$VersionListAdapter(Context context, UpgradeManager upgradeManager, ArrayList<VersionInfo.UpgradeInfo> items) {
        this.context = context;
        this.upgradeManager = upgradeManager;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Recycled rows are cast straight to VersionItemView, so the layout root must be that class.
     * Manager, index and info are set again on every call because a reused row still carries the
     * previous row's data. When the list is the activity's upgradeItems, position equals the key
     * under which that item's action was added.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VersionItemView view;
        if (convertView != null) {
            view = (VersionItemView) convertView;
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = (VersionItemView) inflater.inflate(R.layout.item_upgrade_view, parent, false);
        }
        view.setUpgradeManager(upgradeManager);
        view.setIndex(position);
        view.bindUpgradeInfo(items.get(position));
        return view;
    }
}
