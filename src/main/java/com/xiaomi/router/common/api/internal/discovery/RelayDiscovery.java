/*
 * Finds routers on the local Wi-Fi subnet by UDP broadcast and reports them through callbacks. The
 * constructor starts one background HandlerThread, and hunt and queryRouterIp each post a task to
 * it, so tasks run one at a time in posting order. Each task posts its result back on the Handler
 * the caller passed in. Both tasks compute the broadcast address with getBroadcastAddress, send
 * one datagram to the shared port and read replies on the same socket with the shared timeout. The
 * hunt task then fetches JSON init info over HTTP from each replying address and keeps routers
 * that carry both ids.
 */
package com.xiaomi.router.common.api.internal.discovery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.router.common.api.Logger2;
import com.xiaomi.router.common.api.internal.model.RelayRouterInfo;
import com.xiaomi.router.common.api.util.GsonUtils;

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

public class RelayDiscovery {
    private static String threadName = "relay";
    
    /**
     * Payload of the hunt broadcast; fetchRouterInfo expects each reply to be a colon-separated
     * "ip:mode:name" or "ip:mode:name:netMode" string.
     */
    private static String huntMessage = "What?";
    /**
     * Payload of the IP query; %s is replaced by the name passed to queryRouterIp, so a null name
     * is sent as the text "null".
     */
    private static String queryFormat = "Who?%s";
    /**
     * Destination UDP port shared by the hunt broadcast and the IP query.
     */
    private static int port = 988;
    /**
     * Used both as the receive timeout of each socket and, in the hunt, as the total collection
     * window measured from just after the send.
     */
    private static int timeoutMillis = 5000;
    /**
     * %s is filled with the first field of a hunt reply, so the request goes over plain HTTP to
     * that host's default port.
     */
    private static String initInfoUrlFormat = "http://%s/cgi-bin/luci/api/xqsystem/init_info";
    
    private Context context;
    
    private HandlerThread handlerThread;
    /**
     * Wraps the looper of handlerThread, so every task posted by hunt and queryRouterIp runs
     * serially on that one thread.
     */
    private Handler handler;
    
    /**
     * Optional; every log call is guarded because a null logger means no logging.
     */
    private Logger2 logger;
    
    public RelayDiscovery(Context context) {
        this.context = context;
        
        this.handlerThread = new HandlerThread(threadName);
        // start must come before getLooper, which returns null for a thread that is not alive, and
        // the Handler could not then be built.
        this.handlerThread.start();
        
        this.handler = new Handler(handlerThread.getLooper());
    }
    
    /**
     * Affects only tasks posted afterwards, because each task copies the logger reference when it
     * is constructed.
     */
    public void setLogger(Logger2 logger) {
        this.logger = logger;
    }
    
    /**
     * Returns at once. The callback runs later on callbackHandler's thread, with success false and
     * a null list when no router qualifies or any step throws.
     */
    public void hunt(Handler callbackHandler, RelayCallback callback) {
        handler.post(new RelayHunterTask(context, callbackHandler, callback, logger));
    }
    
    /**
     * Returns at once. The result is posted to callbackHandler, with the first reply text as the
     * IP or a failure after the timeout.
     */
    public void queryRouterIp(Handler callbackHandler, IpCallback callback, String name) {
        handler.post(new RouterIpQuery(context, callbackHandler, callback, name, logger));
    }
    
    /**
     * One-shot job that performs a full hunt on the worker thread and reports through
     * notifySuccess or notifyFailure.
     */
    private static class RelayHunterTask implements Runnable {
        private Context context;
        private Handler handler;
        private RelayCallback callback;
        
        private Logger2 logger;
        
        public RelayHunterTask(Context context, Handler handler, RelayCallback callback, Logger2 logger) {
            this.context = context;
            this.handler = handler;
            this.callback = callback;
            
            this.logger = logger;
        }
        
