/*
 * Finds routers on the local Wi-Fi subnet by UDP broadcast and, for a full scan, asks each one
 * that replies for its details over HTTP. The constructor starts one background HandlerThread, and
 * both public methods post a task to it, so the tasks run one after another away from the caller's
 * thread. Each task works out the subnet broadcast address from DHCP info, sends one datagram to
 * port 988, and waits on a five-second socket timeout. Results or failures go back through the
 * Handler the caller passes in. A task reports failure when no Wi-Fi broadcast address is
 * available or no usable reply arrives.
 */
package com.xiaomi.router.common.api.internal.relay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.router.common.api.internal.model.RelayRouterInfo;
import com.xiaomi.router.common.api.util.GsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class RelayRouterDiscovery {
    /**
     * Called on notifyHandler's thread. When result is false the list is null; when it is true the
     * list holds at least one router.
     */
    public static interface RouterListCallback {
        void onRouterList(boolean result, List<RelayRouterInfo> configInfos);
    }

    /**
     * When result is false, udpId is null. When it is true, udpId holds the raw text of the first
     * datagram received.
     */
    public static interface UdpSearchCallback {
        void onResult(boolean result, String udpId);
    }

    private static String RELAY_THREAD_NAME = "relay";
    private static String SEARCH_MESSAGE = "What?";
    private static String SEARCH_FORMAT = "Who?%s";
    private static int UDP_PORT = 988;
    private static int TIMEOUT_MS = 5000;
    private static String INIT_INFO_URL_FORMAT = "http://%s/cgi-bin/luci/api/xqsystem/init_info";

    private HandlerThread workerThread;
    /**
     * Both public methods post onto this looper, so a second request waits until the running task
     * has finished, including its receive window and any HTTP lookups.
     */
    private Handler workerHandler;

    private Context context;

    public RelayRouterDiscovery(Context context) {
        this.context = context;
        this.workerThread = new HandlerThread(RELAY_THREAD_NAME);
        this.workerThread.start();
        this.workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * Returns null rather than throwing when the active network is not Wi-Fi or there is no DHCP
     * info; every caller treats null as failure.
     */
    private static InetAddress getBroadcastAddress(Context context) throws UnknownHostException {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean wifi = activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        if (wifi) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcp = wifiManager.getDhcpInfo();
            if (dhcp != null) {
                int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
                byte[] quads = new byte[4];
                for (int k = 0; k < 4; k++)
                    quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
                return InetAddress.getByAddress(quads);
            }
        }

        return null;
    }

    /**
     * Returns at once; the listener is called later through notifyHandler.
     */
    public void scanRouters(final Handler notifyHandler, final RouterListCallback listener) {
        workerHandler.post(new RouterInfoScanTask(context, notifyHandler, listener));
    }

    /**
     * udpId is put into the "Who?%s" probe, and only the first reply is reported.
     */
    public void findRouter(final Handler notifyHandler, final UdpSearchCallback listener, String udpId) {
        workerHandler.post(new UdpSearchTask(context, notifyHandler, listener, udpId));
    }

    private static class UdpSearchTask implements Runnable {
        private Context context;
        private Handler notifyHandler;
        private UdpSearchCallback listener;
        private String routerId;

        public UdpSearchTask(final Context context, final Handler notifyHandler,
                             final UdpSearchCallback listener, final String udpId) {
            this.context = context;
            this.notifyHandler = notifyHandler;
            this.listener = listener;
            this.routerId = udpId;
        }

        private void notifyFailure() {
            // Posting to notifyHandler runs the listener on that handler's thread instead of the
            // worker thread.
            notifyHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(false, null);
                }
            });
        }

        private void notifySuccess(final String result) {
            notifyHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(true, result);
                }
            });
        }

        @Override
        public void run() {
            DatagramSocket datagramSocket = null;
            try {
                InetAddress target = getBroadcastAddress(context);
                if (target == null) {
                    notifyFailure();
                    return;
                }

                // For udpId "abc" the payload is "Who?abc"; a null udpId gives "Who?null".
                byte[] data = String.format(SEARCH_FORMAT, routerId).getBytes("UTF-8");
                DatagramPacket packet = new DatagramPacket(data, data.length, target, UDP_PORT);
                datagramSocket = new DatagramSocket();
                // With the timeout set, receive gives up after five seconds with
                // SocketTimeoutException. That is an IOException, so the inner catch leaves
                // response null and the task reports failure.
                datagramSocket.setSoTimeout(TIMEOUT_MS);
                datagramSocket.send(packet);

                String response = null;
                // A reply longer than 1024 bytes is cut to the buffer length.
                byte[] buffer = new byte[1024];
                DatagramPacket receivePacket = null;
                try {
                    receivePacket = new DatagramPacket(buffer, buffer.length);
                    datagramSocket.receive(receivePacket);
                    response = new String(buffer, 0, receivePacket.getLength(), "UTF-8");
                } catch (IOException e) {
                }

                if (TextUtils.isEmpty(response)) {
                    notifyFailure();
                } else {
                    notifySuccess(response);
                }
            } catch (Exception e) {
                // Any other exception, such as a failed send, is reported as failure. The finally
                // block closes the socket on every path, including the early return.
                notifyFailure();
            } finally {
                if (datagramSocket != null)
                    datagramSocket.close();
            }
        }
    }

    private static class RouterInfoScanTask implements Runnable {
        private Context context;
        private Handler notifyHandler;
        private RouterListCallback listener;

        public RouterInfoScanTask(final Context context, final Handler notifyHandler,
                                  final RouterListCallback listener) {
            this.context = context;
            this.notifyHandler = notifyHandler;
            this.listener = listener;
        }

        private void notifyFailure() {
            notifyHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRouterList(false, null);
                }
            });
        }

        private void notifySuccess(final List<RelayRouterInfo> routers) {
            notifyHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRouterList(true, routers);
                }
            });
        }

        private RelayRouterInfo parseRouterInfo(String text) {
            String[] segments = text.split(":");
            if (segments.length != 3 && segments.length != 4) {
                return null;
            }

            // The device's init_info JSON is fetched from the reported IP, and then mode, name and
            // ip are overwritten with the values from the UDP reply.
            String url = String.format(INIT_INFO_URL_FORMAT, segments[0]);
            HttpURLConnection urlConnection = null;
            RelayRouterInfo routerInfo = null;
            try {
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
                // One unresponsive device can hold up the scan for up to five seconds to connect
                // plus three seconds for each blocked read.
                urlConnection.setReadTimeout(3000);
                urlConnection.setConnectTimeout(5000);
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                // Starts the query
                urlConnection.connect();
                InputStream in = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                StringBuilder responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line).append("\n");
                }
                reader.close();

                // A null parse result, or a non-numeric fourth segment, throws a RuntimeException.
                // The catch turns it into a null return, so one bad responder does not stop the
                // others from being parsed.
                routerInfo = GsonUtil.getPlainGson().fromJson(responseBuilder.toString(), RelayRouterInfo.class);
                routerInfo.mode = segments[1];
                routerInfo.name = segments[2];
                routerInfo.ip = segments[0];
                if (segments.length == 4) {
                    routerInfo.netMode = Integer.valueOf(segments[3]);
                } else {
                    routerInfo.netMode = 0;
                }
            } catch (IOException | RuntimeException e) {
                routerInfo = null;
            } finally {
                // The connection is released in finally, so it is freed on the failure paths too.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }

            return routerInfo;
        }

        @Override
        public void run() {
            DatagramSocket datagramSocket = null;
            try {
                InetAddress target = getBroadcastAddress(context);
                if (target == null) {
                    notifyFailure();
                    return;
                }

                byte[] data = SEARCH_MESSAGE.getBytes("UTF-8");
                DatagramPacket packet = new DatagramPacket(data, data.length, target, UDP_PORT);
                datagramSocket = new DatagramSocket();
                datagramSocket.setSoTimeout(TIMEOUT_MS);
                datagramSocket.send(packet);

                // The window is timed from just after the send. Every receive can block for up to
                // TIMEOUT_MS, so a receive that starts at 4.9 s can end the loop at about 9.9 s.
                final long start = SystemClock.elapsedRealtime();
                byte[] buffer = new byte[1024];
                DatagramPacket receivePacket = null;
                // The buffer is reused, but each reply is copied into a String right away, so
                // later receives do not change earlier entries.
                ArrayList<String> responses = new ArrayList<>();
                // Keep collecting replies until the timeout has elapsed
                do {
                    try {
                        receivePacket = new DatagramPacket(buffer, buffer.length);
                        datagramSocket.receive(receivePacket);
                        responses.add(new String(buffer, 0, receivePacket.getLength(), "UTF-8"));
                    } catch (IOException e) {
                    }
                } while (SystemClock.elapsedRealtime() - start < TIMEOUT_MS);

                List<RelayRouterInfo> routerInfos = new ArrayList<>();
                // HTTP lookups run one at a time after collection ends, so the total time grows
                // with the number of replies. Replies are not deduplicated, so a router that
                // answers twice is queried and listed twice.
                for (String response : responses) {
                    RelayRouterInfo routerInfo = parseRouterInfo(response);
                    // Only entries whose JSON filled both id and routerId are kept.
                    if (routerInfo != null && !TextUtils.isEmpty(routerInfo.id) && !TextUtils.isEmpty(routerInfo.routerId)) {
                        routerInfos.add(routerInfo);
                    }
                }

                // An empty list is reported as failure, so a success callback always carries at
                // least one router.
                if (routerInfos.isEmpty()) {
                    notifyFailure();
                } else {
                    notifySuccess(routerInfos);
                }
            } catch (Exception e) {
                // Failures outside the per-reply handling, such as a send error, end the scan with
                // a failure report, and the socket is still closed in finally.
                notifyFailure();
            } finally {
                if (datagramSocket != null)
                    datagramSocket.close();
            }
        }
    }
}
