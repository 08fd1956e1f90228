/*
 * Shows the WAN and LAN speeds passed in the launching Intent, and derives a rounded bandwidth
 * label from the WAN speed. A row is hidden when its speed is not positive. The status bar is
 * hidden when both speeds are zero, and a spacer appears only when both rows show.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.module.promote.PromoteActivity;

public class NetworkOptimizePromoteActivity extends PromoteActivity {
    /**
     * Read with getLongExtra and default 0, so a missing extra hides its row.
     */
    public static final String WAN_SPEED_EXTRA = "wan_speed";
    public static final String LAN_SPEED_EXTRA = "lan_speed";

    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.wan_speed_item)
    View mWanSpeedItem;
    @BindView(R.id.lan_speed_item)
    View mLanSpeedItem;
    @BindView(R.id.wan_speed)
    TextView mWanSpeed;
    @BindView(R.id.lan_speed)
    TextView mLanSpeed;
    @BindView(R.id.bandwidth)
    TextView mBandwidth;
    @BindView(R.id.space)
    View mSpace;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatusBar.setVisibility(View.VISIBLE);
        mWanSpeedItem.setVisibility(View.VISIBLE);
        mLanSpeedItem.setVisibility(View.VISIBLE);
        long wanSpeed = getIntent().getLongExtra(WAN_SPEED_EXTRA, 0);
        long lanSpeed = getIntent().getLongExtra(LAN_SPEED_EXTRA, 0);
        if (lanSpeed > 0) {
            mLanSpeed.setVisibility(View.VISIBLE);
            // The LAN value is divided by 8 and the WAN value is not, so the two extras arrive in
            // units that differ by a factor of eight.
            mLanSpeed.setText(ByteUnitFormatter.formatSpeed(lanSpeed / 8, true));
        } else {
            mLanSpeedItem.setVisibility(View.GONE);
        }
        if (wanSpeed > 0) {
            mWanSpeed.setVisibility(View.VISIBLE);
            mWanSpeed.setText(ByteUnitFormatter.formatSpeed(wanSpeed, true));

            mBandwidth.setVisibility(View.VISIBLE);
            ByteUnitFormatter.FormatDetail info = new ByteUnitFormatter.FormatDetail();
            // formatBits takes the WAN value times 8 and fills info.value and info.unit for the
            // bandwidth label.
            ByteUnitFormatter.formatBits(wanSpeed * 8, info);
            // Rounds up. 12.3 becomes 13, and an exact 12.0 stays 12.
            long integerValue = (long) Math.ceil(info.value);
            mBandwidth.setText(getString(R.string.network_optimize_wan_speed1, String.valueOf(integerValue) + info.unit));
        } else {
            mWanSpeedItem.setVisibility(View.GONE);
        }
        // Only exact zeros hide the bar. A negative speed hides its own row but leaves the bar
        // visible.
        if (wanSpeed == 0 && lanSpeed == 0) {
            mStatusBar.setVisibility(View.GONE);
        }

        // The spacer is shown only when both rows are visible.
        if (wanSpeed > 0 && lanSpeed > 0) {
            mSpace.setVisibility(View.VISIBLE);
        }
    }
}
