/*
 * Hosts the settings fragment for one WAN mode taken from the launching intent, with that mode's
 * name as the title. All intent extras go to WanSettingFragment.createFragment, and if it returns
 * no fragment the activity closes at once. Both back and the title bar's return button go through
 * onBackPressed, which asks for confirmation before leaving when the fragment reports changes. On
 * destroy the shared WanHelper.relayWifiList is cleared.
 */
package com.xiaomi.router.setting.wan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseFragmentActivity;

public class WanSettingActivity extends BaseFragmentActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private WanSettingFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_container_activity);
        ButterKnife.bind(this);

        WanHelper.WanMode mode = (WanHelper.WanMode) getIntent().getSerializableExtra("key_mode");
        fragment = WanSettingFragment.createFragment(mode, getIntent().getExtras());
        if (fragment == null) {
            // Fail
            finish();
            return;
        }

        mTitleBar.setTitle(getString(mode.titleRes))
                .showReturnButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // relayWifiList is static on WanHelper, so clearing it here keeps it from lasting past
        // this screen.
        WanHelper.relayWifiList = null;
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.hasChanges()) {
            new MLAlertDialog.MLAlertBuilder(this).setTitleRes(R.string.common_abandon_modification).
                    setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            superBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, null).show();
        } else {
            superBackPressed();
        }
    }

    /**
     * Lets the dialog callback reach the base back behaviour, bypassing the changes check above.
     */
    private void superBackPressed() {
        super.onBackPressed();
    }
}
