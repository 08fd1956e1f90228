/*
 * Watches the currently selected router and the phone's network and turns what it finds into
 * reminder holders posted on the default EventBus. Three Handler-driven pollers share one pattern:
 * each poll captures the router's private id, makes an async API call, and acts on the answer only
 * if polling is still running and the router has not changed since. The pollers cover init-info
 * plus internet reachability, the work_mode key, and disk sync status. A connectivity broadcast
 * receiver, one-off checks (ping load, cache clean, timezone) and a Wi-Fi scan callback feed the
 * same static posting methods. Static fields keep the last router status text, the router it
 * belonged to, whether a device-list error is showing, and whether router init info is still
 * pending.
 */
package com.xiaomi.router.module.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BatchResponseData;
import com.xiaomi.router.common.api.model.ClientRouterStatusData;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.BatchApi;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.api.util.api.RouterApiRequests;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.WifiScanExecutor;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.module.topology.TopologyCache;
import com.xiaomi.router.setting.timezone.TimezoneHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ReminderManager2 {
	/**
	 * In matchKnownRouterNetwork a scanned 5G BSSID with a saved network and level at or above
	 * this value, e.g. -65, is taken at once, while -75 is kept only as a fallback.
	 */
	private static final int RSSI_LOW_THRESHOLD = -70; //当前ssid是5g且信号低于此值, routerInfo中2.4g作为候选
	private static final int RSSI_HIGH_THRESHOLD = -40; //当前ssid是2.4g且信号高于此值, routerInfo中5g作为候选

	/**
	 * DiskSyncPoller maps true to its 15 s long delay and false to its 5 s interval before the
	 * next poll.
	 */
	public interface DiskSyncListener {
		void onResult(boolean sync);
	}

	/**
	 * Every 10 s fetches router init info and, from its result and internet reachability, posts
	 * one of the router status reminders; only this poller posts an OfflineReminder.
	 */
	private class RouterStatusPoller extends PollTask {
		private static final int POLL_INTERVAL_MS = 10000;
		private static final int FAILURE_THRESHOLD = 3;

		public RouterStatusPoller() {
			super(POLL_INTERVAL_MS);
		}

		@Override
		protected void poll() {
			// checkInternetAccess runs first and posts a status whenever the internet check fails,
			// even while routerInitPending lets the request go ahead anyway.
			if (checkInternetAccess() || routerInitPending) {
				final String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
				RouterApi2.getInitInfo(null, new ApiRequest.ResponseCallback<SystemResponseData.RouterInitInfo>() {
					@Override
					public void onFailure(RouterError err) {
						BootstrapConstants.defaultRouterName = "Example路由器";
						if (isSameRouter(routerId)) {
							// Failures seen while a Wi-Fi switch is in progress are not counted,
							// and the count restarts from zero.
							if (!isSwitchingWifi()) {
								failureCount++;
								// With FAILURE_THRESHOLD 3 the first two consecutive failures post
								// nothing; the third and each later one post a status, since the
								// count is only reset by a success or a Wi-Fi switch.
								if (failureCount >= FAILURE_THRESHOLD && RouterBridge.getInstance().getRouterInfo().isValid()) {
									if (RouterBridge.getInstance().isLoggedIn()) {
										MyLog.info("isLocalAccessAvailable() is true");
										postLocalAccessAvailable();
									} else {
										MyLog.info("isLocalAccessAvailable() is false");
										// 路由器外网是否通
										if (RouterBridge.getInstance().pingRouterNetwork("http://connectivity.example/connect/detect.json")) {
											MyLog.info("pingNet() is true");
											postInternetDown();
											postReminder(new OfflineReminder());
										} else {
											MyLog.info("pingNet() is false");
											postWanUnreachable();
										}
									}
								}
							} else {
								failureCount = 0;
							}
							// Failures always reschedule at the normal interval, but only while
							// polling is still running for the same router.
							scheduleNext();
						}
					}

					@Override
					public void onSuccess(SystemResponseData.RouterInitInfo response) {
						BootstrapConstants.defaultRouterName = response.displayName;
						// No code in this class sets the flag back to true, so after the first
						// success polling needs checkInternetAccess to pass.
						routerInitPending = false;

						if (isSameRouter(routerId)) {
							// 路由器外网是否通
							if (RouterBridge.getInstance().pingRouterNetwork("http://connectivity.example/connect/detect.json")) {
								MyLog.info("getRouterStatus onSuccess：外网通");
								postInternetOk();
								failureCount = 0;
								postReminderType(BaseReminder.Type.OFFLINE);
								scheduleNext();
							} else {
								// This branch schedules nothing, so polling pauses here;
								// startRouterStatusPolling resumes it because it stops before
								// starting.
								MyLog.info("getRouterStatus onSuccess：外网不通");
								postInternetDown();
								failureCount = 0;
								postReminder(new OfflineReminder());
							}
						}
					}
				});
			} else {
				// When the internet check fails and init is no longer pending, no request is made
				// and the poller just waits for the next tick.
				scheduleNext();
			}
		}
	}

	/**
	 * Every 8 s reads the work_mode key through a batch KV call and posts either a
	 * SafeModeReminder or the SAFE_MODE type.
	 */
	private class SafeModePoller extends PollTask {
		private static final int POLL_INTERVAL_MS = 8000;

		public SafeModePoller() {
			super(POLL_INTERVAL_MS);
		}

		@Override
		protected void poll() {
			final String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
			BatchApi.batchGetKV(
					routerId,
					Collections.singletonList("work_mode"),
					new ApiRequest.ResponseCallback<BatchResponseData.BatchKVResult>() {
						@Override
						public void onFailure(RouterError err) {
							if (isSameRouter(routerId)) {
								failureCount++;
								scheduleNext();
							}
						}

						@Override
						public void onSuccess(BatchResponseData.BatchKVResult response) {
							if (isSameRouter(routerId)) {
								failureCount = 0;
								Map<String, String> result = response.result;
								if (result != null && result.containsKey("work_mode")) {
									// Only the exact string "100" posts the reminder; a null
									// result map, a missing key or any other value posts the type
									// instead.
									if ("100".equals(result.get("work_mode"))) {
										postReminder(new SafeModeReminder());
									} else {
										postReminderType(BaseReminder.Type.SAFE_MODE);
									}
								} else {
									postReminderType(BaseReminder.Type.SAFE_MODE);
								}
								scheduleNext();
							}
						}
					}
			);
		}
	}

	/**
	 * Polls disk sync status, every 5 s while handleDiskSyncStatus reports false and every 15 s
	 * after it reports true.
	 */
	private class DiskSyncPoller extends PollTask {
		private static final int POLL_INTERVAL_MS = 5000;
		private static final int LONG_POLL_DELAY_MS = 15000;

		public DiskSyncPoller() {
			super(POLL_INTERVAL_MS);
		}

		@Override
		protected void poll() {
			final String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
			FileApi.getDiskSyncStatus(new TypedCallback<FileResponseData.DiskSyncStatus>() {
				@Override
				public void onFailure(RouterError err) {
					if (isSameRouter(routerId)) {
						failureCount++;
						scheduleNext();
					}
				}

				@Override
				public void onSuccess(FileResponseData.DiskSyncStatus response) {
					if (isSameRouter(routerId)) {
						failureCount = 0;
						handleDiskSyncStatus(routerId, response, new DiskSyncListener() {
							@Override
							public void onResult(boolean sync) {
								if (sync) {
									scheduleDelayed(LONG_POLL_DELAY_MS);
								} else {
									scheduleNext();
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Reacts to CONNECTIVITY_ACTION broadcasts once registerConnectivityReceiver has registered it
	 * on the application context.
	 */
	private class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Network changes caused by a Wi-Fi switch in progress are ignored entirely.
			if (isSwitchingWifi()) return;
			if (context != null && intent != null) {
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
					if (NetworkUtils.isConnected(context)){
						// A regained connection restarts router status polling, which first posts
						// a status-3 placeholder.
						resetRouterStatus();
					}
					handleConnectivityChange(context);
				}
			}
		}
	}

	/**
	 * Receives WifiScanExecutor results; each outcome either posts a SwitchWifiReminder for a
	 * saved network of a known router or posts the SWITCH_WIFI type.
	 */
	private class WifiScanCallback implements WifiScanExecutor.ScanListener {
		@Override
		public void onScanFailed(WifiScanExecutor.Error err) {
			postReminderType(BaseReminder.Type.SWITCH_WIFI);
		}

		@Override
		public void onScanResults(List<ScanResult> scanResults) {
			if (isSwitchingWifi()) return;
			if (!isWifiSwitchAllowed()) {
				postReminderType(BaseReminder.Type.SWITCH_WIFI);
				return;
			}
			SsidCandidate candidate = matchKnownRouterNetwork(scanResults);
			if (candidate != null) {
				String currentSsid = WifiUtil.getCurrentSsid(appContext);
				// No reminder when the current SSID cannot be read or is already the candidate's
				// SSID.
				if (currentSsid == null || currentSsid.equals(candidate.ssid)) {
					postReminderType(BaseReminder.Type.SWITCH_WIFI);
					return;
				}
				postReminder(new SwitchWifiReminder(candidate.networkId, candidate.ssid));
			} else {
				postReminderType(BaseReminder.Type.SWITCH_WIFI);
			}
		}

		/**
		 * Returns the first known router, current router first, for which the scan shows one of
		 * its BSSIDs with a saved network; the SSID is normalized before return.
		 */
		private SsidCandidate matchKnownRouterNetwork(List<ScanResult> scanResults) {
			CoreResponseData.RouterInfo currentRouter = RouterBridge.getInstance().getRouterInfo();
			if (currentRouter == null) {
				return null;
			}
			List<CoreResponseData.RouterInfo> knownRouters = RouterBridge.getInstance().getRouterList();
			LinkedList<CoreResponseData.RouterInfo> candidates = null;
			// A null or empty router list yields no candidates and so a null result.
			if (knownRouters != null && !knownRouters.isEmpty()) {
				candidates = new LinkedList<>();
				for (CoreResponseData.RouterInfo rr : knownRouters) {
					if (rr.routerId.equals(currentRouter.routerId)) {
						// 将当前Router放到链表首部
						candidates.addFirst(rr);
					} else {
						candidates.addLast(rr);
					}
				}
			}
			if (candidates == null || candidates.isEmpty()) {
				return null;
			}
			// Example: the 5G BSSID seen at -75 with network id 7, then the 2.4G BSSID with id 3;
			// 7 is kept as fallback, 3 then overwrites it and the loop stops because both bands
			// were seen, so id 3 is returned.
			for (CoreResponseData.RouterInfo rr : candidates) {
				boolean found24g = false;
				boolean found5G = false;
				String ssid = null;
				int networkId = -1;
				for (ScanResult resultt : scanResults) {
					if (resultt.BSSID.equalsIgnoreCase(rr.bssid5G)) {
						int innerNetworkId = WifiUtil.findNetworkId(appContext, resultt.SSID);
						MyLog.info("ReminderManager: found 5G, innerNetworkId={}, rssi={}", innerNetworkId, resultt.level);
						if (innerNetworkId != -1) {
							// 5G信号足够强时直接选用
							if (resultt.level >= RSSI_LOW_THRESHOLD) {
								ssid = resultt.SSID;
								networkId = innerNetworkId;
								break;
							}
							// A weak 5G match is kept only when nothing was chosen yet, so it
							// never replaces an earlier 2.4G choice.
							if (networkId == -1) {
								ssid = resultt.SSID;
								networkId = innerNetworkId;
							}
						}
						// Stops scanning once both bands of this router have been seen.
						if (found24g) {
							break;
						}
						found5G = true;
					} else if (resultt.BSSID.equalsIgnoreCase(rr.bssid24G)) {
						int innerNetworkId = WifiUtil.findNetworkId(appContext, resultt.SSID);
						MyLog.info("ReminderManager: found 24G, innerNetworkId={}", innerNetworkId);
						if (innerNetworkId != -1) {
							ssid = resultt.SSID;
							networkId = innerNetworkId;
						}
						if (found5G) {
							break;
						}
						found24g = true;
					}
				}
				// Routers whose bands have no saved network fall through to the next candidate.
				if (networkId != -1 && !TextUtils.isEmpty(ssid)) {
					return new SsidCandidate(networkId, WifiUtil.normalizeSsid(ssid));
				}
			}
			return null;
		}

		private class SsidCandidate {
			public int networkId;
			public String ssid;

			public SsidCandidate(int networkId, String ssid) {
				this.networkId = networkId;
				this.ssid = ssid;
			}
		}
	}

	private Context appContext;
	private ConnectivityReceiver connectivityReceiver;
	private SafeModePoller safeModePoller;
	private RouterStatusPoller routerStatusPoller;
	private DiskSyncPoller diskSyncPoller;

	private WifiScanExecutor wifiScanExecutor;
	/**
	 * Guards against registering or unregistering the receiver twice; unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	private boolean receiverRegistered;

	private static ReminderManager2 instance;

	/**
	 * Read by the receiver, the scan callback, scheduleWifiSwitch and RouterStatusPoller to
	 * suppress reactions while it is true.
	 */
	private boolean switchingWifi;

	/**
	 * Message of the last RouterStatusReminder, compared in postReminder against the "network
	 * usual" string.
	 */
	private static String currentStatusText = null;

	private static String currentRouterId;
	/**
	 * Routers whose timezone reminder was handled on this device; the constructor creates it, so
	 * getInstance must run before markTimezoneHandled.
	 */
	private static List<String> timezoneCheckedRouterIds;

	/**
	 * Lets RouterStatusPoller request init info even while the internet check fails, until one
	 * request succeeds.
	 */
	private static boolean routerInitPending = true;

	/**
	 * Each PollTask builds its Handler here, so the thread that first calls getInstance must have
	 * a Looper.
	 */
	protected ReminderManager2() {
		timezoneCheckedRouterIds = new ArrayList<>();
		this.appContext = XMRouterApplication.appContext;
		this.connectivityReceiver = new ConnectivityReceiver();
		this.safeModePoller = new SafeModePoller();
		this.routerStatusPoller = new RouterStatusPoller();
		this.diskSyncPoller = new DiskSyncPoller();
		WifiScanCallback wifiScanCallback = new WifiScanCallback();
		this.wifiScanExecutor = new WifiScanExecutor(appContext, wifiScanCallback);
	}

	/**
	 * Lazily creates the single instance on first call.
	 */
	public static ReminderManager2 getInstance() {
		if (instance == null) {
			instance = new ReminderManager2();
		}
		return instance;
	}

	/**
	 * Parses the router's lastReportTime as a long, or returns -1 when it is null.
	 */
	private static long getLastReportTimeMillis() {
		return RouterBridge.getInstance().getRouterInfo().lastReportTime != null ?
				Long.parseLong(RouterBridge.getInstance().getRouterInfo().lastReportTime) :
				-1;
	}

	/**
	 * Pings the router once and turns the reported state into timeout, CPU load or cache-clean
	 * reminders; a failed ping still checks the cache.
	 */
	public void checkRouterPing() {
		final String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
		final int RETRY_COUNT = 1;
		RouterApi2.pingRouter(routerId, RETRY_COUNT, new ApiRequest.ResponseCallback<SystemResponseData.RouterPingResponse>() {
			@Override
			public void onFailure(RouterError err) {
				if (!routerId.equals(RouterBridge.getInstance().getRouterInfo().routerPrivateId)) {
					return;
				}
				checkCacheClean(routerId);
			}

			@Override
			public void onSuccess(SystemResponseData.RouterPingResponse response) {
				if (!routerId.equals(RouterBridge.getInstance().getRouterInfo().routerPrivateId)) {
					return;
				}
				// Examples: state 0 posts the TIMEOUT and CPU_LOAD types and checks the cache; 6
				// has bit 4 set and posts TimeoutReminder; 2 posts CpuLoadReminder only with the
				// task_manager capability and super admin rights, else TimeoutReminder.
				switch (response.data.state) {
					case 0:
						postReminderType(BaseReminder.Type.TIMEOUT);
						postReminderType(BaseReminder.Type.CPU_LOAD);
						checkCacheClean(routerId);
						break;
					case 4:
						postReminder(new TimeoutReminder());
						break;
					default:
						if ((response.data.state & 4) == 4) {
							postReminder(new TimeoutReminder());
						} else if (RouterBridge.getInstance().getRouterInfo().hasCapability("task_manager") && RouterBridge.getInstance().getRouterInfo().isSuperAdmin()) {
							postReminder(new CpuLoadReminder());
						} else {
							postReminder(new TimeoutReminder());
						}
						break;
				}
			}
		});
	}

	private boolean isWifiSwitchAllowed() {
		return false;
	}

	private void checkWifiSwitch(CoreResponseData.RouterInfo routerInfo, String currentBssid) {
		if (routerInfo != null && routerInfo == RouterBridge.getInstance().getRouterInfo()) {
			boolean is5G = routerInfo.bssid5G != null && routerInfo.bssid5G.equalsIgnoreCase(currentBssid);
			int rssi = WifiUtil.getRssi(appContext);
			MyLog.info("ReminderManager: is5G={}, rssi={}", is5G, rssi);
			String newSsid = null;
			if (rssi != Integer.MAX_VALUE) {
				if (is5G) {
					if (rssi < RSSI_LOW_THRESHOLD) {
						newSsid = findSsidByBssid(routerInfo.bssid24G);
					}
				} else {
					if (rssi > RSSI_HIGH_THRESHOLD) {
						newSsid = routerInfo.bssid5G != null ? findSsidByBssid(routerInfo.bssid5G) : null;
					}
				}
			}
			MyLog.info("ReminderManager: ssid={}", newSsid == null ? "null" : newSsid);
			if (!TextUtils.isEmpty(newSsid)) {
				int networkId = WifiUtil.findNetworkId(appContext, newSsid);
				MyLog.info("ReminderManager: networkId={}", networkId);
				if (networkId != -1) {
					String currentSsid = WifiUtil.getCurrentSsid(appContext);
					if (currentSsid == null || currentSsid.equals(newSsid)) {
						postReminderType(BaseReminder.Type.SWITCH_WIFI_INNER);
					} else if (is5G) {
						postReminder(new SwitchWifiReminder(networkId, newSsid, SwitchWifiReminder.SwitchMode.FROM_5G_TO_24G));
					} else {
						postReminder(new SwitchWifiReminder(networkId, newSsid, SwitchWifiReminder.SwitchMode.FROM_24G_TO_5G));
					}
				} else {
					postReminderType(BaseReminder.Type.SWITCH_WIFI_INNER);
				}
			} else {
				postReminderType(BaseReminder.Type.SWITCH_WIFI_INNER);
			}
		} else {
			postReminderType(BaseReminder.Type.SWITCH_WIFI_INNER);
		}
	}

	private String findSsidByBssid(String bssid) {
		List<ScanResult> scanResults = WifiUtil.getScanResults(appContext);
		if (scanResults != null) {
			for (ScanResult result : scanResults) {
				if (result.BSSID.equalsIgnoreCase(bssid)) {
					return result.SSID;
				}
			}
		}
		return null;
	}

	/**
	 * The flag is recomputed by postReminder when startRouterStatusPolling posts its placeholder
	 * status.
	 */
	public void resetRouterStatus() {
		XMRouterApplication.lastStatusNetworkUsual = false;
		startRouterStatusPolling();
	}

	public void restartSafeModePolling() {
		stopSafeModePolling();
		startSafeModePolling();
	}

	public void restartDiskSyncPolling() {
		stopDiskSyncPolling();
		startDiskSyncPolling();
	}

	/**
	 * Callers set this around a Wi-Fi switch so the receiver, scan callback and status failure
	 * counting ignore the transition.
	 */
	public void setSwitchingWifi(boolean switchingWifi) {
		this.switchingWifi = switchingWifi;
	}

	public boolean isSwitchingWifi() {
		return switchingWifi;
	}

	public void registerConnectivityReceiver() {
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			appContext.registerReceiver(connectivityReceiver, filter);
			receiverRegistered = true;
		}
	}

	public void startDiskSyncPolling() {
		diskSyncPoller.start();
	}

	/**
	 * Stopping first matters because start() does nothing on a running poller; this also gives a
	 * fresh failure count and cancels any pending tick.
	 */
	public void startRouterStatusPolling() {
		stopRouterStatusPolling();
		postStatusUnavailable();
		routerStatusPoller.start();
	}

	public void startSafeModePolling() {
		safeModePoller.start();
	}

	public static boolean isDeviceListErrorActive() {
		return deviceListErrorActive;
	}

	/**
	 * True only while the most recent post of either kind was a device-list error; any other post
	 * clears it.
	 */
	private static boolean deviceListErrorActive;

	/**
	 * Every reminder goes through here as a ReminderHolder; RouterStatusReminders also update the
	 * remembered status text and router id.
	 */
	public static void postReminder(BaseReminder baseReminder) {
		if (baseReminder instanceof RouterStatusReminder) {
			MyLog.info("mCurrenStatus to string,{}", currentStatusText);
			// lastStatusNetworkUsual becomes true only when the previous status was "network
			// usual" for this same router; currentRouterId is compared only after the text
			// matches, which happens after both fields were set together.
			if (XMRouterApplication.appContext.getString(R.string.router_status_network_usual).equalsIgnoreCase(currentStatusText) &&
					currentRouterId.equalsIgnoreCase(RouterBridge.getInstance().getRouterInfo().routerPrivateId)) {
				XMRouterApplication.lastStatusNetworkUsual = true;
			} else {
				XMRouterApplication.lastStatusNetworkUsual = false;
			}
			currentStatusText = baseReminder.getMessage();
			currentRouterId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
		}
		deviceListErrorActive = baseReminder instanceof DeviceListErrorReminder;
		ReminderHolders.ReminderHolder reminder = new ReminderHolders.ReminderHolder(baseReminder);
		EventBus.getDefault().q(reminder);
	}

	/**
	 * Posts just the type in a TypeHolder, with no reminder object.
	 */
	public static void postReminderType(BaseReminder.Type reminderType) {
		deviceListErrorActive = reminderType == BaseReminder.Type.DEVICE_LIST_ERROR;
		ReminderHolders.TypeHolder holder = new ReminderHolders.TypeHolder(reminderType);
		EventBus.getDefault().q(holder);
	}

	/**
	 * Status 3 is the placeholder posted before each round of status polling.
	 */
	public static void postStatusUnavailable() {
		ClientRouterStatusData data = new ClientRouterStatusData();
		data.status = 3;
		postReminder(new RouterStatusReminder(data));
	}

	/**
	 * Carries the router's last report time, or -1 when unknown.
	 */
	public static void postLocalAccessAvailable() {
		ClientRouterStatusData data = new ClientRouterStatusData();
		data.status = 1;
		data.time = getLastReportTimeMillis();
		postReminder(new RouterStatusReminder(data));
	}

	/**
	 * Time is fixed at 0 here.
	 */
	public static void postInternetOk() {
		ClientRouterStatusData data = new ClientRouterStatusData();
		data.status = 4;
		data.time = 0;
		postReminder(new RouterStatusReminder(data));
	}

	public static void postWanUnreachable() {
		ClientRouterStatusData data = new ClientRouterStatusData();
		data.status = 0;
		postReminder(new RouterStatusReminder(data));
	}

	public static void postInternetDown() {
		ClientRouterStatusData data = new ClientRouterStatusData();
		data.status = 2;
		data.time = getLastReportTimeMillis();
		postReminder(new RouterStatusReminder(data));
	}

	/**
	 * Does nothing for routers without the router_cache_clean capability; otherwise posts
	 * CacheCleanReminder or the CLEAN_CACHE type depending on the response.
	 */
	public void checkCacheClean(final String routerId) {
		CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
		if (!routerInfo.hasCapability("router_cache_clean")) {
			return;
		}
		RouterApiRequests.getRouterNeedClean(routerId, new ApiRequest.ResponseCallback<SystemResponseData.RouterNeedCleanResponse>() {
			@Override
			public void onFailure(RouterError err) {

			}

			@Override
			public void onSuccess(SystemResponseData.RouterNeedCleanResponse response) {
				// Responses arriving after the selected router changed are dropped.
				if (!routerId.equals(RouterBridge.getInstance().getRouterInfo().routerPrivateId)) {
					return;
				}
				if (response.needClean) {
					postReminder(new CacheCleanReminder());
				} else {
					postReminderType(BaseReminder.Type.CLEAN_CACHE);
				}
			}
		});
	}

	/**
	 * Runs only when TimezoneHelper is enabled and at most posts once per router check; logged-out
	 * users get the TIMEZONE type without a request.
	 */
	public void checkTimezone() {
		if (TimezoneHelper.isEnabled()) {
			final String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
			// 在此设备上检查过了，不再需要检查了
			if (timezoneCheckedRouterIds.contains(routerId)) {
				return;
			}
			if (RouterBridge.getInstance().isLoggedIn()) {
				RouterApi2.getSysTime(routerId, new ApiRequest.ResponseCallback<SystemResponseData.TimezoneResult>() {
					@Override
					public void onFailure(RouterError err) {
					}

					@Override
					public void onSuccess(SystemResponseData.TimezoneResult response) {
						if (!routerId.equals(RouterBridge.getInstance().getRouterInfo().routerPrivateId)) {
							return;
						}
						if (response.time != null) {
							// A response without a time, or whose timezone matches the phone's
							// current zone, posts the TIMEZONE type instead.
							if (!TimezoneHelper.matchesCurrentZone(response.time.timezone)) {
								postReminder(new TimezoneReminder());
							} else {
								postReminderType(BaseReminder.Type.TIMEZONE);
							}
						} else {
							postReminderType(BaseReminder.Type.TIMEZONE);
						}
					}
				});
			} else {
				postReminderType(BaseReminder.Type.TIMEZONE);
			}
		}
	}

	/**
	 * Refreshes stale topology first, then scans whether the refresh succeeded or failed;
	 * networkIdChanged is passed on as the scan's delay flag.
	 */
	public void scheduleWifiSwitch(final boolean networkIdChanged) {
		if (switchingWifi) return;
		if (TopologyCache.getInstance().isAnyStale()) {
			TopologyCache.getInstance().refresh(new TopologyCache.TopologyCallback() {
				@Override
				public void onSuccess() {
					tryWifiScan(networkIdChanged);
				}

				@Override
				public void onError() {
					tryWifiScan(networkIdChanged);
				}
			});
		} else {
			tryWifiScan(networkIdChanged);
		}
	}

	/**
	 * Starts a scan only when no switch is in progress and isWifiSwitchAllowed passes; otherwise
	 * posts the SWITCH_WIFI type.
	 */
	private void tryWifiScan(boolean delay) {
		if (switchingWifi) return;
		if (!isWifiSwitchAllowed()) {
			postReminderType(BaseReminder.Type.SWITCH_WIFI);
			return;
		}
		wifiScanExecutor.startScan(delay);
	}

	/**
	 * Posts the TIMEZONE type and records the current router so checkTimezone skips it from then
	 * on.
	 */
	public static void markTimezoneHandled() {
		postReminderType(BaseReminder.Type.TIMEZONE);
		timezoneCheckedRouterIds.add(RouterBridge.getInstance().getRouterInfo().routerPrivateId);
	}

	/**
	 * Pings the fixed detection URL through the router; on failure posts local access or WAN
	 * unreachable status, depending on whether the current router is reachable locally.
	 */
	private boolean checkInternetAccess() {
		// 判断是否外网通
		if (!RouterBridge.getInstance().pingRouterNetwork("http://connectivity.example/connect/detect.json")) {
			if (RouterBridge.getInstance().hasLocalAccessToCurrentRouter()) {
				MyLog.info("外网不通，内网环境");
				postLocalAccessAvailable();
			} else {
				MyLog.info("外网不通，非内网环境");
				postWanUnreachable();
			}
			//路由器外网不通，不进行后续推荐
			return false;
		}
		MyLog.info("外网通");
		return true;
	}

	/**
	 * A connected device posts the DISCONNECT type; a disconnected one posts both a
	 * DisconnectReminder and the WAN-unreachable status.
	 */
	public static void handleConnectivityChange(Context context) {
		if (NetworkUtils.isConnected(context)) {
			MyLog.debug("--------checkNetworkConnected: true");
			postReminderType(BaseReminder.Type.DISCONNECT);
		} else {
			MyLog.warn("---------checkNetworkConnected: false");
			postReminder(new DisconnectReminder());
			postWanUnreachable();
		}
	}

	/**
	 * disk sync
	 */
	public static void markDiskSyncFinished(Context context, String routerId, String timestamp) {
		// The key is "disk_sync_finished_" + routerId + timestamp with no separator, e.g. router
		// "abc" and timestamp "123" give "disk_sync_finished_abc123"; handleDiskSyncStatus builds
		// the same key.
		PreferenceUtil.putBoolean2(context, "disk_sync_finished_" + routerId + timestamp, true);
	}

	/**
	 * Chooses between a DiskSyncReminder and the DISK_SYNC type from errorCode and status, and
	 * tells the listener whether the long poll delay applies.
	 */
	public void handleDiskSyncStatus(final String routerId, final FileResponseData.DiskSyncStatus diskSyncStatus, DiskSyncListener listener) {
		if ((diskSyncStatus.errorCode != 0)
				|| diskSyncStatus.status == 1
				|| diskSyncStatus.status == 2
				|| diskSyncStatus.status == 3
				|| diskSyncStatus.status == 5
				|| diskSyncStatus.status == 4) {
			// errorCode 0 with status 1 or 5 posts the reminder and reports true.
			if (diskSyncStatus.errorCode == 0 && (
					diskSyncStatus.status == 1
							|| diskSyncStatus.status == 5)) {
				postReminder(new DiskSyncReminder(diskSyncStatus));
				if (listener != null) {
					listener.onResult(true);
				}
				return;
			}

			// Status 4 posts the reminder until markDiskSyncFinished has stored the flag for this
			// router and timestamp, then posts the type; either way reports true.
			if (diskSyncStatus.errorCode == 0 && diskSyncStatus.status == 4) {
				String key = "disk_sync_finished_" + routerId + diskSyncStatus.timestamp;
				boolean finished = PreferenceUtil.getBoolean2(appContext, key, false);
				if (!finished) {
					postReminder(new DiskSyncReminder(diskSyncStatus));
				} else {
					postReminderType(BaseReminder.Type.DISK_SYNC);
				}
				if (listener != null) {
					listener.onResult(true);
				}
				return;
			}

			// A nonzero errorCode, or status 2 or 3, posts the reminder and reports false so the
			// next poll comes at the short interval.
			postReminder(new DiskSyncReminder(diskSyncStatus));
			if (listener != null) {
				listener.onResult(false);
			}
			return;
		}
		// errorCode 0 with any status outside 1 to 5 posts the DISK_SYNC type and reports true.
		postReminderType(BaseReminder.Type.DISK_SYNC);
		if (listener != null) {
			listener.onResult(true);
		}
	}

	public void unregisterConnectivityReceiver() {
		if (receiverRegistered) {
			appContext.unregisterReceiver(connectivityReceiver);
			receiverRegistered = false;
		}
	}

	public void stopDiskSyncPolling() {
		diskSyncPoller.stop();
	}

	public void stopRouterStatusPolling() {
		routerStatusPoller.stop();
	}

	public void stopSafeModePolling() {
		safeModePoller.stop();
	}

	public void stopWifiScan() {
		wifiScanExecutor.cancelScan();
	}

	/**
	 * Base of the pollers: one message code drives poll(), and subclasses reschedule from their
	 * async callbacks, so a poll that does not reschedule pauses polling.
	 */
	private abstract class PollTask implements Handler.Callback {
		private static final int POLL_MESSAGE = 1;

		protected Handler handler;
		protected int intervalMillis;
		protected boolean stopped;
		protected int failureCount;

		public PollTask(int intervalMillis) {
			// Handler(Callback) binds to the Looper of the constructing thread, so poll() and the
			// callbacks' scheduling run there.
			this.handler = new Handler(this);
			this.intervalMillis = intervalMillis;
			// Starts stopped; nothing polls until start().
			this.stopped = true;
			this.failureCount = 0;
		}

		public void stop() {
			if (stopped) {
				return;
			}
			stopped = true;
			failureCount = 0;
			handler.removeMessages(POLL_MESSAGE);
		}

		protected abstract void poll();

		protected void scheduleNext() {
			scheduleDelayed(intervalMillis);
		}

		/**
		 * Clearing pending messages first keeps at most one tick queued, even when a late callback
		 * from an earlier cycle reschedules after a restart.
		 */
		protected void scheduleDelayed(long millis) {
			handler.removeMessages(POLL_MESSAGE);
			handler.sendMessageDelayed(handler.obtainMessage(POLL_MESSAGE), millis);
		}

		// 轮询未停止且当前路由器未切换
		protected boolean isSameRouter(String routerId) {
			// Callbacks check this so that, after stop() or a router change, they neither post nor
			// reschedule.
			if (stopped) {
				return false;
			}
			CoreResponseData.RouterInfo current = RouterBridge.getInstance().getRouterInfo();
			return current != null && current.routerPrivateId.equals(routerId);
		}

		/**
		 * No-op while running, so restarting a poller needs stop() first; the first poll is sent
		 * immediately.
		 */
		public void start() {
			if (!stopped) {
				return;
			}
			stopped = false;
			failureCount = 0;
			handler.sendMessage(handler.obtainMessage(POLL_MESSAGE));
		}

		@Override
		public boolean handleMessage(Message message) {
			// Returning false lets the Handler's own handleMessage run as well.
			if (message.what == POLL_MESSAGE) {
				poll();
			}
			return false;
		}
	}
}
