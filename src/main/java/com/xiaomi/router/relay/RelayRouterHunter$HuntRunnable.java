/*
 * Finds relay routers on the current Wi-Fi subnet, in two phases, on the hunter's background
 * thread. It broadcasts a fixed UDP probe and gathers every text reply until the probe timeout has
 * passed. Then, for each reply of the right form, it fetches JSON over HTTP from the IP in that
 * reply and fills in a RouterIDs. The outcome is posted to the caller's Handler, so the listener
 * runs on that handler's thread. Failure is reported whenever no reply yields a router, and the
 * socket is closed on every path.
 */
package com.xiaomi.router.relay;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xiaomi.router.common.log.MyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

class RelayRouterHunter$HuntRunnable implements Runnable {
	RelayRouterHunter$OnHuntListener listener;
	private Context context;
	private Handler handler;
	public RelayRouterHunter$HuntRunnable(Context context, Handler handler, RelayRouterHunter$OnHuntListener listener) {
		this.context = context;
		this.handler = handler;
		this.listener = listener;
	}
	public void run() {
		DatagramSocket socket = null;
		try {
			// Null when the device is not on Wi-Fi or has no DHCP info; that branch reports
			// failure without sending anything.
			InetAddress subnet = RelayRouterHunter.getBroadcastAddress(context);
			if (subnet != null) {
				MyLog.debug(new StringBuilder().append("Relay hunter detects on subnet ").append(subnet.toString()).toString(), new Object[0]);
				byte[] sendData = RelayRouterHunter.probeMessage.getBytes("UTF-8");
				DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, subnet, RelayRouterHunter.routerPort);
				socket = new DatagramSocket();
				// Each receive below blocks at most this long, so a silent subnet ends the loop
				// instead of hanging.
				socket.setSoTimeout(RelayRouterHunter.probeTimeout);
				socket.send(sendPacket);
				long start = SystemClock.elapsedRealtime();
				byte[] receiveData = new byte[1024];
				ArrayList<String> responses = new ArrayList<String>();
				// Collect answers until the probe timeout has passed
				long now;
				do {
					try {
						DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
						socket.receive(receivePacket);
						// Only the received length is decoded, so leftover bytes from an earlier,
						// longer reply in the shared buffer are left out.
						String info = new String(receiveData, 0, receivePacket.getLength(), "UTF-8");
						responses.add(info);
						MyLog.debug(new StringBuilder().append("Relay hunter gets response from ").append(info).toString(), new Object[0]);
					} catch (IOException e) {
						MyLog.debug(new StringBuilder().append("Relay hunter gets exception ").append(e.toString()).toString(), new Object[0]);
					} finally {
						// Set even when receive times out, so the loop condition always sees the
						// current time and ends. Each receive may wait a full timeout, so
						// collection can last close to twice probeTimeout.
						now = SystemClock.elapsedRealtime();
					}
				} while (now - start < RelayRouterHunter.probeTimeout);
				MyLog.debug("Relay hunter finishes probing", new Object[0]);
				List<RelayRouterHunter$RouterIDs> ids = new ArrayList<RelayRouterHunter$RouterIDs>();
				// Queries run one after another once collection is done, so each slow responder
				// adds its connect and read timeouts. A duplicate reply is queried and kept twice.
				for (String response : responses) {
					RelayRouterHunter$RouterIDs routerIDs = queryRouterInfo(response);
					if (routerIDs != null) {
						ids.add(routerIDs);
						MyLog.debug(new StringBuilder().append("Relay hunter detects relay router (").append(TextUtils.isEmpty(routerIDs.id) ? "N/A" : routerIDs.id).append(" , ").append(TextUtils.isEmpty(routerIDs.routerId) ? "N/A" : routerIDs.routerId).append(" )").toString(), new Object[0]);
					}
				}
				if (ids.isEmpty())
					notifyFailure();
				else
					notifySuccess(ids);
			} else {
				MyLog.e("Relay hunter fails to get subnet");
				notifyFailure();
			}
		} catch (Exception e) {
			MyLog.e(new StringBuilder().append("Relay hunter gets unexpected exception ").append(e.toString()).toString());
			notifyFailure();
		} finally {
			if (socket != null)
				socket.close();
		}
	}

	private void notifyFailure() {
		handler.post(new RelayRouterHunter$HuntRunnable$1(this));
	}

	private void notifySuccess(List<RelayRouterHunter$RouterIDs> ids) {
		handler.post(new RelayRouterHunter$HuntRunnable$2(this, ids));
	}

	// Dotted-quad IPv4 address such as "192.168.31.1"
	private static boolean isIpv4Literal(String host) {
		String[] parts = host.split("\\.", -1);
		if (parts.length != 4)
			return false;
		for (String part : parts) {
			if (part.length() == 0 || part.length() > 3)
				return false;
			for (int i = 0; i < part.length(); ++i) {
				char c = part.charAt(i);
				if (c < '0' || c > '9')
					return false;
			}
			if (Integer.parseInt(part) > 255)
				return false;
		}
		return true;
	}

	// Response format is "ip:mode:name" with an optional ":netMode"
	private RelayRouterHunter$RouterIDs queryRouterInfo(String responseData) {
		RelayRouterHunter$RouterIDs routerIDs = null;
		// A plain split drops trailing empty fields, so "a:b:" gives two parts and is skipped; an
		// extra colon in the name shifts the fields.
		String[] relayData = responseData.split(":");
		if (((relayData.length == 3) || (relayData.length == 4)) && isIpv4Literal(relayData[0])) {
			String infoUrl = String.format(RelayRouterHunter.infoUrlFormat, new Object[]{relayData[0]});
			HttpURLConnection http = null;
			try {
				URL url = new URL(infoUrl);
				http = (HttpURLConnection) url.openConnection();
				http.setReadTimeout(3000);
				http.setConnectTimeout(5000);
				http.setRequestMethod("GET");
				http.setDoInput(true);
				http.connect();

				InputStream is = http.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				StringBuilder builder = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(new StringBuilder().append(line).append("\n").toString());
				}
				reader.close();
				String content = builder.toString();
				// Gson returns null for an empty body; the next line then throws
				// NullPointerException, which the catch turns into a skipped responder.
				routerIDs = new Gson().fromJson(content, RelayRouterHunter$RouterIDs.class);
				routerIDs.mode = relayData[1];
				routerIDs.name = relayData[2];
				routerIDs.ip = relayData[0];
				// A non-numeric fourth field throws NumberFormatException and the responder is
				// skipped; with three fields netMode is 0.
				if (relayData.length == 4)
					routerIDs.netMode = Integer.valueOf(relayData[3]);
				else
					routerIDs.netMode = 0;
			} catch (IOException | RuntimeException e) {
				// On a failure this responder is skipped.
				routerIDs = null;
				e.printStackTrace();
			} finally {
				if (http != null)
					http.disconnect();
			}
		}
		return routerIDs;
	}
}
