/*
 * Asks during bootstrap whether the router's internet link needs PPPoE dialing. The key_wan_type
 * extra sets isPppoe, which picks the tip and the alternate button's text. The next button
 * confirms that mode, and the alternate button takes the other one. PPPoE opens PPPoE entry, while
 * DHCP runs a setup through WanSetupController and moves on to Wi-Fi setup only on success. Either
 * way, backup selection comes first when SettingBackupManager has records.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

/**
 * 访问外网。
 */
public class WanActivity extends BootstrapActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.bootstrap_wan_tip)
    TextView mTip;

    @BindView(R.id.bootstrap_wan_dial_or_not)
    TextView mDialOrNot;

    private boolean isPppoe;

    /**
     * Created at the end of onCreate, then cancelled and nulled in onDestroy. The DHCP paths in
     * onNext and onNeedDialOrNot use it without a null check.
     */
    private WanSetupController connector;

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootstrap_wan_activity);
        // Must follow setContentView, since the bound views are found in that layout. The fields
        // stay null until this call.
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.bootstrap_title_connect_to_internet)).showReturnButton();
        // For example, an extra of 1 gives true. Any other value, or no extra (the default is 2),
        // gives false, which means DHCP.
        isPppoe = getIntent().getIntExtra("key_wan_type", 2) == 1;

        if (isPppoe) {
            mTip.setText(R.string.bootstrap_check_pppoe_tip);
            mDialOrNot.setText(R.string.bootstrap_need_not_dial);
        } else {
            mTip.setText(R.string.bootstrap_check_dhcp_tip);
            mDialOrNot.setText(R.string.bootstrap_need_dial);
        }
        connector = new WanSetupController(this);
    }

    @Override
    protected void onDestroy() {
        if (connector != null) {
            connector.cancel();
            connector = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.bootstrap_wan_next_button)
    public void onNext() {
        if (isPppoe) {
            goToPppoeOrBackup();
        } else {
            // Only success is handled here, so the screen leaves for Wi-Fi setup or backup
            // selection only after the DHCP setup reports success.
            connector.startSetup(BootstrapConstants.routerIp, BootstrapConstants.wanType, "dhcp", null, null, new WanSetupController.WanSetupCallback() {
                @Override
                public void onSuccess() {
                    goToWifiOrBackup();
                }
            });
        }
    }

    @OnClick(R.id.bootstrap_wan_dial_or_not)
    public void onNeedDialOrNot() {
        if (isPppoe) {
            connector.startSetup(BootstrapConstants.routerIp, BootstrapConstants.wanType, "dhcp", null, null, new WanSetupController.WanSetupCallback() {
                @Override
                public void onSuccess() {
                    goToWifiOrBackup();
                }
            });
        } else {
            goToPppoeOrBackup();
        }
    }

    @OnClick(R.id.bootstrap_wan_other_mode)
    public void onOtherMode() {
        goToSelectMode();
    }

    private void goToPppoeOrBackup() {
        if (SettingBackupManager.getInstance().hasRecords()) {
            Intent intent = new Intent(WanActivity.this, SelectBackupActivity.class);
            // This extra is the only difference from the backup branch of goToWifiOrBackup, which
            // opens the same screen with the same request code 307.
            intent.putExtra("key_next_pppoe", true);
            startActivityForResult(intent, 307);
        } else {
            startActivityForResult(new Intent(WanActivity.this, PppoeActivity.class), 308);
        }
    }

    private void goToWifiOrBackup() {
        if (SettingBackupManager.getInstance().hasRecords()) {
            Intent intent = new Intent(WanActivity.this, SelectBackupActivity.class);
            startActivityForResult(intent, 307);
        } else {
            Intent intent = new Intent(WanActivity.this, WifiActivity.class);
            intent.putExtra("key_from_wan", true);
            startActivityForResult(intent, 310);
        }
    }

    private void goToSelectMode() {
        // When reached from the mode selection screen, this returns there by finishing with
        // RESULT_CANCELED rather than stacking another SelectModeActivity.
        if (getIntent().getBooleanExtra("key_from_select_mode", false)) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            Intent intent = new Intent(WanActivity.this, SelectModeActivity.class);
            intent.putExtra("key_from_wan", true);
            startActivityForResult(intent, 305);
        }
    }
}
