/*
 * Hosts a stack of settings pages in one FrameLayout: gotoView inflates or reuses a page by layout
 * id, adds it on top and plays an enter animation, while backView animates the top page out and
 * removes it when the animation ends, then refreshes the page below. Pages are
 * CameraSettingViewBase instances given a back-reference to this container, and onBackPress
 * forwards to the player activity set with setCameraPlayerActivity.
 */
package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.HashMap;

public class CameraSettingView extends FrameLayout {
    /**
     * Inflated pages keyed by layout resource id, kept for reuse after they are removed.
     */
    HashMap<Integer,CameraSettingViewBase> mCacheView = new HashMap<Integer, CameraSettingViewBase>();
    LayoutInflater mInflater;
    CameraPlayerActivity mCameraPlayerActivity;
    boolean mHasVisible = false;
    public CameraSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mInflater  = LayoutInflater.from(context);
    }
    public void setCameraPlayerActivity(CameraPlayerActivity activity)
    {
        mCameraPlayerActivity = activity;
    }

    public void gotoView(int resourceid) {
        CameraSettingViewBase view = mCacheView.get(resourceid);
        if(view == null)
        {
            // The cast requires the layout's root to be a CameraSettingViewBase.
            view = (CameraSettingViewBase) mInflater.inflate(resourceid, null);
            mCacheView.put(resourceid, view);
        }

        view.setCameraSettingView(this);
        // A cached page that is still attached is not added again, so its place in the child order
        // is unchanged.
        if(view.getParent() == null)
        {
            addView(view, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        setVisibility(View.VISIBLE);
        Animation animationEnter = AnimationUtils.loadAnimation(getContext(), R.anim.am_zoom_enter);
        // onResume and refreshUI run on every visit, including reuse of a cached page.
        view.onResume();
        view.refreshUI();
        view.startAnimation(animationEnter);
        mHasVisible = true;
    }

    /**
     * Set while an exit animation runs, so repeated back presses don't start a second exit on the
     * same page.
     */
    boolean isBacking = false;

    public void backView() {

        if(getChildCount() > 0 )
        {
            if(!isBacking) {
                final View currentChild = getChildAt(getChildCount() - 1);
                Animation animationExit = AnimationUtils.loadAnimation(getContext(), R.anim.am_zoom_exit);
                if(currentChild instanceof  CameraSettingViewBase)
                {
                    ((CameraSettingViewBase)currentChild).onBackPressed();
                }
                isBacking = true;
                animationExit.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isBacking = false;
                        // Removal waits for the exit animation to finish, so the page stays on
                        // screen while it animates out.
                        removeView(currentChild);
                        if(getChildCount() > 0)
                        {
                            // gotoView adds only CameraSettingViewBase pages, so the cast holds
                            // for them.
                            CameraSettingViewBase view = (CameraSettingViewBase)getChildAt(getChildCount() - 1);
                            view.refreshUI();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                currentChild.startAnimation(animationExit);
            }
        }

        // Checked before the deferred removal, so a count of one means the last page is on its way
        // out.
        if(getChildCount() == 1)
        {
            mHasVisible = false;
        }
    }

    public boolean hasVisible()
    {
        return mHasVisible;
    }

    public void refreshUI()
    {
        // Skips work when this container or an ancestor is not visible.
        if(!isShown())
        {
            return;
        }
        if(getChildCount() > 0)
        {
            CameraSettingViewBase view = (CameraSettingViewBase)getChildAt(getChildCount() - 1);
            view.refreshUI();
        }
    }

    public void onBackPress()
    {
        if(mCameraPlayerActivity != null)
        {
            mCameraPlayerActivity.onBackPressed();
        }
    }
}
