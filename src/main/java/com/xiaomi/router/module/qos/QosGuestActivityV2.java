/*
 * Edits separate download and upload limits for guest Wi-Fi, as percents of a shared band.
 * onCreate picks the title text from a router capability flag, labels both LimitSpeedViews, then
 * loads the band and starting percents from the intent. Leaving the screen either goes back
 * normally or, after a change, sends both percents to the router and finishes from the request
 * callback.
 */
package com.xiaomi.router.module.qos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.LimitSpeedView;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class QosGuestActivityV2 extends BaseActivity {
    private CombinedProgressDialog progressDialog;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.client_qos_guest_download)
    LimitSpeedView mDownload;
    @BindView(R.id.client_qos_guest_upload)
    LimitSpeedView mUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_qos_guest_activity_v2);
        ButterKnife.bind(this);

        // The same capability flag also picks the guest name that updateTitles puts into the
        // widget titles.
        if (RouterBridge.getInstance().getRouterInfo().isSupportEdittextShareWifiSsid()) {
            mTitleBar.setTitle(getString(R.string.guest_wifi_tool_title));
        } else {
            mTitleBar.setTitle(getString(R.string.client_qos_guest_title));
        }

        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        updateTitles();
        QosDefinitions.QosBand band = getIntent().getParcelableExtra("qosBand");
        // Percents missing from the intent start at 0.
        float downloadPercent = getIntent().getFloatExtra("qosLimitPercent", 0);
        float uploadPercent = getIntent().getFloatExtra("qosLimitPercentUp", 0);
        mDownload.setBandwidthAndPercent(band.download, downloadPercent);
        mUpload.setBandwidthAndPercent(band.upload, uploadPercent);
    }

    private void updateTitles() {
        // True selects the guest Wi-Fi title string as the name and false the rent title. The
        // chosen name is then inserted into each widget's title format.
        boolean noGuestName = RouterBridge.getInstance().getRouterInfo().isSupportEdittextShareWifiSsid();
        String guestName = getString(noGuestName ? R.string.guest_wifi_tool_title : R.string.guest_wifi_rent_tool_title);
        mUpload.setTitle(getString(R.string.client_qos_guest_v2_upload_title, guestName));
        mDownload.setTitle(getString(R.string.client_qos_guest_v2_download_title, guestName));
    }

    @Override
    public void onBackPressed() {
        // A change in either widget saves both. super.onBackPressed is skipped here because the
        // callbacks finish the activity.
        if (mDownload.hasChanged() || mUpload.hasChanged()) {
            saveLimits(mDownload.getPercent(), mUpload.getPercent());
        } else {
            super.onBackPressed();
        }
    }

    private void saveLimits(final float downloadPercent, final float uploadPercent) {
        // Created on the first save and reused. It cannot be cancelled, so the user waits for the
        // router's answer.
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage((CharSequence) getString(R.string.common_save));
        }
        progressDialog.show();

        // Unlike the per-device screen, the percents are sent as they are, with no conversion to
        // speeds.
        DeviceApi.setQosGuestWithUpload(downloadPercent, uploadPercent, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                progressDialog.dismiss();
                Intent data = new Intent();
                // The result uses the same keys the caller passed in, so the caller can read back
                // the saved percents.
                data.putExtra("qosLimitPercent", downloadPercent);
                data.putExtra("qosLimitPercentUp", uploadPercent);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(RouterError re) {
                // A failed save shows a toast and still closes without setting a result, so the
                // caller sees the default cancelled result.
                progressDialog.dismiss();
                Toast.makeText(QosGuestActivityV2.this, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
