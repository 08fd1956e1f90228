/*
 * Lets the user pick a router from a scanned Wi-Fi list, then either hands the pick back to the
 * caller or starts connecting to it. loadTargets fetches the list through RouterApi3 into the
 * shared MigrateHelper.migrateWifiList, and TargetAdapter rebuilds its rows from that field,
 * keeping entries by isMiRouter(), isInited(), onlySelectNew and MigrateHelper.pendingStep. A tap
 * either returns the entry as the activity result, or stores it in MigrateHelper.migrateWifiInfo
 * and branches on its state: an uninitialised router is connected directly, an open network is
 * joined with an empty password, and an encrypted one goes to WifiAuthorizeActivity to ask for the
 * password. MigrateHelper.pendingStep also chooses between the local and remote API calls and sets
 * the title text.
 */
package com.xiaomi.router.account.migrate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends MigrateBaseActivity, so the router check already applies when pendingStep is 2 or 3; the
 * override below adds the select-only mode.
 */
public class SelectTargetActivity extends MigrateBaseActivity {

    @BindView(R.id.bootstrap_select_target_title)
    TextView mTitle;
    @BindView(R.id.common_white_loading_view)
    LinearLayout mLoadingView;
    @BindView(R.id.common_white_loading_text)
    TextView mLoadingText;
    @BindView(R.id.common_white_empty_view)
    LinearLayout mEmptyView;
    @BindView(R.id.common_white_empty_text)
    TextView mEmptyText;
    @BindView(R.id.bootstrap_select_target_list)
    ListView mListView;

    /**
     * Created in onCreate after binding, because its constructor calls showView, which needs the
     * bound views.
     */
    private TargetAdapter adapter;

