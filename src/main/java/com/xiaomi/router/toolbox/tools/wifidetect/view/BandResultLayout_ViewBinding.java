/*
 * Fills the seven text fields of the band result layout by looking each one up among the layout's
 * own children: the upload, download and delay values, their units, and a delay title. No
 * listeners are set, so unbind only has fields to clear.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BandResultLayout_ViewBinding implements Unbinder {
    private BandResultLayout target;

    @UiThread
    public BandResultLayout_ViewBinding(BandResultLayout target) {
        // Searches inside the layout itself, so its children must already be inflated when this
        // runs.
        this(target, target);
    }

    @UiThread
    public BandResultLayout_ViewBinding(BandResultLayout target, View source) {
        this.target = target;

        // A missing id, or a view that is not a TextView, throws IllegalStateException naming the
        // quoted field, so all seven ids must stay in the layout.
        target.mUploadTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_test_band_upload_tv, "field 'mUploadTv'", TextView.class);
        target.mUploadUnitTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_test_band_upload_unit_tv, "field 'mUploadUnitTv'", TextView.class);
        target.mDownloadTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_test_band_download_tv, "field 'mDownloadTv'", TextView.class);
        target.mDownloadUnitTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_test_band_download_unit_tv, "field 'mDownloadUnitTv'", TextView.class);
        target.mDelayTitleTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_test_band_delay_title_tv, "field 'mDelayTitleTv'", TextView.class);
        target.mDelayTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_test_band_delay_tv, "field 'mDelayTv'", TextView.class);
        target.mDelayUnitTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_test_band_delay_unit_tv, "field 'mDelayUnitTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BandResultLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeat call hits the exception above.
        this.target = null;

        target.mUploadTv = null;
        target.mUploadUnitTv = null;
        target.mDownloadTv = null;
        target.mDownloadUnitTv = null;
        target.mDelayTitleTv = null;
        target.mDelayTv = null;
        target.mDelayUnitTv = null;
    }
}
