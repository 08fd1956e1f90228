/*
 * Base for settings pages: empty refreshUI, onResume and onBackPressed hooks that
 * CameraSettingView calls, plus dialog helpers that forward to the player activity's static
 * instance.
 */
package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CameraSettingViewBase extends LinearLayout {
    CameraSettingView mCameraSettingView;
    public CameraSettingViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CameraSettingViewBase(Context context) {
        super(context);
    }

    public void setCameraSettingView(CameraSettingView cameraSettingView)
    {
        mCameraSettingView  = cameraSettingView;
    }

    /**
     * Called by CameraSettingView when the page is shown, returned to or refreshed; subclasses
     * override it.
     */
    public void refreshUI()
    {

    }

    public void onResume()
    {

    }

    public void onBackPressed()
    {

    }

    /**
     * Does nothing when no player activity instance is set; dissmissDialog follows the same rule.
     */
    public void showDialog()
    {
        if(CameraPlayerActivity.mCameraPlayerActivity != null)
        {
            CameraPlayerActivity.mCameraPlayerActivity.showDialog();
        }
    }

    public void dissmissDialog()
    {
        if(CameraPlayerActivity.mCameraPlayerActivity != null)
        {
            CameraPlayerActivity.mCameraPlayerActivity.dismissDialog();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
