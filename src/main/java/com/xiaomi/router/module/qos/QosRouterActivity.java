/*
 * Screen for editing the router's overall download and upload limits. It is started with a band
 * and two limit fractions in its intent, and it shows them in two speed views. On leaving, it
 * either saves the changed fractions to the router or simply closes. A successful save returns
 * both fractions to the caller as the activity result.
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
import com.xiaomi.router.common.widget.LimitSpeedView;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

/**
 * 路由器限速页面
 */
public class QosRouterActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.client_qos_router_download)
    LimitSpeedView mDownload;

    @BindView(R.id.client_qos_router_upload)
    LimitSpeedView mUpload;

    private CombinedProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_qos_router_activity);

        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.client_qos_router))
                .showReturnButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title bar's back button goes through onBackPressed, so it takes the
                        // same save path.
                        onBackPressed();
                    }
                });

        // The "qosBand" extra is required, because its fields are read without a null check.
        // Missing fraction extras default to 0.
        QosDefinitions.QosBand band = getIntent().getParcelableExtra("qosBand");
        float percent = getIntent().getFloatExtra("qosLimitPercent", 0f);
		float percentup = getIntent().getFloatExtra("qosLimitPercentUp", 0f);
        mDownload.setBandwidthAndPercent(band.download, percent);
        mUpload.setBandwidthAndPercent(band.upload, percentup);
    }

    @Override
    public void onBackPressed() {
        // If either view changed, both current fractions are saved together, and the activity
        // finishes from the request callback instead of here.
        if (mDownload.hasChanged() || mUpload.hasChanged()) {
            saveLimits(mDownload.getPercent(), mUpload.getPercent());
        } else {
            super.onBackPressed();
        }
    }

    private void saveLimits(final float percent,final float percentup) {
        // The dialog is built once and reused. It cannot be cancelled, so the user waits for the
        // reply.
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.common_save));
        }
        progressDialog.show();

        DeviceApi.setQosXq(percent,percentup, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                progressDialog.dismiss();
                Intent data = new Intent();
                data.putExtra("qosLimitPercent", percent);
				data.putExtra("qosLimitPercentUp", percentup);
                // These keys match the ones read in onCreate.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(RouterError routerError) {
                progressDialog.dismiss();
                Toast.makeText(QosRouterActivity.this, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
                // On failure the activity still closes but sets no result, so the caller gets
                // Android's default cancelled result.
                finish();
            }
        });
    }
}
