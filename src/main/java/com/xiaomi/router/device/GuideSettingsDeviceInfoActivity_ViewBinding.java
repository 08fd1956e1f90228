/*
 * Binds an activity's guide image to its imgGuidePage field and makes taps on it call
 * onViewClicked; unbind undoes both.
 */
package com.xiaomi.router.device;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class GuideSettingsDeviceInfoActivity_ViewBinding implements Unbinder {
    private GuideSettingsDeviceInfoActivity target;
    private View imgGuidePageView;

    @UiThread
    public GuideSettingsDeviceInfoActivity_ViewBinding(GuideSettingsDeviceInfoActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // window can be found. getWindow needs the activity to be attached to a window.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideSettingsDeviceInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgGuidePage = null;

        // imgGuidePageView is the same view as the field set to null above. It is kept here so the
        // listener can still be removed.
        imgGuidePageView.setOnClickListener(null);
        imgGuidePageView = null;
    }

    @UiThread
    public GuideSettingsDeviceInfoActivity_ViewBinding(final GuideSettingsDeviceInfoActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.imgGuidePage, "field 'imgGuidePage' and method 'onViewClicked'");
        target.imgGuidePage = Utils.castView(view, R.id.imgGuidePage, "field 'imgGuidePage'", ImageView.class);
        imgGuidePageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is dropped because onViewClicked takes no argument; this image
                // is the only clickable view bound here.
                target.onViewClicked();
            }
        });
    }
}
