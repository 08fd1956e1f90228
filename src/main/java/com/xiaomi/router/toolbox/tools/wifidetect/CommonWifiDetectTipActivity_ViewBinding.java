/*
 * Binds the tip activity's text view and title bar into the activity's fields on construction, and
 * clears them again in unbind. No click listeners are set, so unbind only nulls the two fields
 * after checking it has not already run.
 */
package com.xiaomi.router.toolbox.tools.wifidetect;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class CommonWifiDetectTipActivity_ViewBinding implements Unbinder {
    private CommonWifiDetectTipActivity target;

    @UiThread
    public CommonWifiDetectTipActivity_ViewBinding(CommonWifiDetectTipActivity target) {
        // Views are looked up from the window's decor view, so the activity's content must already
        // be set or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonWifiDetectTipActivity_ViewBinding(CommonWifiDetectTipActivity target, View source) {
        this.target = target;

        target.commonTip = Utils.findRequiredViewAsType(source, R.id.tv_common_detect_tip, "field 'commonTip'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonWifiDetectTipActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.commonTip = null;
        target.mTitleBar = null;
    }
}
