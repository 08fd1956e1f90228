/*
 * Lets the user choose how the router reaches the internet during bootstrap: default setup, wired
 * relay, or wireless relay. The default and wired-relay rows first ask the router for its WAN type
 * through RouterApi3.checkWanType while a progress dialog is shown. Type 99 only shows a toast.
 * Otherwise the wired path opens WifiActivity (request 310) and the default path opens WanActivity
 * (request 306) with the detected type. The wireless row skips the check and opens
 * WirelessRelayActivity (request 311). When launched with key_from_wan true, the default row
 * returns RESULT_CANCELED instead.
 */
package com.xiaomi.router.account.bootstrap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SelectModeActivity extends BootstrapActivity {
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.bootstrap_select_mode_wired_relay) LinearLayout mWiredRelayMode;
    @BindView(R.id.bootstrap_select_mode_wireless_relay) LinearLayout mWirelessRelayMode;

    private CombinedProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootstrap_select_mode_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.bootstrap_title_connect_to_internet))
                .showReturnButton();

        // The wireless-relay row appears only when the stored hardware id is an extended model;
        // the wired row is always shown.
        final boolean isExtender = RouterModels.isExtendedModel(BootstrapConstants.routerHardware);
        mWirelessRelayMode.setVisibility(isExtender ? View.VISIBLE : View.GONE);
        mWiredRelayMode.setVisibility(View.VISIBLE);

        // One dialog is built here and reused by every WAN check; it is not cancelable, so it
        // stays up until the request succeeds or fails.
        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        // Runs on every creation, including recreation, so the backup manager's selected index is
        // reset each time this screen is built.
        SettingBackupManager.getInstance().resetSelectedIndex();
    }

    @OnClick(R.id.bootstrap_select_mode_default)
    public void onDefault() {
        // A caller coming from the WAN screen only gets RESULT_CANCELED back, and no new WAN check
        // starts.
        if (getIntent().getBooleanExtra("key_from_wan", false)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            checkWanType(false);
        }
    }

    @OnClick(R.id.bootstrap_select_mode_wireless_relay)
    public void onWirelessRelay() {
        startActivityForResult(new Intent(this, WirelessRelayActivity.class), 311);
    }

    @OnClick(R.id.bootstrap_select_mode_wired_relay)
    public void onWiredRelay() {
        checkWanType(true);
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    /**
     * checkAPCII is true for the wired-relay row and false for the default row; it only decides
     * which activity opens after a successful check.
     */
    private void checkWanType(final boolean checkAPCII) {
        progressDialog.setMessage(getString(R.string.bootstrap_check_wan_mode_loading));
        progressDialog.show();
        RouterApi3.checkWanType(BootstrapConstants.routerIp, BootstrapConstants.wanType,
                new ApiRequest.Callback2<SystemResponseData.WanTypeInfo>() {
            @Override
            public void onSuccess(SystemResponseData.WanTypeInfo wanTypeInfo) {
                // The dialog is dismissed only if it is still showing, so a callback arriving
                // after it has closed does not dismiss it again.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // 99: the WAN port is not connected
                if (wanTypeInfo.type == 99) {
                    Toast.makeText(SelectModeActivity.this,
                            R.string.bootstrap_wan_not_connect,
                            Toast.LENGTH_SHORT).show();
                } else if (checkAPCII) {
                    Intent intent = new Intent(SelectModeActivity.this, WifiActivity.class);
                    startActivityForResult(intent, 310);
                } else {
                    Intent intent = new Intent(SelectModeActivity.this, WanActivity.class);
                    intent.putExtra("key_from_select_mode", true);
                    intent.putExtra("key_wan_type", wanTypeInfo.type);
                    startActivityForResult(intent, 306);
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(SelectModeActivity.this,
                        R.string.bootstrap_check_wan_mode_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
