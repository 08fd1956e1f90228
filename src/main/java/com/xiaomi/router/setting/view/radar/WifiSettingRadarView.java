package com.xiaomi.router.setting.view.radar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Root of the radar guide layout (wifi_setting_radar_guide): holds the radar icon and the tip
 * that WifiSettingRadarGuide updates with the countdown.
 */
public class WifiSettingRadarView extends FrameLayout {
    TextView radarTip;

    public WifiSettingRadarView(Context context) {
        super(context);
    }

    public WifiSettingRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WifiSettingRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
