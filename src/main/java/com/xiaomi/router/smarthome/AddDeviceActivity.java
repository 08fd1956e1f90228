/*
 * Shows one client device, picked by the "mac" intent extra, and lets the user register it with
 * the router as a smart-home sub-device of a chosen kind, or rename it. onCreate looks the MAC up
 * in both the client-device list and the all-devices list, and closes the screen unless both hold
 * it. It then fills in the title, the MAC line and the self badge. Each kind button writes a name
 * and type into the shared subDevice and calls submitSubDevice. On success that adds the device to
 * ClientDeviceManager's sub-device list and finishes. The menu button opens a one-item list whose
 * entry leads through showRenameDialog to onRename.
 */
package com.xiaomi.router.smarthome;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.client.ui.ClientRemarkInputView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.WifiUtils;

public class AddDeviceActivity extends BaseActivity implements View.OnClickListener,
		ClientRemarkInputView.RenameInterface {

	/**
	 * Holds this activity, so the anonymous callbacks below can reach it for dialogs, strings and
	 * toasts.
	 */
	Context context;

	// resource holding the key set of the chosen device kind
	int deviceType;

	/**
	 * Entry from getAllDevices; its name is preferred for the title.
	 */
	RouterApi.ClientDevice deviceInfo;
	/**
	 * Entry from getClientDevices; supplies the MAC shown and is the target of renames.
	 */
	RouterApi.ClientDevice clientDevice;

	String mac;
	/**
	 * This phone's own MAC, compared with mac to decide whether the self badge shows.
	 */
	String localMac;

	TextView nameText;
	TextView macText;

	View menuButton;

	ImageView deviceIcon;

	View selfBadge;
	View closeButton;
	View blockButton;
	View limitButton;
	View priorityButton;
	View scheduleButton;
	View rateLimitButton;
	View guestButton;
	View fullSpeedButton;
	View nightModeButton;
	View dayModeButton;
	View pauseButton;


	/**
	 * Built once in onCreate with only the MAC set; every kind button overwrites name and type on
	 * this same object before submitting.
	 */
	RouterApi.SHSubDevice subDevice;

	/**
	 * Menu entries, shown in this order; the dialog handler in onClick maps each index to an
	 * action, so any added entry needs a matching case there.
	 */
	private static final int[] optionResIds = new int[] {
			R.string.client_option_rename
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sh_add_device_activity);
		context = this;

		localMac = WifiUtils.getMacAddress(this);

		mac = getIntent().getStringExtra("mac");

		// Without a MAC no device can be matched, so the screen closes before any view is looked
		// up.
		if (TextUtils.isEmpty(mac)) {
			MyLog.d("mMac == null and return!");
			finish();
			return;
		}

		// find ClientDevice according to Mac
		if (ClientDeviceManager.getInstance().getClientDevices() != null) {
			// Stops at the first case-insensitive match; the client list may be null, which leaves
			// clientDevice null and closes the screen below.
			for (RouterApi.ClientDevice cd : ClientDeviceManager.getInstance()
					.getClientDevices()) {
				if (mac.equalsIgnoreCase(cd.mac)) {
					clientDevice = cd;
					break;
				}
			}
		}

		// find Device according to Mac
		for (RouterApi.ClientDevice d : ClientDeviceManager.getInstance().getAllDevices()) {
			// No break here, so if several entries share the MAC, the last one wins.
			if (mac.equalsIgnoreCase(d.mac)) {
				deviceInfo = d;
			}
		}

		// Both lookups must succeed; every later step dereferences both objects without checks.
		if (clientDevice == null || deviceInfo == null) {
			MyLog.d("mCD == null or Device == null and return!");
			finish();
			return;
		}

		closeButton = findViewById(R.id.secondary_left_btn);
		blockButton = findViewById(R.id.block_button);
		limitButton = findViewById(R.id.limit_button);
		priorityButton = findViewById(R.id.priority_button);
		scheduleButton = findViewById(R.id.schedule_button);
		rateLimitButton = findViewById(R.id.rate_limit_button);
		guestButton = findViewById(R.id.guest_button);
		fullSpeedButton = findViewById(R.id.full_speed_button);
		nightModeButton = findViewById(R.id.night_mode_button);
		dayModeButton = findViewById(R.id.day_mode_button);
		pauseButton = findViewById(R.id.pause_button);

		// Sets a listener on the same view as closeButton; the setOnClickListener(this) call
		// further down replaces it, and both paths finish the activity.
		findViewById(R.id.secondary_left_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AddDeviceActivity.this.finish();
					}
				});

		menuButton = findViewById(R.id.secondary_right_btn);
		deviceIcon = (ImageView) findViewById(R.id.client_device_icon);
		deviceIcon.setImageResource(R.drawable.sh_device_icon_mijia);

		macText = (TextView) findViewById(R.id.detail_mac);
		selfBadge = findViewById(R.id.self_badge);

		nameText = (TextView) findViewById(R.id.title_text);

		closeButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		blockButton.setOnClickListener(this);
		limitButton.setOnClickListener(this);
		priorityButton.setOnClickListener(this);
		scheduleButton.setOnClickListener(this);
		rateLimitButton.setOnClickListener(this);
		guestButton.setOnClickListener(this);
		fullSpeedButton.setOnClickListener(this);
		nightModeButton.setOnClickListener(this);
		dayModeButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);

		// Falls back to the MAC when the device has no name, so the title is never left empty.
		if (!TextUtils.isEmpty(deviceInfo.name)) {
			nameText.setText(deviceInfo.name);
		} else {
			nameText.setText(deviceInfo.mac);
		}

		macText.setText(getResources().getString(R.string.detail_mac,
				clientDevice.mac));

		// Case-insensitive, matching the lookups above; for example "AA:BB:.." and "aa:bb:.."
		// count as the same device.
		if (mac.equalsIgnoreCase(localMac)) {
			selfBadge.setVisibility(View.VISIBLE);
		} else {
			selfBadge.setVisibility(View.GONE);
		}

		subDevice = new RouterApi.SHSubDevice();

		subDevice.mac = mac;


	}

	@Override
	public void onResume() {
		super.onResume();


	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.secondary_left_btn:
				finish();
				break;
			case R.id.secondary_right_btn:
				// Labels are resolved from optionResIds each time the menu opens.
				String[] options = new String[optionResIds.length];
				for (int i = 0; i < optionResIds.length; i++) {
					options[i] = getString(optionResIds[i]);
				}
				new MLAlertDialog.Builder(this)
						.setItems(options, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// Index 0 is the rename entry; other indexes do nothing.
								switch (i) {
									case 0:
										showRenameDialog();
										break;
									default:
										break;
								}
							}
						}).show();
				break;
			case R.id.limit_button:
				// Each kind case sets deviceType, which selects the key set passed to
				// SmartHomeManager.loadKeysFromRaw, and a type code sent with the sub-device. For
				// example, the priority button sends type 202 with the sh_home_priority name.
				deviceType = 2131034124;
				subDevice.name = getString(R.string.sh_home_limit);
				subDevice.type = 201;
				submitSubDevice();
				break;
			case R.id.priority_button:
				deviceType = 2131034124;
				subDevice.name = getString(R.string.sh_home_priority);
				subDevice.type = 202;
				submitSubDevice();
				break;
			case R.id.block_button:
				deviceType = 2131034124;
				subDevice.name = getString(R.string.sh_home_kick);
				subDevice.type = 200;
				submitSubDevice();
				break;
			case R.id.schedule_button:
				deviceType = 2131034118;
				subDevice.name = getString(R.string.sh_home_schedule);
				subDevice.type = 203;
				submitSubDevice();
				break;
			case R.id.rate_limit_button:
				deviceType = 2131034119;
				subDevice.name = getString(R.string.sh_home_rate_limit);
				subDevice.type = 205;
				submitSubDevice();
				break;
			case R.id.guest_button:
				deviceType = 2131034123;
				subDevice.name = getString(R.string.sh_home_guest);
				subDevice.type = 206;
				submitSubDevice();
				break;
			case R.id.full_speed_button:
				deviceType = 2131034121;
				subDevice.name = getString(R.string.sh_home_full_speed);
				subDevice.type = 207;
				submitSubDevice();
				break;
			case R.id.night_mode_button:
				deviceType = 2131034122;
				subDevice.name = getString(R.string.sh_home_night);
				subDevice.type = 300;
				submitSubDevice();
				break;
			case R.id.day_mode_button:
				deviceType = 2131034120;
				subDevice.name = getString(R.string.sh_home_day);
				subDevice.type = 301;
				submitSubDevice();
				break;
			case R.id.pause_button:
				deviceType = 2131034117;
				subDevice.name = getString(R.string.sh_home_pause);
				subDevice.type = 250;
				submitSubDevice();
				break;
			default:
				break;
		}
	}

	@Override
	public void onRename(final String newname) {
		// The progress dialog can't be cancelled, so it stays up until the router answers and one
		// of the callbacks dismisses it.
		final XQProgressDialog dialog = new XQProgressDialog(context);
		dialog.setMessage(context.getString(R.string.submiting_settings));
		dialog.setCancelable(false);
		dialog.show();
		XMRouterApplication.routerApi.setClientName(clientDevice.mac, newname,
				new AsyncResponseHandler<Void>() {
					@Override
					public void onSuccess(Void obj) {
						dialog.dismiss();
						// The local copy and the title change only after the router accepts the
						// name; on failure both keep the old value.
						clientDevice.name = newname;
						nameText.setText(clientDevice.name);
					}

					@Override
					public void onFailure(RouterError error) {
						dialog.dismiss();
						Toast.makeText(context, R.string.setting_failed, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Sends subDevice with the fields set by the pressed button. On success it stores the returned
	 * id, marks the device new, appends it to the shared sub-device list and closes the screen.
	 * On failure the screen stays open so another kind can be tried.
	 */
	private void submitSubDevice(){
		final XQProgressDialog dialog = new XQProgressDialog(context);
		dialog.setMessage(context.getString(R.string.sub_device_adding));
		dialog.setCancelable(false);
		dialog.show();
		// A deviceType of zero binds without keys; any other value loads a key set and binds with
		// it. Both branches handle the result the same way.
		if (deviceType == 0) {
			XMRouterApplication.routerManager.bindSubDevice(subDevice, new
					AsyncResponseHandler<Integer>() {
						@Override
						public void onSuccess(Integer micoDeviceId) {
							dialog.dismiss();
							// The id returned by the router becomes the sub-device id, which
							// RemoteControl later matches against its "subDevice" extra.
							subDevice.id = micoDeviceId;
							subDevice.isNew = true;
							ClientDeviceManager.getInstance().getSubDevices().add(subDevice);

							Toast.makeText(context, R.string.sub_device_add_succeeded,
								Toast.LENGTH_SHORT).show();
							finish();
						}

						@Override
						public void onFailure(RouterError error) {
							dialog.dismiss();
							Toast.makeText(context, R.string.sub_device_add_failed,
								Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			// The keys are loaded on the calling thread before the request is sent.
			XMRouterApplication.routerManager.bindSubDeviceKeys(subDevice,
				SmartHomeManager.loadKeysFromRaw(deviceType),
				new
					AsyncResponseHandler<Integer>() {
						@Override
						public void onSuccess(Integer micoDeviceId) {
							dialog.dismiss();
							subDevice.id = micoDeviceId;
							subDevice.isNew = true;
							ClientDeviceManager.getInstance().getSubDevices().add(subDevice);

							Toast.makeText(context, R.string.sub_device_add_succeeded,
								Toast.LENGTH_SHORT).show();
							finish();
						}

						@Override
						public void onFailure(RouterError error) {
							dialog.dismiss();
							Toast.makeText(context, R.string.sub_device_add_failed,
								Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	final void showRenameDialog() {
		String defaultRename = "";
		if (!TextUtils.isEmpty(clientDevice.name)) {
			if (!clientDevice.name.equals(clientDevice.origin_name)) {
				defaultRename = clientDevice.name;
			}
		}

		// The current title, which may be the MAC if the device has no name, seeds the input view.
		String name = nameText.getText().toString();
		final ClientRemarkInputView view = (ClientRemarkInputView) getLayoutInflater().inflate(
				R.layout.client_remark_input_view, null);
		// The input view gets this activity, its RenameInterface, together with the dialog it sits
		// in, and the confirm button hands the dialog back to the view.
		view.init(this,
				new MLAlertDialog.Builder(context)
						.setTitle(R.string.remark_title)
						.setView(view)
						.setCancelable(false)
						.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int i) {
								((MLAlertDialog) dialog).setAutoDismiss(true);
							}
						}).setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						// Closing the dialog is left to the input view's onConfirm.
						view.onConfirm(dialog);
					}
				}).show(), name);
	}
}
