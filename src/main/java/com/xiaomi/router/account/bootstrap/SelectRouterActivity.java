/*
 * Shows the wifi networks that the router reports so the user can pick one, and hands the choice
 * back to the caller as an activity result. onCreate binds views, attaches an adapter and starts a
 * load. The load callback stores the list in the shared BootstrapConstants.relayWifiList and
 * notifies the adapter. The adapter reads that static list on every call rather than keeping its
 * own copy. Tapping a row returns RESULT_OK with the chosen entry under "result_relay_router",
 * while back returns RESULT_CANCELED.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;

public class SelectRouterActivity extends BootstrapActivity {

    @BindView(R.id.bootstrap_select_router_list)
    ListView mRouterList;

    /**
     * Holds no data of its own; every count, item and row comes from
     * BootstrapConstants.relayWifiList.
     */
    private RouterListAdapter relayAdapter;
    /**
     * Set when a request starts and cleared in its callback, so refresh taps during a request are
     * ignored.
     */
    private boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootstrap_select_router_activity);
        // Binding must follow setContentView, because the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
        relayAdapter = new RouterListAdapter(this);
        mRouterList.setAdapter(relayAdapter);
        // If relayWifiList already holds entries, they are shown until this load replaces them.
        loadRelayWifiList();
    }

    @OnClick(R.id.bootstrap_select_router_back)
    public void onBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.bootstrap_select_router_refresh)
    public void onRefresh() {
        loadRelayWifiList();
    }

    @OnItemClick(R.id.bootstrap_select_router_list)
    public void onItemClick(int position) {
        // getItem returns null for a position past the end of the list, and such a tap is ignored.
        SystemResponseData.RelayWifiInfo relay = (SystemResponseData.RelayWifiInfo) relayAdapter.getItem(position);
        if (relay != null) {
            Intent resultData = new Intent();
            // The whole entry is sent as an extra, so the caller gets every field of the chosen
            // network.
            resultData.putExtra("result_relay_router", relay);
            setResult(RESULT_OK, resultData);
            finish();
        }
    }

    private void loadRelayWifiList() {
        // Drops the call while a request is outstanding instead of queuing a second one.
        if (refreshing) {
            return;
        }
        refreshing = true;
        // The request uses the router address and WAN type held in BootstrapConstants.
        RouterApi3.getWifiList(BootstrapConstants.routerIp, BootstrapConstants.wanType, new ApiRequest.Callback2<SystemResponseData.RelayWifiList>() {
            @Override
            public void onSuccess(SystemResponseData.RelayWifiList response) {
                // The reply can arrive after the activity is gone; returning early avoids touching
                // its adapter and views.
                if (isActivityDestroyed()) {
                    return;
                }
                // The list is replaced whole before notifyDataSetChanged, so the list view
                // re-reads the count and rows from the new data.
                BootstrapConstants.relayWifiList = response.list;
                relayAdapter.notifyDataSetChanged();
                refreshing = false;
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (isActivityDestroyed()) {
                    return;
                }
                // On failure the previous list, if any, stays on screen and only a toast reports
                // the error.
                refreshing = false;
                Toast.makeText(SelectRouterActivity.this, R.string.bootstrap_get_relay_wifi_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    private static class RouterListAdapter extends BaseAdapter {

        private Context context;
        private Drawable wifiIcon;

        RouterListAdapter(Context context) {
            this.context = context;
            Resources res = context.getResources();
            // Bounds are required because setCompoundDrawables, unlike its intrinsic-bounds
            // variant, draws nothing for a drawable whose bounds are empty.
            wifiIcon = res.getDrawable(R.drawable.common_wifi_icon_mi);
            wifiIcon.setBounds(0, 0, wifiIcon.getIntrinsicWidth(), wifiIcon.getIntrinsicHeight());
        }

        @Override
        public int getCount() {
            // A null list means no load has succeeded yet and is shown as empty.
            if (BootstrapConstants.relayWifiList == null) {
                return 0;
            }
            return BootstrapConstants.relayWifiList.size();
        }

        @Override
        public Object getItem(int position) {
            // Yields null when there is no list or the position is at or beyond its size, for
            // example position 3 on a three-entry list.
            if (BootstrapConstants.relayWifiList != null && BootstrapConstants.relayWifiList.size() > position) {
                return BootstrapConstants.relayWifiList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since entries carry no id that is used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its holder in the tag, so inflation and view lookup
            // happen only for new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.bootstrap_select_router_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The list view only asks for positions below getCount, which reads the same list, so
            // an entry is returned here.
            SystemResponseData.RelayWifiInfo relay = (SystemResponseData.RelayWifiInfo) getItem(position);
            holder.ssid.setText(relay.ssid);
            // The icon appears at the end of the SSID text only when xm is non-empty; otherwise
            // the drawable is cleared for a recycled row.
            Drawable xmIcon = TextUtils.isEmpty(relay.xm) ? null : wifiIcon;
            holder.ssid.setCompoundDrawables(null, null, xmIcon, null);
            holder.g5.setVisibility(relay.is5G() ? View.VISIBLE : View.GONE);

            holder.g52.setVisibility(relay.is5G2() ? View.VISIBLE : View.GONE);

            // Empty or "NONE" in any letter case hides both encryption views; any other value is
            // shown through a format string.
            if (TextUtils.isEmpty(relay.encryption) || "NONE".equalsIgnoreCase(relay.encryption)) {
                holder.encryptMode.setVisibility(View.GONE);
                holder.encryptImage.setVisibility(View.GONE);
            } else {
                holder.encryptMode.setVisibility(View.VISIBLE);
                holder.encryptImage.setVisibility(View.VISIBLE);
                holder.encryptMode.setText(context.getString(R.string.bootstrap_relay_wifi_encryption, relay.encryption));
            }

            // Comparisons are strict: 76 gives four bars, 75 gives three, 26 gives two, 6 gives
            // one, and 5 or below gives none.
            if (relay.signal > 75) {
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_4);
            } else if (relay.signal > 50) {
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_3);
            } else if (relay.signal > 25) {
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_2);
            } else if (relay.signal > 5) {
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_1);
            } else {
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_0);
            }

            return convertView;
        }
    }

    /**
     * One holder is created per inflated row and kept in that row's tag.
     */
    static class ViewHolder {
        @BindView(R.id.bootstrap_select_router_item_ssid)
        TextView ssid;
        @BindView(R.id.bootstrap_select_router_item_5g)
        ImageView g5;
        @BindView(R.id.bootstrap_select_router_item_5g2)
        ImageView g52;
        @BindView(R.id.bootstrap_select_router_item_encrypt_mode)
        TextView encryptMode;
        @BindView(R.id.bootstrap_select_router_item_encrypt_image)
        ImageView encryptImage;
        @BindView(R.id.bootstrap_select_router_item_signal)
        ImageView signal;

        ViewHolder(View view) {
            // Looks the fields up inside the given row view, not the activity.
            ButterKnife.bind(this, view);
        }
    }
}
