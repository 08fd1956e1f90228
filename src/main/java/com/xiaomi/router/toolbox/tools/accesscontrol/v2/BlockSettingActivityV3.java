/*
 * Shows and edits the router's device-blocking settings: the master switch, security level, black
 * and white lists, blocked records, and the Wi‑Fi and admin password levels. onCreate binds the
 * views and then calls loadData, which fetches the security status and, after that succeeds, the
 * protection status; each success calls refreshViews. Most rows refuse to act until a status has
 * loaded and blocking is on. Sub-screens are started with request codes that onActivityResult uses
 * either to patch the cached status or to reload it. finish returns the new on/off state to the
 * caller when it differs from the state passed in.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.BlockProtectionStatus;
import com.xiaomi.router.common.api.model.device.BlockSecurityStatus;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.setting.AdminPasswordSettingActivity;
import com.xiaomi.router.setting.AdminPasswordWithoutOldSettingActivity;
import com.xiaomi.router.setting.WiFiSettingActivity;
import com.xiaomi.router.toolbox.tools.accesscontrol.BlockModeActivity;
import com.xiaomi.router.toolbox.tools.accesscontrol.BlockSecurityLevelActivity;
import com.xiaomi.router.toolbox.tools.accesscontrol.BlockedRecordActivity;
import com.xiaomi.router.toolbox.tools.accesscontrol.v1.BlockSettingActivityV1;

public class BlockSettingActivityV3 extends BaseActivity {

    /**
     * Int extra holding the caller's block state, where 1 means open; read in onCreate and written
     * back in finish.
     */
    public static final String EXTRA_STATUS = "status";

    @BindView(R.id.title) TextView titleView;
    @BindView(R.id.more_btn) ImageView moreButton;
    @BindView(R.id.block_device_wifi_block_switch) TitleDescriptionAndSwitcher mWifiBlockSwitcher;
    @BindView(R.id.block_device_security_level) TitleDescriptionStatusAndMore blockDeviceSecurityLevel;
    @BindView(R.id.block_device_black_list) TitleDescriptionStatusAndMore blockDeviceBlackList;
    @BindView(R.id.block_device_white_list) TitleDescriptionStatusAndMore blockDeviceWhiteList;
    @BindView(R.id.block_device_record) TitleDescriptionStatusAndMore blockDeviceRecord;
    @BindView(R.id.wifi_password_security_level) TitleDescriptionStatusAndMore wifiPasswordSecurityLevel;
    @BindView(R.id.router_management_password_security_level) TitleDescriptionStatusAndMore managementPasswordSecurityLevel;

    private static final int SHORT_DELAY_MS = 300;
    private static final int MAX_RETRIES = 10;
    private static final int TIMEOUT_MS = 5000;
    private static final int NO_LIMIT = 0x7fffffff;

    private ProgressDialogHelper progressDialog = new ProgressDialogHelper(this);

    /**
     * The state the caller started with, defaulting to 0 (off) when the extra is absent; finish
     * compares it with the current open flag.
     */
    private int currentStatus;
    /**
     * Null until the first successful load; handlers that need it return early or reload while it
     * is null.
     */
    private BlockSecurityStatus blockSecurityStatus;
    private BlockProtectionStatus blockProtectionStatus;

    /**
     * The target class depends on DeviceApi.supportsBlockSettingV2(): BlockSettingActivityV2 when
     * true, otherwise BlockSettingActivityV1.
     */
    public static Intent createIntent(Context context, int status) {
        return new Intent(context, DeviceApi.supportsBlockSettingV2() ? BlockSettingActivityV2.class : BlockSettingActivityV1.class);
    }

    public static void startForResult(Activity activity, int currentStatus, int requestCode) {
        activity.startActivityForResult(createIntent(activity, currentStatus), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_block_setting_activity_v3);
        // Must run before any view field is touched, since the fields stay null until bound.
        ButterKnife.bind(this);
        titleView.setText(R.string.block_hitch_hiker_title);

        currentStatus = getIntent().getIntExtra(EXTRA_STATUS, 0);

        // Without the "whitelist" capability the more button, which opens the black/white mode
        // picker, is hidden.
        if (!RouterBridge.getInstance().getRouterInfo().hasCapability("whitelist")) {
            moreButton.setVisibility(View.GONE);
        }
        // The listener ignores isChecked; toggleBlockMode derives the new state from the cached
        // open flag instead.
        mWifiBlockSwitcher.getSlidingButton()
                .setOnPerformCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        toggleBlockMode();
                    }
                });

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.return_btn)
    void onReturn() {
        finish();
    }

    @Override
    public void finish() {
        // A result is set only when the state changed. Example: started with status 0, the user
        // enabled blocking, so (0 == 1) is false and open is true; they differ, and RESULT_OK
        // carries status 1. If nothing changed, no result is set here.
        if ((currentStatus == 1) !=
                (blockSecurityStatus != null && blockSecurityStatus.open)) {
            Intent data = new Intent(this, BlockSettingActivityV3.class);
            data.putExtra(EXTRA_STATUS, blockSecurityStatus != null && blockSecurityStatus.open ? 1 : 0);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @OnClick(R.id.more_btn)
    void onMore() {
        if (blockSecurityStatus == null) {
            return;
        }
        if (ensureBlockEnabled()) {
            // Opening the mode picker requires the mode to be black or white list; any other mode
            // is only logged.
            if (!blockSecurityStatus.isBlackListMode() && !blockSecurityStatus.isWhiteListMode()) {
                RouterLog.error3("block enabled, but mode is not black mode or white mode!");
            } else {
                Intent intent = new Intent(this, BlockModeActivity.class);
                intent.putExtra("original_mode", blockSecurityStatus.mode);
                // The reply for 1016 is read in onActivityResult through the "new_mode" extra.
                startActivityForResult(intent, 1016);
            }
        }
    }

    void toggleBlockMode() {
        // With nothing cached there is no state to flip, so a reload replaces the request.
        if (blockSecurityStatus == null) {
            loadData();
            return;
        }
        // The message reflects the action about to be taken: disabling when currently open,
        // enabling otherwise.
        showProgress(blockSecurityStatus.open ?
                R.string.block_disable_block_hitch_hiker_mode :
                R.string.block_enable_block_hitch_hiker_mode);
        // The opposite of the cached state is sent, and the cached flag flips only after the
        // router confirms.
        DeviceApi.setArnSwitch(!blockSecurityStatus.open, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef empty) {
                blockSecurityStatus.open = !blockSecurityStatus.open;
                // After enabling, the full status is fetched again, and that callback dismisses
                // the progress dialog; after disabling, the local views are simply refreshed.
                if (blockSecurityStatus.open) {
                    loadSecurityStatus(true);
                } else {
                    dismissProgress();
                    refreshViews();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                // On failure the flag is untouched, so refreshViews sets the switch back to the
                // stored state.
                dismissProgress();
                refreshViews();
                ToastUtil.showErrorToast(error);
            }
        });
    }

    /**
     * Shows a toast asking the user to enable blocking, and returns false, when no status is
     * loaded or blocking is off.
     */
    boolean ensureBlockEnabled() {
        if (!isBlockEnabled()) {
            ToastUtil.showToastRes(R.string.block_plz_enable_hitch_hiker_mechanism);
            return false;
        } else {
            return true;
        }
    }

    private boolean isBlockEnabled() {
        return blockSecurityStatus != null && blockSecurityStatus.open;
    }

    private void showProgress(int resId) {
        progressDialog.showMessage(resId);
    }

    private void dismissProgress() {
        progressDialog.dismiss();
    }

    private void refreshViews() {
        // A missing status is treated as closed and not in white-list mode.
        boolean open = blockSecurityStatus != null && blockSecurityStatus.open;
        boolean isWhiteListMode = blockSecurityStatus != null && blockSecurityStatus.isWhiteListMode();

        mWifiBlockSwitcher.getSlidingButton().setChecked(open);
        // The white-list row shows only when blocking is open in white-list mode, and the
        // security-level and black-list rows are hidden in exactly that case. Example: open=false
        // gives a hidden white-list row and visible security-level and black-list rows.
        blockDeviceWhiteList.setVisibility(open && isWhiteListMode ? View.VISIBLE : View.GONE);
        blockDeviceSecurityLevel.setVisibility(open && isWhiteListMode ? View.GONE : View.VISIBLE);
        blockDeviceBlackList.setVisibility(open && isWhiteListMode ? View.GONE : View.VISIBLE);

        // The level texts need loaded values, so only the visibility above is applied when the
        // status is null.
        if (blockSecurityStatus == null) {
            return;
        }
        blockDeviceSecurityLevel.setStatus(getString(getLevelNameRes(blockSecurityStatus.level)));
        blockDeviceSecurityLevel.setDescription(getString(getLevelDescriptionRes(blockSecurityStatus.level)));
        wifiPasswordSecurityLevel.setStatus(getString(getLevelNameRes(blockSecurityStatus.wifiLevel)));
        managementPasswordSecurityLevel.setStatus(getString(getLevelNameRes(blockSecurityStatus.adminLevel)));
    }

    private void loadData() {
        showProgress(R.string.common_load_data);
        loadSecurityStatus(true);
    }

    /**
     * On success the result replaces the cached status, refreshes the views, and then chains the
     * protection-status request; on failure the progress dialog is closed and an error toast is
     * shown.
     */
    private void loadSecurityStatus(final boolean retryTillOn) {
        DeviceApi.getBlockSecurityStatus(new ApiRequest.Callback2<BlockSecurityStatus>() {
            @Override
            public void onSuccess(BlockSecurityStatus blockSecurityStatus) {
                dismissProgress();
                BlockSettingActivityV3.this.blockSecurityStatus = blockSecurityStatus;
                refreshViews();
                loadProtectionStatus();
            }

            @Override
            public void onFailure(RouterError error) {
                dismissProgress();
                ToastUtil.showErrorToast(error);
            }
        });
    }

    private void loadProtectionStatus() {
        // Its failure is only logged, so the views keep whatever the security status set.
        DeviceApi.getBlockProtectionStatus(new ApiRequest.Callback2<BlockProtectionStatus>() {
            @Override
            public void onSuccess(BlockProtectionStatus blockProtectionStatus) {
                BlockSettingActivityV3.this.blockProtectionStatus = blockProtectionStatus;
                refreshViews();
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.error3("get block protection status failed!");
            }
        });
    }

    @OnClick(R.id.block_device_security_level)
    void onBlockDeviceSecurityLevel() {
        if (blockSecurityStatus == null) {
            return;
        }
        if (ensureBlockEnabled()) {
            Intent intent = new Intent(this, BlockSecurityLevelActivity.class);
            intent.putExtra("level", blockSecurityStatus.level);
            // The reply for 1008 is read in onActivityResult through the "targetLevel" extra.
            startActivityForResult(intent, 1008);
        }
    }

    @OnClick(R.id.block_device_black_list)
    void onBlackList() {
        if (ensureBlockEnabled()) {
            // No mode extra is passed here, while the white-list entry below passes
            // is_black_mode=false; both use request code 1014.
            startActivityForResult(new Intent(this, BlockListActivityV2.class), 1014);
        }
    }

    @OnClick(R.id.block_device_white_list)
    void onWhiteList() {
        if (ensureBlockEnabled()) {
            Intent intent = new Intent(this, BlockListActivityV2.class);
            intent.putExtra("is_black_mode", false);
            startActivityForResult(intent, 1014);
        }
    }

    @OnClick(R.id.block_device_record)
    void onRecord() {
        // Unlike the list and level rows, the record screen opens without requiring blocking to be
        // enabled.
        startActivity(new Intent(this, BlockedRecordActivity.class));
    }

    @OnClick(R.id.wifi_password_security_level)
    void onWifiPasswordSecurityLevel() {
        startActivityForResult(new Intent(this, WiFiSettingActivity.class), 1010);
    }

    @OnClick(R.id.router_management_password_security_level)
    void onRouterManagementPasswordSecurityLevel() {
        // Routers with the "reset_pwd_without_old" capability get the admin password screen that
        // does not ask for the old password.
        if (RouterBridge.getInstance().getRouterInfo().hasCapability("reset_pwd_without_old")) {
            startActivityForResult(new Intent(this, AdminPasswordWithoutOldSettingActivity.class), 1012);
        } else {
            startActivityForResult(new Intent(this, AdminPasswordSettingActivity.class), 1012);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RouterLog.info6("{} onActivityResult requestCode {}, resultCode {}, data {}",
                this, requestCode, resultCode, data);
        if (requestCode == 1008) {
            if (resultCode == RESULT_OK && data != null) { // BlockSecurityLevelActivity
                if (blockSecurityStatus != null) {
                    // getIntExtra falls back to the current level, so a reply without the extra
                    // leaves the level unchanged.
                    blockSecurityStatus.level =
                            data.getIntExtra("targetLevel", blockSecurityStatus.level);
                    blockDeviceSecurityLevel.setStatus(
                            getString(getLevelNameRes(blockSecurityStatus.level)));
                    blockDeviceSecurityLevel.setDescription(
                            getString(getLevelDescriptionRes(blockSecurityStatus.level)));
                }
            }
        } else if (requestCode == 1016) {
            if (resultCode == RESULT_OK && data != null) { // BlockModeActivity
                if (blockSecurityStatus != null) {
                    // Changing the mode can swap which rows are visible, so the whole view is
                    // refreshed rather than a single row.
                    blockSecurityStatus.mode = data.getIntExtra("new_mode", blockSecurityStatus.mode);
                    refreshViews();
                }
            }
        } else if (requestCode == 1010 || requestCode == 1012) {
            loadSecurityStatus(false);
        }
    }

    /**
     * Levels 0 and 1 map to low, 2 to medium, and 3 or any other value to high; for example, level
     * 5 shows high.
     */
    private int getLevelNameRes(int liveLevel) {
        switch (liveLevel) {
            case 0:
            case 1:
                return R.string.block_device_risk_level_low;
            case 2:
                return R.string.block_device_risk_level_medium;
            case 3:
                return R.string.block_device_risk_level_high;
            default:
                return R.string.block_device_risk_level_high;
        }
    }

    /**
     * Levels 0 and 1 give the low description, 2 medium, 3 high, and any other value the low
     * description.
     */
    private int getLevelDescriptionRes(int liveLevel) {
        switch (liveLevel) {
            case 0:
            case 1:
                return R.string.block_device_security_level_low_description;
            case 2:
                return R.string.block_device_security_level_medium_description;
            case 3:
                return R.string.block_device_security_level_high_description;
            default:
                return R.string.block_device_security_level_low_description;
        }
    }
}
