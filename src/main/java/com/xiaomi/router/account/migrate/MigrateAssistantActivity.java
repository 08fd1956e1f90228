/*
 * Entry screen offering two migration actions. Each action requires local access to the router
 * before it opens the power-confirmation step with the value 2 or 3.
 */
package com.xiaomi.router.account.migrate;

import android.os.Bundle;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MigrateAssistantActivity extends MigrateBaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.migrate_assistant_activity);
        ButterKnife.bind(this);

        // When Wi-Fi migration is unsupported, the activity closes right away. The return skips
        // the title setup, yet onDestroy still runs and resets the pending step.
        if (!MigrateHelper.supportsWifiMigrate()) {
            Toast.makeText(this, R.string.migrate_not_support_assisant, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mTitleBar.setTitle(getString(R.string.tool_migrate_assistant))
                .showReturnButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // After this reset, pendingStep matches neither 2 nor 3, the values
        // MigrateFinishActivity.onBackPressed tests it against.
        MigrateHelper.pendingStep = 999;
    }

    @OnClick(R.id.migrate_assistant_restore)
    void onRestore() {
        // Without local access the user only gets a toast and stays on this screen.
        if (!RouterBridge.getInstance().hasLocalAccess()) {
            Toast.makeText(this, R.string.common_need_local_access, Toast.LENGTH_SHORT).show();
            return;
        }

        MigrateNavigator.startPowerConfirm(this, 2);
    }

    @OnClick(R.id.migrate_assistant_transmit)
    void onTransmit() {
        if (!RouterBridge.getInstance().hasLocalAccess()) {
            Toast.makeText(this, R.string.common_need_local_access, Toast.LENGTH_SHORT).show();
            return;
        }

        MigrateNavigator.startPowerConfirm(this, 3);
    }
}
