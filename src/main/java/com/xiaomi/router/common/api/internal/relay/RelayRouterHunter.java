/*
 * Finds relay routers on the local Wi-Fi subnet. hunt queues a task on a private background
 * thread, which broadcasts a UDP probe to the subnet's broadcast address and collects every reply
 * for a fixed window. It then fetches each replying router's init info over HTTP. Replies of the
 * form ip:mode:name[:netMode] are merged with that JSON into RelayRouterInfo objects, and the
 * result list or a failure is posted to the caller's Handler. The signer set before hunt becomes
 * each task's optional logger.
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

import com.google.gson.Gson;
import com.xiaomi.router.common.api.Logger2;
import com.xiaomi.router.common.api.internal.model.RelayRouterInfo;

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

public class RelayRouterHunter
{
	private static String threadName = "relay";
	static String probeMessage = "What?";
	private static String probeFormat = "Who?%s";
	static int probePort = 988;
	/**
	 * Used both as the socket read timeout and as the total listening window, so a hunt that finds
	 * a subnet takes at least five seconds.
	 */
	static int timeoutMs = 5 * 1000;
	/**
	 * Filled with the address from a probe reply; the JSON body of this GET is parsed into
	 * RelayRouterInfo.
	 */
	static String initInfoUrlFormat = "http://%s/cgi-bin/luci/api/xqsystem/init_info";
	private HandlerThread handlerThread;
	private Handler handler;
	private Context context;
	private Logger2 signer;

	/**
	 * The constructor starts a dedicated looper thread, and every hunt runs in order on it, so two
	 * hunts never overlap.
	 */
	public RelayRouterHunter(Context context)
	{
		this.context = context;
		this.handlerThread = new HandlerThread(threadName);
		this.handlerThread.start();
		this.handler = new Handler(this.handlerThread.getLooper());
	}

	/**
	 * Only hunts started after this call get the new logger, because each task copies it when it
	 * is created.
	 */
	public void setSigner(Logger2 signer)
	{
		this.signer = signer;
	}

	/**
	 * Returns at once; the callback runs on the given handler's thread, not on the hunting thread.
	 */
	public void hunt(Handler handler, HunterCallback callback)
	{
		this.handler.post(new HunterTask(context, handler, callback, signer));
	}

	public interface HunterCallback
	{
		/**
		 * On any failure isSuccess is false and the list is null; on success the list is non-empty
		 * and every entry has id and routerId set.
		 */
		public void onResult(boolean isSuccess,
				List<RelayRouterInfo> routerList);
	}

	private static class HunterTask implements Runnable
	{
		private Context context;
		private Handler handler;
		private HunterCallback callback;
		private Logger2 logger;

		public HunterTask(Context context, Handler handler,
				HunterCallback callback, Logger2 signer)
		{
			this.context = context;
			this.handler = handler;
			this.callback = callback;
			logger = signer;
		}

		@Override
		public void run()
		{
			DatagramSocket socket = null;
			try
			{
				InetAddress addr = getBroadcastAddress(context);
				if (addr != null)
				{
					if (logger != null)
					{
						logger.logInfoValue("hunting relay routers on subnet {}",
								addr.toString());
					}

					byte[] buffer = RelayRouterHunter.probeMessage
							.getBytes("UTF-8");
					DatagramPacket packet = new DatagramPacket(buffer,
							buffer.length, addr,
							RelayRouterHunter.probePort);
					socket = new DatagramSocket();
					// Bounds each receive call, so the loop below wakes at least once per timeout
					// even if no router answers.
					socket.setSoTimeout(RelayRouterHunter.timeoutMs);
					socket.send(packet);

					// collect responses until the timeout has elapsed
					long begin = SystemClock.elapsedRealtime();
					byte[] respBuffer = new byte[1024];
					ArrayList<String> respList = new ArrayList<String>();
					long end;
					do
					{
						try
						{
							packet = new DatagramPacket(respBuffer,
									respBuffer.length);

							// A receive timeout throws SocketTimeoutException, which is an
							// IOException and is swallowed by the catch; continue still goes
							// through the loop condition.
							socket.receive(packet);
							// The buffer is reused, so each reply is copied into a String before
							// the next receive; replies longer than 1024 bytes are cut off.
							String hunterResponse = new String(respBuffer, 0,
									packet.getLength(), "UTF-8");
							respList.add(hunterResponse);
							if (logger != null)
							{
								logger.logInfoValue("hunter got response from {}",
										hunterResponse);
							}
						}
						catch (IOException e)
						{
							continue;
						}
						finally
						{
							// Set in finally so the elapsed time is checked after both replies and
							// timeouts; for example, with no replies the first receive times out
							// after 5000 ms and the loop ends.
							end = SystemClock.elapsedRealtime();
						}
					}
					while (end - begin < RelayRouterHunter.timeoutMs);

					if (logger != null)
					{
						logger.logInfo("hunting relay routers done");
					}
					List<RelayRouterInfo> resultList = new ArrayList<RelayRouterInfo>();
					RelayRouterInfo router;
					for (final String string : respList)
					{
						router = this.fetchRouterInfo(string);
						if (router != null)
						{
							if (logger != null)
							{
								logger.logInfo("hunted a relay router ("
										+ (TextUtils.isEmpty(router.id) ? ""
												: router.id) + " , "
										+ (TextUtils.isEmpty(router.routerId) ? ""
												: router.routerId) + " )");
							}
							// Routers whose init info lacks id or routerId are logged but not
							// returned.
							if (!TextUtils.isEmpty(router.id)
									&& !TextUtils.isEmpty(router.routerId))
							{
								resultList.add(router);
							}
						}
					}
					if (!resultList.isEmpty())
					{
						notifySuccess(resultList);
					}
					else
					{
						if (logger != null)
						{
							logger.logWarn("relay router not found");
						}
						notifyFailure();
					}
				}
				else
				{
					if (logger != null)
					{
						logger.logWarn("failed to get subnet");
					}
					notifyFailure();
				}
			}
			catch (Exception e)
			{
				// Any exception, including one from getBroadcastAddress or the send, ends the hunt
				// as a failure.
				if (logger != null)
				{
					logger.logWarnValue("got unexpected exception {}", e.toString());
				}
				notifyFailure();
			}
			finally
			{
				if (socket != null)
				{
					socket.close();
				}
			}
		}
		private void notifyFailure()
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// Failure always reports a null list, so callbacks must check isSuccess before
					// using it.
					callback.onResult(false, null);
				}
			});
		}

		private void notifySuccess(final List<RelayRouterInfo> result)
		{
			handler.post(new Runnable()
			{
				public void run()
				{
					callback.onResult(true, result);
				}
			});
		}

		private RelayRouterInfo fetchRouterInfo(String responseString)
		{
			RelayRouterInfo routerInfo = null;
			// response fields: ip:mode:name[:netMode]
			String[] segments = responseString.split(":");
			// Replies with any other field count are skipped without a network request.
			if (segments.length == 3 || segments.length == 4)
			{
				HttpURLConnection conn = null;
				InputStream instream = null;
				BufferedReader reader = null;
				try
				{
					String routerAddr = segments[0];
					String url = String.format(
							RelayRouterHunter.initInfoUrlFormat, routerAddr);
					conn = (HttpURLConnection) new URL(url).openConnection();
					// Replies are fetched one after another, so each unreachable router can add up
					// to the connect and read timeouts to the hunt.
					conn.setReadTimeout(3000);
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					conn.connect();
					instream = conn.getInputStream();
					reader = new BufferedReader(new InputStreamReader(
							instream, "UTF-8"));
					StringBuilder sb = new StringBuilder();
					while (true)
					{
						String line = reader.readLine();
						if (line == null)
						{
							break;
						}
						sb.append(line).append("\n");
					}
					reader.close();
					String str = sb.toString();
					if (logger != null)
					{
						logger.logInfoValue("get router init info: {}", str);
					}
					Gson gson = new Gson();
					// An empty body makes Gson return null, so the next line throws
					// NullPointerException and the catch turns it into a null result.
					routerInfo = gson.fromJson(str, RelayRouterInfo.class);
					// Fields from the UDP reply overwrite any with the same name from the JSON.
					routerInfo.mode = segments[1];
					routerInfo.name = segments[2];
					routerInfo.ip = routerAddr;
					if (segments.length == 4)
					{
						// A non-numeric fourth field throws NumberFormatException, which drops
						// this router entirely.
						routerInfo.netMode = Integer.valueOf(segments[3]);
					}
					else
					{
						routerInfo.netMode = 0;
					}
				}
				catch (IOException | RuntimeException e)
				{
					routerInfo = null;
					if (logger != null)
					{
						logger.logInfoValue("get router init info exception: {}", e.getMessage());
					}
				}
				finally
				{
					if (conn != null)
					{
						conn.disconnect();
					}
				}
			}
			return routerInfo;
		}
	}

	/**
	 * Returns null when the active network is not Wi-Fi or when DHCP info is unavailable.
	 */
	static InetAddress getBroadcastAddress(Context context)
			throws UnknownHostException
	{
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		boolean isWifiConnected = (info != null)
				&& (info.getType() == ConnectivityManager.TYPE_WIFI);
		InetAddress broadcastAddr = null;
		if (isWifiConnected)
		{
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
			if (dhcpInfo != null)
			{
				// broadcast address of the Wi-Fi subnet, little-endian
				int broadcast = (dhcpInfo.ipAddress & dhcpInfo.netmask)
						| ~dhcpInfo.netmask;
				byte[] quads = new byte[4];
				for (int i = 0; i < 4; i++)
				{
					quads[i] = ((byte) (broadcast >> i * 8 & 0xFF));
				}
				broadcastAddr = InetAddress.getByAddress(quads);
			}
		}
		return broadcastAddr;
	}
}
