/*
 * Shows a camera settings panel that edits private clones of the shared backup config and alarm
 * info, and sends light and motion-recording toggles straight to the video player. onFinishInflate
 * binds the views and their listeners, then calls refreshUI, which sets every switch, visibility
 * and background from the working copies and the device state. While refreshUI sets switches it
 * raises mRefreshSet, so the listeners can tell its changes from user taps. onBackPressed uploads
 * the backup config when its enable flag differs from the shared one, and the alarm info when it
 * is not equal to the shared one.
 */
package com.xiaomi.smarthome.miio.camera.match;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.DeviceUtils;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.common.controls.SwitchButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.smarthome.SmartHomeConfig;
import com.xiaomi.smarthome.miio.camera.CameraAlarmInfo;
import com.xiaomi.smarthome.miio.camera.CameraBackupConfig;
import com.xiaomi.smarthome.miio.camera.CameraInfo;
import com.xiaomi.smarthome.miio.camera.CameraPlayerActivity;
import com.xiaomi.smarthome.miio.camera.CameraSettingView;
import com.xiaomi.smarthome.miio.camera.CameraSettingViewBase;
import com.xiaomi.smarthome.miio.camera.P2PVideoPlayer;

public class CameraSettingViewFirst extends CameraSettingViewBase {


	SwitchButton mLightSwitchButton;
	SwitchButton mMotionDetectSwitchButton;

	View mCameraSaveContainer;
	View mCameraSaveSetting;
	SwitchButton mCameraSaveSwitchButton;


	
	
	View mAlarmSwitchContainer;
	View mAlarmSwitchSetting;
	SwitchButton mAlarmSwitchButton;
	View mAlarmAllDay;
	View mAlarmUserDefine;
	View mSetAlarmUserDefine;
	TextView mSetAlarmUserDefineDes;
	
	RouterApi.ClientDevice mCD;

	/**
	 * True while refreshUI writes switch states. Listeners read it to skip or silence the changes
	 * that setChecked fires. It starts true, and refreshUI clears it at its end.
	 */
	boolean mRefreshSet = true;

    SharedPreferences mSharedPreferences;

    /**
     * Read once, when the view is built, from the activity's static field. A later reassignment of
     * that static field is not seen here.
     */
    CameraInfo mCameraInfo = CameraPlayerActivity.mCameraInfo;
    
    
    /**
     * Working copies that the user edits. The shared objects in mCameraInfo change only when
     * onBackPressed uploads the backup config and the upload succeeds.
     */
    CameraBackupConfig mCameraBackupConfig;
    CameraAlarmInfo mCameraAlarmInfo;