    /**
     * Guards against overlapping list requests; it is cleared in either callback, unless the
     * activity was destroyed by then.
     */
    private boolean loading = false;
    /**
     * When true, only uninitialised entries are listed and a tap returns the entry instead of
     * connecting to it.
     */
    private boolean onlySelectNew = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.migrate_select_target_activity);
        ButterKnife.bind(this);

        // A missing extra defaults to false, which is the connect mode.
        onlySelectNew = getIntent().getBooleanExtra("key_only_select_new_miwifi", false);

        // The title is changed only for pendingStep 2 or 3; any other value keeps the layout's
        // title, as does the select-only mode.
        if (!onlySelectNew) {
            if (MigrateHelper.pendingStep == 2) {
                mTitle.setText(R.string.migrate_restore_from_router);
            } else if (MigrateHelper.pendingStep == 3) {
                mTitle.setText(R.string.migrate_transmit_to_router);
            }
        }

        mLoadingText.setText(R.string.migrate_select_router_loading);
        mEmptyText.setText(R.string.migrate_select_router_empty);

        // The constructor reads any list already held in MigrateHelper, so earlier results show at
        // once; if that list is null the loading view shows until loadTargets answers.
        adapter = new TargetAdapter(this, onlySelectNew);
        mListView.setAdapter(adapter);

        loadTargets();
    }

    @Override
    public boolean shouldCheckRouter() {
        // Select-only mode always asks for the router check; otherwise the rule from
        // MigrateBaseActivity decides.
        return onlySelectNew || super.shouldCheckRouter();
    }

    @OnClick(R.id.bootstrap_select_target_back)
    public void onBack() {
        // Back returns a canceled result, so a caller waiting for a chosen entry gets no data.
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.bootstrap_select_target_refresh)
    public void onRefresh() {
        // If a request is already in flight, loadTargets returns at once and this tap does
        // nothing.
        loadTargets();
    }

    @OnItemClick(R.id.bootstrap_select_target_list)
    public void onItemClick(int position) {
        // getItem gives null for a position at or past the end of the list, and the tap is then
        // ignored.
        final SystemResponseData.MigrateWifiInfo wifiInfo = (SystemResponseData.MigrateWifiInfo) adapter.getItem(position);
        if (wifiInfo == null) {
            return;
        }
        // In select-only mode the entry goes back to the caller under result_migrate_router and
        // nothing is connected here.
        if (onlySelectNew) {
            Intent data = new Intent();
            data.putExtra("result_migrate_router", wifiInfo);
            setResult(RESULT_OK, data);
            finish();
            return;
        }

        // Saved in shared state before any branch, since WifiAuthorizeActivity reads it from there
        // and not from the intent.
        MigrateHelper.migrateWifiInfo = wifiInfo;

        // Not cancelable, so it stays until a callback dismisses it; it is built for all three
        // branches but shown only in the two that make a request.
        final CombinedProgressDialog progress = new CombinedProgressDialog(this);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setMessage((CharSequence) getString(R.string.migrate_authorize_connecting, wifiInfo.ssid));

        // An uninitialised router is connected right away, with an empty password and two fixed
        // string arguments; on success the content selection screen opens with request code 508.
        if (!wifiInfo.isInited()) {
            progress.show();
            RouterApi3.extendWifiConnectInitedRouter(null, wifiInfo.ssid, "",
                    wifiInfo.enctype, wifiInfo.encryption, wifiInfo.band, wifiInfo.channel, "admin", "admin",
                    new ApiRequest.Callback2<BaseResponse>() {
                        @Override
                        public void deliverResponse(BaseResponse response) {
                            // Skipping work after destruction keeps the callback from touching the
                            // dialog or starting an activity for a finished screen.
                            if (SelectTargetActivity.this.isActivityDestroyed()) {
                                return;
                            }

                            progress.dismiss();

                            Intent intent = new Intent(SelectTargetActivity.this, SelectContentActivity.class);
                            startActivityForResult(intent, 508);
                        }

                        @Override
                        public void deliverError(RouterError routerError) {
                            if (SelectTargetActivity.this.isActivityDestroyed()) {
                                return;
                            }

                            progress.dismiss();

                            // The error is only shown as a toast; the list stays open so the user
                            // can pick again.
                            UiHelper.showToastRes(routerError.getMsg());
                        }
                    });
        } else if (TextUtils.isEmpty(wifiInfo.encryption)
                || "NONE".equalsIgnoreCase(wifiInfo.encryption)) {
            ApiRequest.Callback2<BaseResponse> callback = new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    if (SelectTargetActivity.this.isActivityDestroyed()) {
                        return;
                    }

                    progress.dismiss();

                    // A successful join leads to admin authorisation with request code 507.
                    Intent intent = new Intent(SelectTargetActivity.this, AdminAuthorizeActivity.class);
                    startActivityForResult(intent, 507);
                }

                @Override
                public void deliverError(RouterError routerError) {
                    if (SelectTargetActivity.this.isActivityDestroyed()) {
                        return;
                    }

                    progress.dismiss();

                    UiHelper.showToastRes(routerError.getMsg());
                }
            };

            progress.show();

            // pendingStep 0 joins through the local router given by MigrateHelper.routerAddress
            // and routerSsid; every other value uses the remote call.
            if (MigrateHelper.pendingStep == 0) {
                RouterApi3.connectExtendWifiLocal(MigrateHelper.routerAddress, MigrateHelper.routerSsid, wifiInfo.ssid
                        , "", wifiInfo.enctype, wifiInfo.encryption, wifiInfo.band, wifiInfo.channel, callback);
            } else {
                RouterApi3.connectExtendWifiRemote(null, wifiInfo.ssid, ""
                        , wifiInfo.enctype, wifiInfo.encryption, wifiInfo.band, wifiInfo.channel, callback);
            }
        } else {
            // Any other encryption value needs a password, which WifiAuthorizeActivity collects
            // before it connects; it is started with request code 506.
            Intent intent = new Intent(this, WifiAuthorizeActivity.class);
            startActivityForResult(intent, 506);
        }
    }

    /**
     * Fetches the candidate list and refreshes the adapter from it; calls made while a request is
     * pending are dropped.
     */
    private void loadTargets() {
        if (loading) {
            return;
        }

        loading = true;

        ApiRequest.Callback2<SystemResponseData.MigrateWifiList> miscListener
                = new ApiRequest.Callback2<SystemResponseData.MigrateWifiList>() {
            @Override
            public void deliverResponse(SystemResponseData.MigrateWifiList response) {
                if (SelectTargetActivity.this.isActivityDestroyed()) {
                    return;
                }

                // The result replaces the shared list that refreshItems reads, so it must be set
                // before the adapter is refreshed.
                MigrateHelper.migrateWifiList = response.list;

                adapter.refreshItems();
                adapter.notifyDataSetChanged();

                // loading is cleared only after the rows are rebuilt, so a refresh cannot start
                // against a half-updated adapter.
                loading = false;
            }

            @Override
            public void deliverError(RouterError routerError) {
                if (SelectTargetActivity.this.isActivityDestroyed()) {
                    return;
                }

                // On failure the previous rows and visible panel stay as they were; only the toast
                // tells the user.
                loading = false;

                UiHelper.showToastRes(R.string.common_load_failed);
            }
        };

        // The local list call is used only when pendingStep is 0 outside select-only mode;
        // select-only mode always uses the remote call.
        if (onlySelectNew || MigrateHelper.pendingStep != 0) {
            RouterApi3.getExtendWifiList(null, miscListener);
        } else {
            RouterApi3.getExtendWifiListLocal(MigrateHelper.routerAddress, MigrateHelper.routerSsid, miscListener);
        }
    }

    /**
     * Shows exactly one of the loading, empty and list views and hides the other two, chosen by
     * reference equality.
     */
    private void showView(View view) {
        mLoadingView.setVisibility(view == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(view == mEmptyView ? View.VISIBLE : View.GONE);
        mListView.setVisibility(view == mListView ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds a filtered copy of MigrateHelper.migrateWifiList; it is rebuilt only by refreshItems,
     * so notifyDataSetChanged must follow each rebuild.
     */
    private class TargetAdapter extends BaseAdapter {

        private Context context;
        private boolean onlyNew;
        private List<SystemResponseData.MigrateWifiInfo> items;

        TargetAdapter(Context context, boolean onlyNew) {
            this.context = context;
            this.onlyNew = onlyNew;
            refreshItems();
        }

        /**
         * Rebuilds items from the shared list, keeping only isMiRouter() entries. In select-only
         * mode those must be uninitialised; otherwise pendingStep 0 or 2 keeps initialised ones
         * and any other step keeps all. For example, with pendingStep 3 an uninitialised router
         * stays listed, while with pendingStep 2 it is dropped. It also picks the visible panel.
         */
        void refreshItems() {
            if (MigrateHelper.migrateWifiList != null) {
                // The list is created once and cleared on later calls, so the adapter keeps the
                // same list object.
                if (items == null) {
                    items = new ArrayList<>();
                } else {
                    items.clear();
                }

                for (SystemResponseData.MigrateWifiInfo info : MigrateHelper.migrateWifiList) {
                    if (info.isMiRouter()) {
                        if (onlyNew) {
                            if (!info.isInited()) {
                                items.add(info);
                            }
                        } else {
                            if (MigrateHelper.pendingStep == 0
                                    || MigrateHelper.pendingStep == 2) {
                                if (info.isInited()) {
                                    items.add(info);
                                }
                            } else {
                                items.add(info);
                            }
                        }
                    }
                }

                // An empty filtered result shows the empty view even though the fetch worked.
                if (CollectionUtils.isEmpty(items)) {
                    showView(mEmptyView);
                } else {
                    showView(mListView);
                }
            } else {
                // A null shared list means nothing has loaded yet, so the loading view shows and
                // items keeps any earlier rows.
                showView(mLoadingView);
            }
        }

        @Override
        public int getCount() {
            // Reports zero rows before the first rebuild, while items is still null.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items != null && items.size() > position ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they do not stay with an entry after the list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and their holder is stored as the tag; recycled rows reuse
            // that holder, so nothing is looked up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.bootstrap_select_router_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SystemResponseData.MigrateWifiInfo wifiInfo = (SystemResponseData.MigrateWifiInfo) getItem(position);
            holder.ssid.setText(wifiInfo.ssid);
            // g5 is visible only when the entry's is5G() is true.
            holder.g5.setVisibility(wifiInfo.is5G() ? View.VISIBLE : View.GONE);
            // Uses the same open-network rule as onItemClick, so the lock icon and encryption
            // label show only for entries that will ask for a password.
            if (!TextUtils.isEmpty(wifiInfo.encryption) && !"NONE".equalsIgnoreCase(wifiInfo.encryption)) {
                holder.encryptMode.setVisibility(View.VISIBLE);
                holder.encryptImage.setVisibility(View.VISIBLE);
                holder.encryptMode.setText(context.getString(R.string.bootstrap_relay_wifi_encryption, wifiInfo.encryption));
            } else {
                holder.encryptMode.setVisibility(View.GONE);
                holder.encryptImage.setVisibility(View.GONE);
            }
            // The signal value is split by strict thresholds: 80 gives icon 4, 60 gives 3, 30
            // gives 2, 10 gives 1, and exactly 5 or less gives 0, because each test is "greater
            // than".
            if (wifiInfo.signal > 75) {
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_4);
            } else if (wifiInfo.signal > 50) {
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_3);
            } else if (wifiInfo.signal > 25) {
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_2);
            } else if (wifiInfo.signal > 5) {
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_1);
            } else {
                holder.signal.setImageResource(R.drawable.common_wifi_icon_signal_0);
            }

            return convertView;
        }
    }

    /**
     * Holds one row's views, filled by ButterKnife in the constructor so getView can reuse them
     * without looking them up again.
     */
    static class ViewHolder {

        @BindView(R.id.bootstrap_select_router_item_ssid)
        TextView ssid;
        @BindView(R.id.bootstrap_select_router_item_5g)
        ImageView g5;
        @BindView(R.id.bootstrap_select_router_item_encrypt_mode)
        TextView encryptMode;
        @BindView(R.id.bootstrap_select_router_item_encrypt_image)
        ImageView encryptImage;
        @BindView(R.id.bootstrap_select_router_item_signal)
        ImageView signal;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
