/*
 * Listener for the iperf test's outcome. In both cases it first switches the router's iperf server
 * off. It then sets iperfStatus, and on success also iperfSpeed parsed from the text report, and
 * finally calls finishIfDone.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.toolbox.tools.networkoptimize.IPerfTest$IperfTestListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NetworkSpeedAction$NetworkSpeedScanAction$4 implements IPerfTest$IperfTestListener {
    final NetworkSpeedAction$NetworkSpeedScanAction scanAction;

    NetworkSpeedAction$NetworkSpeedScanAction$4(NetworkSpeedAction$NetworkSpeedScanAction scanAction) {
        this.scanAction = scanAction;
    }

    @Override
    public void onFailure(Exception e) {
        this.scanAction.stopIperfServer();
        this.scanAction.iperfStatus = ActionStatus.FAIL;
        this.scanAction.finishIfDone();
    }

    @Override
    public void onSuccess(String result) {
        MyLog.d(result);
        this.scanAction.stopIperfServer();

        Pattern localPort = Pattern.compile("local[ |0-9|\\.]* port 5001");
        Pattern speed = Pattern.compile("(\\d+(\\.\\d+)?) bits/sec");
        int matched = 0;
        // Each line matching localPort that has a following line decides the outcome afresh, so
        // the last such pair wins. If an earlier pair succeeded and a later one fails, the status
        // ends FAIL but the earlier iperfSpeed stays. An empty or null result, or one with no such
        // pair, leaves matched at 0 and ends as FAIL.
        if(!TextUtils.isEmpty(result)) {
            String[] lines = result.split("\n");
            // the speed is reported on the line after the local port 5001 line
            for(int i = 0; i < lines.length; ++i) {
                if(localPort.matcher(lines[i]).find() && i + 1 < lines.length) {
                    Matcher matcher = speed.matcher(lines[i + 1]);
                    if(!matcher.find()) {
                        this.scanAction.iperfStatus = ActionStatus.FAIL;
                        matched = 0;
                    }
                    else {
                        // The number just before " bits/sec" is truncated to an integer, so
                        // "1234.7 bits/sec" gives 1234.
                        this.scanAction.iperfSpeed = (int) Double.parseDouble(matcher.group(1));
                        this.scanAction.iperfStatus = ActionStatus.SUCCESS;
                        matched = 1;
                    }
                }
            }
        }

        if(matched == 0) {
            this.scanAction.iperfStatus = ActionStatus.FAIL;
        }

        this.scanAction.finishIfDone();
    }
}
