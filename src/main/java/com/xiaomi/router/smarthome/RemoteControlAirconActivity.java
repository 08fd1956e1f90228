/*
 * Shows an air-conditioner remote that loads the device's state from the router, builds lists of
 * its supported modes and wind speeds, and shows power, mode, wind and temperature by selecting
 * views. Each button press goes through sendKey, which changes the cached airconDetail, redraws,
 * and sends the whole state with an operation code to the router. An unconfigured device is handed
 * to the study screen, and this screen reloads when that screen returns. startStudying runs
 * recognition: it opens a progress dialog and asks the router to start, then timeoutHandler polls
 * the status once a second until it finishes, fails or passes 31 seconds. studyCancelled and
 * studyingKeyView are shared by all of these callbacks.
 */
package com.xiaomi.router.smarthome;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialogSimple;
import com.xiaomi.router.ftue.FtueManager;

import java.util.ArrayList;
import java.util.List;

public class RemoteControlAirconActivity extends RemoteControlActivity {

	View windLowView, windMiddleView, windHighView, windAutoView;
	TextView titleText;
	/**
	 * modeViews and modeValues are parallel lists, so entry i of one matches entry i of the other;
	 * loadState rebuilds both only when the device is configured.
	 */
	List<View> modeViews;
	List<Integer> modeValues;
	/**
	 * windModes and windValues are parallel in the same way; the wire values are low 1, middle 2,
	 * high 3 and auto 0.
	 */
	List<WIND_MODE> windModes;
	List<Integer> windValues;
	View powerButton, modeButton, windButton, temperatureUpButton, temperatureDownButton;

	/**
	 * Positions in the parallel lists above. loadState resyncs them only while the device is
	 * powered on, so when it is off they keep their last value (0 at first).
	 */
	int modeIndex = 0;
	int windIndex = 0;

	/**
	 * Cached device state, null until the first successful load; sendKey changes it in place
	 * before sending it, and updateViews draws from it.
	 */
	RouterApi.SHSubDeviceDetailAirCon airconDetail;

	protected View studyingKeyView;
	XQProgressDialog progressDialog;
	/**
	 * Start of the current recognition; used for the 31-second limit and for the progress
	 * percentage.
	 */
	long studyStartTime;
	Handler timeoutHandler;
	/**
	 * Set to true by the dialog's cancel listener so router responses that arrive later are
	 * ignored.
	 */
	Boolean studyCancelled;
	protected int deviceType;

	View modeView1, modeView2, modeView3, modeView4, powerIndicator;

