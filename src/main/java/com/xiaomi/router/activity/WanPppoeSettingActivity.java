/*
 * Lets the user choose how the router's WAN connects. onCreate fills the account and password
 * fields from intent extras and opens the PPPoE edit dialog at once when either is empty. The dhcp
 * view sends a DHCP request and the edit view reopens the dialog. Both apply methods record a
 * statistics event, build RouterApi.NetworkParams, show a non-cancelable progress dialog and pass
 * a handler to routerManager.setNetworkParams, and that handler dismisses the dialog.
 */
package com.xiaomi.router.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.statistics.RouterStatistics;

public class WanPppoeSettingActivity extends BaseActivity {
    /**
     * Written in onCreate and again by the PPPoE success handler; showPppoeDialog reads both
     * fields as the dialog's starting values.
     */
    TextView accountInput;
    TextView passwordInput;

    @Override public void onCreate(
            android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wan_pppoe_activity);
        String account = "";
        String password = "";
        Intent intent = getIntent();
        if (intent != null) {
            account = intent.getStringExtra("account");
            password = intent.getStringExtra("password");
        }
        // Turns missing extras into empty strings so that setText and the length check below never
        // see null.
        if (account == null) {
            account = "";
        }
        if (password == null) {
            password = "";
        }
        ((TextView) findViewById(R.id.title)).setText(R.string.common_network_setting_pppoe);
        findViewById(R.id.return_btn).setOnClickListener(new WanPppoeSettingActivity$1(this));

        accountInput = (TextView) findViewById(R.id.pppoe_account_input);
        passwordInput = (TextView) findViewById(R.id.pppoe_password_input);
        accountInput.setText(account);
        passwordInput.setText(password);

        findViewById(R.id.dhcp_setting).setOnClickListener(new WanPppoeSettingActivity$2(this));

        findViewById(R.id.pppoe_setting_edit).setOnClickListener(new WanPppoeSettingActivity$3(this));

        // An empty account or password, including a missing extra, opens the edit dialog
        // immediately.
        if ((account.length() == 0) || (password.length() == 0)) {
            showPppoeDialog();
        }
    }

    final void showPppoeDialog() {
        PppoeEditView pppoeEditView = (PppoeEditView) getLayoutInflater().inflate(
                R.layout.pppoe_edit_view, null);
        MLAlertDialog pppoeDialog = new MLAlertDialog.Builder(this).setTitle(R.string.pppoe_prompt)
                .setView(pppoeEditView).setAutoDismiss(false)
                .setPositiveButton(
                        R.string.common_apply,
                        new WanPppoeSettingActivity$5(this, pppoeEditView))
                .setNegativeButton(R.string.cancel, new WanPppoeSettingActivity$4(this)).show();
        // Setup runs after show, handing the edit view the activity, the live dialog and the
        // current field text.
        pppoeEditView.setup(this, pppoeDialog, accountInput.getText(), passwordInput.getText());
    }

    final void applyDhcpSettings() {
        RouterStatistics.recordEvent(GlobalData.getApp(), true, "network_method_dhcp");
        RouterApi.NetworkParams params = new RouterApi.NetworkParams();
        params.ip = "dhcp";
        final XQProgressDialog progressDialog = XQProgressDialog.showProgress(this, null,
                getString(R.string.common_waiting));
        // Not cancelable, so the user cannot back out while the request runs; the handler
        // dismisses it on either outcome.
        progressDialog.setCancelable(false);
        XMRouterApplication.routerManager.setNetworkParams(params, new WanPppoeSettingActivity$6(this, progressDialog));
    }

    public void applyPppoeSettings(final String account, final String password) {
        RouterStatistics.recordEvent(GlobalData.getApp(), true, "network_method_pppoe");
        RouterApi.NetworkParams params = new RouterApi.NetworkParams();
        params.ip = "pppoe";
        // The account goes in netmask and the password in gateway; the PPPoE handler reads them
        // back from the same fields.
        params.netmask = account;
        params.gateway = password;
        final XQProgressDialog progressDialog = XQProgressDialog.showProgress(this, null,
                getString(R.string.common_waiting));
        progressDialog.setCancelable(false);
        XMRouterApplication.routerManager.setNetworkParams(params, new WanPppoeSettingActivity$7(this, progressDialog, params));
    }

}
