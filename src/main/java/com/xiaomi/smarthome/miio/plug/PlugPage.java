/*
 * Shows one plug's power and USB state, sends toggle commands to the PlugDevice and keeps four
 * on/off schedules for the two outputs. Button taps start a self-repeating Handler animation on
 * the matching progress bar and then send the command; refreshState, driven by device state
 * changes, snaps the bar to full or empty and sets the status text once the busy flag clears.
 * Schedule settings are read from SharedPreferences in onViewCreated, shown by loadUpdateInfo, and
 * pushed to the server by saveSettings. Only after the server accepts them are they cached locally
 * and the dirty flag cleared. plugDevice is assigned in onViewCreated, so onResume and
 * refreshState rely on the view having been created first.
 */
package com.xiaomi.smarthome.miio.plug;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.smarthome.R;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.common.util.CorntabUtils;
import com.xiaomi.smarthome.common.util.CorntabUtils.CorntabParam;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;
import com.xiaomi.smarthome.miio.page.MiioPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page for one plug. The schedule settings are static, so they outlive this page instance. They
 * are pushed to the server from onResume() while settingsDirty is set.
 */
public class PlugPage extends MiioPage {
	/**
	 * These four schedules and their enabled flags are class-wide, so whichever plug page loaded
	 * or edited them last determines what every instance shows and saves.
	 */
	public static CorntabParam powerOffParam = new CorntabParam();
	public static CorntabParam powerOnParam = new CorntabParam();
	public static CorntabParam usbOffParam = new CorntabParam();
	public static CorntabParam usbOnParam = new CorntabParam();
	public static boolean powerOffEnabled = false;
	public static boolean powerOnEnabled = false;
	public static boolean usbOnEnabled = false;
	public static boolean usbOffEnabled = false;
	/**
	 * Set elsewhere when a schedule changes; stays true after a failed save, so the next onResume
	 * sends the settings again.
	 */
	public static boolean settingsDirty = false;

