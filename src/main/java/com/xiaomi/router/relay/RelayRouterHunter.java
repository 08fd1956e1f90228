/*
 * Runs router probes off the caller's thread. The constructor starts one background HandlerThread.
 * hunt and findRouterIp each queue a runnable on that thread, so queued probes run one after
 * another, and results are posted back to the Handler the caller passes in. The static fields hold
 * the probe texts, port, timeout and info URL that the runnables read, and getBroadcastAddress
 * supplies the subnet they send to.
 */
package com.xiaomi.router.relay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.net.InetAddress;
import java.net.UnknownHostException;

// This class is used to find possible relay router.
public class RelayRouterHunter {
	private static String threadName = "Relay Router Hunter";
	private Context context;
	private HandlerThread thread;
	private Handler handler;
	static String probeMessage = "What?";
	static String probeFormat = "Who?%s";
	static int routerPort = 988;	// UDP port of relay router
	/**
	 * In milliseconds; used both as the socket receive timeout and as the hunt's collection
	 * window.
	 */
	static int probeTimeout = 5000;
	static String infoUrlFormat = "http://%s/cgi-bin/luci/api/xqsystem/init_info";
	
	public RelayRouterHunter(Context context) {
		this.context = context;
		thread = new HandlerThread(threadName);
		thread.start();
		handler = new Handler(thread.getLooper());
	}
	
	public void hunt(Handler handler, RelayRouterHunter$OnHuntListener listener) {
		this.handler.post(new RelayRouterHunter$HuntRunnable(context, handler, listener));
	}
	
	public void findRouterIp(Handler handler, RelayRouterHunter$OnRouterIpListener listener, String query) {
		this.handler.post(new RelayRouterHunter$RouterIpRunnable(context, handler, listener, query));
	}
	
	// Broadcast address of the current Wi-Fi subnet, or null when not on Wi-Fi.
	static InetAddress getBroadcastAddress(Context context) throws UnknownHostException {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		
		InetAddress broadcastAddress = null;
		boolean isWifi = info != null ? info.getType() == ConnectivityManager.TYPE_WIFI : false;
		if (isWifi) {
			WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			DhcpInfo dhcp = wifi.getDhcpInfo();
			if (dhcp != null) {
				int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
				byte[] quads = new byte[4];
				for (int k = 0; k < 4; ++k) {
					// DhcpInfo keeps the first octet in the lowest byte, so shifting upward from
					// k=0 rebuilds the address in order.
					quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
				}
				broadcastAddress = InetAddress.getByAddress(quads);
			}
		}
		return broadcastAddress;
	}
}
