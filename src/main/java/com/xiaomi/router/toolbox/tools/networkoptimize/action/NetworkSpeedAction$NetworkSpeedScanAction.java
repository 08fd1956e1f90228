/*
 * Scan step that measures speed in two parts, both started from start: a bandwidth query to the
 * router and, where iperf is supported, an iperf test against a server the router is first asked
 * to start. Each part moves its status field from NONE to SUCCESS or FAIL through the numbered
 * listener classes and then calls finishIfDone. The iperf part also has a 50-second timeout that
 * can mark it failed.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.ModuleApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.toolbox.tools.networkoptimize.IPerfTest;

import java.util.concurrent.TimeUnit;

public class NetworkSpeedAction$NetworkSpeedScanAction extends ScanAction {
    /**
     * Assigned only after the router confirms the iperf server is on; until then it stays null,
     * which the timeout checks before cancelling.
     */
    IPerfTest iperfTest;
    ActionStatus iperfStatus;
    ActionStatus bandwidthStatus;
    long iperfSpeed;
    long downloadSpeed;

    public NetworkSpeedAction$NetworkSpeedScanAction(Context context) {
        super(context, NetworkSpeedAction.buildConfig(context));
        this.iperfStatus = ActionStatus.NONE;
        this.bandwidthStatus = ActionStatus.NONE;
    }

    @Override
    public boolean isFinished() {
        // Both parts must have reached SUCCESS or FAIL, and the inherited progress must be at
        // least 1; a failed part still counts as finished.
        return (this.bandwidthStatus == ActionStatus.SUCCESS || this.bandwidthStatus == ActionStatus.FAIL) && (this.iperfStatus == ActionStatus.SUCCESS || this.iperfStatus == ActionStatus.FAIL) && this.progress >= 1f;
    }

    public long getIperfSpeed() {
        return this.iperfSpeed;
    }

    public long getDownloadSpeed() {
        return this.downloadSpeed;
    }

    private void fetchBandwidth() {
        DeviceApi.getBandWidthInfo(new NetworkSpeedAction$NetworkSpeedScanAction$2(this));
    }

    /**
     * Called by the server-on listener. The timeout is posted before the test is created, and the
     * no-argument Handler binds to the calling thread's Looper, so that thread needs one.
     */
    final void startIperfTest() {
        // give up on the iperf test after 50 seconds
        new Handler().postDelayed(new NetworkSpeedAction$NetworkSpeedScanAction$3(this), 50000L);

        MyLog.d("start iperf test ");
        iperfTest = new IPerfTest(context, new NetworkSpeedAction$NetworkSpeedScanAction$4(this));
    }

    final void stopIperfServer() {
        ModuleApi.setIperfSwitch(0, new NetworkSpeedAction$NetworkSpeedScanAction$5(this));
    }

    @Override
    public float getWeight() {
        // Returns 20000 as a float, ten times the 2000 returned by the two-second actions.
        return TimeUnit.SECONDS.toMillis(20L);
    }

    @Override
    public String[] getSteps() {
        return new String[]{
                this.context.getString(2131232157),
                this.context.getString(2131232160),
                this.context.getString(2131232161),
                this.context.getString(2131232162),
                this.context.getString(2131232163),
                this.context.getString(2131232164),
                this.context.getString(2131232165),
                this.context.getString(2131232166),
                this.context.getString(2131232167),
                this.context.getString(2131232158),
                this.context.getString(2131232159)};
    }

    @Override
    public void start() {
        super.start();
        if(RouterBridge.getInstance().isIperfSupported()) {
            MyLog.d("boot iperf server");
            ModuleApi.setIperfSwitch(1, new NetworkSpeedAction$NetworkSpeedScanAction$1(this));
        }
        else {
            this.iperfStatus = ActionStatus.FAIL;
            this.finishIfDone();
        }

        this.fetchBandwidth();
    }

}