        @Override
        public void run() {
            try {
                // Null means there is no active Wi-Fi network or no DHCP info, and the task then
                // fails without touching the network.
                InetAddress subnet = getBroadcastAddress(context);
                
                if (subnet != null) {
                    if (logger != null) {
                        logger.warning("hunting relay routers on subnet {}", subnet.toString());
                    }
                    
                    byte[] buffer;
                    DatagramPacket packet;
                    DatagramSocket socket;
                    
                    buffer = huntMessage.getBytes("UTF-8");
                    
                    packet = new DatagramPacket(buffer, buffer.length, subnet, port);
                    // The unbound socket gets an ephemeral local port, and the same socket must
                    // stay open to receive the replies to this send.
                    socket = new DatagramSocket();
                    
                    // If setup or send fails, the socket is closed before rethrowing, and the
                    // outer catch turns the error into a failure callback.
                    try {
                        socket.setSoTimeout(timeoutMillis);
                        socket.send(packet);
                    } catch (IOException e) {
                        socket.close();
                        throw e;
                    }
                    
                    boolean timeToStop = false;
                    
                    // The window starts after the send; elapsedRealtime is monotonic, so
                    // wall-clock changes neither stretch nor cut it.
                    long start = SystemClock.elapsedRealtime();
                    // One buffer is reused for every reply. Each reply is decoded into a new
                    // String before the next receive overwrites it, and datagram bytes beyond 1024
                    // are cut off.
                    buffer = new byte[1024];
                    
                    // Keeps every reply in arrival order with duplicates included, so a device
                    // that answers twice is fetched twice.
                    ArrayList<String> ips = new ArrayList<String>();
                    
                    // A receive can block for up to timeoutMillis, so one that starts just before
                    // the deadline can stretch the hunt to almost 10 seconds.
                    while (!timeToStop) {
                        try {
                        	DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                            socket.receive(p);
                            
                            // Only p.getLength() bytes are valid; for example, a 25-byte reply
                            // yields a 25-character string even though the buffer holds 1024.
                            String ip = new String(buffer, 0, p.getLength(), "UTF-8");
                            
                        	ips.add(ip);
                        	
                        	if (logger != null) {
                        	    logger.warning("hunter got response from {}", ip);
                        	}
                        } catch (IOException e) {
                            // receive timed out; keep collecting until the deadline passes
                        } finally {
                            // Checked after each reply and after each timeout, so the loop ends at
                            // the first check after 5000 ms have passed since the send.
                            timeToStop = SystemClock.elapsedRealtime() - start >= timeoutMillis;
                        }
                    }
                    socket.close();
                    
                    if (logger != null) {
                        logger.warning("hunting relay routers done");
                    }
                    
                    // A reply is kept only if its HTTP fetch and parse succeed and both id and
                    // routerId are non-empty; other fetched entries are logged and dropped.
                    ArrayList<RelayRouterInfo> routers = new ArrayList<RelayRouterInfo>();
                    for (String ip : ips) {
                        RelayRouterInfo router = fetchRouterInfo(ip);
                        if (router != null) {
                            if (logger != null) {
                                logger.warning("hunted a relay router (" + (TextUtils.isEmpty(router.id) ? "N/A" : router.id) +
                                        " , " + (TextUtils.isEmpty(router.routerId) ? "N/A" : router.routerId) + " )");
                            }
                            
                            if (!TextUtils.isEmpty(router.id) &&
                                    !TextUtils.isEmpty(router.routerId)) {
                                routers.add(router);
                            }
                        }
                    }
                    
                    // A hunt that finds nothing is reported the same way as an error: success
                    // false with a null list, not an empty one.
                    if (routers.isEmpty()) {
                        if (logger != null) {
                            logger.verbose("relay router not found");
                        }
                        
                        notifyFailure();
                    } else {
                        notifySuccess(routers);
                    }
                } else {
                    if (logger != null) {
                        logger.verbose("failed to get subnet");
                    }
                    
                    notifyFailure();
                }
            } catch (Exception e) {
                if (logger != null) {
                    logger.verbose("got unexpected exception {}", e.toString());
                }
                
                notifyFailure();
            }
        }
        
