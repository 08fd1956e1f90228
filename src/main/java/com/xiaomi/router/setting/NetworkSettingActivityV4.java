/*
 * Shows the router's current WAN mode, hosts a mode-specific WAN settings fragment, and links to
 * VPN and business-feature settings. onCreate starts two asynchronous loads. loadWorkMode either
 * enters a relay mode, directly through applyWanMode or through switchToWanMode, which first
 * updates the bridge's working mode, or it falls back to refreshWanInfo, which maps the WAN type
 * to PPPoE, static or DHCP in applyWanInfo. Both paths end in showWanFragment, which replaces the
 * fragment in the container. currentMode and currentWanInfo are the shared state, and a null
 * currentMode means nothing is loaded. The one progress dialog is shown before each WAN request
 * and dismissed in the apply, reset or failure path that ends it.
 */
package com.xiaomi.router.setting;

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
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.VerticalTitleDescriptionView;
import com.xiaomi.router.common.widget.dialog.CommonDialog;
import android.app.ProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.setting.wan.WanHelper;
import com.xiaomi.router.setting.wan.WanSettingActivity;
import com.xiaomi.router.setting.wan.WanSettingFragment;

import java.util.ArrayList;
import java.util.List;

public class NetworkSettingActivityV4 extends BaseFragmentActivity {
    /**
     * Request code for VPNSettingActivity. When that activity returns, onActivityResult refreshes
     * the VPN label.
     */
    private static final int VPN_REQUEST_CODE = 1000;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.setting_vpn)
    LinearLayout mVpn;
    @BindView(R.id.setting_vpn_tv)
    TextView mVpnTv;
    @BindView(R.id.setting_business_feature)
    LinearLayout mBusinessFeature;
    @BindView(R.id.setting_wan_mode_tv)
    TextView mCurrentInfo;
    @BindView(R.id.confirm)
    TextView mConfirm;

    private ProgressDialog progressDialog;

    /**
     * Fragment for the shown mode. It is null until one is shown, or when createFragment returns
     * null, and in that case Confirm just finishes the activity.
     */
    private WanSettingFragment wanFragment;

    /**
     * Mode whose settings are shown. While it is null, onSwitchMode only shows a toast.
     */
    private WanHelper.WanMode currentMode;
    /**
     * Last valid WAN info read from the router. Its details are passed to the fragment when the
     * shown mode is unchanged.
     */
    private SystemResponseData.WanInfo currentWanInfo;
    private WanModeAdapter modeAdapter;
    /**
     * Options in the mode picker, rebuilt by buildModeOptions each time the picker opens. Item
     * clicks index into this list by position.
     */
    private List<WanHelper.WanMode> modeOptions = new ArrayList<WanHelper.WanMode>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_setting_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.setting_network))
                .showReturnButton();

        // The VPN entry is hidden while the router works in relay mode.
        mVpn.setVisibility(RouterBridge.getInstance().getCurrentRouter().isWorkingInRelayMode() ? View.GONE : View.VISIBLE);
        mBusinessFeature.setVisibility(View.GONE);

        // The dialog is not cancelable, so it stays up until a callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage((CharSequence) getString(R.string.common_waiting));

        // The two requests run independently. The VPN label is filled whenever its response
        // arrives.
        loadWorkMode();
        refreshVpnStatus();
    }

    private void loadWorkMode() {
        progressDialog.show();
        SystemApi.getWanWorkMode(null, new ApiRequest.Listener<SystemResponseData.WanWorkMode>() {

            @Override
            public void onSuccess(SystemResponseData.WanWorkMode result) {
                // Mode 1 maps to wireless relay and 2 to wired relay. Any other value is treated
                // as normal routing: the bridge is set to NORMAL, and the WAN info is fetched to
                // tell PPPoE, static and DHCP apart.
                if (result.mode == 1 || result.mode == 2) {
                    WanHelper.WanMode mode = result.mode == 1 ? WanHelper.WanMode.WIRELESS_RELAY : WanHelper.WanMode.WIRED_RELAY;

                    if (RouterBridge.getInstance().getCurrentRouter().isWorkingInRelayMode()) {
                        // 已经是对应的模式，直接可以获取wan设置
                        applyWanMode(mode);
                    } else {
                        // 异步切换wan模式，或是模式不正常的修复
                        switchToWanMode(mode);
                    }
                } else {
                    RouterBridge.getInstance().setWorkingMode(CoreResponseData.RouterInfo.WorkingMode.NORMAL, null);
                    refreshWanInfo();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                resetWanState();
                Toast.makeText(NetworkSettingActivityV4.this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With no mode set yet, currentMode takes the new mode first, so showWanFragment sees an
     * unchanged mode and sends key_change false. From a set mode, a different choice (PPPOE to
     * STATIC, say) sends key_change true. The update after showWanFragment must stay after it,
     * because showWanFragment compares against the old value.
     */
    private void applyWanMode(WanHelper.WanMode mode) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (currentMode == null) {
            currentMode = mode;
        }
        mCurrentInfo.setText(getString(mode.titleRes));
        showWanFragment(mode);
        currentMode = mode;
    }

    private void applyWanInfo(SystemResponseData.WanInfo info) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Any WAN type other than "pppoe" or "static" is shown as DHCP. currentMode is set before
        // showWanFragment, so this path always passes key_change false.
        String wanType = info.details.wanType;
        switch (wanType) {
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

        mCurrentInfo.setText(getString(currentMode.titleRes));
        showWanFragment(currentMode);
    }

    /**
     * Clearing currentMode makes onSwitchMode refuse to open the picker.
     */
    private void resetWanState() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        currentMode = null;
        currentWanInfo = null;
        mCurrentInfo.setText("");
    }

    @OnClick(R.id.confirm)
    void onConfirm() {
        // Confirm is delegated to the fragment when one is shown. Otherwise it only closes the
        // screen.
        if (wanFragment != null) {
            wanFragment.onConfirm();
        } else {
            finish();
        }
    }

    @OnClick(R.id.setting_vpn)
    void onVPNSet() {
        AnalyticsUtils.trackEvent(NetworkSettingActivityV4.this, "setting_vpn");
        startActivityForResult(new Intent(this, VPNSettingActivity.class), VPN_REQUEST_CODE);
    }

    @OnClick(R.id.setting_business_feature)
    void onBusinessFeatureSet() {
        AnalyticsUtils.trackEvent(NetworkSettingActivityV4.this, "setting_business");
        startActivity(new Intent(this, BusinessFeatureSettingActivity.class));
    }

    @OnClick(R.id.setting_wan_mode)
    void onSwitchMode() {
        if (currentMode == null) {
            Toast.makeText(this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
            return;
        }

        // The same check runs again when an item is clicked in the picker.
        if (!RouterBridge.getInstance().canUpdateWanInfo()) {
            Toast.makeText(NetworkSettingActivityV4.this, R.string.wan_info_update_condition, Toast.LENGTH_SHORT).show();
            return;
        }

        ListView view = (ListView) LayoutInflater.from(this).inflate(R.layout.wan_mode_select_view, null);

        if (modeAdapter == null) {
            modeAdapter = new WanModeAdapter();
        }
        // The options are rebuilt on every open because they depend on currentMode.
        modeAdapter.buildModeOptions();
        view.setAdapter(modeAdapter);

        final CommonDialog dialog = new CommonDialog.Builder(this)
                .setView(view)
                .create();
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View listView, int position, long id) {
                dialog.dismiss();
                if (!RouterBridge.getInstance().canUpdateWanInfo()) {
                    Toast.makeText(NetworkSettingActivityV4.this, R.string.wan_info_update_condition, Toast.LENGTH_SHORT).show();
                    return;
                }

                // NORMAL is offered only while a relay mode is current, and choosing it turns
                // relay off on the router. Any other choice only swaps the shown fragment here,
                // with no router request.
                if (modeOptions.get(position) == WanHelper.WanMode.NORMAL) {
                    switchToNormalMode();
                } else {
                    // 选择新模式
                    applyWanMode(modeOptions.get(position));
                }
            }
        });
        dialog.show();
    }

    private void switchToNormalMode() {
        // Normal mode can only be entered from a relay mode. Otherwise this returns before showing
        // progress.
        if (!(currentMode == WanHelper.WanMode.WIRELESS_RELAY || currentMode == WanHelper.WanMode.WIRED_RELAY)) {
            return;
        }
        progressDialog.show();
        // Wireless relay is turned off with disableAp and wired relay with disableLanAp. On
        // success the bridge is set to NORMAL with the returned IP, and the reload of the WAN info
        // then dismisses the dialog.
        if (currentMode == WanHelper.WanMode.WIRELESS_RELAY) {
            RouterApi3.disableAp(null, new ApiRequest.Callback2<SystemResponseData.ApResult2>() {
                @Override
                public void onSuccess(SystemResponseData.ApResult2 result) {
                    RouterBridge.getInstance().setWorkingMode(CoreResponseData.RouterInfo.WorkingMode.NORMAL, result.ip);
                    refreshWanInfo();
                }

                @Override
                public void onFailure(RouterError error) {
                    progressDialog.dismiss();
                    Toast.makeText(NetworkSettingActivityV4.this, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            RouterApi3.disableLanAp(null, new ApiRequest.Callback2<SystemResponseData.ApResult>() {
                @Override
                public void onSuccess(SystemResponseData.ApResult result) {
                    RouterBridge.getInstance().setWorkingMode(CoreResponseData.RouterInfo.WorkingMode.NORMAL, result.ip);
                    refreshWanInfo();
                }

                @Override
                public void onFailure(RouterError error) {
                    progressDialog.dismiss();
                    Toast.makeText(NetworkSettingActivityV4.this, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void showWanFragment(WanHelper.WanMode mode) {
        Intent intent = new Intent(this, WanSettingActivity.class);
        // The Intent is used only to collect extras into a Bundle for the fragment. It is not
        // started here.
        intent.putExtra("key_mode", mode);

        // An unchanged mode passes key_change false along with any stored details. A new mode
        // passes key_change true and no details.
        if (currentMode == mode) {
            intent.putExtra("key_change", false);
            if (currentWanInfo != null) {
                intent.putExtra("key_detail", currentWanInfo.details);
            }
        } else {
            intent.putExtra("key_change", true);
        }

        wanFragment = WanSettingFragment.createFragment(mode, intent.getExtras());
        if (wanFragment == null) {
            return;
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.network_setting_frag_container_layout, wanFragment).commit();

        // The confirm button is handed to the fragment only after the fragment reports completion.
        wanFragment.setCallback(new WanSettingFragment.WanSettingCallback() {
            @Override
            public void onComplete() {
                wanFragment.setConfirmView(mConfirm);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // On OK, a result with no details shows the returned mode fresh with the stored info
        // dropped. A result with details replaces the stored details, applies them and reloads
        // from the router. Details that arrive while nothing is stored are ignored.
        if (requestCode == 600) {
            if (resultCode == RESULT_OK) {
                SystemResponseData.WanInfo.Detail detail = (SystemResponseData.WanInfo.Detail) data.getSerializableExtra("key_detail");
                if (detail == null) {
                    currentWanInfo = null;
                    applyWanMode((WanHelper.WanMode) data.getSerializableExtra("key_mode"));
                } else {
                    if (currentWanInfo != null) {
                        currentWanInfo.details = detail;
                        applyWanInfo(currentWanInfo);
                        refreshWanInfo();
                    }
                }
            }
        } else if (requestCode == VPN_REQUEST_CODE) {
            refreshVpnStatus();
        }
    }

    public void switchToWanMode(final WanHelper.WanMode mode) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        SystemApi.getLanInfo(null, new ApiRequest.Listener<SystemResponseData.LanInfoResult>() {
            @Override
            public void onSuccess(SystemResponseData.LanInfoResult result) {
                String lanIP = null;
                // The first IPv4 address is used. An empty string is passed when none is reported
                // or the lookup fails, so the mode switch goes ahead either way.
                if (result.info != null && result.info.ipv4 != null && !result.info.ipv4.isEmpty()) {
                    lanIP = result.info.ipv4.get(0).ip;
                }

                updateWorkingMode(lanIP == null ? "" : lanIP);
            }

            @Override
            public void onFailure(RouterError error) {
                updateWorkingMode("");
            }

            private void updateWorkingMode(String lanIP) {
                // Only the two relay modes change the bridge's working mode, while applyWanMode
                // runs for any mode.
                if (mode == WanHelper.WanMode.WIRELESS_RELAY) {
                    RouterBridge.getInstance().setWorkingMode(CoreResponseData.RouterInfo.WorkingMode.WIRELESS_RELAY, lanIP);
                } else if (mode == WanHelper.WanMode.WIRED_RELAY) {
                    RouterBridge.getInstance().setWorkingMode(CoreResponseData.RouterInfo.WorkingMode.WIRE_RELAY, lanIP);
                }
                applyWanMode(mode);
            }
        });
    }

    public void refreshWanInfo() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        SystemApi.getWanInfo(null, new ApiRequest.Listener<SystemResponseData.WanInfoResult>() {
            @Override
            public void onSuccess(SystemResponseData.WanInfoResult result) {
                // A missing info or details block, or one that fails isValid, counts as a load
                // failure.
                if (result.info == null || result.info.details == null || !result.info.details.isValid()) {
                    onLoadFailed();
                    return;
                }

                currentWanInfo = result.info;
                applyWanInfo(currentWanInfo);
            }

            @Override
            public void onFailure(RouterError error) {
                onLoadFailed();
            }

            private void onLoadFailed() {
                // When earlier WAN info is kept, the screen keeps showing it and only the dialog
                // is dismissed. Without it, the state is cleared.
                if (currentWanInfo == null) {
                    resetWanState();
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                Toast.makeText(NetworkSettingActivityV4.this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refreshVpnStatus() {
        SystemApi.getVpnInfo(null, new ApiRequest.Listener<SystemResponseData.VPNInfoResponse>() {
            @Override
            public void onSuccess(SystemResponseData.VPNInfoResponse result) {
                // A missing current profile or an empty server shows the not-configured label. A
                // failed request leaves the label as it was.
                if (result.current == null || TextUtils.isEmpty(result.current.server)) {
                    mVpnTv.setText(R.string.vpn_setting_no_init);
                } else {
                    mVpnTv.setText(R.string.vpn_setting_inited);
                }
            }

            @Override
            public void onFailure(RouterError error) {

            }
        });
    }

    /**
     * Adapter for the picker's list. It reads and fills the activity's modeOptions rather than
     * holding a list of its own.
     */
    private class WanModeAdapter extends BaseAdapter {
        private void buildModeOptions() {
            modeOptions.clear();
            // From a relay mode, NORMAL is the only option. Otherwise every mode except the
            // current one and NORMAL is listed in enum order, and wireless relay is dropped when
            // the router lacks the "wireless_relay" capability.
            if (currentMode == WanHelper.WanMode.WIRELESS_RELAY || currentMode == WanHelper.WanMode.WIRED_RELAY) {
                modeOptions.add(WanHelper.WanMode.NORMAL);
                return;
            }
            for (WanHelper.WanMode mode : WanHelper.WanMode.values()) {
                if (currentMode == mode || mode == WanHelper.WanMode.NORMAL) {
                    continue;
                }
                if (mode == WanHelper.WanMode.WIRELESS_RELAY && !RouterBridge.getInstance().getCurrentRouter().hasCapability("wireless_relay")) {
                    continue;
                }
                modeOptions.add(mode);
            }
        }

        @Override
        public int getCount() {
            return modeOptions.size();
        }

        @Override
        public Object getItem(int position) {
            return modeOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed. The cast below relies on the
            // item layout's root being a VerticalTitleDescriptionView.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wan_mode_select_item, parent, false);
            }

            WanHelper.WanMode mode = modeOptions.get(position);

            VerticalTitleDescriptionView item = (VerticalTitleDescriptionView) convertView;
            item.setTitle(getString(mode.titleRes));
            item.setDescription(getString(mode.descriptionRes));

            return convertView;
        }
    }
}
