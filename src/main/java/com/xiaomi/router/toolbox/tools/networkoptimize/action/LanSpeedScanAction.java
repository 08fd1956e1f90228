/*
 * Measures LAN throughput with iperf. run fails at once when local access is unavailable.
 * Otherwise it enables the module through ModuleApi and starts runIperf only when that call
 * succeeds. The iperf listener first disables the module, then parses the text output for a
 * MBytes/sec figure and reports it as the success message, or reports an error.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest.Listener;
import com.xiaomi.router.common.api.util.api.ModuleApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.toolbox.tools.networkoptimize.IPerfTest;
import com.xiaomi.router.toolbox.tools.networkoptimize.IPerfTest.IperfTestListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LAN speed scan with iperf. It calls setModuleEnabled(1) before the test and setModuleEnabled(0)
 * once output arrives or the test fails.
 */
public class LanSpeedScanAction extends ScanAction {
    public LanSpeedScanAction(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return context.getString(2131494017);
    }

    @Override
    public void run() {
        super.run();

        // Without local access, neither the module call nor the test is attempted.
        if (!RouterBridge.getInstance().isLocalAccessAvailable()) {
            notifyError(new Exception("Local Access Not Available"));
        } else {
            ModuleApi.setModuleEnabled(1, new Listener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    LanSpeedScanAction.this.runIperf();
                }

                @Override
                public void onError(RouterError routerError) {
                    notifyError(new Exception(routerError.toString()));
                }
            });
        }
    }

    /**
     * Holds the raw iperf output of the latest run.
     */
    String result;

    final void runIperf() {
        new IPerfTest(context, new IperfTestListener() {
            @Override
            public void onOutput(String iperfResult) {
                // Disabling comes first so that it happens whatever the parse outcome.
                uploadResult();

                boolean result_ready = false;

                result = iperfResult;
                if (!TextUtils.isEmpty(iperfResult)) {
                    String[] result_lines = iperfResult.split("\n");
                    for (int i = 0; i < result_lines.length; i++) {
                        // Only a line with this connection text starts a parse. Output without
                        // such a line ends in the timeout error.
                        if (result_lines[i].contains("connected with 192.168.31.1")) {
                            if (i + 3 < result_lines.length) {
                                // the throughput line comes three lines after the connection line
                                String last_line = result_lines[i + 3];

                                // Captures the number before " MBytes/sec". For example, "... 94.3
                                // MBytes/sec" gives "94.3", which becomes the success message.
                                Pattern pattern = Pattern.compile("(\\d+(\\.\\d+)?) MBytes/sec");
                                Matcher matcher = pattern.matcher(last_line);
                                if (matcher.find()) {
                                    String speed = matcher.group(1);
                                    notifySuccess(speed);
                                    result_ready = true;
                                } else {
                                    notifyError(new Exception(iperfResult));
                                    result_ready = false;
                                    // Returns so that the timeout error below is not also sent.
                                    return;
                                }
                            }
                        }
                    }
                }

                // Reached for empty output, output with no connection line, or a connection line
                // with fewer than three lines after it.
                if (!result_ready) {
                    notifyError(new Exception("timeout"));
                }
            }

            @Override
            public void onError(Exception e) {
                uploadResult();
                notifyError(e);
            }
        });
    }

    final void uploadResult() {
        // Both outcomes are ignored, so the scan result does not depend on this call.
        ModuleApi.setModuleEnabled(0, new Listener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {

            }

            @Override
            public void onError(RouterError routerError) {

            }
        });
    }
}
