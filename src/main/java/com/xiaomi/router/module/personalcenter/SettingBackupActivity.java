/*
 * Shows a switch that turns setting backup on or off and, while it is on, a row that opens
 * SettingBackupDetailActivity. The switch starts from SettingBackupManager's backup data, where
 * enable equal to 1 means on and null data means off. Toggling changes only the screen. The choice
 * is handed back to SettingBackupManager when the user leaves through the back key or the title
 * bar's return button, which calls onBackPressed.
 */
package com.xiaomi.router.module.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.SettingBackupManager;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

public class SettingBackupActivity extends BaseActivity {

    /**
     * Preference flag that records whether the one-time hint dialog has been shown.
     */
    private static final String TIP_SHOWN_KEY = "pref_setting_backup_tip_shown";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.setting_backup_switcher)
    TitleDescriptionAndSwitcher mSwitcher;
    @BindView(R.id.setting_backup_detail)
    TitleStatusAndMore mDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_backup_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.personal_center_setting_backup)).showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CoreResponseData.SettingBackupData data = SettingBackupManager.getInstance().getBackupData();
        // The initial checked state uses the same test as the detail row's visibility below, so
        // the two agree when the screen opens.
        UiHelper.setSwitcherChecked(mSwitcher, data != null && data.enable == 1, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The hint appears only the first time the switch is turned on. The flag is stored
                // before the dialog is shown, so the hint does not come back even if the dialog is
                // dismissed without the button.
                if (isChecked && !PreferenceUtil.getBoolean2(SettingBackupActivity.this, TIP_SHOWN_KEY, false)) {
                    PreferenceUtil.putBoolean2(SettingBackupActivity.this, TIP_SHOWN_KEY, true);
                    new MLAlertDialog.MLAlertBuilder(SettingBackupActivity.this).setTitleRes(R.string.common_hint)
                            .setMessageRes(R.string.setting_backup_enable_tip)
                            .setPositiveButton(R.string.common_know_button, null).show();
                }
                mDetail.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // Mirrors the initial switch state: the detail row is visible only when the backup data
        // says enable is 1.
        mDetail.setVisibility(data != null && data.enable == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed and reads the switch's current state, so whatever
        // position the user left it in is what the manager receives.
        SettingBackupManager.getInstance()
                .setBackupEnabled(mSwitcher.getSlidingButton().isChecked());
    }

    @OnClick(R.id.setting_backup_detail)
    void onDetail() {
        startActivity(new Intent(this, SettingBackupDetailActivity.class));
    }
}
