/*
 * Custom LinearLayout that shows the upload, download and delay results of a band test. After
 * inflation it binds its child TextViews with ButterKnife and gives the number and unit views the
 * typeface from TypefaceUtils.getDinTypeface. Callers then push values in through the setters,
 * each of which stores the raw number in a public field and updates the text. isResultComplete
 * reads only those stored numbers, so it reflects what was set even when a value left the text
 * unchanged.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.view;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.TypefaceUtils;

import java.text.DecimalFormat;

public class BandResultLayout extends LinearLayout {

    @BindView(R.id.wifi_detect_test_band_upload_tv)
    public TextView mUploadTv;
    @BindView(R.id.wifi_detect_test_band_upload_unit_tv)
    public TextView mUploadUnitTv;
    @BindView(R.id.wifi_detect_test_band_download_tv)
    public TextView mDownloadTv;
    @BindView(R.id.wifi_detect_test_band_download_unit_tv)
    public TextView mDownloadUnitTv;
    @BindView(R.id.wifi_detect_test_band_delay_title_tv)
    public TextView mDelayTitleTv;
    @BindView(R.id.wifi_detect_test_band_delay_tv)
    public TextView mDelayTv;
    @BindView(R.id.wifi_detect_test_band_delay_unit_tv)
    public TextView mDelayUnitTv;

    /**
     * Raw values as last set; zero means not yet set, which isResultComplete relies on.
     */
    public int uploadSpeed;
    public int downloadSpeed;
    public int delay;
    public float bandwidth;

    public BandResultLayout(Context context) {
        super(context);
    }

    public BandResultLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BandResultLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come after the children are inflated, and before the setTypeface calls
        // below, which would throw on null fields otherwise.
        ButterKnife.bind(this);
        Typeface typeface = TypefaceUtils.getDinTypeface(getContext());
        mUploadTv.setTypeface(typeface);
        mUploadUnitTv.setTypeface(typeface);
        mDownloadTv.setTypeface(typeface);
        mDownloadUnitTv.setTypeface(typeface);
        mDelayTv.setTypeface(typeface);
        mDelayUnitTv.setTypeface(typeface);
    }

    public void setDownload(int kb) {
        downloadSpeed = kb;
        showSpeed(kb, mDownloadTv, mDownloadUnitTv);
    }

    public void setUpload(int kb) {
        uploadSpeed = kb;
        showSpeed(kb, mUploadTv, mUploadUnitTv);
    }

    /**
     * Stores the float and shows its ceiling in the delay view, e.g. 12.3 is shown as 13; zero or
     * negative values are stored but leave the text as it was.
     */
    public void setBand(float miliSecond) {
        bandwidth = miliSecond;
        if (miliSecond > 0) {
            mDelayTv.setText(String.valueOf((int) Math.ceil(miliSecond)));
        }
    }

    /**
     * Writes the same mDelayTv as setBand, so whichever of the two last runs with a positive value
     * decides the shown text.
     */
    public void setDelay(int miliSecond) {
        delay = miliSecond;
        if (miliSecond > 0) {
            mDelayTv.setText(String.valueOf(miliSecond));
        }
    }

    /**
     * Zero leaves both views untouched. Below 1024 the value is shown as is with the kb unit
     * string. From 1024 up it is divided by 1024 and formatted with two decimals under the m unit
     * string, e.g. 1536 gives 1.50 and 2048 gives 2.00.
     */
    public void showSpeed(int kb, TextView textView, TextView textViewUnit) {
        if (kb != 0) {
            if (kb < 1024) {
                textViewUnit.setText(R.string.wifi_detect_test_band_kb_unit);
                textView.setText(String.valueOf(kb));
            } else {
                textViewUnit.setText(R.string.wifi_detect_test_band_m_unit);
                textView.setText(new DecimalFormat("#.00").format(kb / 1024F));
            }
        }
    }

    public boolean isResultComplete() {
        // True only when both speeds are positive and at least one of delay or bandwidth is
        // positive.
        return downloadSpeed > 0 && uploadSpeed > 0 && (delay > 0 || bandwidth > 0);
    }

}