	public CameraSettingViewFirst(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The settings are cloned so that toggling them leaves the shared config alone until
		// upload. If the data has not arrived yet, refreshUI retries the clone later.
		if(mCameraBackupConfig == null &&
        		mCameraInfo != null && mCameraInfo.mBackupConfig != null){
			mCameraBackupConfig = mCameraInfo.mBackupConfig.clone();
		}
		
        if(mCameraAlarmInfo == null &&
        		mCameraInfo != null && mCameraInfo.mCameraAlarmInfo != null){
        	mCameraAlarmInfo = mCameraInfo.mCameraAlarmInfo.clone();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
        // The backup copy is re-cloned on every resume, so unsaved backup edits are dropped. The
        // alarm copy is kept.
        if(mCameraInfo != null && mCameraInfo.mBackupConfig != null){
        	mCameraBackupConfig = mCameraInfo.mBackupConfig.clone();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		
		

		findViewById(R.id.actitle_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CameraSettingView) getParent()).onBackPress();
			}
		});
		((TextView) findViewById(R.id.actitle_text)).setText(R.string.mj_camera_setting);
		


        mMotionDetectSwitchButton = (SwitchButton) findViewById(R.id.motion_detect_setting);
        mMotionDetectSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	// With no playback running, the toggle sends nothing. The offline toast appears
            	// only for a user tap, because refreshUI also triggers this listener.
            	if (!P2PVideoPlayer.getInstance().isPlayStarted()) {
    				if(!mRefreshSet){
        				Toast.makeText(getContext(), R.string.device_offline, 300).show();						
					}
    				return;
    			}
            	// recordmode 0 means motion recording is on. If the switch already matches the
            	// device, nothing is sent. For example, recordmode 0 with isChecked true returns
            	// here, which is the case when refreshUI syncs the switch.
            	if(mCameraInfo.mDeviceInfo != null){
            		if (mCameraInfo.mDeviceInfo.recordmode == 1 && !isChecked) {
            			return;
            		}
            		if (mCameraInfo.mDeviceInfo.recordmode == 0 && isChecked) {
            			return;
            		}
            	}
            	// The command's reply goes to the activity's mIMessageResponse, not to this view.
            	showDialog();
            	P2PVideoPlayer.getInstance().setMotionRecord(isChecked, CameraPlayerActivity.mCameraPlayerActivity.mIMessageResponse);
            }
        });

		mCameraSaveContainer = findViewById(R.id.camera_save_container);

		mCameraSaveSetting = findViewById(R.id.back_to_box_settings);
		mCameraSaveSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// With device info but no backup copy, a status of 0 shows a failure toast and a
            	// negative status shows a receiving toast. A positive status shows nothing. Only a
            	// loaded copy opens the save settings page.
            	if(mCameraInfo.mDeviceInfo == null){
    				Toast.makeText(getContext(), R.string.device_offline, 300).show();
            	}else if(mCameraBackupConfig == null){
            		if(mCameraInfo.mReceiveBackupConfigStatus == 0){
            			Toast.makeText(getContext(), R.string.data_get_failure, 300).show();
            		}else if(mCameraInfo.mReceiveBackupConfigStatus < 0){
            			Toast.makeText(getContext(), R.string.mj_camera_reciving_data, 300).show();
            		}
            	}else{
            		((CameraSettingView) getParent()).gotoView(R.layout.camera_save_settings);
            	}
            }
        });



		mCameraSaveSwitchButton = (SwitchButton) findViewById(R.id.camera_save_setting);
		mCameraSaveSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	// Ignores the setChecked calls that come from refreshUI.
            	if(mRefreshSet){
            		return;
            	}
            	if(mCameraInfo != null && mCameraBackupConfig != null && mCameraInfo.mDeviceInfo != null){
	            	String alert = null;
	            	// free is the device's space and space is the backup target's. If either is 0
	            	// or less, an alert is shown and enable is left as it was. For example, free 0
	            	// and space 5 gives the router alert, and refreshUI then turns the switch back
	            	// off.
	            	if(mCameraInfo.mDeviceInfo.free <= 0 && mCameraBackupConfig.space <= 0){
	            		alert = getContext().getResources().getString(R.string.camera_all_no_capicity);
	            	}else if(mCameraInfo.mDeviceInfo.free <= 0){
	            		alert = getContext().getResources().getString(R.string.camera_router_no_capicity);
	            	}else if(mCameraBackupConfig.space <= 0){
	            		alert = getContext().getResources().getString(R.string.camera_usb_no_capicity);
	            	}
	            	if(alert != null){
	            		new MLAlertDialog.Builder(getContext()).setTitle(R.string.camera_storage_set)
							   .setMessage(alert)
							   .setPositiveButton(R.string.ok, null)
							   .create().show();
	            	}else{
	            		mCameraBackupConfig.enable = isChecked;
	            	}
	            	refreshUI();
            	}
            }
        });

		mAlarmSwitchContainer = findViewById(R.id.camera_alarm_container);
		mAlarmSwitchSetting = findViewById(R.id.camera_alarm_setting);
		mAlarmSwitchButton = (SwitchButton) findViewById(R.id.camera_alarm_setting_switch);
		if(mCameraInfo.mIsRomOldVersion){
			mAlarmSwitchButton.setEnabled(false);
		}

		mAlarmSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	// Acts only when the switch differs from enable. When refreshUI calls
            	// setChecked(enable), this test is false, so refreshUI is not run again.
            	if((mCameraAlarmInfo.enable && !isChecked) || (!mCameraAlarmInfo.enable && isChecked)){
            		mCameraAlarmInfo.enable = isChecked;
            		refreshUI();
            	}
            }
        });
		mAlarmAllDay = findViewById(R.id.camera_alarm_all_day);
		mAlarmAllDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Writes the all-day marker that refreshUI checks.
            	mCameraAlarmInfo.endHour = mCameraAlarmInfo.startHour = 24;
            	refreshUI();
            }
        });
		mAlarmUserDefine = findViewById(R.id.camera_alarm_user_define);
		mAlarmUserDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Moving from all-day to a custom range starts at 8 to 18. A custom range that
            	// already exists is kept.
            	if(mCameraAlarmInfo.startHour == 24 && mCameraAlarmInfo.endHour == 24){
            		mCameraAlarmInfo.startHour = 8;
            		mCameraAlarmInfo.endHour = 18;
            	}
            	refreshUI();
            }
        });
		mSetAlarmUserDefine = findViewById(R.id.camera_alarm_user_define_setting);
		mSetAlarmUserDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// A new picker is inflated on each tap. The hours are written back only when the
            	// user confirms, so cancelling leaves the alarm copy as it was.
            	final CameraTimePicker picker = (CameraTimePicker) LayoutInflater.from(getContext()).inflate(R.layout.camera_time_picker, null);
				picker.setValue(mCameraAlarmInfo.startHour, mCameraAlarmInfo.endHour);
				MLAlertDialog.MLAlertBuilder builder = new MLAlertDialog.Builder(getContext())
				.setView(picker);
				builder.setNegativeButton(R.string.cancel, null)
					   .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int which) {
					    	   mCameraAlarmInfo.startHour = picker.getStartValue();
					    	   mCameraAlarmInfo.endHour = picker.getEndValue();
					    	   refreshUI();
					       }
					});
				MLAlertDialog dialog = builder.setTitle(R.string.mj_camera_time_alarm_settings).create();
				dialog.show();
            }
        });
		mSetAlarmUserDefineDes = (TextView) findViewById(R.id.camera_alarm_user_define_setting_des);
		

        mLightSwitchButton = (SwitchButton) findViewById(R.id.light_setting);
        mLightSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	if (!P2PVideoPlayer.getInstance().isPlayStarted()) {
            		if(!mRefreshSet){
        				Toast.makeText(getContext(), R.string.device_offline, 300).show();						
					}
    				return;
    			}
            	if(mCameraInfo.mDeviceInfo != null){
            		// closeLight 1 means the light is off, which shows as unchecked. If the switch
            		// already matches, nothing is sent.
            		if (mCameraInfo.mDeviceInfo.closeLight == 1 && !isChecked) {
            			return;
            		}
            		if (mCameraInfo.mDeviceInfo.closeLight == 0 && isChecked) {
            			return;
            		}
            	}
            	showDialog();
            	// Sends the inverse of the switch. Checking the switch passes false, which matches
            	// the closeLight meaning.
            	P2PVideoPlayer.getInstance().launchLight(isChecked ? false : true, CameraPlayerActivity.mCameraPlayerActivity.mIMessageResponse);
            }
        });
		
		refreshUI();
	}
	

    @Override
	public void refreshUI() {
    	mRefreshSet = true;
    	// Clones the data lazily, in case it arrived after the constructor ran.
    	if(mCameraBackupConfig == null &&
        		mCameraInfo != null && mCameraInfo.mBackupConfig != null){
			mCameraBackupConfig = mCameraInfo.mBackupConfig.clone();
		}
		
        if(mCameraAlarmInfo == null &&
        		mCameraInfo != null && mCameraInfo.mCameraAlarmInfo != null){
        	mCameraAlarmInfo = mCameraInfo.mCameraAlarmInfo.clone();
		}
        // In smart-home mode the local save rows are hidden.
        if(SmartHomeConfig.smartHomeMode){
        	mCameraSaveSetting.setVisibility(View.GONE);
			mCameraSaveContainer.setVisibility(View.GONE);
        }
		// The switch is enabled again first, then disabled only when there is no backup copy to
		// edit.
		mCameraSaveSwitchButton.setEnabled(true);
        // The switch shows on only if enable is true and both storages have space above 0. A
        // stored enable of true with a full router still shows off.
        if(mCameraInfo.mDeviceInfo != null && mCameraBackupConfig != null && mCameraBackupConfig.enable && mCameraInfo.mDeviceInfo.free > 0 && mCameraBackupConfig.space > 0){
        	mCameraSaveSwitchButton.setChecked(true);
		}else{
			if(mCameraBackupConfig == null){
				mCameraSaveSwitchButton.setEnabled(false);
			}
			mCameraSaveSwitchButton.setChecked(false);
		}

		

		// When the switch is on, the container uses the top background and the settings row below
		// it is shown. When off, it uses the single-item background and the row is hidden.
		if(mCameraSaveSwitchButton.isChecked()){
			mCameraSaveContainer.setBackgroundResource(R.drawable.bophone_setting_item_bg_top);
			mCameraSaveSetting.setVisibility(View.VISIBLE);
		}else{
			mCameraSaveContainer.setBackgroundResource(R.drawable.bophone_setting_item_bg_single);
			mCameraSaveSetting.setVisibility(View.GONE);
		}


		mAlarmSwitchButton.setChecked(mCameraAlarmInfo.enable);

		if(mAlarmSwitchButton.isChecked()){
			mAlarmSwitchContainer.setBackgroundResource(R.drawable.bophone_setting_item_bg_top);
			mAlarmSwitchSetting.setVisibility(View.VISIBLE);
		}else{
			mAlarmSwitchContainer.setBackgroundResource(R.drawable.bophone_setting_item_bg_single);
			mAlarmSwitchSetting.setVisibility(View.GONE);
		}
		// start and end hour both 24 marks an all-day alarm
		if(mCameraAlarmInfo.startHour == 24 && mCameraAlarmInfo.endHour == 24){
			mAlarmAllDay.setSelected(true);
			mAlarmUserDefine.setSelected(false);
			mAlarmUserDefine.setBackgroundResource(R.drawable.bophone_setting_item_bg_after);
			mSetAlarmUserDefine.setVisibility(View.GONE);
		}else{
			mAlarmUserDefine.setSelected(true);
			mAlarmAllDay.setSelected(false);
			mAlarmUserDefine.setBackgroundResource(R.drawable.bophone_setting_item_bg_before);
			mSetAlarmUserDefine.setVisibility(View.VISIBLE);
		}
		// For hours 8 and 18 this gives "08:00-18:00".
		mSetAlarmUserDefineDes.setText(CameraTimePicker.TWO_DIGIT_FORMATTER.format(mCameraAlarmInfo.startHour) + "-" + CameraTimePicker.TWO_DIGIT_FORMATTER.format(mCameraAlarmInfo.endHour));

		


    	// The light and motion toggles can be used only while playback has started.
    	if (!P2PVideoPlayer.getInstance().isPlayStarted()) {
    		mLightSwitchButton.setEnabled(false);
    		mMotionDetectSwitchButton.setEnabled(false);
    	}else{
    		mLightSwitchButton.setEnabled(true);
    		mMotionDetectSwitchButton.setEnabled(true);
    	}

        // With no device info, the light switch shows on and the motion switch shows off.
        if (mCameraInfo.mDeviceInfo != null && mCameraInfo.mDeviceInfo.closeLight == 1) {
        	mLightSwitchButton.setChecked(false);
        } else {
        	mLightSwitchButton.setChecked(true);
        }

        if (mCameraInfo.mDeviceInfo != null && mCameraInfo.mDeviceInfo.recordmode == 0) {
        	mMotionDetectSwitchButton.setChecked(true);
        } else {
        	mMotionDetectSwitchButton.setChecked(false);
        }
        mRefreshSet = false;
	}
	
	


	@Override
	public void onBackPressed() {
		// The alarm upload is keyed by the device id, while the backup upload uses origin_name.
		String bindKey = DeviceUtils.getDid(CameraPlayerActivity.mCD);
		// The upload is triggered only by a change in the enable flag. On success the shared
		// config copies the working one. On failure the working copy reverts and a toast is shown.
		if(mCameraBackupConfig != null && ((mCameraInfo.mBackupConfig.enable && !mCameraBackupConfig.enable) || (!mCameraInfo.mBackupConfig.enable && mCameraBackupConfig.enable))){
			CameraInfoManager.instance().uploadCameraBackupConfig(CameraPlayerActivity.mCD.origin_name, mCameraBackupConfig, new AsyncResponseHandler<Void>() {
	            @Override
	            public void onSuccess(Void response) {
	                mCameraInfo.mBackupConfig.copy(mCameraBackupConfig);
				}

	            @Override
	            public void onFailure(RouterError error) {
	            	mCameraBackupConfig.copy(mCameraInfo.mBackupConfig);
					Toast.makeText(getContext(), R.string.stat_storage_set_error, 300).show();
	            }
			});
		}
		// Relies on equals to detect edits. No callback is passed, so the shared alarm info is not
		// updated here.
		if(mCameraAlarmInfo != null && !(mCameraAlarmInfo.equals(mCameraInfo.mCameraAlarmInfo))){
			
			CameraInfoManager.instance().uploadCameraAlarm(bindKey, mCameraAlarmInfo);
		}
		
	}
}
