/*
 * Drives a router firmware upgrade through the steps in versionInfo.upgradeSteps: for each step it
 * asks the router to download a ROM, then polls the upgrade status until the step succeeds or
 * fails. A Handler bound to the constructing thread's Looper orders the work: MSG_POLL polls
 * again, MSG_REPORT replays the last known status while the router cannot be reached,
 * MSG_NEXT_STEP moves to the next step, and MSG_TIMEOUT ends the job after the final wait.
 * handleStatus maps numeric status codes onto RouterUpgradeStatus in the shared
 * RouterUpgradeState. notifyProgress turns that state into a RouterUpgradeEvent on EventBus, with
 * download filling 0–50% and flashing 50–98%. start() must run before any message or callback,
 * since they read state and currentStep.
 */
package com.xiaomi.router.toolbox.jobs;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.job.BaseJob;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class RouterUpgradeJob extends BaseJob {
	public final static int POLL_DELAY_MILLIS = 2000;
	public final static int RETRY_DELAY_MILLIS = 2000;
	public final static int MAX_RETRIES = 10;
	public final static int DEFAULT_FLASH_TIME_SECONDS = 5 * 60;
	/**
	 * Router download percent 0–100 maps to 0–50 overall; elapsed flash time 0–100% maps to 50–98
	 * through FLASH_PROGRESS_RATIO.
	 */
	public final static float DOWNLOAD_PROGRESS_RATIO = 0.5f;
	public final static float FLASH_PROGRESS_RATIO = 0.48f;
	private boolean running;
	public final static int MSG_POLL = 0;
	public final static int MSG_REPORT = 1;
	public final static int MSG_NEXT_STEP = 2;
	public final static int MSG_TIMEOUT = 3;
	/**
	 * After the estimated flash time has passed, the job waits this long (180000 ms, 3 minutes) in
	 * FINAL_WAITING before MSG_TIMEOUT ends it.
	 */
	public static final int FINAL_WAITING_MILLIS = 3 * 60 * 1000;

	private Handler handler;
	private SystemResponseData.RouterVersionInfo versionInfo;
	private SystemResponseData.RouterUpgradeInfo currentStep;
	private int stepIndex;
	private RouterUpgradeState state;
	private final boolean skipDownload;

	/**
	 * Per-run state, created afresh by each start() and shared by the Handler and the API
	 * callbacks.
	 */
	class RouterUpgradeState {
		public boolean cancelled;
		public int lastStatus;
		public long startTime;
		/**
		 * Set when start() creates the state; the download time estimate measures elapsed time
		 * from here.
		 */
		public long startTimeInit = System.currentTimeMillis();
		public int lastPercent;
		public int remainingMinutes;
		/* request upgrade confirm and set flash permission once, only if is r1cm*/
		public boolean upgradeConfirmed = false;
		// 路由器开始刷机的时间 ms UTC
		public long flashStartTime;
		public RouterUpgradeStatus state;
		// have downloaded
		public boolean skipDownload;

	}

	public enum RouterUpgradeStatus {
		DOWNLOADING,
		FLASHING,
		FINAL_WAITING,
		OFFLINE,
		FLASH_FAIL, // 刷机失败
		DOWNLOAD_FAIL,// 下载失败
		VAILIDATION_FAIL,
		TIMUOUT,
		SUCCESS
	}

	public static class RouterUpgradeEvent {
		public RouterUpgradeEvent(String deviceId) {
			this.deviceId = deviceId;
		}

		public SystemResponseData.RouterUpgradeInfo upgradeInfo;
		public String deviceId;
		public int percent;
		public int rawPercent;
		public int remainingMinutes; // use for user feedback
		public RouterUpgradeStatus status;
	}

	public RouterUpgradeJob(SystemResponseData.RouterVersionInfo versionInfo, final boolean skipDownload) {
		this.versionInfo = versionInfo;
		this.skipDownload = skipDownload;
		running = false;
		// Handler() uses the Looper of the thread that builds the job, so every message below runs
		// on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_POLL: {
						pollStatus();
						break;
					}
					case MSG_REPORT: {
						// Replays the last status so time-based flash progress keeps moving while
						// polls fail; it reschedules itself until the messages are cleared.
						SystemResponseData.RouterUpgradeStatusResponse response = new SystemResponseData.RouterUpgradeStatusResponse();
						response.status = state.lastStatus;
						handleStatus(response);
						handler.sendEmptyMessageDelayed(MSG_REPORT, RETRY_DELAY_MILLIS);
						break;
					}
					case MSG_NEXT_STEP:
						// Clears the finished step's pending polls, reports and timeout before the
						// next step begins.
						handler.removeCallbacksAndMessages(null);
						stepIndex++;
						if (stepIndex < RouterUpgradeJob.this.versionInfo.upgradeSteps.size()) {
							currentStep = RouterUpgradeJob.this.versionInfo.upgradeSteps.get(stepIndex);
							requestDownload();
						} else {
							// No steps remain; SUCCESS has already been posted by notifyProgress.
							running = false;
						}
						break;
					case MSG_TIMEOUT:
						handler.removeCallbacksAndMessages(null);
						RouterUpgradeEvent event = new RouterUpgradeEvent(RouterUpgradeJob.this.versionInfo.deviceId);
						event.status = RouterUpgradeStatus.TIMUOUT;
						EventBus.getDefault().post(event);
						running = false;
						break;
					default:
						break;
				}
			}
		};
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public String getJobName() {
		// The job name is the device name, unlike the fixed names of the app jobs.
		return versionInfo.deviceName;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void start() {
		running = true;
		stepIndex = 0;

		// Requires a non-empty step list; get(0) throws on an empty one.
		currentStep = versionInfo.upgradeSteps.get(stepIndex);
		state = new RouterUpgradeState();
		state.skipDownload = skipDownload;
		requestDownload();
	}

	private void requestDownload() {
		// With skipDownload the ROM request is not sent and polling starts at once.
		if (state.skipDownload) {
			pollStatus();
		} else {
			RouterApi3.upgradeRom(versionInfo.deviceId, currentStep.link, currentStep.hash, currentStep.size, new ApiRequest.Callback2<BaseResponse>() {
				@Override
				public void onSuccess(BaseResponse response) {
					state.lastStatus = 2; // after submit download request, router is on downloading status
					pollStatus();
				}

				@Override
				public void onFailure(RouterError error) {
					// A failed download request is reported as OFFLINE and ends the job.
					RouterUpgradeEvent event = new RouterUpgradeEvent(RouterUpgradeJob.this.versionInfo.deviceId);
					event.status = RouterUpgradeStatus.OFFLINE;
					EventBus.getDefault().post(event);
					running = false;
				}
			});
		}
	}

	private void pollStatus() {
		RouterApi3.getUpgradeStatus(versionInfo.deviceId, new ApiRequest.Callback2<SystemResponseData.RouterUpgradeStatusResponse>() {
			@Override
			public void onSuccess(SystemResponseData.RouterUpgradeStatusResponse response) {
				// Ignores callbacks that arrive after the job has ended.
				if (!running) {
					return;
				}

				boolean nextLoop = handleStatus(response);
				if (nextLoop) {
					handler.sendEmptyMessageDelayed(MSG_POLL, POLL_DELAY_MILLIS);
				} else {
					// A queued next step keeps the job running.
					running = handler.hasMessages(MSG_NEXT_STEP);
					// Stops this step's timers but leaves MSG_NEXT_STEP queued, so a succeeded
					// step still moves on to the next one.
					handler.removeMessages(MSG_POLL);
					handler.removeMessages(MSG_REPORT);
					handler.removeMessages(MSG_TIMEOUT);
				}
			}

			@Override
			public void onFailure(RouterError error) {
				if (!running) {
					return;
				}
				// let the poll or report handle the status
				SystemResponseData.RouterUpgradeStatusResponse response = new SystemResponseData.RouterUpgradeStatusResponse();
				response.status = state.lastStatus;
				handleStatus(response);
				// Keeps at most one pending poll, since MSG_REPORT and failed polls can both
				// arrive in the same period.
				if (!handler.hasMessages(MSG_POLL)) {
					handler.sendEmptyMessageDelayed(MSG_POLL, POLL_DELAY_MILLIS);
				}
				/* if waiting, no need do other actions */
				if (!handler.hasMessages(MSG_REPORT) && state.state != RouterUpgradeStatus.FINAL_WAITING) {
					handler.sendEmptyMessageDelayed(MSG_REPORT, RETRY_DELAY_MILLIS);
				}

			}
		});
	}


	/**
	 * Handle the upgradeStatus, and notify the UI
	 *
	 * @param response
	 *
	 * @return nextLoop  should do more polling
	 */
	private boolean handleStatus(SystemResponseData.RouterUpgradeStatusResponse response) {
		// Codes 1–3 mean downloading; 4, 5, 11 and 12 mean flashing; 8, 9 and 10 are failures that
		// stop polling; 0 is success only after flashing; any other code keeps polling.
		state.lastStatus = response.status;
		boolean nextLoop = false;
		switch (response.status) {
			case 1:
			case 2:
			case 3:
				state.state = RouterUpgradeStatus.DOWNLOADING;
				nextLoop = true;
				break;
			case 4:
			case 5:
			case 11:
			case 12:
				// 设置开始刷机的时间和状态 后，即可无限轮询
				if (state.state != RouterUpgradeStatus.FLASHING && state.state != RouterUpgradeStatus.FINAL_WAITING) {
					state.flashStartTime = System.currentTimeMillis();
					state.state = RouterUpgradeStatus.FLASHING;
				}

				// Sent on every flashing status until a success callback sets upgradeConfirmed, so
				// a failed request is retried on the next status.
				if (!state.upgradeConfirmed && RouterModels.isR1CM(versionInfo.hardwareVersion)) {
					RouterApi3.setFlashPermission(versionInfo.deviceId, new ApiRequest.Callback2<BaseResponse>() {
						@Override
						public void onSuccess(BaseResponse response) {
							state.upgradeConfirmed = true;
						}

						@Override
						public void onFailure(RouterError error) {
						}
					});
				}
				nextLoop = true;
				break;
			// The three failure codes return false: polling stops, and with no next step queued
			// the job ends after posting the failure status.
			case 8:
				state.state = RouterUpgradeStatus.DOWNLOAD_FAIL;
				break;
			case 9:
				state.state = RouterUpgradeStatus.VAILIDATION_FAIL;
				break;
			case 10:
				state.state = RouterUpgradeStatus.FLASH_FAIL;
				break;
			case 0:
				// 正常情况下成功必定经历过刷机环节
				if (state.state == RouterUpgradeStatus.FLASHING || state.state == RouterUpgradeStatus.FINAL_WAITING) {
					state.state = RouterUpgradeStatus.SUCCESS;
					// pollStatus sees this queued message and keeps running true; after 500 ms the
					// Handler moves to the next step.
					handler.sendEmptyMessageDelayed(MSG_NEXT_STEP, 500);
				} else {
					nextLoop = true;
				}
				break;
			default:
				nextLoop = true;
		}

		notifyProgress(response);
		return nextLoop;
	}

	private int getFlashTimeMillis() {
		// Takes the router's "flash_time" capability in seconds, defaulting to 300; for example
		// 300 gives 300000 ms.
		CoreResponseData.RouterInfo coreInfo = RouterBridge.getInstance().getRouterByPrivateId(versionInfo.deviceId);
		int timeout = DEFAULT_FLASH_TIME_SECONDS;
		if (coreInfo != null) {
			timeout = coreInfo.getCapabilityValue("flash_time", DEFAULT_FLASH_TIME_SECONDS);
		}

		return (int) TimeUnit.SECONDS.toMillis(timeout);
	}

	/**
	 * Notify the progress, and update the local state.
	 *
	 * @param response
	 */
	private void notifyProgress(SystemResponseData.RouterUpgradeStatusResponse response) {
		RouterUpgradeEvent event = new RouterUpgradeEvent(versionInfo.deviceId);
		switch (state.state) {
			case DOWNLOADING: {
				// With percent 0 no rate can be derived, so remainingMinutes is -1 and percent
				// stays 0.
				if (response.percent == 0) {
					event.remainingMinutes = -1;
				} else {
					// Example: 60000 ms elapsed at 40% gives 60000*60/40 = 90000 ms left, plus
					// 300000 ms of flash time, which makes 390000/60000 = 6 minutes; percent is
					// 40*0.5 = 20.
					event.remainingMinutes = (int) (((System.currentTimeMillis() - state.startTimeInit) * (100L - response.percent) / response.percent + getFlashTimeMillis()) / (60 * 1000L));
					event.rawPercent = response.percent;
					event.percent = (int) (response.percent * DOWNLOAD_PROGRESS_RATIO);
					event.upgradeInfo = currentStep;
				}
				break;
			}
			case FLASHING: {
				final int flashTime = getFlashTimeMillis();
				// Example: 150000 ms into a 300000 ms flash gives ratio 50, r = 150000/60000 = 2
				// minutes (integer division) and p = 50*0.48 + 50 = 74.
				int flashRatio = (int) ((int) (System.currentTimeMillis() - state.flashStartTime) * 100.f / flashTime);
				/* boost the remaining time, not that accurate */
				int r = (int) (flashTime * (1 - (flashRatio / 100.0f))) / (60 * 1000);
				// The estimate never drops below one minute while flashing.
				if (r <= 0) {
					r = 1;
				}
				int p = (int) (flashRatio * FLASH_PROGRESS_RATIO + DOWNLOAD_PROGRESS_RATIO * 100);
				// Once the estimated time has passed, the job switches to FINAL_WAITING a single
				// time and arms MSG_TIMEOUT; 98 matches p at a ratio of 100.
				if (flashRatio >= 100 && state.state != RouterUpgradeStatus.FINAL_WAITING) {
					handler.sendEmptyMessageDelayed(MSG_TIMEOUT, FINAL_WAITING_MILLIS);
					state.state = RouterUpgradeStatus.FINAL_WAITING;
					event.percent = 98;
					event.remainingMinutes = 1;
					break;
				}
				event.percent = p;
				event.remainingMinutes = r;
				break;
			}
			case FINAL_WAITING: {
				event.percent = 98;
				event.remainingMinutes = 1;
				break;
			}
			case SUCCESS: {
				// Records the success time under "ROM_UPDATE_" plus the device id in the default
				// shared preferences.
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(XMRouterApplication.sContext);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putLong("ROM_UPDATE_" + versionInfo.deviceId, System.currentTimeMillis());
				editor.commit();
				state.state = RouterUpgradeStatus.SUCCESS;
				break;
			}
			default:
				break;
		}
		// Every event carries the current state and step, including the failure and success states
		// that set no percent.
		event.status = state.state;
		event.upgradeInfo = currentStep;
		EventBus.getDefault().post(event);
	}

	@Override
	public boolean isPersistent() {
		return true;
	}

}
