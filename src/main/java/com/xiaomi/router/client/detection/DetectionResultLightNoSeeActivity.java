/*
 * Detection result screen with a title and one tip text whose broadband_service part is handed to
 * ClickableSpanUtils with BroadbandOperatorActivity as the target.
 */
package com.xiaomi.router.client.detection;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ClickableSpanUtils;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class DetectionResultLightNoSeeActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_light_no_see_broadband)
    TextView mBroadband;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_result_light_no_see);
        // Must follow setContentView, because the bound fields are read on the next lines.
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.detection_result)).showReturnButton();
        ClickableSpanUtils.setActivityClickableText(mBroadband,R.string.detection_light_no_see_tip7, R.string.broadband_service, R.color.common_textcolor_5, BroadbandOperatorActivity.class);
    }
}
