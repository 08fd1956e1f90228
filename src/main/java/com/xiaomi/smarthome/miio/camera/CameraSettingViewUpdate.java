/*
 * Settings page for camera firmware updates. It reads the CameraInfo shared through
 * CameraPlayerActivity, shows the current and available versions and the update message, and turns
 * one action button into start update, cancel update or reboot according to the device's
 * updateStatus. Button taps call into the P2PVideoPlayer singleton, and refreshUI rebuilds the
 * display after inflation and on each visit from the container.
 */
package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.api.RouterApi;

public class CameraSettingViewUpdate extends CameraSettingViewBase {
    TextView mVersionTitleView;
    TextView mVersionTitleView2;
    TextView mUpdateInfoView;
    TextView mVersionInfoView;
    TextView mLaunchUpdateView;
    RouterApi.ClientDevice mCD;
    /**
     * Captured when the view is constructed, so a later change to CameraPlayerActivity.mCameraInfo
     * is not seen by this page.
     */
    CameraInfo mCameraInfo = CameraPlayerActivity.mCameraInfo;
    SharedPreferences mSharedPreferences;

    public CameraSettingViewUpdate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // getParent() is the CameraSettingView that added this page, so the cast depends on the
        // page being shown through gotoView.
        findViewById(R.id.back_image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CameraSettingView)getParent()).onBackPress();
            }
        });
        TextView textView = (TextView) findViewById(R.id.back_text);
        textView.setText(R.string.setting_cmp_title);

        mVersionTitleView = (TextView) findViewById(R.id.version_info);
        mVersionTitleView2 = (TextView) findViewById(R.id.version_info2);
        mUpdateInfoView = (TextView) findViewById(R.id.update_info);
        mVersionInfoView = (TextView) findViewById(R.id.version_update_info);
        mLaunchUpdateView = (TextView) findViewById(R.id.launch_update);
        mLaunchUpdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mDeviceInfo (and mUpdateInfo for status 0) without a null check; status 0
                // calls update, 1 calls cancel, 2 reboots, and other values do nothing.
                if(mCameraInfo.mDeviceInfo.updateStatus == 0)
                {
                    showDialog();
                    // mIsRomOldVersion picks the older command path, which takes no response
                    // callback.
                    if(mCameraInfo.mIsRomOldVersion)
                    {
                        P2PVideoPlayer.getInstance().updateOld(mCameraInfo.mUpdateInfo.downloadPath);
                    }
                    else
                    {
                        P2PVideoPlayer.getInstance().update(mCameraInfo.mUpdateInfo.downloadPath, CameraPlayerActivity.mCameraPlayerActivity.mIMessageResponse);
                    }
                }
                else if(mCameraInfo.mDeviceInfo.updateStatus == 1)
                {
                    showDialog();
                    if(mCameraInfo.mIsRomOldVersion)
                    {
                        P2PVideoPlayer.getInstance().cancelUpdateOld();
                    }
                    else
                    {
                        P2PVideoPlayer.getInstance().cancelUpdate(CameraPlayerActivity.mCameraPlayerActivity.mIMessageResponse);
                    }

                }
                else if(mCameraInfo.mDeviceInfo.updateStatus == 2)
                {
                    // After the reboot request the button is hidden and the player activity is
                    // closed.
                    P2PVideoPlayer.getInstance().reboot();
                    mLaunchUpdateView.setVisibility(View.GONE);
                    Toast.makeText(getContext(), R.string.camera_rebooting, 300).show();
                    CameraPlayerActivity.mCameraPlayerActivity.finish();
                }
            }
        });
        // Fills the views as soon as they are found, before the page is first shown.
        refreshUI();
    }
    @Override
    public void refreshUI() {
        // Without update or device info nothing is changed, leaving whatever the layout or an
        // earlier refresh set.
        if(mCameraInfo == null || mCameraInfo.mUpdateInfo == null || mCameraInfo.mDeviceInfo == null)
        {
            return;
        }


        // When an update is available both the current version and the next one are shown;
        // otherwise only the current version.
        if(mCameraInfo.mUpdateInfo.needUpdate)
        {
            mVersionTitleView.setText(getResources().getString(R.string.new_version_info, mCameraInfo.mVersion));
            mVersionTitleView2.setVisibility(View.VISIBLE);
            mVersionTitleView2.setText(getResources().getString(R.string.next_version_info, mCameraInfo.mUpdateInfo.version));
        }
        else
        {
            mVersionTitleView.setText(getResources().getString(R.string.current_version_info, mCameraInfo.mVersion));
            mVersionTitleView2.setVisibility(View.GONE);

        }
        mVersionInfoView.setText(mCameraInfo.mUpdateInfo.message);
        // Hidden by default; each status case below decides whether the button shows.
        mLaunchUpdateView.setVisibility(View.INVISIBLE);

        switch (mCameraInfo.mDeviceInfo.updateStatus)
        {
            case 0:
            {
                if(mCameraInfo.mUpdateInfo.needUpdate)
                {
                    mLaunchUpdateView.setVisibility(View.VISIBLE);
                }
                else
                {
                    // GONE removes the button from layout, unlike the INVISIBLE default, which
                    // keeps its space.
                    mLaunchUpdateView.setVisibility(View.GONE);
                }
                mLaunchUpdateView.setText(R.string.launch_update);
                mUpdateInfoView.setVisibility(View.INVISIBLE);
            }break;
            case 1:
            {
                mUpdateInfoView.setVisibility(View.VISIBLE);
                mLaunchUpdateView.setVisibility(View.VISIBLE);
                mLaunchUpdateView.setText(R.string.cancel_update);
                // Shows updateProgress through the dl_percent format, and every refresh in this
                // state asks the player for progress again, passing 2000.
                mUpdateInfoView.setText(getResources().getString(R.string.dl_percent, mCameraInfo.mDeviceInfo.updateProgress));
                P2PVideoPlayer.getInstance().getUpdateProgress(2000);
            }break;
            case 2:
            {
                mUpdateInfoView.setVisibility(View.VISIBLE);
                mLaunchUpdateView.setVisibility(View.VISIBLE);
                mLaunchUpdateView.setText(R.string.reboot);
                mUpdateInfoView.setText(R.string.prepare_reboot);
            }break;
            case 3:
            {
                // When no update is needed, status 3 leaves mUpdateInfoView as it was.
                if(mCameraInfo.mUpdateInfo.needUpdate)
                {
                    mUpdateInfoView.setVisibility(View.VISIBLE);
                    mLaunchUpdateView.setVisibility(View.INVISIBLE);
                    // A free value of 0 selects sd_update_info_no_free; any other value selects
                    // sd_update_info.
                    if(mCameraInfo.mDeviceInfo.free == 0)
                    {
                        mUpdateInfoView.setText(R.string.sd_update_info_no_free);
                    }
                    else
                    {
                        mUpdateInfoView.setText(R.string.sd_update_info);
                    }
                }

            }break;
            default:
            {
                mLaunchUpdateView.setVisibility(View.INVISIBLE);
            }
        }



    }


}
