/*
 * Binds a list of StatusErrorInfo entries to rows showing an icon, a title, a summary and an
 * action view. Tapping the action opens the entry's target activity. For the PPPoE settings screen
 * it first asks the router manager for WAN info so the form can be filled in, and keeps the action
 * disabled until that request returns. Entries without a target hide the action.
 */
package com.xiaomi.router.status;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.activity.WanPppoeSettingActivity;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;

import java.util.ArrayList;

class StatusResultArrayAdapter extends BaseAdapter {
    final Context context;
    private final ArrayList<StatusErrorInfo> items;

    public StatusResultArrayAdapter(Context context, ArrayList<StatusErrorInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call; the passed-in recycled view is not reused.
        View row = LayoutInflater.from(context).inflate(R.layout.status_result_item, null);
        final StatusErrorInfo info = items.get(i);
        ((ImageView) row.findViewById(R.id.status_result_item_icon)).setImageResource(info.iconResId);
        ((TextView) row.findViewById(R.id.status_result_item_title)).setText(info.title);
        ((TextView) row.findViewById(R.id.status_result_item_summary)).setText(info.summary);
        final TextView actionView = (TextView) row.findViewById(R.id.status_result_item_go);
        if (info.targetClass != null) {
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This is an identity comparison on the class object, so only this exact
                    // screen takes the asynchronous path; every other target opens at once.
                    if (info.targetClass == WanPppoeSettingActivity.class) {
                        // Disabling stops repeated taps from starting several WAN requests; both
                        // callbacks enable it again after starting the activity.
                        actionView.setEnabled(false);
                        XMRouterApplication.routerManager.getWanInfo(new AsyncResponseHandler() {
                            @Override
                            public void onSuccess(Object obj) {
                                launchTargetActivity((RouterApi.WanInfo) obj);
                            }

                            public void launchTargetActivity(RouterApi.WanInfo wanInfo) {
                                Intent i = new Intent(context, info.targetClass);
                                // Account and password are passed only when the WAN type is pppoe
                                // in any letter case, e.g. "PPPoE"; for other types the screen
                                // opens with no extras.
                                if (wanInfo.wanType.equalsIgnoreCase("pppoe")) {
                                    i.putExtra("account", wanInfo.username);
                                    i.putExtra("password", wanInfo.password);
                                }
                                context.startActivity(i);
                                actionView.setEnabled(true);
                            }

                            @Override
                            public void onFailure(RouterError error) {
                                // On failure the screen still opens, just without account data
                                // filled in.
                                Intent i = new Intent(context, info.targetClass);
                                context.startActivity(i);
                                actionView.setEnabled(true);
                            }
                        });
                    } else {
                        Intent i = new Intent(context, info.targetClass);
                        context.startActivity(i);
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the space the action takes in the row layout.
            actionView.setVisibility(View.INVISIBLE);
        }
        return row;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays tied to an entry only while the list is
        // unchanged.
        return i;
    }
}
