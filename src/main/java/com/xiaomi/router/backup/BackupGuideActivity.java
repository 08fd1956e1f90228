/*
 * Welcome screen that offers to turn on automatic backup. The start button only works once the
 * backup facade is initialized, either already in onCreate or later through reinitialize. Pressing
 * start saves the settings and, once they are saved, moves to the easy backup screen.
 */
package com.xiaomi.router.backup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.backup.helpers.BackupStatistics;

public class BackupGuideActivity extends BaseActivity {

    /**
     * Read by startBackup and copied into the facade on every save. Nothing here sets it back to
     * false.
     */
    boolean enableBackup = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.backup_guide_activity);
        findViewById(R.id.skip_btn).setOnClickListener(new BackupGuideActivity$1(this));
        BackupStatistics.recordEvent("mobilebackup_welcome_display");
        // If the facade is not initialized yet, the bottom button stays without a listener until
        // reinitialize reports success.
        if (BackupFacade.getInstance().isInitialized()) {
            initStartButton();
        } else {
            BackupFacade.getInstance().reinitialize(BackupGuideActivity.this, new BackupGuideActivity$2(this));
        }
    }

    void initStartButton() {
        BackupFacade.getInstance().flushCommonSettings();
        findViewById(R.id.bottom).setOnClickListener(new BackupGuideActivity$3(this));
    }

    void goToEasyBackup() {
        // Without local API access the screen stays open and only shows a toast, so the user can
        // press start again once connected.
        if (XMRouterApplication.routerManager.isLocalApiAvailable()) {
            startActivityForResult(new Intent(this, EasyBackupActivity.class), 9999);
            // Finishing leads to onDestroy, which saves the settings a second time, still with
            // enableBackup true.
            finish();
            BackupStatistics.recordEvent("mobilebackup_welcome_go");
        } else {
            Toast.makeText(this, R.string.backup_guide_not_connected_hint, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pushes the flag into the facade, saves, then records the current device. The listener may be
     * null, as it is in onDestroy.
     */
    void startBackup(BackupSettingsRetriever.OnSettingsSavedListener onSavedListener) {
        BackupFacade.getInstance().setAutoBackupEnabled(enableBackup);
        BackupFacade.getInstance().saveSettings(onSavedListener);
        BackupFacade.getInstance().recordCurrentDevice();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackupStatistics.recordEvent("mobilebackup_welcome_skip");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes the guide for any returning activity, whatever the request code or result code.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving by skip or back saves enableBackup as false. Only the start button sets it true
        // first. A facade that never initialized has no settings to save.
        if (BackupFacade.getInstance().isInitialized()) {
            startBackup(null);
        }
    }

}
