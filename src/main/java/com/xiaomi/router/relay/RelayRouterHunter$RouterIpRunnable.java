/*
 * Asks the current Wi-Fi subnet for one router's IP, on a background thread. It broadcasts the
 * query inside a formatted UDP probe, waits within the probe timeout for only the first reply, and
 * treats that reply's whole text as the IP. The result is posted to the caller's Handler. A
 * missing subnet, a timeout or an empty reply counts as failure, and the socket is closed on every
 * path.
 */
package com.xiaomi.router.relay;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class RelayRouterHunter$RouterIpRunnable implements Runnable {
	RelayRouterHunter$OnRouterIpListener listener;
	private Context context;
	private Handler handler;
	/**
	 * Inserted at the %s of probeFormat; String.format writes a null query as the text "null".
	 */
	private String query;
	public RelayRouterHunter$RouterIpRunnable(Context context, Handler handler, RelayRouterHunter$OnRouterIpListener listener, String query) {
		this.context = context;
		this.handler = handler;
		this.listener = listener;
		this.query = query;
	}
	public void run() {
		DatagramSocket socket = null;
		try {
			InetAddress subnet = RelayRouterHunter.getBroadcastAddress(context);
			if (subnet != null) {
				MyLog.debug(new StringBuilder().append("Relay hunter detects on subnet ").append(subnet.toString()).toString(), new Object[0]);
				byte[] sendData = String.format(RelayRouterHunter.probeFormat, new Object[]{query}).getBytes("UTF-8");
				DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, subnet, RelayRouterHunter.routerPort);
				socket = new DatagramSocket();
				socket.setSoTimeout(RelayRouterHunter.probeTimeout);
				socket.send(sendPacket);
				byte[] receiveData = new byte[1024];

				String ip = null;
				try {
					DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
					// Only the first datagram is read; later replies, even from other routers, are
					// dropped when the socket closes.
					socket.receive(receivePacket);
					ip = new String(receiveData, 0, receivePacket.getLength(), "UTF-8");
					MyLog.debug(new StringBuilder().append("Relay hunter gets ip: ").append(ip).toString(), new Object[0]);
				} catch (IOException e) {
					MyLog.debug(new StringBuilder().append("Relay hunter gets exception ").append(e.toString()).toString(), new Object[0]);
				}
				MyLog.debug("Relay hunter finishes probing", new Object[0]);
				// The empty check covers both a timeout, where ip stays null, and a zero-length
				// datagram; the text is not checked as an address.
				if (TextUtils.isEmpty(ip))
					notifyFailure();
				else
					notifySuccess(ip);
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
		handler.post(new RelayRouterHunter$RouterIpRunnable$1(this));
	}

	private void notifySuccess(String ip) {
		handler.post(new RelayRouterHunter$RouterIpRunnable$2(this, ip));
	}
}
