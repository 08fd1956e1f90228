/*
 * Last screen of the extend flow: it clears the shared migration state, shows the router name and
 * the resulting 2.4G and 5G network names, and returns to MainActivity. The result comes from the
 * intent extra "key_extend_result". Back, the title-bar return button and the finish button all go
 * through onBackPressed. On destroy, shared step codes are set to 999.
 */
package com.xiaomi.router.account.migrate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.MainActivity;

public class ExtendFinishActivity extends MigrateBaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.migrate_extend_finish_description)
    TextView mDescription;

    @BindView(R.id.migrate_extend_finish_wifi_24g)
    TextView mWifi24g;

    @BindView(R.id.migrate_extend_finish_wifi_5g)
    TextView mWifi5g;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Migration state is cleared on entry, so screens that read MigrateHelper.migrateWifiInfo
        // afterwards see null.
        MigrateHelper.migrateEnabled = false;
        MigrateHelper.migrateWifiList = null;
        MigrateHelper.migrateWifiInfo = null;

        setContentView(R.layout.migrate_extend_finish_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.migrate_set_router)).showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDescription.setText(getString(R.string.migrate_extend_finish_description,
                RouterBridge.getInstance().getRouterInfo().routerName));


        Intent intent = getIntent();
        SystemResponseData.MigrateResult systemResponseData =
                (SystemResponseData.MigrateResult) intent.
                        getSerializableExtra("key_extend_result");
        // Without the extra, both Wi-Fi labels keep their layout text.
        if (systemResponseData != null) {
            mWifi24g.setText(systemResponseData.ssid24G);
            // An empty or null 5G name hides that label instead of showing it blank.
            if (!TextUtils.isEmpty(systemResponseData.ssid5G)) {
                mWifi5g.setText(systemResponseData.ssid5G);
            } else {
                mWifi5g.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both shared static step codes are set to 999 whenever this activity is destroyed, which
        // other screens read later; AdminAuthorizeActivity, for one, takes its local path for any
        // pendingStep other than 0.
        BootstrapConstants.pendingResultCode = 999;
        MigrateHelper.pendingStep = 999;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished here; CLEAR_TOP clears the
        // activities above an existing MainActivity in the task, and the extra passes action 3 to
        // it.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_intent_action", 3);
        startActivity(intent);
    }

    @OnClick(R.id.migrate_extend_finish_button)
    void onButton() {
        // The finish button and the back key share one exit path.
        onBackPressed();
    }
}
