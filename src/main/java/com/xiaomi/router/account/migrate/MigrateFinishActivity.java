/*
 * Final migration screen that shows the new Wi-Fi names and passwords from the intent's
 * MigrateResult and routes the user out of the flow. onCreate first clears the shared
 * MigrateHelper state, then adapts the layout to whether files were included. Back and the finish
 * button share one exit path. That path either opens MainActivity or returns RESULT_OK, depending
 * on static codes that onDestroy resets to 999.
 */
package com.xiaomi.router.account.migrate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.MainActivity;

public class MigrateFinishActivity extends MigrateBaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.migrate_finish_message)
    TextView mMessage;
    
    @BindView(R.id.migrate_finish_container_2)
    RelativeLayout mContainer2;

    @BindView(R.id.migrate_finish_mark_3)
    TextView mMark3;

    @BindView(R.id.migrate_finish_mark_4)
    TextView mMark4;

    @BindView(R.id.migrate_finish_wifi_24g_ssid)
    TextView m24gSsid;

    @BindView(R.id.migrate_finish_wifi_24g_password)
    TextView m24gPassword;

    @BindView(R.id.migrate_finish_wifi_5g)
    LinearLayout m5g;

    @BindView(R.id.migrate_finish_wifi_5g_ssid)
    TextView m5gSsid;

    @BindView(R.id.migrate_finish_wifi_5g_password)
    TextView m5gPassword;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The flow's shared state is cleared as soon as this screen opens. Screens that read
        // migrateWifiInfo, such as ExtendNetworkActivity, need it set again before they start.
        MigrateHelper.migrateEnabled = false;
        MigrateHelper.migrateWifiList = null;
        MigrateHelper.migrateWifiInfo = null;
        
        setContentView(R.layout.migrate_finish_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.migrate_set_router))
                .showReturnButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        // Defaults to false, so an intent without the extra gets the shorter layout: message 1,
        // the second container hidden and the later marks relabelled 2 and 3.
        boolean include = getIntent().getBooleanExtra("key_migrate_include_files", false);
        if (!include) {
            mMessage.setText(R.string.migrate_finish_message_1);
            mContainer2.setVisibility(View.GONE);
            mMark3.setText("2");
            mMark4.setText("3");
        }

        SystemResponseData.MigrateResult result
                = (SystemResponseData.MigrateResult) getIntent().getSerializableExtra("key_migrate_result");
        // Without a result, the SSID and password views keep their layout text. With one, the 5
        // GHz block is shown only when ssid5G is non-empty, since TextUtils.isEmpty treats null
        // and "" alike.
        if (result != null) {
            m24gSsid.setText(result.ssid24G);
            m24gPassword.setText(getString(R.string.migrate_finish_password, result.password24G));

            if (!TextUtils.isEmpty(result.ssid5G)) {
                m5gSsid.setText(result.ssid5G);
                m5gPassword.setText(getString(R.string.migrate_finish_password, result.password5G));
            } else {
                m5g.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BootstrapConstants.pendingResultCode = 999;
        MigrateHelper.pendingStep = 999;
    }

    @Override
    public void onBackPressed() {
        int resultCode = BootstrapConstants.pendingResultCode;
        // Example: pendingResultCode 3 or 5, or pendingStep 2 or 3, opens MainActivity with
        // CLEAR_TOP and action extra 3. With both values at 999, as onDestroy leaves them, the
        // activity just finishes with RESULT_OK.
        if (resultCode == 3
                || resultCode == 5
                || MigrateHelper.pendingStep == 2
                || MigrateHelper.pendingStep == 3) {
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("key_intent_action", 3);
            startActivity(i);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.migrate_finish_button)
    void onButton() {
        // The button reuses the back logic, so both exits always take the same branch.
        onBackPressed();
    }
}
