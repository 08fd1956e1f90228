/*
 * Sets one guest bandwidth limit as a single percent shared by upload and download. A SeekBar
 * moves between 1 and 99 percent, and the status line and both speed labels follow the thumb while
 * it is dragged. Releasing the thumb sends the new percent to the router. limitPercent changes
 * only when a save succeeds, and back returns that last saved value to the caller.
 */
package com.xiaomi.router.module.qos;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class QosGuestActivity extends BaseActivity {
    private CombinedProgressDialog progressDialog;
    /**
     * Full guest bandwidth read from the intent; both speed labels scale it by the current
     * percent.
     */
    private QosDefinitions.QosBand band;
    /**
     * Last percent the router accepted, as a fraction (0.5 means 50 percent). It decides whether a
     * release needs saving and is restored on failure.
     */
    private float limitPercent;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.qos_guest_status)
    TextView mStatus;
    @BindView(R.id.qos_guest_slider)
    SeekBar mSlider;
    @BindView(R.id.qos_guest_upload)
    TextView mUpload;
    @BindView(R.id.qos_guest_download)
    TextView mDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_qos_guest_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.client_qos_guest_title)).showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        band = getIntent().getParcelableExtra("qosBand");
        limitPercent = getIntent().getFloatExtra("qosLimitPercent", 0);

        mSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from updateView arrive with fromUser false and are ignored
                // here, so only drags redraw the labels.
                if (fromUser) {
                    updateView(false, clampProgress(progress) / 100.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = clampProgress(seekBar.getProgress());
                float percent = progress / 100.0f;
                // A release at the saved whole percent sends nothing. With limitPercent 0.5,
                // releasing at 50 skips the request, and releasing at 60 saves 0.6.
                if (progress != (int) (limitPercent * 100)) {
                    saveLimit(percent);
                }
            }
        });

        updateView(true, limitPercent);
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK with the last saved percent, even when nothing changed or a
        // save failed.
        Intent data = new Intent();
        data.putExtra("qosLimitPercent", limitPercent);
        setResult(RESULT_OK, data);
        finish();
    }

    private void updateView(boolean updateSlider, float percent) {
        if (updateSlider) {
            // A percent of 0.37 sets progress 37; the cast drops any remaining fraction.
            mSlider.setProgress((int) (percent * 100));
        }

        String prefix = getResources().getString(R.string.client_qos_guest_percent).concat(" ");
        String middle = String.format("%d%%", (int) (percent * 100));
        String all = prefix.concat(middle);
        SpannableString spannableString = new SpannableString(all);
        // start and end cover only the number and its sign, so only "37%" gets the highlight
        // colour.
        int start = prefix.length();
        int end = prefix.length() + middle.length();
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_textcolor_5)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStatus.setHighlightColor(Color.TRANSPARENT);
        mStatus.setText(spannableString);
        // band values are in Mbit/s; shown as bytes per second
        mUpload.setText(ByteUnitFormatter.formatSpeed((long) (band.upload * 1024f * 1024f / 8f * percent)));
        mDownload.setText(ByteUnitFormatter.formatSpeed((long) (band.download * 1024f * 1024f / 8f * percent)));
    }

    /**
     * The parameter shadows the field, so the callbacks use QosGuestActivity.this.limitPercent to
     * reach the saved value.
     */
    private void saveLimit(final float limitPercent) {
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage((CharSequence) getString(R.string.common_save));
        }
        progressDialog.show();
        DeviceApi.setQosGuest(limitPercent, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                progressDialog.dismiss();
                // Only at this point does the new percent become the saved one.
                QosGuestActivity.this.limitPercent = limitPercent;
            }

            @Override
            public void onFailure(RouterError re) {
                progressDialog.dismiss();
                // Moves the slider and labels back to the last saved percent.
                updateView(true, QosGuestActivity.this.limitPercent);
                Toast.makeText(QosGuestActivity.this, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the limit off both ends: 0 becomes 1 (0.01) and 100 becomes 99, so the end values are
     * never sent.
     */
    private int clampProgress(int progress) {
        if (progress <= 0) {
            return 1;
        } else if (progress >= 100) {
            return 99;
        } else {
            return progress;
        }
    }
}
