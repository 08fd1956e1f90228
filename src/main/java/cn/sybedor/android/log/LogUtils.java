/*
 * A process-wide entry point for logging. It holds the context, HTTP transmitter, listener and IP
 * address used by reports and by CmdThread. It also keeps two locked counters, for running tasks
 * and speed measurements. CmdThread stops when both counters read zero.
 */
package cn.sybedor.android.log;

import android.content.Context;

import cn.sybedor.android.http.KscHttpTransmitter;
import cn.sybedor.android.sdk.internal.OAuthApi.KssDataTransmitListener;
import cn.sybedor.android.utils.OAuthTimeUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 对外提供日志上报接口
 */
public final class LogUtils {
	private static Object taskLock = new Object();
	private static Object speedLock = new Object();
	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static LogUtils instance = new LogUtils();
	private Context context;
	KscHttpTransmitter httpTransmitter;
	KssDataTransmitListener transmitListener;
	String ipAddress;
	CmdThread cmdThread;
	/**
	 * These counters are public, but only the synchronized accessors below read and change them
	 * under their locks.
	 */
	public static long taskCount = 0;
	public static long speedCount = 0;

	private LogUtils() {

	}

	public static boolean isEnabled() {
		return true;
	}

	public static LogUtils getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setHttpTransmitter(KscHttpTransmitter httpTransmitter) {
		this.httpTransmitter = httpTransmitter;
	}

	public void setTransmitListener(KssDataTransmitListener ltr) {
		this.transmitListener = ltr;
	}
	
	public void setIpAddress (String ipAddress){
		this.ipAddress = ipAddress;
	}
	
	public String getIpAddress (){
		return this.ipAddress;
	}

	/**
	 * Uses the context from setContext, so that setter must be called first.
	 */
	public void sendReport(SpeedMonitorReport report) {
		ReportFactory.getInstance(context).dispatchReport(report);
	}

	public static void incTaskCount() {
		synchronized (taskLock) {
			taskCount++;
		}
	}

	public static void decTaskCount() {
		synchronized (taskLock) {
			taskCount--;
		}
	}

	public static long getTaskCount() {
		synchronized (taskLock) {
			return taskCount;
		}
	}
	
	public static void incSpeedCount() {
		synchronized (speedLock) {
			speedCount++;
		}
	}

	public static void decSpeedCount() {
		synchronized (speedLock) {
			speedCount--;
		}
	}

	public static long getSpeedCount() {
		synchronized (speedLock) {
			return speedCount;
		}
	}

	/**
	 * Returns the first non-loopback IPv4 address found across interfaces. It returns null if
	 * there is none or if listing the interfaces throws a SocketException.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					String ip = inetAddress.getHostAddress();
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(ip)) {
						return ip;
					}
				}
			}
		} catch (SocketException ex) {
			android.util.Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}
	
	/**
	 * Starts the poller only when both the transmitter and the listener are set, and no poller is
	 * recorded yet.
	 */
	public void startCmdThread (){
	    if (httpTransmitter != null && transmitListener != null) {
	        if (cmdThread == null) {
	            cmdThread = new CmdThread(this);
	            cmdThread.start();
	        }
	    }
	}
	
	public static long getServerTime(){
	    return OAuthTimeUtils.currentTimeMillis();
	}
}
