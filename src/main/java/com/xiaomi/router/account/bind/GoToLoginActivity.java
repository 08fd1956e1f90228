/*
 * Screen with one tap target, whose action depends on the MainMeshNeedBind extra. When bind is
 * needed, it starts WaitEffectActivity with the Wi-Fi and admin credentials taken from the
 * launching intent. Otherwise it opens router login and finishes with a continue-login result.
 */
package com.xiaomi.router.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.account.bootstrap.WaitEffectActivity;
import com.xiaomi.router.account.login.RouterLoginActivity;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GoToLoginActivity extends BindBaseActivity implements View.OnClickListener {
    private String ssid;
    private String password;
    private String adminPassword;
    private String ssid5g;
    private TitleBar titleBar;
    private TextView gotoLoginView;
    private boolean needBind;

    /**
     * Overrides the base class so the router check never runs here, even when the screen is
     * launched from main.
     */
    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_to_login);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        gotoLoginView = (TextView) findViewById(R.id.mesh_goto_login);

        titleBar.setTitle(getString(R.string.mesh_log_title)).showReturnButton();
        ssid = getIntent().getStringExtra("key_ssid");
        ssid5g = getIntent().getStringExtra("key_ssid_5g");
        password = getIntent().getStringExtra("key_password");
        adminPassword = getIntent().getStringExtra("key_admin_password");
        // Defaults to true, so an intent without this extra takes the WaitEffectActivity branch.
        needBind = getIntent().getBooleanExtra("MainMeshNeedBind",true);
        gotoLoginView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mesh_goto_login: {
                if(needBind) {
                    Intent intent = new Intent(this, WaitEffectActivity.class);
                    // WaitEffectActivity receives wan mode 1 with both SSIDs, the Wi-Fi password
                    // and the admin password; this screen stays open.
                    intent.putExtra("key_wan_mode", 1);
                    intent.putExtra("key_ssid", ssid);
                    // The 5G SSID comes from the intent; when absent it is derived from the 2.4G one,
                    // for example "Home" becomes "Home_5G".
                    intent.putExtra("key_ssid_5g", ssid5g != null ? ssid5g : ssid + "_5G");
                    intent.putExtra("key_password", password);
                    intent.putExtra("key_admin_password", adminPassword);
                    startActivity(intent);
                }
                else {
                    openRouterLogin();
                }
                break;
            }
        }
    }

    /**
     * Starts router login with the ip and country code held in BootstrapConstants' static fields,
     * the admin password from this intent, auto-bind off and key_no_back set. It then returns
     * RESULT_OK with result_continue_login true to its caller and finishes.
     */
    private void openRouterLogin() {
        Intent intent = new Intent();
        intent.setClass(this, RouterLoginActivity.class);
        intent.putExtra("key_no_back", true);
        intent.putExtra("key_country_code", BootstrapConstants.routerCountryCode);
        intent.putExtra("key_auto_bind", false);
        intent.putExtra("key_bind_ip", BootstrapConstants.routerIp);
        intent.putExtra("key_bind_password", adminPassword);
        startActivity(intent);
        Intent intent1 = new Intent();
        intent1.putExtra("result_continue_login", true);
        this.setResult(RESULT_OK, intent1);
        finish();
    }
}
