/*
 * service_activate calls loadSybedorAccount(true) and login_another_account calls it with false;
 * both show one non-cancelable progress dialog and ask routerManager for the Sybedor account. On
 * failure the true path repeats the lookup through queryAccountInfo, which tags a found account as
 * a device account or toasts on failure. The false path instead starts
 * SybedorPassportLoginActivity with request code 1000. The single dialog is handed along the chain
 * and dismissed by whichever callback ends it, and openSybedorSettings or onActivityResult finish
 * this screen after forwarding the account.
 */
package com.xiaomi.router.plugin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi.SybedorAccountInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.sybedor.SybedorPassportLoginActivity;
import com.xiaomi.router.sybedor.SybedorSettingActivity;

/**
 * Entry screen for Sybedor: each button looks up an account on the router and, once one is found
 * or a login succeeds, hands off to SybedorSettingActivity.
 */
public class PluginSybedorActivity extends BaseActivity implements View.OnClickListener {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_sybedor_settings);
        this.context = this;
        findViewById(R.id.home_back).setOnClickListener(this);
        findViewById(R.id.service_activate).setOnClickListener(this);
        findViewById(R.id.login_another_account).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_back:
                finish();
                return;
            case R.id.service_activate:
                loadSybedorAccount(true);
                return;
            case R.id.login_another_account:
                loadSybedorAccount(false);
                return;
            default:
                return;
        }
    }

    /**
     * Issues the same getSybedorAccount request a second time. On success it overwrites
     * accountType with deviceAccount before forwarding; on failure it only dismisses the dialog
     * and toasts, with no login fallback. The dialog passed in is the one already shown by
     * loadSybedorAccount.
     */
    private void queryAccountInfo(final XQProgressDialog dialog) {
        XMRouterApplication.routerManager.getSybedorAccount(new AsyncResponseHandler<SybedorAccountInfo>() {
            @Override
            public void onSuccess(SybedorAccountInfo info) {
                onAccountLoaded(info);
            }

            public void onAccountLoaded(SybedorAccountInfo info) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                info.accountType = "deviceAccount";
                openSybedorSettings(info);
            }

            @Override
            public void onFailure(RouterError error) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(PluginSybedorActivity.this.getApplicationContext(), R.string.remote_wifi_modify_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * isDeviceAccount only changes the failure path; a successful lookup forwards the account with
     * whatever type the router returned.
     */
    private void loadSybedorAccount(final boolean isDeviceAccount) {
        final XQProgressDialog dialog = new XQProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.common_waiting));
        // Non-cancelable so the user cannot leave mid-request; only the callbacks dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        XMRouterApplication.routerManager.getSybedorAccount(new AsyncResponseHandler<SybedorAccountInfo>() {
            @Override
            public void onSuccess(SybedorAccountInfo info) {
                onAccountLoaded(info);
            }

            public void onAccountLoaded(SybedorAccountInfo info) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                PluginSybedorActivity.this.openSybedorSettings(info);
            }

            @Override
            public void onFailure(RouterError error) {
                // Fall back to the router's device account before asking for a login
                if (isDeviceAccount) {
                    queryAccountInfo(dialog);
                    return;
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(PluginSybedorActivity.this, SybedorPassportLoginActivity.class);
                // Request code 1000 is matched in onActivityResult.
                PluginSybedorActivity.this.startActivityForResult(intent, 1000);
            }
        });
    }

    /**
     * Copies the account fields into extras and marks the session logined. Finishing afterwards
     * keeps this screen out of the back stack, so pressing back from settings skips it.
     */
    private void openSybedorSettings(SybedorAccountInfo info) {
        Intent intent = new Intent(this, SybedorSettingActivity.class);
        intent.putExtra("account_uid", info.uid);
        intent.putExtra("account_type", info.accountType);
        intent.putExtra("account_name", info.username);
        intent.putExtra("account_mobile", info.mobile);
        intent.putExtra("account_total_space", info.totalSpace);
        intent.putExtra("account_used_space", info.usedSpace);
        intent.putExtra("launch_from_explorer", true);
        intent.putExtra("logined", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login returning request 1000 with result code 20 and a non-empty account_uid is
        // accepted. The returned intent is reused as-is, so every extra the login screen set
        // reaches SybedorSettingActivity, plus logined=true; any other result leaves this screen
        // open.
        if (requestCode == 1000 && resultCode == 20 && data != null && !TextUtils.isEmpty(data.getStringExtra("account_uid"))) {
            data.setClass(this, SybedorSettingActivity.class);
            data.putExtra("logined", true);
            startActivity(data);
            finish();
        }
    }
}
