/*
 * Shows a confirmation screen in the migration flow with a title bar and a two-sided button: left
 * closes the screen, right opens SelectTargetActivity for a result with request code 505. When
 * MigrateHelper.pendingStep is 2 or 3, the shared migrateEnabled flag is set in onCreate and
 * cleared in onDestroy, so it holds only while this screen exists. Each creation also resets the
 * shared Wi-Fi list and info.
 */
package com.xiaomi.router.account.migrate;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class PowerConfirmActivity extends MigrateBaseActivity implements MultiButton.OnMultiButtonClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.migrate_power_confirm_button)
    MultiButton mMultiButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MigrateHelper.pendingStep == 2 || MigrateHelper.pendingStep == 3) {
            MigrateHelper.migrateEnabled = true;
        }
        // Drops any Wi-Fi values left in the shared helper from an earlier pass through the flow.
        MigrateHelper.migrateWifiList = null;
        MigrateHelper.migrateWifiInfo = null;
        setContentView(R.layout.migrate_power_confirm_activity);
        // Binding must follow setContentView, since the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.migrate_set_router))
                .showReturnButton();
        mMultiButton.setOnMultiButtonClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same step test as onCreate, so the flag set there is cleared here.
        if (MigrateHelper.pendingStep == 2 || MigrateHelper.pendingStep == 3) {
            MigrateHelper.migrateEnabled = false;
        }
    }

    @Override
    public void onLeftClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent(this, SelectTargetActivity.class);
        intent.putExtra("key_only_select_new_miwifi", false);
        startActivityForResult(intent, 505);
    }
}
