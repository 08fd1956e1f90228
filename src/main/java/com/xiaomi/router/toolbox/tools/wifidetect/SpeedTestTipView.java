package com.xiaomi.router.toolbox.tools.wifidetect;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import com.xiaomi.router.common.widget.dialog.DialogLayout;

/**
 * Dialog content that offers the two network tests: the router's Wi-Fi detection and the depth
 * speed test. Either button opens its screen and closes the dialog.
 */
public class SpeedTestTipView extends DialogLayout {
    public static final String EXTRA_FROM_TYPE = "fromType";

    /**
     * Stays -1 until setFromeType is called. It is forwarded as the EXTRA_FROM_TYPE extra.
     */
    private int fromType = -1;

    public SpeedTestTipView(Context context) {
        super(context);
    }

    public SpeedTestTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setFromeType(int type) {
        fromType = type;
    }

    void onRouterTestClick() {
        Intent intent = new Intent(getContext(), WifiDetectActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        getContext().startActivity(intent);
        dismissDialog();
    }

    void onSpeedTestClick() {
        Intent intent = new Intent(getContext(), DepthTestBandActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        getContext().startActivity(intent);
        dismissDialog();
    }
}
