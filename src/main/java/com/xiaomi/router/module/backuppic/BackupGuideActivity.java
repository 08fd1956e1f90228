/*
 * Shows the backup welcome screen. Skip and back log the event and close it. The start button is
 * wired once the facade is initialized, either at once or after initFromSettings. Pressing start
 * sets the auto-backup flag, loads the specific settings and records the device. When the settings
 * are saved, it opens EasyBackupActivity if logged in, or shows a toast otherwise. onDestroy runs
 * the same preparation again with no callback.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.backuppic.helpers.RouterLogger;

public class BackupGuideActivity extends BaseActivity {

    /**
     * Passed to setAutoBackupFlag on every prepareBackup call. It stays false unless start was
     * pressed, so leaving by skip or back writes false from onDestroy.
     */
    private boolean backupStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_guide_activity);

        findViewById(R.id.skip_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterLogger.log("mobilebackup_welcome_skip");
                finish();
            }
        });

        RouterLogger.log("mobilebackup_welcome_display");

        if (BackupFacade.getInstance().isInitialized()) {
            setupStartButton();

        } else {
            // If initialization fails, setupStartButton never runs and the start button has no
            // click listener.
            BackupFacade.getInstance().initFromSettings(BackupGuideActivity.this, new
                    BackupFacade.BackupInitCallback() {
                        @Override
                        public boolean onInitialized(BackupPreparer config, BackupCommonSettings settings) {

                            setupStartButton();
                            return false;
                        }

                        @Override
                        public void onInitFailed(BackupPreparer config, BackupCommonSettings settings, RouterError error) {

                        }
                    });


        }
    }

    private void setupStartButton() {
        // Any pending common settings changes are saved before the start button becomes active.
        BackupFacade.getInstance().saveDirtyCommonSettings();

        findViewById(R.id.start_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backupStarted = true;
                prepareBackup(new BackupSettingsManager.SettingsSaveCallback() {
                    @Override
                    public void onSettingsSaved(BackupSettingsStorage settings) {
                        goToEasyBackup();
                    }
                });
            }
        });
    }

    private void goToEasyBackup() {
        if (RouterBridge.getInstance().isLoggedIn()) {
            startActivityForResult(new Intent(this, EasyBackupActivity.class), 9999);
            // The activity finishes right after launching EasyBackupActivity. The returning
            // result, handled in onActivityResult, also just finishes it.
            finish();
            RouterLogger.log("mobilebackup_welcome_go");
        } else {
            Toast.makeText(this, R.string.backup_not_ready_for_router_not_connected, Toast.LENGTH_SHORT).show();
        }
    }

    private void prepareBackup(final BackupSettingsManager.SettingsSaveCallback callback) {
        BackupFacade.getInstance().setAutoBackupFlag(backupStarted);
        BackupFacade.getInstance().loadSpecificSettings(callback);
        BackupFacade.getInstance().recordCurrentDevice();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RouterLogger.log("mobilebackup_welcome_skip");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs even after the start path, so the flag write, settings load and device recording
        // can happen twice. backupStarted carries the user's choice into this call.
        prepareBackup(null);
    }

}
