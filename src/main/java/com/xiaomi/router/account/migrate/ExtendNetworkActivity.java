/*
 * Screen that sends the saved migration Wi-Fi settings to the router through
 * RouterApi3.setPeerWifiAutoApMode and reports the outcome. onCreate fills the texts from the
 * shared MigrateHelper.migrateWifiInfo and the current router name, then starts the left wave. The
 * right button starts the request, and the submitting flag blocks back navigation while it runs.
 * The callback either opens ExtendFinishActivity with the result or restores the buttons for a
 * retry.
 */
package com.xiaomi.router.account.migrate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ExtendNetworkActivity extends MigrateBaseActivity implements MultiButton.OnMultiButtonClickListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    
    @BindView(R.id.migrate_extend_network_left_wave)
    MigrateWaveView mLeftWave;
    
    @BindView(R.id.migrate_extend_network_right_wave)
    MigrateWaveView mRightWave;
    
    @BindView(R.id.migrate_extend_network_description)
    TextView mDescription;
    
    @BindView(R.id.migrate_extend_network_button)
    MultiButton mMultiButton;
    
    @BindView(R.id.migrate_extend_network_waiting)
    LinearLayout mWaiting;

    @BindView(R.id.migrate_extend_network_tip)
    TextView mTip;
    
    /**
     * True from the moment a request is sent until its callback runs; onBackPressed reads it to
     * refuse leaving mid-request.
     */
    private boolean submitting = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.migrate_extend_network_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.migrate_set_router))
                .showReturnButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        
        // migrateWifiInfo is dereferenced here, so it must be set before this activity starts;
        // MigrateFinishActivity sets it to null.
        mDescription.setText(getString(R.string.migrate_extend_description, MigrateHelper.migrateWifiInfo.ssid));
        mTip.setText(getString(R.string.migrate_extend_tip, RouterBridge.getInstance().getRouterInfo().routerName));
        
        mMultiButton.setOnMultiButtonClickListener(this);

        mLeftWave.startWaves();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both waves are stopped here, because after a successful request the right wave is never
        // stopped anywhere else.
        mLeftWave.stopWaves();
        mRightWave.stopWaves();
    }

    @Override
    public void onBackPressed() {
        if (submitting) {
            Toast.makeText(this, R.string.migrate_extend_waiting, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLeftClick() {
        // The multi-button is hidden while a request runs, so this exit is reachable only before
        // submitting or after a failure.
        finish();
    }

    @Override
    public void onRightClick() {
        // Hiding the buttons behind the waiting view also prevents a second concurrent request,
        // since the right button can't be tapped until onFailure shows it again.
        mRightWave.startWaves();

        mMultiButton.setVisibility(View.GONE);
        mWaiting.setVisibility(View.VISIBLE);

        submitting = true;
        
        SystemResponseData.MigrateWifiInfo info = MigrateHelper.migrateWifiInfo;
        RouterApi3.setPeerWifiAutoApMode(null,
                info.ssid, "", info.enctype, info.encryption,
                info.band, info.channel,
                new ApiRequest.Callback2<SystemResponseData.MigrateResult>() {
                    @Override
                    public void onSuccess(SystemResponseData.MigrateResult migrateResult) {
                        // Clearing the flag before navigating lets back work normally when the
                        // user returns here; the waiting view stays visible because nothing on
                        // this path hides it.
                        submitting = false;

                        Intent i = new Intent(ExtendNetworkActivity.this, ExtendFinishActivity.class);
                        i.putExtra("key_extend_result", migrateResult);
                        // The result travels as an intent extra under key_extend_result, and 503
                        // is the request code passed along with it.
                        startActivityForResult(i, 503);
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        submitting = false;
                        // Stops the right wave with the argument true, then restores the button
                        // with its right label changed to the retry text, so a tap runs
                        // onRightClick again with the same info.
                        mRightWave.stopWaves(true);
                        
                        mWaiting.setVisibility(View.GONE);
                        mMultiButton.setVisibility(View.VISIBLE);
                        mMultiButton.setRightText(getString(R.string.common_retry_button));
                    }
                });
    }
}