	private ArrayList<RouterApi.SHSubDeviceKey> subDeviceKeys = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Message 0 runs one poll step; each poll schedules the next one, so the loop stops once a
		// step sends no new message.
		timeoutHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					updateProgress();
					break;
				}
			}
		};
		titleText = (TextView) findViewById(R.id.remote_aircon_title);
		modeView1 = findViewById(R.id.remote_aircon_mode_1);
		modeView2 = findViewById(R.id.remote_aircon_mode_2);
		modeView3 = findViewById(R.id.remote_aircon_mode_3);
		modeView4 = findViewById(R.id.remote_aircon_mode_4);
		powerIndicator = findViewById(R.id.remote_aircon_button_power_indicator);

		windLowView = findViewById(R.id.remote_aircon_wind_icon_1);
		windMiddleView = findViewById(R.id.remote_aircon_wind_icon_2);
		windHighView = findViewById(R.id.remote_aircon_wind_icon_3);
		windAutoView = findViewById(R.id.remote_aircon_wind_icon_auto);

		powerButton = findViewById(R.id.remote_turn_on_off);
		modeButton = findViewById(R.id.remote_mode_button);
		windButton = findViewById(R.id.remote_wind_button);
		temperatureUpButton = findViewById(R.id.remote_temperature_up);
		temperatureDownButton = findViewById(R.id.remote_temperature_down);

		powerButton.setOnClickListener(this);
		modeButton.setOnClickListener(this);
		windButton.setOnClickListener(this);
		temperatureUpButton.setOnClickListener(this);
		temperatureDownButton.setOnClickListener(this);

		// Buttons start selected, which is how updateViews marks them while no configured state is
		// loaded.
		powerButton.setSelected(true);
		modeButton.setSelected(true);
		windButton.setSelected(true);
		temperatureUpButton.setSelected(true);
		temperatureDownButton.setSelected(true);
		// Only the study subclass shows this view before loading; for everything else it stays
		// hidden until a load succeeds.
		if (!(this instanceof RemoteControlREStudyAirconActivity)) {
			findViewById(R.id.remote_mac_unlearned)
					.setVisibility(View.INVISIBLE);
		}
		loadState(true, false);
	}

	void loadState(boolean useSimpleDialog, final boolean showIntro) {
		// The study subclass always gets the full progress dialog, which also keeps its
		// unconfigured result from starting another study.
		useSimpleDialog = !(this instanceof RemoteControlREStudyAirconActivity)? useSimpleDialog: false;
		final Dialog dialog = useSimpleDialog ? XQProgressDialogSimple
				.showLoading(this) : XQProgressDialog.showProgress(this, null,
				getString(R.string.smarthome_remote_loading));
		final boolean simpleDialog = useSimpleDialog;
		XMRouterApplication.routerApi.getSubDeviceInfo(subDevice.mac, subDeviceId, subDevice.type,
				new AsyncResponseHandler<Object>() {

					@Override
					public void onSuccess(Object result) {
						dialog.dismiss();
						RemoteControlAirconActivity.this.findViewById(
								R.id.remote_mac_unlearned)
								.setVisibility(View.VISIBLE);
						if (result instanceof RouterApi.SHSubDeviceDetailAirCon) {
							RouterApi.SHSubDeviceDetailAirCon detail = (RouterApi.SHSubDeviceDetailAirCon) result;
							airconDetail = detail;
							// An unconfigured device on the first (simple-dialog) load opens the
							// study screen and closes this one; on later loads it just redraws the
							// unconfigured look.
							if (!detail.configured) {
								if (simpleDialog) {
									startStudy(true);
									finish();
								}
							} else {
								if (showIntro) {
									new MLAlertDialog.Builder(
											RemoteControlAirconActivity.this)
											.setTitle(R.string.smarthome_remote_begin_intro)
											.setMessage(R.string.smarthome_remote_begin_intro_for_aircon)
											.setPositiveButton(
													R.string.common_continue,
													null).create().show();
								}
								// Lists are rebuilt on every load so a reload after restudy picks
								// up new capabilities. Example: heat and cold only gives modeViews
								// [view2, view3] and modeValues [2, 3], and mode 3 then maps to
								// modeIndex 1.
								modeViews = new ArrayList<View>();
								modeValues = new ArrayList<Integer>();
								if (detail.supportsAutoMode) {
									modeViews.add(modeView1);
									modeValues
											.add(1);
								} else {
									modeView1.setVisibility(View.GONE);
								}
								if (detail.supportsHeatMode) {
									modeViews.add(modeView2);
									modeValues
											.add(2);
								} else {
									modeView2.setVisibility(View.GONE);
								}
								if (detail.supportsColdMode) {
									modeViews.add(modeView3);
									modeValues
											.add(3);
								} else {
									modeView3.setVisibility(View.GONE);
								}
								if (detail.supportsDryMode) {
									modeViews.add(modeView4);
									modeValues.add(4);
								} else {
									modeView4.setVisibility(View.GONE);
								}

								// Unsupported low, middle or high wind views stay visible; only
								// the auto icon is hidden.
								windModes = new ArrayList<WIND_MODE>();
								windValues = new ArrayList<Integer>();
								if (detail.supportsLowWind) {
									windModes.add(WIND_MODE.LOW);
									windValues.add(1);
								}
								if (detail.supportsMiddleWind) {
									windModes.add(WIND_MODE.MIDDLE);
									windValues.add(2);
								}
								if (detail.supportsHighWind) {
									windModes.add(WIND_MODE.HIGH);
									windValues.add(3);
								}
								if (detail.supportsAutoWind) {
									windModes.add(WIND_MODE.AUTO);
									windValues.add(0);
								} else {
									windAutoView.setVisibility(View.GONE);
								}
								// If several entries match, the loop keeps the last one; if none
								// match, the previous index stays.
								if (detail.powerState == 1) {
									for (int i = 0; i < modeValues.size(); i++) {
										if (modeValues.get(i) == detail.mode) {
											modeIndex = i;
										}
									}

									for (int i = 0; i < windValues.size(); i++) {
										if (windValues.get(i) == detail.windSpeed) {
											windIndex = i;
										}
									}
								}
							}
							updateViews();
						}
					}

					@Override
					public void onFailure(RouterError error) {
						dialog.dismiss();
						Toast.makeText(RemoteControlAirconActivity.this,
								R.string.smarthome_remote_loading_err,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Clears every highlight first, then selects only what the current state supports, so no
	 * selection from an earlier state is left behind.
	 */
	void updateViews() {
		if (airconDetail == null) {
			return;
		}
		titleText.setText(R.string.smarthome_remote_turn_off);
		titleText.setSelected(false);
		modeView1.setSelected(false);
		modeView2.setSelected(false);
		modeView3.setSelected(false);
		modeView4.setSelected(false);
		powerIndicator.setSelected(false);

		windLowView.setSelected(false);
		windMiddleView.setSelected(false);
		windHighView.setSelected(false);
		windAutoView.setSelected(false);

		powerButton.setSelected(true);
		modeButton.setSelected(true);
		windButton.setSelected(true);
		temperatureUpButton.setSelected(true);
		temperatureDownButton.setSelected(true);

		if (!airconDetail.configured) {
			return;
		}

		// Once configured, the buttons lose their selected look whether the unit is on or off.
		powerButton.setSelected(false);
		modeButton.setSelected(false);
		windButton.setSelected(false);
		temperatureUpButton.setSelected(false);
		temperatureDownButton.setSelected(false);

		if (airconDetail.powerState == 1) {
			titleText.setText(getString(R.string.smarthome_remote_title_temperature, airconDetail.temperature));
			powerIndicator.setSelected(true);
			titleText.setSelected(true);

			// Relies on modeIndex and windIndex being valid positions in the lists that loadState
			// built.
			modeViews.get(modeIndex).setSelected(true);

			WIND_MODE mode = windModes.get(windIndex);
			// Wind bars build on each other: MIDDLE lights low and middle, HIGH lights all three,
			// and AUTO lights only the auto icon.
			if (mode == WIND_MODE.LOW) {
				windLowView.setSelected(true);
			} else if (mode == WIND_MODE.MIDDLE) {
				windLowView.setSelected(true);
				windMiddleView.setSelected(true);
			} else if (mode == WIND_MODE.HIGH) {
				windLowView.setSelected(true);
				windMiddleView.setSelected(true);
				windHighView.setSelected(true);
			} else if (mode == WIND_MODE.AUTO) {
				windAutoView.setSelected(true);
			}

		}
	}

	enum WIND_MODE {
		LOW, MIDDLE, HIGH, AUTO
	}

	boolean ftueShown = false;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The class check leaves subclasses out; ftueShown limits this to once per activity
		// instance.
		if (!ftueShown && RemoteControlAirconActivity.class.equals(getClass())) {
			FtueManager.canShow(this, "smart_home_key_restudy");
			FtueManager.attachImage("smart_home_key_restudy_1", moreButton);
			ftueShown = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected int[] getMenuItemIds() {
		// The order here sets the indices 0, 1 and 2 that onMenuClick switches on.
		return new int[] { R.string.smarthome_remote_rename_menu,
				R.string.smarthome_remote_restudy_menu,
				R.string.smarthome_remote_delete_menu };
	}

	@Override
	protected void onMenuClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			showRenameDialog();
			break;
		case 1:
			startStudy(false);
			break;
		case 2:
			deleteDevice();
			break;
		}
	}

	protected void startStudy(boolean enterStudyMode) {

		// Request code 1 is the one onActivityResult matches. enterStudyMode is true only for the
		// automatic launch from loadState and false for the restudy menu item.
		Intent intent = new Intent(this, RemoteControlREStudyAirconActivity.class);
		intent.putExtra("subDevice", subDeviceId);
		intent.putExtra("type", subDevice.type);
		intent.putExtra("enterStudyMode", enterStudyMode);
		startActivityForResult(intent,
				1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// RESULT_OK is the value the study screen passes to setResult on success. That reload
			// also shows the intro dialog.
			if (Activity.RESULT_OK == resultCode) {
				loadState(false, true);
			} else {
				// Any other result, including a cancel, reloads without the intro.
				loadState(false, false);
			}
			break;
		}
	}

	@Override
	protected void sendKey(View view, long duration) {
		if (airconDetail != null && airconDetail.configured) {
			// While powered off only the power button is sent
			if (airconDetail.powerState == 0
					&& view.getId() != R.id.remote_turn_on_off) {
				return;
			} else {
				// Operation codes: power 0, mode 1, temperature up 2, temperature down 3, wind 4;
				// a view not listed here is still sent with -1.
				int operation = -1;
				if (view.getId() == R.id.remote_turn_on_off) {
					operation = 0;
					if (airconDetail.powerState == 0) {
						airconDetail.powerState = 1;
					} else {
						airconDetail.powerState = 0;
					}
				} else if (view.getId() == R.id.remote_mode_button) {
					operation = 1;
					// Cycles and wraps. Example: with two modes, index 1 becomes (1+1)%2 = 0.
					modeIndex = (modeIndex + 1) % modeViews.size();
					airconDetail.mode = modeValues.get(modeIndex);
				} else if (view.getId() == R.id.remote_wind_button) {
					operation = 4;
					windIndex = (windIndex + 1) % windModes.size();
					airconDetail.windSpeed = windValues.get(windIndex);
				} else if (view.getId() == R.id.remote_temperature_up) {
					operation = 2;
					// The temperature stays within [minTemperature, maxTemperature]; at the limit,
					// operation 2 or 3 is still sent with the temperature unchanged.
					if (airconDetail.temperature < airconDetail.maxTemperature) {
						airconDetail.temperature++;
					}
				} else if (view.getId() == R.id.remote_temperature_down) {
					operation = 3;
					if (airconDetail.temperature > airconDetail.minTemperature) {
						airconDetail.temperature--;
					}
				}
				// The state is changed and redrawn before the router call, and the null handler
				// means the result is never checked.
				updateViews();
				XMRouterApplication.routerApi.operateAircon(subDevice.mac,
						subDevice.type, airconDetail.powerState,
						airconDetail.temperature, airconDetail.windSpeed, airconDetail.mode,
						operation, null);

				// Vibrates for the press duration in milliseconds as touch feedback.
				Vibrator v = (Vibrator) getApplication().getSystemService(
						Service.VIBRATOR_SERVICE);
				if (v != null) {
					v.vibrate(duration);
				}
			}
		} else {
			Toast.makeText(this, R.string.smarthome_study_key_first,
					Toast.LENGTH_SHORT).show();
		}
	}

	protected void startStudying() {
		progressDialog = new XQProgressDialog(this);
		progressDialog.setMessage(getString(R.string.smarthome_remote_recognize_message));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setProgress(0);
		progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						timeoutHandler.removeMessages(0);
						studyCancelled = true;
						XMRouterApplication.routerApi.cancelAirconRecognize(
								subDevice.mac, subDevice.type, null);
						studyingKeyView = null;
						FtueManager.dismissStep("smart_home_key_studying");
					}
				});
		progressDialog.show();
		// The clock starts before the start request, so the 31 seconds include the request's own
		// delay.
		studyStartTime = System.currentTimeMillis();
		studyCancelled = false;

		XMRouterApplication.routerApi.startAirconRecognize(subDevice.mac,
				subDevice.type, new AsyncResponseHandler<Void>() {

					@Override
					public void onSuccess(Void response) {
						// The first status poll runs one second after the router accepts the
						// start.
						timeoutHandler.sendEmptyMessageDelayed(0, 1000);
					}

					@Override
					public void onFailure(RouterError error) {
						// Recognition gives up after 31 seconds
						if (System.currentTimeMillis() - studyStartTime > 31 * 1000) {
							onStudyTimeout();
						} else {
							// A failed start still keeps polling until the time limit.
							timeoutHandler.sendEmptyMessageDelayed(0, 1000);
						}
					}
				});
	}

	final void updateProgress() {
		// Percentage of the 31-second window. Example: 15,500 ms elapsed gives 15500*100/31000 =
		// 50.
		int progress = (int) ((System.currentTimeMillis() - studyStartTime)
				* 100L / (31 * 1000));
		
		progressDialog.setProgress(progress);
		XMRouterApplication.routerManager.getAirconRecognizeStatus(subDevice.mac,
				subDevice.type, new AsyncResponseHandler<RouterApi.AirconRecognizeStatus>() {

					@Override
					public void onSuccess(RouterApi.AirconRecognizeStatus response) {
						if (studyCancelled) {
							return;
						}
						// Status 0 ends, 1 continues, and 3 and 4 stop with an error; any other
						// status schedules no message, so polling quietly ends.
						switch (response.status) {
						case 0: // finish
							if (response.configurations == null
									|| response.configurations.size() == 0) {
								onStudyTimeout();
							} else {
								// Only the first configuration the router offers is used to set up
								// the device.
								RouterApi.AirconRecognizeStatus.AirconConfiguration configuration = response.configurations
										.get(0);
								XMRouterApplication.routerApi.initAircon(
										subDevice.mac, subDevice.type, configuration.name, configuration.url,
										new AsyncResponseHandler<Void>() {

											@Override
											public void onSuccess(
													Void response) {
												// A cancel that comes while initAircon is running
												// leaves the dialog and the screen as the cancel
												// listener set them.
												if (studyCancelled) {
													return;
												}
												progressDialog.dismiss();
												studyingKeyView
														.setSelected(false);
												studyingKeyView
														.setTag(2131165191,
																true);
												timeoutHandler
														.removeMessages(0);
												studyingKeyView = null;
												FtueManager.dismissStep("smart_home_key_studying");
												// RESULT_OK tells the caller to reload with the
												// intro dialog.
												setResult(Activity.RESULT_OK);
												finish();
											}

											@Override
											public void onFailure(
													RouterError error) {
												onStudyTimeout();
											}
										});
							}
							break;
						case 1: // studying
							long elapse = System.currentTimeMillis()
									- studyStartTime;
							// The limit is checked here as well, so a router still reporting
							// studying still ends at 31 seconds.
							if (elapse >= 31 * 1000) {
								timeoutHandler.removeMessages(0);
								onStudyTimeout();
							} else {
								progressDialog
										.setProgress((int) (elapse * 100L / (31 * 1000)));
								timeoutHandler.sendEmptyMessageDelayed(0, 1000);
							}
							break;
						// Pending polls are removed before reporting, so no poll runs after the
						// error.
						case 3: // error
							timeoutHandler.removeMessages(0);
							showError(getString(R.string.smarthome_study_key_error));
							break;
						case 4:
							timeoutHandler.removeMessages(0);
							onStudyTimeout();
							break;
						}
					}

					@Override
					public void onFailure(RouterError error) {
						// A failed status request retries each second until the limit passes.
						if (System.currentTimeMillis() - studyStartTime > 31 * 1000) {
							onStudyTimeout();
						} else {
							timeoutHandler.sendEmptyMessageDelayed(0, 1000);
						}
					}
				});
	}

	void onStudyTimeout() {
		showError(getString(R.string.smarthome_study_key_timeout));
	}

	/**
	 * After a cancel this does nothing, since the cancel listener already reset things. It does
	 * not remove pending poll messages, so callers on an active loop remove them first.
	 */
	private void showError(String errorString) {
		if (studyCancelled) {
			return;
		}
		progressDialog.dismiss();
		Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
		studyingKeyView = null;
	}
}
