/*
 * Shows the router's current WAN connection mode with its IP and gateway, and lets the user open
 * that mode's settings or pick another mode. On create it asks for the work mode. Relay modes 1
 * and 2 are shown with the IP held by RouterBridge, fetching the LAN IP first if the bridge is not
 * yet in relay mode. Any other mode leads to loading WAN details, whose wan type picks PPPoE,
 * static or DHCP. currentMode and wanInfo are shared state: they decide which modes the selector
 * offers and whether the settings screen gets the stored details, and both are cleared when
 * loading fails. Settings open with request code 600, and a returned result updates or replaces
 * what is shown.
 */
package com.xiaomi.router.setting.wan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.VerticalTitleDescriptionView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WanInfoActivity extends BaseActivity {
    @BindView(R.id.wan_status)
    TextView mStatus;
    @BindView(R.id.wan_ip_info)
    LinearLayout mIpInfo;
    @BindView(R.id.wan_ip)
    TextView mIp;
    @BindView(R.id.wan_gateway_info)
    LinearLayout mGatewayInfo;
    @BindView(R.id.wan_gateway)
    TextView mGateway;
    @BindView(R.id.wan_current_info)
    TitleDescriptionStatusAndMore mCurrentInfo;

    /**
     * The mode now shown. It is null until loading succeeds and after resetView, and both click
     * handlers refuse to act while it is null.
     */
    private WanHelper.WanMode currentMode;
    /**
     * The last WAN info whose details passed isValid. It is handed to the settings screen when the
     * user reopens the mode that is already active.
     */
    private SystemResponseData.WanInfo wanInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wan_info_activity);
        ButterKnife.bind(this);

        // The dialog must exist before loadWorkMode, which shows it at once. Every load path later
        // dismisses it, in showMode, showWanInfo, resetView or an error handler.
        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage((CharSequence) getString(R.string.common_waiting));

        loadWorkMode();
    }

    @OnClick(R.id.return_btn)
    void onReturn() {
        finish();
    }

    @OnClick(R.id.wan_switch_mode)
    void onSwitchMode() {
        if (currentMode == null) {
            Toast.makeText(this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
            return;
        }

        // Login is checked here and again on item click, since the login state can change while
        // the dialog is open.
        if (!RouterBridge.getInstance().isLoggedIn()) {
            Toast.makeText(this, R.string.wan_info_update_condition, Toast.LENGTH_SHORT).show();
            return;
        }

        // A new list view is built each time, but the adapter is reused; refreshModes rebuilds
        // modeList from currentMode before the list is shown.
        ListView listView = (ListView) LayoutInflater.from(this).inflate(R.layout.wan_mode_select_view, null);
        if (modeAdapter == null) {
            modeAdapter = new WanModeAdapter();
        }
        modeAdapter.refreshModes();
        listView.setAdapter(modeAdapter);
        final MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(this).setView(listView).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();

                if (!RouterBridge.getInstance().isLoggedIn()) {
                    Toast.makeText(WanInfoActivity.this, R.string.wan_info_update_condition, Toast.LENGTH_SHORT).show();
                    return;
                }

                // modeList holds exactly the items the adapter shows, so position indexes it
                // directly. NORMAL is listed only while the current mode is a relay mode.
                if (modeList.get(position) == WanHelper.WanMode.NORMAL) {
                    switchToNormal();
                } else {
                    // On a router that reports mesh capability, both relay modes are refused with
                    // a message instead of opening their settings.
                    if (RouterBridge.getInstance().getRouterInfo().isSupportMeshNetByCap()) {
                        if (modeList.get(position) == WanHelper.WanMode.WIRED_RELAY
                                || modeList.get(position) == WanHelper.WanMode.WIRELESS_RELAY) {
                            Toast.makeText(WanInfoActivity.this, R.string.wan_info_update_condition_for_mesh, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    openWanSetting(modeList.get(position));
                }
            }
        });
        dialog.show();
    }

    @OnClick(R.id.wan_current_info)
    void onCurrentInfo() {
        if (currentMode == null) {
            Toast.makeText(this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // Because the mode equals currentMode, openWanSetting sends key_change false together with
        // any stored details.
        openWanSetting(currentMode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 600 is the request code that openWanSetting uses.
        if (requestCode == 600) {
            if (resultCode == Activity.RESULT_OK) {
                SystemResponseData.WanInfo.Detail result = (SystemResponseData.WanInfo.Detail) data.getSerializableExtra("key_detail");
                // No returned detail means the mode itself changed, so the stored info is dropped
                // and the returned mode is shown directly. Otherwise the returned details are
                // shown at once and then refreshed by loadWanInfo. If no wanInfo was held, nothing
                // is shown.
                if (result == null) {
                    wanInfo = null;
                    showMode((WanHelper.WanMode) data.getSerializableExtra("key_mode"));
                } else if (wanInfo != null) {
                    wanInfo.details = result;
                    showWanInfo(wanInfo);
                    loadWanInfo();
                }
            }
        }
    }

    /**
     * One dialog is shared by every load and save step. Callers check isShowing before show or
     * dismiss, so chained steps such as loadWorkMode then loadWanInfo keep a single dialog on
     * screen.
     */
    private CombinedProgressDialog progressDialog;

    // 载入当前wan的工作模式，再载入相应的WAN详情或者LAN信息
    private void loadWorkMode() {
        progressDialog.show();
        RouterApi3.getWorkMode(null, new ApiRequest.Callback2<SystemResponseData.WanWorkMode>() {
            @Override
            public void onSuccess(SystemResponseData.WanWorkMode workMode) {
                // Mode 1 maps to wireless relay and 2 to wired relay; any other value is treated
                // as normal routing. If the bridge already records relay mode, its stored IP is
                // shown as is; otherwise switchMode fetches the LAN IP first.
                if (workMode.mode == 1
                        || workMode.mode == 2) {
                    WanHelper.WanMode mode = workMode.mode == 1
                            ? WanHelper.WanMode.WIRELESS_RELAY : WanHelper.WanMode.WIRED_RELAY;
                    if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
                        showMode(mode);
                    } else {
                        switchMode(mode);
                    }
                } else {
                    // The bridge is set to normal mode with a null IP before the WAN details load.
                    RouterBridge.getInstance().updateWorkingModeAndIp(CoreResponseData.RouterInfo.WorkingMode.NORMAL, null);
                    loadWanInfo();
                }
            }

            @Override
            public void onError(RouterError routerError) {
                // The screen falls back to its empty state; the selector and current-info clicks
                // then only show a toast.
                resetView();
                Toast.makeText(WanInfoActivity.this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Records the given relay mode and its LAN IP in RouterBridge, then shows the mode. The IP is
     * the first ipv4 entry's ip. An error, a missing info or an empty list still goes ahead with
     * an empty IP, and showMode then hides the IP row.
     */
    public void switchMode(final WanHelper.WanMode mode) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        RouterApi3.getLanInfo(null, new ApiRequest.Callback2<SystemResponseData.LanInfoResult>() {
            @Override
            public void onSuccess(SystemResponseData.LanInfoResult result) {
                String ip = null;
                if (result.info != null
                        && result.info.ipv4 != null
                        && !result.info.ipv4.isEmpty()) {
                    ip = result.info.ipv4.get(0).ip;
                }
                saveIpAndShow(ip == null ? "" : ip);
            }

            @Override
            public void onError(RouterError routerError) {
                saveIpAndShow("");
            }

            private void saveIpAndShow(String ip) {
                // Only the two relay modes update the bridge; any other mode is just shown.
                if (mode == WanHelper.WanMode.WIRELESS_RELAY) {
                    RouterBridge.getInstance().updateWorkingModeAndIp(CoreResponseData.RouterInfo.WorkingMode.WIRELESS_RELAY, ip);
                } else if (mode == WanHelper.WanMode.WIRED_RELAY) {
                    RouterBridge.getInstance().updateWorkingModeAndIp(CoreResponseData.RouterInfo.WorkingMode.WIRE_RELAY, ip);
                }
                showMode(mode);
            }
        });
    }

    public void loadWanInfo() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        RouterApi3.getWanInfoLocalThenRemote(null, new ApiRequest.Callback2<SystemResponseData.WanInfoResult>() {
            @Override
            public void onSuccess(SystemResponseData.WanInfoResult result) {
                // Only a result with valid details replaces wanInfo; anything else, including
                // errors, goes to showFallback.
                if (result.info != null
                        && result.info.details != null
                        && result.info.details.isValid()) {
                    wanInfo = result.info;
                    showWanInfo(wanInfo);
                } else {
                    showFallback();
                }
            }

            @Override
            public void onError(RouterError routerError) {
                showFallback();
            }

            // If earlier info exists, it stays on screen and only the dialog closes; otherwise the
            // view is cleared. The failure toast appears in both cases.
            private void showFallback() {
                if (wanInfo == null) {
                    resetView();
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                Toast.makeText(WanInfoActivity.this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * For non-relay modes only the mode label changes, and the status, IP and gateway rows keep
     * their previous visibility.
     */
    private void showMode(WanHelper.WanMode mode) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        currentMode = mode;
        mCurrentInfo.setStatus(getString(mode.titleRes));
        // In a relay mode the status row is shown and the gateway row hidden. The IP row becomes
        // INVISIBLE, keeping its space, when the bridge holds no IP.
        if (mode == WanHelper.WanMode.WIRELESS_RELAY || mode == WanHelper.WanMode.WIRED_RELAY) {
            mStatus.setVisibility(View.VISIBLE);
            String ip = RouterBridge.getInstance().getRouterInfo().ip;
            if (!TextUtils.isEmpty(ip)) {
                mIpInfo.setVisibility(View.VISIBLE);
                mIp.setText(ip);
            } else {
                mIpInfo.setVisibility(View.INVISIBLE);
            }
            mGatewayInfo.setVisibility(View.GONE);
        }
    }

    private void showWanInfo(SystemResponseData.WanInfo result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Any wan type other than "pppoe" or "static" is shown as DHCP.
        switch (result.details.wanType) {
            case "pppoe":
                currentMode = WanHelper.WanMode.PPPOE;
                break;
            case "static":
                currentMode = WanHelper.WanMode.STATIC;
                break;
            default:
                currentMode = WanHelper.WanMode.DHCP;
                break;
        }
        mCurrentInfo.setStatus(getString(currentMode.titleRes));

        // The status row is visible only when status equals 1.
        mStatus.setVisibility(result.status == 1 ? View.VISIBLE : View.GONE);

        String ip = null;
        if (result.ipv4 != null && !result.ipv4.isEmpty()) {
            ip = result.ipv4.get(0).ip;
        }
        // The gateway row appears only together with an IP. Example: an empty ipv4 list hides the
        // gateway row even if gateWay is set.
        if (!TextUtils.isEmpty(ip)) {
            mIpInfo.setVisibility(View.VISIBLE);
            mIp.setText(ip);
            if (!TextUtils.isEmpty(result.gateWay)) {
                mGatewayInfo.setVisibility(View.VISIBLE);
                mGateway.setText(result.gateWay);
            } else {
                mGatewayInfo.setVisibility(View.GONE);
            }
        } else {
            mIpInfo.setVisibility(View.INVISIBLE);
            mGatewayInfo.setVisibility(View.GONE);
        }
    }

    private void resetView() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // With both cleared, the click handlers refuse to act and a later selector lists every
        // non-NORMAL mode allowed by the capability checks.
        currentMode = null;
        wanInfo = null;

        mCurrentInfo.setStatus(null);
        mStatus.setVisibility(View.GONE);
        mIpInfo.setVisibility(View.INVISIBLE);
        mGatewayInfo.setVisibility(View.GONE);
    }

    private void switchToNormal() {
        // Does nothing unless the current mode is a relay mode.
        if (!(currentMode == WanHelper.WanMode.WIRELESS_RELAY || currentMode == WanHelper.WanMode.WIRED_RELAY)) {
            return;
        }
        progressDialog.show();
        // Wireless relay is turned off with disableAp and wired relay with disableLanAp. On
        // success both store normal mode and the IP from the response, and loadWanInfo then takes
        // over the dialog, which is still showing, and dismisses it when it finishes.
        if (currentMode == WanHelper.WanMode.WIRELESS_RELAY) {
            RouterApi3.disableAp(null, new ApiRequest.Callback2<SystemResponseData.ApResult2>() {
                @Override
                public void onSuccess(SystemResponseData.ApResult2 result) {
                    RouterBridge.getInstance().updateWorkingModeAndIp(CoreResponseData.RouterInfo.WorkingMode.NORMAL, result.ip);

                    WanInfoActivity.this.loadWanInfo();
                }

                @Override
                public void onError(RouterError routerError) {
                    progressDialog.dismiss();
                    Toast.makeText(WanInfoActivity.this, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            RouterApi3.disableLanAp(null, new ApiRequest.Callback2<SystemResponseData.ApResult>() {
                @Override
                public void onSuccess(SystemResponseData.ApResult result) {
                    RouterBridge.getInstance().updateWorkingModeAndIp(CoreResponseData.RouterInfo.WorkingMode.NORMAL, result.ip);

                    WanInfoActivity.this.loadWanInfo();
                }

                @Override
                public void onError(RouterError routerError) {
                    progressDialog.dismiss();
                    Toast.makeText(WanInfoActivity.this, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * key_change tells the settings screen whether the chosen mode differs from the current one.
     * Stored details are attached only when it does not and wanInfo exists. Example: current PPPOE
     * and chosen STATIC give key_change true and no details.
     */
    private void openWanSetting(WanHelper.WanMode mode) {
        Intent wanSettingIntent = new Intent(this, WanSettingActivity.class);
        wanSettingIntent.putExtra("key_mode", mode);
        if (currentMode == mode) {
            wanSettingIntent.putExtra("key_change", false);
            if (wanInfo != null) {
                wanSettingIntent.putExtra("key_detail", wanInfo.details);
            }
        } else {
            wanSettingIntent.putExtra("key_change", true);
        }
        startActivityForResult(wanSettingIntent, 600);
    }

    private WanModeAdapter modeAdapter;
    /**
     * Filled by refreshModes and read both by the adapter and by the item click handler, so the
     * two always see the same order.
     */
    private List<WanHelper.WanMode> modeList = new ArrayList<>();

    private class WanModeAdapter extends BaseAdapter {

        /**
         * In a relay mode the only choice is NORMAL. Otherwise every mode except the current one
         * and NORMAL is listed. WIRELESS_RELAY is listed only when the router has the
         * "wireless_relay" capability, and when isD01 is true WIRED_RELAY needs that same
         * capability. Example: current DHCP, isD01 false and no capability list every mode except
         * DHCP, NORMAL and WIRELESS_RELAY.
         */
        public void refreshModes() {
            modeList.clear();
            if (currentMode == WanHelper.WanMode.WIRELESS_RELAY || currentMode == WanHelper.WanMode.WIRED_RELAY) {
                modeList.add(WanHelper.WanMode.NORMAL);
            } else {
                for (WanHelper.WanMode mode : WanHelper.WanMode.values()) {
                    if (RouterBridge.getInstance().getRouterInfo().isD01()) {
                        if (currentMode != mode && mode != WanHelper.WanMode.NORMAL
                                && ((mode == WanHelper.WanMode.WIRELESS_RELAY && RouterBridge.getInstance().getRouterInfo().hasCapability("wireless_relay"))
                                || (mode != WanHelper.WanMode.WIRELESS_RELAY))
                                && ((mode == WanHelper.WanMode.WIRED_RELAY && RouterBridge.getInstance().getRouterInfo().hasCapability("wireless_relay"))
                                || (mode != WanHelper.WanMode.WIRED_RELAY))) {
                            modeList.add(mode);
                        }
                    } else {
                        if (currentMode != mode && mode != WanHelper.WanMode.NORMAL
                                && ((mode == WanHelper.WanMode.WIRELESS_RELAY && RouterBridge.getInstance().getRouterInfo().hasCapability("wireless_relay"))
                                || (mode != WanHelper.WanMode.WIRELESS_RELAY))) {
                            modeList.add(mode);
                        }
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return modeList.size();
        }

        @Override
        public Object getItem(int position) {
            return modeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the item id, since list items have no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. The row layout's root must be a
            // VerticalTitleDescriptionView for the cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wan_mode_select_item, parent, false);
            }

            WanHelper.WanMode mode = modeList.get(position);
            VerticalTitleDescriptionView view = (VerticalTitleDescriptionView) convertView;
            view.setTitle(getString(mode.titleRes));
            view.setDescription(getString(mode.descriptionRes));
            return convertView;
        }
    }
}
