/*
 * Lets the user pick a relay Wi-Fi network from a list fetched from the router and returns the
 * choice to the caller. onCreate binds the views, attaches an adapter and starts a fetch. The
 * fetch callback writes its result into the static WanHelper.relayWifiList, which the adapter
 * reads on every call, and then refreshes the list. The loading flag stops the refresh button from
 * starting overlapping fetches. Tapping a row finishes with RESULT_OK and the chosen network; the
 * back button finishes with RESULT_CANCELED.
 */
package com.xiaomi.router.setting.wan;

import android.content.Context;
import android.content.Intent;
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
import com.xiaomi.router.main.BaseActivity;

public class SelectRelayWifiActivity extends BaseActivity {
    private RelayWifiAdapter adapter;
    @BindView(R.id.bootstrap_select_router_list) ListView mRouterList;
    /**
     * True while a fetch is running; only the fetch callbacks reset it.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootstrap_select_router_activity);
        ButterKnife.bind(this);

        adapter = new RelayWifiAdapter(this);
        mRouterList.setAdapter(adapter);
        fetchRelayWifi();
    }

    @OnClick(R.id.bootstrap_select_router_back)
    public void onBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.bootstrap_select_router_refresh)
    public void onRefresh() {
        fetchRelayWifi();
    }

    @OnItemClick(R.id.bootstrap_select_router_list)
    public void onItemClick(int position) {
        // getItem returns null for a position past the end of the list, so a tap that lands after
        // a refresh has shortened the list is ignored.
        SystemResponseData.RelayWifiInfo wifiInfo = (SystemResponseData.RelayWifiInfo) adapter.getItem(position);
        if (wifiInfo != null) {
            Intent intent = new Intent();
            // The caller reads the chosen RelayWifiInfo from this extra key.
            intent.putExtra("result_result_router", wifiInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Keeps no list of its own and reads WanHelper.relayWifiList directly, so the rows change only
     * when notifyDataSetChanged runs after that field is replaced.
     */
    private static class RelayWifiAdapter extends BaseAdapter {
        private Context context;
        private Drawable wifiIcon;

        RelayWifiAdapter(Context context) {
            this.context = context;
            wifiIcon = context.getResources().getDrawable(R.drawable.common_wifi_icon_mi);
            // setCompoundDrawables draws with the bounds already on the drawable, so they must be
            // set to its intrinsic size here.
            wifiIcon.setBounds(0, 0, wifiIcon.getIntrinsicWidth(), wifiIcon.getIntrinsicHeight());
        }

        @Override
        public int getCount() {
            if (WanHelper.relayWifiList == null) {
                return 0;
            }
            return WanHelper.relayWifiList.size();
        }

        @Override
        public Object getItem(int position) {
            // Any position at or past the end gives null instead of throwing.
            if (WanHelper.relayWifiList != null && WanHelper.relayWifiList.size() > position)
                return WanHelper.relayWifiList.get(position);
            return null;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its holder stored as the tag only when no
            // convertView is offered; otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.bootstrap_select_router_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SystemResponseData.RelayWifiInfo wifiInfo = (SystemResponseData.RelayWifiInfo) getItem(position);


            holder.ssid.setText(wifiInfo.ssid);
            // The Mi icon appears to the right of the SSID only when xm is non-empty.
            Drawable iconDrawable = TextUtils.isEmpty(wifiInfo.xm) ? null : wifiIcon;
            holder.ssid.setCompoundDrawables(null, null, iconDrawable, null);
            holder.g5.setVisibility(wifiInfo.is5G() ? View.VISIBLE : View.GONE);
            holder.g52.setVisibility(wifiInfo.is5G2() ? View.VISIBLE :View.GONE);
            // The label and lock icon are hidden when the encryption is empty or "NONE" in any
            // letter case, e.g. "none"; otherwise the mode is put into a format string.
            if (TextUtils.isEmpty(wifiInfo.encryption) || "NONE".equalsIgnoreCase(wifiInfo.encryption)) {
                holder.encryptMode.setVisibility(View.GONE);
                holder.encryptImage.setVisibility(View.GONE);
            } else {
                holder.encryptMode.setVisibility(View.VISIBLE);
                holder.encryptImage.setVisibility(View.VISIBLE);
                holder.encryptMode.setText(context.getString(R.string.bootstrap_relay_wifi_encryption, wifiInfo.encryption));
            }
            // Strict thresholds map the signal to five icons: e.g. 76 gives icon 4, 75 gives 3, 50
            // gives 2, 25 gives 1, and 5 or below gives 0.
            if (wifiInfo.signal > 75) {
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_4);
            } else if (wifiInfo.signal > 50) {
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_3);
            } else if (wifiInfo.signal > 25){
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_2);
            } else if (wifiInfo.signal > 5) {
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_1);
            } else {
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_0);
            }

            return convertView;
        }
    }

    static class ViewHolder {
        @BindView(R.id.bootstrap_select_router_item_ssid) TextView ssid;
        @BindView(R.id.bootstrap_select_router_item_5g) ImageView g5;
        @BindView(R.id.bootstrap_select_router_item_5g2) ImageView g52;
        @BindView(R.id.bootstrap_select_router_item_encrypt_mode) TextView encryptMode;
        @BindView(R.id.bootstrap_select_router_item_encrypt_image) ImageView encryptImage;
        @BindView(R.id.bootstrap_select_router_item_signal) ImageView signal;

        /**
         * Each inflated row looks up its six views once here, so reusing the row in getView needs
         * no further lookups.
         */
        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }

    private void fetchRelayWifi() {
        // While a fetch is running, further refresh taps do nothing.
        if(loading)
            return;
        loading = true;
        //get wifi list
        RouterApi3.getWifiListRemote(null, new ApiRequest.Callback2<SystemResponseData.RelayWifiList>() {
            @Override
            public void onSuccess(SystemResponseData.RelayWifiList result) {
                // The callback can arrive after the activity is gone; returning early means the
                // adapter is not touched and no toast is shown then.
                if(isActivityDestroyed()){
                    return;
                }
                // The list lives in a static field, so it outlives this activity; a later launch
                // shows it until its own fetch completes.
                WanHelper.relayWifiList =  result.list;
                adapter.notifyDataSetChanged();
                loading = false;
            }

            @Override
            public void onError(RouterError e) {
                if(isActivityDestroyed()){
                    return;
                }
                // On failure any previously shown list stays in place, and resetting loading lets
                // refresh try again.
                loading = false;
                Toast.makeText(SelectRelayWifiActivity.this, (R.string.bootstrap_get_relay_wifi_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