        /**
         * Posts to the caller's handler instead of calling back directly, so the callback runs on
         * that handler's thread rather than the worker.
         */
        private void notifyFailure() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(false, null);
                }
            });
        }
        
        /**
         * The list is handed over only after the filtering loop has finished filling it.
         */
        private void notifySuccess(final List<RelayRouterInfo> routers) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(true, routers);
                }
            });
        }
        
        private RelayRouterInfo fetchRouterInfo(String relayResult) {
            RelayRouterInfo router = null;
            
            String[] relayParts = relayResult.split(":");
            
            if (relayParts.length == 3 || relayParts.length == 4) {
                String url = String.format(initInfoUrlFormat, relayParts[0]);
                
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection)new URL(url).openConnection();
                    // A host that does not connect costs about 5 s, and hosts are fetched one
                    // after another.
                    conn.setReadTimeout(3000); //milliseconds
                    conn.setConnectTimeout(5000); // milliseconds
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.connect();// connect
                    
                    InputStream is = conn.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
                    StringBuilder builder = new StringBuilder();
                    String s = null;
                    // Reads the whole body and adds a newline after each line; the JSON parser
                    // ignores this whitespace.
                    while ((s = br.readLine())!=null) {
                        builder.append(s).append("\n");
                    }
                    br.close();
                    
                    String resultString = builder.toString();
                    
                    if (logger != null) {
                        logger.warning("get router init info: {}", resultString);
                    }
                    
                    // If Gson returns null, for example on an empty body, the next assignment
                    // throws and the catch returns null.
                    router = GsonUtils.getPlainGson().fromJson(resultString, RelayRouterInfo.class);
                    // Reply fields override any ip, name or mode the JSON may carry.
                    router.mode = relayParts[1];
                    router.name = relayParts[2];
                    router.ip = relayParts[0];

                    if(relayParts.length==4){
                        // Integer.valueOf throws NumberFormatException, which is caught below and
                        // drops this reply.
                        router.netMode = Integer.valueOf(relayParts[3]);
                    }else{
                        // Three-part replies carry no netMode, so 0 is stored explicitly.
                        router.netMode = 0;
                    }

                } catch (Exception e) {
                    // Drops a partly filled object, so callers get either a complete router or
                    // null.
                    router = null;
                    if (logger != null) {
                        logger.warning("get router init info exception: {}", e.getMessage());
                    }
                } finally {
                    // conn is null when building the URL or opening the connection failed;
                    // otherwise the connection is released on every path.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            
            return router;
        }
    }
    
    /**
     * One-shot job that broadcasts a name query and takes the first reply as the router IP.
     */
    private static class RouterIpQuery implements Runnable {
        private Context context;
        private Handler handler;
        private IpCallback callback;
        private String name;
        
        private Logger2 logger;
        
        public RouterIpQuery(Context context, Handler handler, IpCallback callback, String name, Logger2 logger) {
            this.context = context;
            this.handler = handler;
            this.callback = callback;
            this.name = name;
            
            this.logger = logger;
        }
        
        @Override
        public void run() {
            try {
                InetAddress subnet = getBroadcastAddress(context);
                
                if (subnet != null) {
                    if (logger != null) {
                        logger.warning("querying IP on subnet {}", subnet.toString());
                    }
                    
                    byte[] buffer;
                    DatagramPacket packet;
                    DatagramSocket socket;
                    
                    // For example, name "abc" sends the 7 bytes of "Who?abc".
                    buffer = String.format(queryFormat, name).getBytes("UTF-8");
                    
                    packet = new DatagramPacket(buffer, buffer.length, subnet, port);
                    socket = new DatagramSocket();
                    
                    try {
                        socket.setSoTimeout(timeoutMillis);
                        socket.send(packet);
                    } catch (IOException e) {
                        socket.close();
                        throw e;
                    }
                    
                    String ip = null;
                    
                    buffer = new byte[1024];
                    
                    // There is only one receive: the first datagram to arrive within 5000 ms wins,
                    // and later replies are never read.
                    try {
                        DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                        socket.receive(p);
                        
                        // The whole reply text is used as the IP, with no parsing or format check.
                        ip = new String(buffer, 0, p.getLength(), "UTF-8");
                        
                        if (logger != null) {
                            logger.warning("got ip {}", ip);
                        }
                    } catch (IOException e) {
                        // A timeout leaves ip null, which leads to the failure callback below.
                        if (logger != null) {
                            logger.warning("get ip exception: {}", e.getMessage());
                        }
                    }
                    socket.close();
                    
                    if (logger != null) {
                        logger.warning("querying ip done");
                    }
                    
                    // Treats both null (no reply) and a zero-length datagram as failure.
                    if (TextUtils.isEmpty(ip)) {
                        notifyFailure();
                    } else {
                        notifySuccess(ip);
                    }
                } else {
                    if (logger != null) {
                        logger.verbose("failed to get subnet");
                    }
                    
                    notifyFailure();
                }
            } catch (Exception e) {
                if (logger != null) {
                    logger.verbose("got unexpected exception {}", e.toString());
                }
                
                notifyFailure();
            }
        }
        
        private void notifyFailure() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(false, null);
                }
            });
        }
        
        private void notifySuccess(final String ip) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(true, ip);
                }
            });
        }
    }
    
    /**
     * Returns the IPv4 broadcast address of the current Wi-Fi network. Returns null when the
     * active network is not Wi-Fi or when DHCP info is missing.
     */
    private static InetAddress getBroadcastAddress(Context context) throws UnknownHostException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        
        boolean isWifiConnected = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        
        if (isWifiConnected) {
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            
            DhcpInfo dhcp = wifiMgr.getDhcpInfo();
            
            if (dhcp != null) {
                int subnetMask = dhcp.netmask;
                
                int subnet = dhcp.ipAddress & subnetMask;
                subnet |= ~subnetMask;
                byte[] quads = new byte[4];
                
                // Takes the lowest byte first, so quads comes out in network order (192, 168, 31,
                // 255 in the example); the casts turn values above 127 into negative bytes, which
                // getByAddress accepts.
                for (int i = 0; i < 4; i++) {
                    quads[i] = (byte) ((subnet >> i * 8) & 0xFF);
                }
                
                // Four bytes are always passed, so getByAddress builds an IPv4 address without any
                // name lookup.
                InetAddress address = InetAddress.getByAddress(quads);
                
                return address;
            }
            
            return null;
        }
        
        return null;
    }
    
    /**
     * On success routers is a non-empty list; on failure it is null.
     */
    public interface RelayCallback {
        void onResult(boolean success, List<RelayRouterInfo> routers);
    }
    
    /**
     * On success ip is the raw reply text; on failure it is null.
     */
    public interface IpCallback {
        void onResult(boolean success, String ip);
    }
}
