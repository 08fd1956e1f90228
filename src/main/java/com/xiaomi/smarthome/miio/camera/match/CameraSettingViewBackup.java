/*
 * Shows and edits a camera's backup settings: the storage volume on the router, HD or SD quality,
 * and how long recordings are kept. The constructor clones the camera's stored backup config, and
 * every control edits only that clone. onFinishInflate wires the three radio groups and starts an
 * asynchronous volume fetch. Each edit changes a field of the clone and calls refreshUI, which
 * rebuilds visibility and checked states from the clone and the volume list. onBackPressed uploads
 * the clone only when it differs from the stored config, then either copies it into the stored
 * config or reverts it.
 */
package com.xiaomi.smarthome.miio.camera.match;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.api.RouterApi.RouterVolumeInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.smarthome.miio.camera.CameraBackupConfig;
import com.xiaomi.smarthome.miio.camera.CameraInfo;
import com.xiaomi.smarthome.miio.camera.CameraPlayerActivity;
import com.xiaomi.smarthome.miio.camera.CameraSettingView;
import com.xiaomi.smarthome.miio.camera.CameraSettingViewBase;
import com.xiaomi.smarthome.miio.view.XmRadioGroup;
import com.xiaomi.smarthome.miio.view.XmRadioGroup.OnCheckedChangeListener;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingViewBackup extends CameraSettingViewBase {
	private static final String TAG = "CameraSettingViewBackup";
	
	View mScrollView;
	View mSaveVideoPathTitle;
	XmRadioGroup mSaveVideoPath;	
	TextView mTxtSaveMsg;
	View mTextInfo;
	TextView mTxtSaveSize;
	View mViedoQualityTitle;
	XmRadioGroup mVideoQualityRG;
	View mSaveTimeTitle;
	XmRadioGroup mSaveTimeRG;

	/**
	 * Stays null until the first successful volume fetch, and refreshUI hides the save-path
	 * section while it is null; after a fetch the USER_DISK entry, if present, sits at index 0.
	 */
	List<RouterVolumeInfo> mRouterVolumeList;
	SharedPreferences mSharedPreferences;
	LayoutInflater mInflater;
	/**
	 * Working copy edited by the controls; the stored mCameraInfo.mBackupConfig stays untouched as
	 * the baseline that onBackPressed compares against.
	 */
	CameraBackupConfig mCameraBackupConfig;
	CameraInfo mCameraInfo;	
	
	boolean mInfoChanged = false;
	
	private static final String USER_DISK = "/userdisk/data";
	
	/**
	 * Count of leading save-path rows (children 0 and 1) that initSavePath's hide pass leaves
	 * alone: the camera row and the first volume or no-USB row.
	 */
	public static final int BASE_SIZE = 2;	
	/**
	 * Position in this array is the radio row index, which the save-path listener turns into an
	 * mRouterVolumeList index, shifted by one on non-R1D routers.
	 */
	static final int[] SAVE_PATH_VIEW_ID = {
		R.id.setting_component_v2_1,
		R.id.setting_component_v2_2,
		R.id.setting_component_v2_3,
		R.id.setting_component_v2_4,
		R.id.setting_component_v2_5,
		R.id.setting_component_v2_6
	};
	
	/**
	 * Same value the retention listener writes for the manual choice; willSaveSize and refreshUI
	 * treat any days other than 1, 7 or 30 as manual.
	 */
	public static final int MAX_SAVE_DAYS = 40000;
	
	public CameraSettingViewBackup(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Camera info comes from a static field of the player activity; if it or its backup config
		// is null, no clone is made and refreshUI hides every option group.
		mCameraInfo = CameraPlayerActivity.mCameraInfo;
		if(mCameraBackupConfig == null && mCameraInfo != null && mCameraInfo.mBackupConfig != null) {
			mCameraBackupConfig = mCameraInfo.mBackupConfig.clone();
		}
		
		mInflater = LayoutInflater.from(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		
		mScrollView = findViewById(R.id.video_csv_content_scroll);
		
        findViewById(R.id.nav_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((CameraSettingView) getParent()).onBackPress();
			}
		});
        TextView txtName = (TextView) findViewById(R.id.nav_title);
        txtName.setText(R.string.back_setting);
        
        mViedoQualityTitle = findViewById(R.id.rl_video_quality);
    	mVideoQualityRG = (XmRadioGroup) findViewById(R.id.save_video_quality_ll);     	
    	mVideoQualityRG.setOnCheckedChangeListener(new OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(XmRadioGroup group, int checkedId) {
				mInfoChanged = true;
				if(mCameraBackupConfig != null) {
					// Any checked id other than the HD button means SD.
					mCameraBackupConfig.hd = checkedId == R.id.save_video_quality_hd;				
			        refreshUI();
			        
			        // Warns only when the stored (not edited) config targets USER_DISK. space /
			        // 1024.0 gives the limit in the same unit as willSaveSize.
			        if(USER_DISK.equals(mCameraInfo.mBackupConfig.custom_dir)
			        		&& (willSaveSize() > ((mCameraBackupConfig.space / 1024.0) ))) {				        	
			        	Toast.makeText(getContext(), R.string.max_back_space_usb, 300).show();
			        }
				}
			}
		});
    	
    	mSaveTimeTitle = findViewById(R.id.rl_save_time);
    	mSaveTimeRG = (XmRadioGroup) findViewById(R.id.save_time_rg);
    	mSaveTimeRG.setOnCheckedChangeListener(new OnCheckedChangeListener() {	 
			@Override
			public void onCheckedChanged(XmRadioGroup group, int checkedId) {
				mInfoChanged = true;
				if(mCameraInfo != null && mCameraBackupConfig != null) {
					// Day, week and month map to 1, 7 and 30 days; any other id is the manual
					// choice, which willSaveSize answers with the configured space instead of a
					// fixed estimate.
					if(checkedId == R.id.save_time_day) {
						mCameraBackupConfig.days = 1;
					} else if(checkedId == R.id.save_time_week) {
						mCameraBackupConfig.days = 7;
					} else if(checkedId == R.id.save_time_month) {
						mCameraBackupConfig.days = 30;
					} else {
						mCameraBackupConfig.days = 40000;
					}
			        refreshUI();
			        
			        // Same check as in the quality listener: for example, a space of 51200 gives a
			        // limit of 50.0, so HD for a week (estimate 56) shows the warning.
			        if(USER_DISK.equals(mCameraInfo.mBackupConfig.custom_dir)
			        		&& (willSaveSize() > (mCameraBackupConfig.space / 1024.0 ))) {
			        	Toast.makeText(getContext(), R.string.max_back_space_usb, 300).show();
			        }
				}
			}
		});
    	
    	mTextInfo = findViewById(R.id.text_info);
    	mTxtSaveMsg = (TextView) findViewById(R.id.txt_save_msg);    	
    	mTxtSaveSize = (TextView) findViewById(R.id.txt_save_size); 

    	mSaveVideoPathTitle = findViewById(R.id.save_video_path_info);
    	mSaveVideoPath = (XmRadioGroup) findViewById(R.id.save_video_path_ll);
    	mSaveVideoPath.setOnCheckedChangeListener(new OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(XmRadioGroup group, int checkedId) {				
				// Stays empty if the checked id matches none of the rows.
				String path = "";
				for(int i = 0; i < SAVE_PATH_VIEW_ID.length; ++i) {
					if(SAVE_PATH_VIEW_ID[i] == checkedId) {
						// On non-R1D routers row 0 is the disabled camera row and volume i sits on
						// row i+1, so checking setting_component_v2_2 (index 1) picks volume 0; on
						// R1D row i is volume i.
						if(!isR1D()) {
							path = mRouterVolumeList.get(i - 1).path;
						} else {
							path = mRouterVolumeList.get(i).path;
						}
						break;
					}
				}
				
				// Reaching this line needs a non-null clone; the flag is set only when the chosen
				// path really differs.
				if(!mCameraBackupConfig.custom_dir.equals(path)) {
					mCameraBackupConfig.custom_dir = path;
					mInfoChanged = true;
				}
			}
		});   
    	
        // The fetch is asynchronous, so this first refreshUI runs with a null volume list and the
        // save-path section stays hidden until onSuccess redraws.
        getVolumeInfo();
        refreshUI();
	}
	
	public void getVolumeInfo() {
		// Both callbacks dismiss this dialog.
		showDialog();
		XMRouterApplication.routerManager.getVolumeInfoList(new AsyncResponseHandler<List<RouterVolumeInfo>>() {

			@Override
			public void onSuccess(List<RouterVolumeInfo> entries) {
				// A fresh list replaces the old one on every success, so even an empty result
				// makes it non-null and refreshUI then shows the no-USB placeholder.
				mRouterVolumeList = new ArrayList<RouterVolumeInfo>();
				
				if (entries != null && entries.size() > 0) {					
					for (RouterVolumeInfo e : entries) {
						// The router's own disk is relabeled as the camera and moved to the front,
						// so index 0 lines up with row 0; other volumes keep their order.
						if (e.path.equals(USER_DISK)) {
							e.label = getResources().getString(R.string.router_camera);
							mRouterVolumeList.add(0, e);
						} else {
							mRouterVolumeList.add(e);
						}
					}					
				}
				
				dissmissDialog();
				refreshUI();
			}

			@Override
			public void onFailure(RouterError error) {
				// On failure the list keeps its previous value (null on the first fetch) and
				// refreshUI is not called.
				Toast.makeText(getContext(), R.string.newbie_fetch_volume_fail, 300).show();
				dissmissDialog();
			}
		});
    }
	
	/**
	 * Fixed estimates of 8 per day for HD and 2 per day for SD (30 days HD gives 240); the manual
	 * choice returns the configured space divided by 1024, the unit the warning checks use.
	 */
	float willSaveSize() {
		if(mCameraBackupConfig.days == 1) {
			if(mCameraBackupConfig.hd) {
				return 8f;
			} else {
				return 2f;
			}
		} else if(mCameraBackupConfig.days == 7) {
			if(mCameraBackupConfig.hd) {
				return 56f;
			} else {
				return 14f;
			}
		} else if(mCameraBackupConfig.days == 30) {
			if(mCameraBackupConfig.hd) {
				return 240f;
			} else {
				return 60f;
			}
		} else {
			return (float)(mCameraBackupConfig.space / 1024.0);
		}
	}
	
	final boolean isR1D() {
		return XMRouterApplication.routerManager.getRouterModel() == RouterModel.R1D;
	}
	/**
	 * Needs a non-null mRouterVolumeList, which refreshUI guards, and a non-null clone when
	 * volumes exist; row 0 is always the camera row, enabled only on R1D.
	 */
	private void initSavePath() {
		boolean isR1D = isR1D();		
		// hide all but the first two.		
		for (int i = BASE_SIZE; i < mSaveVideoPath.getChildCount(); ++i) {
			mSaveVideoPath.getChildAt(i).setVisibility(View.GONE);
		}		

		// set camera.
		RadioButton cameraRB = (RadioButton) mSaveVideoPath.getChildAt(0);
		cameraRB.setVisibility(View.VISIBLE);
		cameraRB.setText(R.string.router_camera);
		cameraRB.setBackgroundResource(R.drawable.list_group_btn_second_bg);
		// Only on R1D does list index 0 (the router's own disk) map to this row.
		cameraRB.setEnabled(isR1D);
		
		int size = mRouterVolumeList.size();
		int isFind = 0;
		if (isR1D) {
			// With zero or one volume, row 1 becomes a disabled no-USB placeholder and the loop
			// does not run, so with exactly one volume the fallback below checks row 0.
			if(size <= 1) {
				RadioButton usbRB = (RadioButton) mSaveVideoPath.getChildAt(1);
				usbRB.setVisibility(View.VISIBLE);
				usbRB.setText(R.string.router_noUsb);
				usbRB.setBackgroundResource(R.drawable.list_group_btn_last_bg);
				usbRB.setEnabled(false);				
			} else {
				// Bounded by the child count, so volumes beyond the available rows are not shown.
				for (int i = 0; i < size && i < mSaveVideoPath.getChildCount(); ++i) {
					RouterVolumeInfo volumeInfo = mRouterVolumeList.get(i);
					RadioButton radioButton = (RadioButton) mSaveVideoPath.getChildAt(i);
					radioButton.setVisibility(View.VISIBLE);
					radioButton.setText(volumeInfo.label);
					radioButton.setEnabled(true);
					
					if (volumeInfo.path.equals(mCameraBackupConfig.custom_dir)) {
						radioButton.setChecked(true);
						isFind = 1;
					}
					
					// Row size-1 holds the last volume here; for size 3, rows 1 and 2 follow with
					// row 2 getting the last-row background.
					mSaveVideoPath.getChildAt(size - 1).setBackgroundResource(
							R.drawable.list_group_btn_last_bg);
					// Only rows strictly between the camera row and the last row get the middle
					// background: for size 4, rows 1 and 2.
					if (size > 2 && i > 0 && i < size - 1) {// camera && last
						radioButton.setBackgroundResource(R.drawable.list_group_btn_mid_bg);
					}
				}
			}
		} else {
			// Non-R1D with no volumes: row 1 becomes a disabled no-USB placeholder and nothing is
			// checked.
			if (size == 0) {
				RadioButton usbRB = (RadioButton) mSaveVideoPath.getChildAt(1);
				usbRB.setVisibility(View.VISIBLE);
				usbRB.setText(R.string.router_noUsb);
				usbRB.setBackgroundResource(R.drawable.list_group_btn_last_bg);
				usbRB.setEnabled(false);
			} else {
				// j runs one ahead of i: with two volumes, volume 0 goes to row 1 and volume 1 to
				// row 2.
				for (int i = 0, j = 1; i < size
						&& j < mSaveVideoPath.getChildCount(); ++j, ++i) {
					RouterVolumeInfo volumeInfo = mRouterVolumeList.get(i);
					RadioButton radioButton = (RadioButton) mSaveVideoPath.getChildAt(j);
					radioButton.setVisibility(View.VISIBLE);					
					radioButton.setText(volumeInfo.label);
					radioButton.setEnabled(true);
					
					if(volumeInfo.path.equals(mCameraBackupConfig.custom_dir)) {
						radioButton.setChecked(true);
						isFind = 1;
					}
					
					// Row index size holds the last volume because of the one-row offset.
					mSaveVideoPath.getChildAt(size).setBackgroundResource(
							R.drawable.list_group_btn_last_bg);
					// With more than two volumes, every volume row except the last gets the middle
					// background; for size 3, rows 1 and 2 are middle and row 3 is last.
					if (size > 2 && i >= 0 && i < size - 1) {// camera && last
						radioButton.setBackgroundResource(R.drawable.list_group_btn_mid_bg);
					}
				}
			}
		}			
		
		// If the configured directory matches no volume, the first volume row is checked.
		if (size > 0 && isFind == 0) {
			// Row 0 holds the first volume on R1D and row 1 otherwise.
			RadioButton radioButton = (RadioButton) mSaveVideoPath.getChildAt(isR1D ? 0 : 1);
			radioButton.setChecked(true);
		}		
	}
	
	@Override
	public void refreshUI() {
		if(mRouterVolumeList == null) {
			mSaveVideoPath.setVisibility(View.GONE);
			mSaveVideoPathTitle.setVisibility(View.GONE);
		} else {
			mSaveVideoPath.setVisibility(View.VISIBLE);
			mSaveVideoPathTitle.setVisibility(View.VISIBLE);
			
			initSavePath();
		}
		
		// Covers camera info that was not yet available when the constructor ran.
		if(mCameraBackupConfig == null && mCameraInfo != null && mCameraInfo.mBackupConfig != null) {
			mCameraBackupConfig = mCameraInfo.mBackupConfig.clone();
		}
		
		if(mCameraInfo != null && mCameraInfo.mDeviceInfo != null && mCameraInfo.mDeviceInfo.free != 0) {
			if(mCameraBackupConfig != null && mCameraBackupConfig.space > 0) {
				
				if (mScrollView != null)
					mScrollView.setVisibility(View.VISIBLE);
				
				// When backup is disabled the groups are hidden but still checked below, so they
				// match the config if shown later.
				if(mCameraBackupConfig.enable == false) {

		        	if(mVideoQualityRG != null) {
		        		mVideoQualityRG.setVisibility(View.GONE);
		        	}
		        	if(mViedoQualityTitle != null) {
		        		mViedoQualityTitle.setVisibility(View.GONE);
		        	}

		        	if(mSaveTimeRG != null) {
		        		mSaveTimeRG.setVisibility(View.GONE);
		        	}		        	
		        	
		        	if(mSaveTimeTitle != null) {
		        		mSaveTimeTitle.setVisibility(View.GONE);
		        	}
		        	
					if (mTextInfo != null)
						mTextInfo.setVisibility(View.GONE);		        	
				} else {
		        	if(mVideoQualityRG != null) {
		        		mVideoQualityRG.setVisibility(View.VISIBLE);
		        	}
		        	if(mViedoQualityTitle != null) {
		        		mViedoQualityTitle.setVisibility(View.VISIBLE);
		        	}

		        	if(mSaveTimeRG != null) {
		        		mSaveTimeRG.setVisibility(View.VISIBLE);
		        	}		        	
		        	
		        	if(mSaveTimeTitle != null) {
		        		mSaveTimeTitle.setVisibility(View.VISIBLE);
		        	}
		        	
					if (mTextInfo != null)
						mTextInfo.setVisibility(View.VISIBLE);
				}				
				
				if(mVideoQualityRG != null) {
					mVideoQualityRG.check(mCameraBackupConfig.hd? R.id.save_video_quality_hd : R.id.save_video_quality_sd);
				}
		        
				if(mTxtSaveSize != null) {
					// For example 7 days in SD gives "14.0G".
					String saveSize = String.format("%.1fG", willSaveSize());
					mTxtSaveSize.setText(saveSize);
				}
				
				if(mSaveTimeRG != null) {
					// Any days value other than 1, 7 or 30 selects the manual button.
					if(mCameraBackupConfig.days == 1) {				
						mSaveTimeRG.check(R.id.save_time_day);
					} else if(mCameraBackupConfig.days == 7) {
						mSaveTimeRG.check(R.id.save_time_week);
					}  else if(mCameraBackupConfig.days == 30) {
						mSaveTimeRG.check(R.id.save_time_month);
					} else {
						mSaveTimeRG.check(R.id.save_time_manual);					
					}
				}
			} else {
	        	if(mVideoQualityRG != null) {
	        		mVideoQualityRG.setVisibility(View.GONE);
	        	}
	        	if(mViedoQualityTitle != null) {
	        		mViedoQualityTitle.setVisibility(View.GONE);
	        	}

	        	if(mSaveTimeRG != null) {
	        		mSaveTimeRG.setVisibility(View.GONE);
	        	}		        	
	        	
	        	if(mSaveTimeTitle != null) {
	        		mSaveTimeTitle.setVisibility(View.GONE);
	        	}
	        	
				if (mTextInfo != null)
					mTextInfo.setVisibility(View.GONE);				
			}
		} else {
        	if(mVideoQualityRG != null) {
        		mVideoQualityRG.setVisibility(View.GONE);
        	}
        	if(mViedoQualityTitle != null) {
        		mViedoQualityTitle.setVisibility(View.GONE);
        	}

        	if(mSaveTimeRG != null) {
        		mSaveTimeRG.setVisibility(View.GONE);
        	}		        	
        	
        	if(mSaveTimeTitle != null) {
        		mSaveTimeTitle.setVisibility(View.GONE);
        	}
        	
			if (mTextInfo != null)
				mTextInfo.setVisibility(View.GONE);			
		}
	}

	@Override
	public void onBackPressed() {
		// Nothing is uploaded when no clone exists; a non-null clone always came from mCameraInfo,
		// so the stored config is present to compare.
		if(mCameraBackupConfig != null && !mCameraInfo.mBackupConfig.equals(mCameraBackupConfig)) {
			CameraInfoManager.instance().uploadCameraBackupConfig(CameraPlayerActivity.mCD.origin_name , mCameraBackupConfig, new AsyncResponseHandler<Void>() {
				@Override
				public void onSuccess(Void object) {
					// Success makes the stored config equal the clone, so the next back press
					// finds no difference.
					mCameraInfo.mBackupConfig.copy(mCameraBackupConfig);
				}
	
				@Override
				public void onFailure(RouterError error) {
					// Failure rolls the clone back to the stored values, discarding the user's
					// edits.
					mCameraBackupConfig.copy(mCameraInfo.mBackupConfig);
					Toast.makeText(getContext(), R.string.app_setting_failed, 300).show();
				}			
			});
		}
	}
}
