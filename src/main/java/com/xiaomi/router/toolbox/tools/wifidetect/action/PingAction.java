/*
 * Measures round-trip latency by running the system ping binary against a target chosen by the
 * action id, parsing each reply line for its sequence number and time, and returning the rounded
 * average. A result of 0 means no usable measurement and records an analytics event; the spawned
 * process is destroyed on every exit path.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.network.WifiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PingAction extends BaseAction {
    // ping的目标域名，使用前先手动解析出ip
    public static final String pingHost = "ping-target.example";
    /**
     * Seconds between probes; nine gaps of 0.3 s take 2.7 s, well inside the 5-second deadline
     * given by pingDeadline.
     */
    private static final double pingInterval = 0.3;
    private static final int pingCount = 10;
    private static final int pingPacketSize = 56;
    private static final int pingDeadline = 5;
    private Process pingProcess;
    /**
     * Chooses the target in doWork and is also returned as the message type; only 15, 115 and 120
     * are accepted.
     */
    private int actionId;

    PingAction(Handler handler) {
        this(handler, 15);
    }

    PingAction(Handler handler, int actionId) {
        super(handler);
        this.actionId = actionId;
    }

    @Override
    protected Object doWork() {
        Integer result = 0;
        try {
            RouterLog.info3("Starting executePingCmdTask");

            String ip;
            switch (actionId) {
                case 15:
                    // Ids 15 and 120 resolve the fixed host name first; a lookup failure is an
                    // IOException, so the catch below leaves the result at 0.
                    ip = InetAddress.getByName(pingHost).getHostAddress();
                    break;
                case 115:
                    // Id 115 returns 0 without pinging when no router login exists, and falls back
                    // to the unresolved host name when no gateway address is found.
                    if (!RouterBridge.getInstance().isLoggedIn()) {
                        return 0;
                    }
                    ip = WifiUtils.getGatewayIp(XMRouterApplication.sContext);
                    if (TextUtils.isEmpty(ip)) {
                        ip = pingHost;
                    }
                    break;
                case 120:
                    ip = InetAddress.getByName(pingHost).getHostAddress();
                    break;
                default:
                    // This exception is not among the types caught below, so an unknown id reaches
                    // the caller after the finally block runs.
                    throw new IllegalArgumentException("action id is illegal");
            }
            // Produces "/system/bin/ping -i 0.3 -s 56 -w 5 -c 10" followed by the target.
            String cmd = buildCommand("/system/bin/ping", "-i", pingInterval, "-s", pingPacketSize, "-w", pingDeadline, "-c", pingCount, ip);
            RouterLog.info3("Running: " + cmd);
            long startTime = System.currentTimeMillis();
            pingProcess = Runtime.getRuntime().exec(cmd);
            InputStream is = pingProcess.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            double totalTime = 0;
            int count = 0;
            List<Integer> seenIcmpId = new ArrayList<Integer>();
            String line = "";
            while ((line = r.readLine()) != null) {
                String[] result1 = null;
                if ((result1 = parsePingLine(line)) != null) {
                    // 避免重复无效的Seq出现
                    int icmpSeq = Integer.parseInt(result1[0]);
                    double icmpTime = Double.parseDouble(result1[1]);
                    // A sequence number counts once; later replies with the same number neither
                    // raise the count nor add to the total time.
                    if (!seenIcmpId.contains(icmpSeq)) {
                        ++count;
                        totalTime += icmpTime;
                        seenIcmpId.add(icmpSeq);
                    }
                }
            }
            // Average of distinct replies, rounded: 10.2 + 11.4 + 12.0 = 33.6 over 3 gives 11;
            // with no replies 0/0 is NaN, which Math.round turns into 0.
            int pingTime = (int) Math.round(totalTime / count);
            result = pingTime;
            // 记录下检查时间
            RouterLog.info3("ping time : " + (System.currentTimeMillis() - startTime) + ", count: " + count + ", ping : " + result);
            if (result == 0) {
                RouterLog.info3("pingAction error 1");
                AnalyticsUtils.trackEvent(XMRouterApplication.sContext,
                        "speed_test_lag_error");
            }

        } catch (IOException | SecurityException | NumberFormatException | InvalidParameterException e) {
            RouterLog.info3("pingAction : " + e.toString());
            // An exception before the assignment leaves the result at 0, so the same analytics
            // event fires as for an empty average.
            if (result == 0) {
                RouterLog.info3("pingAction error 2");
                AnalyticsUtils.trackEvent(XMRouterApplication.sContext,
                        "speed_test_lag_error");
            }
        } finally {
            try {
                if (pingProcess != null) {
                    pingProcess.destroy();
                }
            } catch (Exception e) {
                RouterLog.warn4("Unable to kill ping process", e);
            }
        }
        return result;
    }

    @Override
    public int getMessageType() {
        return actionId;
    }

    /**
     * Joins the arguments with single spaces using their string form, so the double 0.3 appears as
     * "0.3".
     */
    private String buildCommand(Object... args) throws InvalidParameterException {
        String cmd = "";
        if (args.length < 0) {
            throw new InvalidParameterException("0 arguments passed in for constructing command");
        }
        for (int i = 0; i < args.length - 1; i++) { // the last "arg" is added separately to avoid a trailing blankspace between the arguments in the command
            cmd += args[i] + " ";
        }
        cmd += args[args.length - 1];
        return cmd;
    }

    private String[] parsePingLine(String line) {
        try {
            // For a reply such as "icmp_seq=3 ttl=64 time=12.4 ms" this yields {"3", "12.4"}; a
            // whitespace character must follow the sequence number.
            Pattern p = Pattern.compile("icmp_seq=([0-9]+)\\s.* time=([0-9]+(\\.[0-9]+)?)");
            Matcher m = p.matcher(line);
            // When find fails, group throws IllegalStateException, and the catch turns that into a
            // null return for lines that are not replies.
            m.find();
            return new String[]{m.group(1), m.group(2)};
        } catch (IllegalStateException e) {
            // Means there is no match or group from the regexp
        }
        return null;
    }
}