	PlugDevice plugDevice;
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle bundle) {
		// Before onViewCreated, which reads the cached settings.
		super.onCreate(bundle);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Polls once at once so the buttons show the real state quickly, then keeps polling on a
		// schedule until onPause stops it.
		plugDevice.startUpdateStateImmediately();
		plugDevice.startUpdateStateSchedule();
		if (settingsDirty)
			saveSettings();
	}

	@Override
	public void onPause() {
		super.onPause();
		plugDevice.stopUpdateState();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.plug_page, container, false);
	}

	ProgressBar powerProgress;
	ProgressBar usbProgress;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		plugDevice = (PlugDevice) this.device;

		// The cached JSON is the "setting" object written by saveSettings after a successful
		// upload, keyed per device by its did; an empty or absent value leaves the static settings
		// as they are.
		String s = prefs.getString("plug_miio_scene" + plugDevice.did, "");
		if (!TextUtils.isEmpty(s)) {
			try {
				JSONObject obj = new JSONObject(s);
				loadSettings(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		powerProgress = (ProgressBar) view.findViewById(R.id.progress_plug_power);
		usbProgress = (ProgressBar) view.findViewById(R.id.progress_plug_usb);
		View backForward = view.findViewById(R.id.back_button);
		if (backForward != null) {
			backForward.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getActivity().finish();
				}
			});
		}
		nameView = (TextView) view.findViewById(R.id.name);
		if (nameView != null && device.name != null) {
			nameView.setText(device.name);
		}
		powerButton = (ImageView) view.findViewById(R.id.power_button);
		powerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (plugDevice.isOpen()) {
					// The progress animation starts before the command is sent. refreshState later
					// snaps the bar once the busy flag clears.
					handler.sendEmptyMessage(3);
					plugDevice.closeDevice();
				} else {
					handler.sendEmptyMessage(0);
					plugDevice.openDevice();
				}
			}
		});
		usbButton = (ImageView) view.findViewById(R.id.usb_button);
		usbButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (plugDevice.isUsbOpen()) {
					// Message 7 starts the USB bar counting down and 5 starts it counting up,
					// mirroring 3 and 0 used for the power bar.
					handler.sendEmptyMessage(7);
					plugDevice.closeUsb();
				} else {
					handler.sendEmptyMessage(5);
					plugDevice.openUsb();
				}
			}
		});
		powerSettingLink = (TextView) view.findViewById(R.id.power_setting_link);
		powerSettingLink.setVisibility(View.INVISIBLE);
		powerSettingLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PlugSettingActivity.class);
				// true opens the settings screen for the power schedules, false for the USB
				// schedules.
				intent.putExtra("power_usb", true);
				startActivity(intent);
			}
		});
		usbSettingLink = (TextView) view.findViewById(R.id.usb_setting_link);
		usbSettingLink.setVisibility(View.INVISIBLE);
		usbSettingLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PlugSettingActivity.class);
				intent.putExtra("power_usb", false);
				startActivity(intent);
			}
		});
		powerStatus = (TextView) view.findViewById(R.id.power_status);
		usbStatus = (TextView) view.findViewById(R.id.usb_status);
		powerOnIcon = (ImageView) view.findViewById(R.id.power_on_schedule_icon);
		powerOnTime = (TextView) view.findViewById(R.id.power_on_schedule_time);
		powerOffIcon = (ImageView) view.findViewById(R.id.power_off_schedule_icon);
		powerOffTime = (TextView) view.findViewById(R.id.power_off_schedule_time);
		usbOnIcon = (ImageView) view.findViewById(R.id.usb_on_schedule_icon);
		usbOnTime = (TextView) view.findViewById(R.id.usb_on_schedule_time);
		usbOffIcon = (ImageView) view.findViewById(R.id.usb_off_schedule_icon);
		usbOffTime = (TextView) view.findViewById(R.id.usb_off_schedule_time);

		loadUpdateInfo();
	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages come in pairs per bar: 0 or 5 count up and re-post themselves, 3 or 7 count
			// down, and 1, 4, 6 or 8 cancel the pending loop and set the bar to 100 or 0.
			switch (msg.what) {
			case 0: {
				// The check comes before the increment, so counting up from 0 stops at 81 and
				// waits there until message 1 sets it to 100.
				if (powerProgress.getProgress() <= 80) {
					powerProgress.setProgress(powerProgress.getProgress() + 1);
					this.sendEmptyMessage(0);
				}
				break;
			}
			case 1: {
				// Removing the pending count-up first stops a queued step from lowering the bar
				// again after it is set to 100.
				if (this.hasMessages(0)) {
					this.removeMessages(0);
				}
				powerProgress.setProgress(100);
				break;
			}
			case 3: {
				// Counting down from 100 stops at 20, leaving a visible sliver until message 4
				// clears it to 0.
				if (powerProgress.getProgress() > 20) {
					powerProgress.setProgress(powerProgress.getProgress() - 1);
					this.sendEmptyMessage(3);
				}
				break;
			}
			case 4: {
				if (this.hasMessages(3)) {
					this.removeMessages(3);
				}
				powerProgress.setProgress(0);
				break;
			}
			case 5: {
				if (usbProgress.getProgress() <= 80) {
					usbProgress.setProgress(usbProgress.getProgress() + 1);
					this.sendEmptyMessage(5);
				}
				break;
			}
			case 6: {
				if (this.hasMessages(5)) {
					this.removeMessages(5);
				}
				usbProgress.setProgress(100);
				break;
			}
			case 7: {
				if (usbProgress.getProgress() > 20) {
					usbProgress.setProgress(usbProgress.getProgress() - 1);
					this.sendEmptyMessage(7);
				}
				break;
			}
			case 8: {
				if (this.hasMessages(7)) {
					this.removeMessages(7);
				}
				usbProgress.setProgress(0);
				break;
			}
			default: {
				break;
			}
			}
		}
	};

	/**
	 * Builds a label for a schedule's repeat days, where weekdays index 0 is Sunday and 6 is
	 * Saturday. All seven days true returns the every-day string, and Monday to Friday alone
	 * returns the workday string; any other set returns the cycle prefix followed by the chosen
	 * day names. For example, Sunday and Wednesday give cycle + sun + space + wed. With no day
	 * set, only the cycle prefix is returned.
	 */
	public static String describeSchedule(CorntabParam target, Context context) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(context.getString(R.string.cycle));
		boolean everyday = true;
		for (int i = 0; i < target.weekdays.length; i++) {
			if (!target.weekdays[i]) {
				everyday = false;
				break;
			}
		}

		if (everyday == false) {
			boolean pattern1 = true;
			{
				// Fails as soon as Sunday or Saturday is set or any day from Monday to Friday is
				// clear, so it passes only for exactly Monday to Friday.
				for (int i = 0; i < target.weekdays.length; i++) {
					if (target.weekdays[i] == true && (i == 0 || i == 6)) {
						pattern1 = false;
						break;
					}
					if (target.weekdays[i] == false && i <= 5 && i >= 1) {
						pattern1 = false;
						break;
					}
				}
				if (pattern1)
					return context.getString(R.string.workday);
			}

			boolean already = false;
			for (int i = 0; i < target.weekdays.length; i++) {
				if (target.weekdays[i]) {
					// The separator goes before every day except the first one that is appended.
					if (already)
						sbuf.append(context.getString(R.string.space));
					switch (i) {
					case 0:
						sbuf.append(context.getString(R.string.sun));
						already = true;
						break;
					case 1:
						sbuf.append(context.getString(R.string.mon));
						already = true;
						break;
					case 2:
						sbuf.append(context.getString(R.string.tue));
						already = true;
						break;
					case 3:
						sbuf.append(context.getString(R.string.wed));
						already = true;
						break;
					case 4:
						sbuf.append(context.getString(R.string.tur));
						already = true;
						break;
					case 5:
						sbuf.append(context.getString(R.string.fri));
						already = true;
						break;
					case 6:
						sbuf.append(context.getString(R.string.sat));
						already = true;
						break;
					}
				}
			}
		} else {
			return context.getString(R.string.every_day);
		}

		return sbuf.toString();
	}

	@Override
	public void refreshState() {
		// While a command is in flight, the bar keeps its running animation and the status text is
		// left alone; the final state is applied on the next refresh after the busy flag clears.
		if (!plugDevice.isPowerBusy()) {
			if (plugDevice.isOpen()) {
				handler.sendEmptyMessage(1);
				powerStatus.setText(R.string.power_on);
				powerButton.setBackgroundResource(R.drawable.device_power_on_button);
			} else {
				handler.sendEmptyMessage(4);
				powerStatus.setText(R.string.power_off);
				powerButton.setBackgroundResource(R.drawable.device_power_off_button);
			}
		}
		if (!plugDevice.isUsbBusy()) {
			if (plugDevice.isUsbOpen()) {
				handler.sendEmptyMessage(6);
				usbStatus.setText(R.string.power_on);
				usbButton.setBackgroundResource(R.drawable.device_usb_on_button);
			} else {
				handler.sendEmptyMessage(8);
				usbStatus.setText(R.string.power_off);
				usbButton.setBackgroundResource(R.drawable.device_usb_off_button);
			}
		}
	}

	TextView nameView;
	TextView powerSettingLink;
	TextView usbSettingLink;
	TextView powerStatus;
	TextView usbStatus;
	ImageView powerButton;
	ImageView usbButton;
	TextView powerOnTime;
	TextView powerOffTime;
	TextView usbOnTime;
	TextView usbOffTime;
	ImageView powerOnIcon;
	ImageView powerOffIcon;
	ImageView usbOnIcon;
	ImageView usbOffIcon;

	public void loadUpdateInfo() {
		updateScheduleRow(powerOnParam, powerOnTime, powerOnIcon, powerOnEnabled, true);
		updateScheduleRow(powerOffParam, powerOffTime, powerOffIcon, powerOffEnabled, false);
		updateScheduleRow(usbOnParam, usbOnTime, usbOnIcon, usbOnEnabled, true);
		updateScheduleRow(usbOffParam, usbOffTime, usbOffIcon, usbOffEnabled, false);
	}

	private void updateScheduleRow(CorntabParam param, TextView tv, ImageView iv, boolean enabled,
			boolean powerOrUsbOn) {
		if (enabled) {
			if (powerOrUsbOn)
				iv.setImageResource(R.drawable.device_corntab_on_without_word);
			else
				iv.setImageResource(R.drawable.device_corntab_off_without_word);
			// With dayOfMonth set (not -1), only the time is shown; otherwise the repeat-day label
			// from describeSchedule is put in front, for example a workday label followed by 7:05.
			if (param.dayOfMonth != -1) {
				tv.setText(param.hour + ":" + param.getPaddedMinute());
			} else {
				StringBuffer scheduleText = new StringBuffer();
				scheduleText.append(describeSchedule(param, getActivity()));
				scheduleText.append(" ");
				scheduleText.append(param.hour);
				scheduleText.append(":");
				// Pads single-digit minutes so 7:5 is shown as 7:05; the hour is not padded.
				if (param.minute < 10) {
					scheduleText.append("0");
					scheduleText.append(param.minute);
				} else
					scheduleText.append(param.minute);
				tv.setText(scheduleText.toString());
			}
			iv.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends all four flags and times as one scene object (identify, name, st_id 2, setting, authed
	 * with this device's did). A schedule that CorntabUtils.isDue reports is passed back through
	 * scheduleAt with its own hour and minute before it is formatted. If a put throws, the partly
	 * built object is still sent.
	 */
	public void saveSettings() {
		JSONObject obj = new JSONObject();
		final JSONObject settings = new JSONObject();
		try {
			obj.put("identify", plugDevice.did);
			obj.put("name", plugDevice.name);
			obj.put("st_id", 2);
			settings.put("enable_power_off", powerOffEnabled ? 1 : 0);
			settings.put("enable_power_on", powerOnEnabled ? 1 : 0);
			settings.put("enable_usb_off", usbOffEnabled ? 1 : 0);
			settings.put("enable_usb_on", usbOnEnabled ? 1 : 0);
			if (CorntabUtils.isDue(powerOnParam)) {
				CorntabUtils.scheduleAt(powerOnParam.hour, powerOnParam.minute, powerOnParam);
			}
			settings.put("power_on_time", CorntabUtils.format(powerOnParam));

			if (CorntabUtils.isDue(powerOffParam)) {
				CorntabUtils.scheduleAt(powerOffParam.hour, powerOffParam.minute, powerOffParam);
			}
			settings.put("power_off_time", CorntabUtils.format(powerOffParam));

			if (CorntabUtils.isDue(usbOnParam)) {
				CorntabUtils.scheduleAt(usbOnParam.hour, usbOnParam.minute, usbOnParam);
			}
			settings.put("usb_on_time", CorntabUtils.format(usbOnParam));

			if (CorntabUtils.isDue(usbOffParam)) {
				CorntabUtils.scheduleAt(usbOffParam.hour, usbOffParam.minute, usbOffParam);
			}
			settings.put("usb_off_time", CorntabUtils.format(usbOffParam));
			obj.put("setting", settings);
			JSONArray authed = new JSONArray();
			authed.put(plugDevice.did);
			obj.put("authed", authed);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String s = obj.toString();
		SHManager.getInstance().getMiioManager().editScene(s, new MiioAsyncResponseHandler() {
			@Override
			public void onSuccess(Object t) {
				onSaveSuccess((JSONObject) t);
			}

			public void onSaveSuccess(JSONObject obj) {
				SharedPreferences.Editor editor = prefs.edit();
				// Only the inner settings object is cached, which is the shape loadSettings
				// expects when the page is next created.
				editor.putString("plug_miio_scene" + plugDevice.did, settings.toString());
				editor.commit();
				settingsDirty = false;
				loadUpdateInfo();
			}

			// A failed save changes nothing here: settingsDirty stays true and the next onResume
			// retries.
			@Override
			public void onFailure(MiioError error) {
			}
		});
	}

	private void loadSettings(JSONObject obj) {
		try {
			// getInt and getString throw if a key is missing, and the catch then leaves every
			// later flag and schedule with its previous static value.
			powerOffEnabled = obj.getInt("enable_power_off") == 1;
			powerOnEnabled = obj.getInt("enable_power_on") == 1;
			usbOnEnabled = obj.getInt("enable_usb_on") == 1;
			usbOffEnabled = obj.getInt("enable_usb_off") == 1;
			powerOffParam = CorntabUtils.parse(obj.getString("power_off_time"));
			// An unparseable time string is replaced by a fresh default schedule with its enabled
			// flag left as read, so it remains a real object for the row display and saveSettings.
			if (powerOffParam == null) {
				powerOffParam = new CorntabUtils.CorntabParam();
			} else {
				// A parsed schedule that CorntabUtils reports as due is loaded disabled, so its
				// row is hidden and the next save sends it as disabled.
				if (CorntabUtils.isDue(powerOffParam)) {
					powerOffEnabled = false;
				}
			}
			powerOnParam = CorntabUtils.parse(obj.getString("power_on_time"));
			if (powerOnParam == null) {
				powerOnParam = new CorntabUtils.CorntabParam();
			} else {
				if (CorntabUtils.isDue(powerOnParam)) {
					powerOnEnabled = false;
				}
			}
			usbOffParam = CorntabUtils.parse(obj.getString("usb_off_time"));
			if (usbOffParam == null) {
				usbOffParam = new CorntabUtils.CorntabParam();
			} else {
				if (CorntabUtils.isDue(usbOffParam)) {
					usbOffEnabled = false;
				}
			}
			usbOnParam = CorntabUtils.parse(obj.getString("usb_on_time"));
			if (usbOnParam == null) {
				usbOnParam = new CorntabUtils.CorntabParam();
			} else {
				if (CorntabUtils.isDue(usbOnParam)) {
					usbOnEnabled = false;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
