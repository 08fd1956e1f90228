/*
 * Layout listener that runs on the first global layout while panelHeightPending is still true. It
 * sets the sliding panel's height to its measured height less 291dp in pixels, then clears the
 * flag.
 */
package com.xiaomi.router.pluginv2;

import android.view.ViewTreeObserver;

class PluginInformationActivity$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    final PluginInformationActivity activity;

    PluginInformationActivity$1(PluginInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Collapsed panel height is set once, after the first layout: full height minus 291dp
        if (activity.panelHeightPending) {
            // With a density of 3.0 this is 873px, so a panel measured at 1920px gets a height of
            // 1047.
            int dragViewHeight = (int) (291 * activity.getResources().
                    getDisplayMetrics().density);
            int height = activity.mSlidingUpPanel.getHeight() - dragViewHeight;
            activity.mSlidingUpPanel.setPanelHeight(height);
            activity.panelHeightPending = false;
        }
    }
}
