/*
 * Screen that shows a title bar with a return button and one tip line. The tip text depends on
 * which detection screen launched it, read from the "DetectType" string extra.
 */
package com.xiaomi.router.toolbox.tools.wifidetect;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class CommonWifiDetectTipActivity extends BaseActivity {

    @BindView(R.id.tv_common_detect_tip)
    TextView commonTip;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private String detectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_wifi_detect_tip);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        mTitleBar.setTitle(this.getString(R.string.network_optimize_speed_not_allowed)).showReturnButton();
        // The starting intent has to carry extras with this key. Any value other than the two
        // checked below leaves the layout's own text in place.
        detectType = getIntent().getExtras().getString("DetectType");
        if (detectType.equals("WifiDetectActivity")) {
            commonTip.setText(this.getString(R.string.network_optimize_speed_tip_detect));
        } else if (detectType.equals("DepthTestBandActivity")) {
            commonTip.setText(this.getString(R.string.network_optimize_speed_tip_deep));
        }
    }
}
