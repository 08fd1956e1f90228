/*
 * Edits the upload and download speed limits of one client device. onCreate reads the device MAC,
 * its band and the current percents from the intent, and loads them into two LimitSpeedView
 * widgets. Back, or the title bar's return button, then either leaves directly or, if a widget
 * changed, saves both limits and finishes once the request answers. The saved percents go back to
 * the caller as the result.
 */
package com.xiaomi.router.module.qos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.xiaomi.router.common.widget.LimitSpeedView;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class QosDeviceActivity extends BaseActivity {
    /**
     * Identifies the device in the save request; an empty or missing MAC ends the activity in
     * onCreate.
     */
    private String deviceMac;
    private CombinedProgressDialog progressDialog;
    /**
     * Full upload and download bandwidth, kept so that percents can be turned into speeds when
     * saving.
     */
    private QosDefinitions.QosDeviceInfo.Band band;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.client_qos_device_download)
    LimitSpeedView mDownload;
    @BindView(R.id.client_qos_device_upload)
    LimitSpeedView mUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_qos_device_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.client_qos_limit_setting)).showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deviceMac = getIntent().getStringExtra("qosDeviceMac");
        if (TextUtils.isEmpty(deviceMac)) {
            finish();
            return;
        }
        band = (QosDefinitions.QosDeviceInfo.Band) getIntent().getSerializableExtra("qosBand");
        // Percent extras missing from the intent default to 0.
        float downloadPercent = getIntent().getFloatExtra("qosLimitPercent", 0);
        float uploadPercent = getIntent().getFloatExtra("qosLimitPercentUp", 0);

        mDownload.setBandwidthAndPercent(band.download, downloadPercent);
        mUpload.setBandwidthAndPercent(band.upload, uploadPercent);
    }

    @Override
    public void onBackPressed() {
        // Any change saves both directions together. The activity then finishes from the request
        // callback rather than through super.
        if (mDownload.hasChanged() || mUpload.hasChanged()) {
            saveLimits(mDownload.getPercent(), mUpload.getPercent());
        } else {
            super.onBackPressed();
        }
    }

    private void saveLimits(final float downloadPercent, final float uploadPercent) {
        // The dialog is built once and reused. It cannot be cancelled, so the user waits for the
        // request to answer.
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage((CharSequence) getString(R.string.common_save));
        }
        progressDialog.show();

        // the device limit is sent as absolute speeds derived from the band
        final float kbitsDownload = QosHelper.calcSpeedFromPercent(band.download, downloadPercent);
        final float kbitsUpload = QosHelper.calcSpeedFromPercent(band.upload, uploadPercent);

        // Only speeds go to the router. The result intent carries the original percents under the
        // same keys the activity was started with.
        DeviceApi.setQosDeviceInfo(deviceMac, kbitsDownload, kbitsUpload, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                progressDialog.dismiss();
                Intent data = new Intent();
                data.putExtra("qosLimitPercent", downloadPercent);
                data.putExtra("qosLimitPercentUp", uploadPercent);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(RouterError re) {
                // On failure no result is set, so the caller gets the default cancelled result and
                // keeps its old percents.
                progressDialog.dismiss();
                Toast.makeText(QosDeviceActivity.this, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
