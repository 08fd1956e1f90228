/*
 * Wires a DevicesFragmentV4 to the views of its layout. The constructor finds each required view
 * in source and assigns it to a fragment field. Clicks on the hint banner and on its close icon go
 * to the fragment's onViewClicked. The two clickable views are also kept in this object, so unbind
 * can detach their listeners after it clears the fragment fields. Construct on the UI thread
 * before the fragment uses its views, and call unbind at most once.
 */
package com.xiaomi.router.device;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.client.header.HeaderContainer;
import com.xiaomi.router.device.view.SunnySwipeRefreshLayout;
import com.xiaomi.router.device.view.TextTabLayout;

public class DevicesFragmentV4_ViewBinding implements Unbinder {
    private DevicesFragmentV4 target;
    /**
     * Kept apart from target.layoutHintDevicesCError so unbind can still remove the click listener
     * after the fragment field is set to null.
     */
    private View layoutHintView;
    /**
     * The close icon has no fragment field, so this reference is the only handle unbind has to
     * detach its listener.
     */
    private View closeHintView;

    @UiThread
    public DevicesFragmentV4_ViewBinding(final DevicesFragmentV4 target, View source) {
        this.target = target;

        target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.client_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SunnySwipeRefreshLayout.class);
        target.mZoomFooterContainerLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_footer_container, "field 'mZoomFooterContainerLayout'", LinearLayout.class);
        target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.client_header, "field 'mHeaderContainer'", HeaderContainer.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TextTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        // The description names both the field and the handler, so a missing id reports both
        // bindings in the exception message.
        View view = Utils.findRequiredView(source, R.id.layoutHintDevicesCError, "field 'layoutHintDevicesCError' and method 'onViewClicked'");
        // castView checks that the view already found is a FrameLayout and throws
        // IllegalStateException if it is not. It does not search the tree a second time.
        target.layoutHintDevicesCError = Utils.castView(view, R.id.layoutHintDevicesCError, "field 'layoutHintDevicesCError'", FrameLayout.class);
        layoutHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tips'", TextView.class);
        target.mStorageView = Utils.findRequiredView(source, R.id.top_router_view, "field 'mStorageView'");
        target.stone = Utils.findRequiredViewAsType(source, R.id.cv_stone, "field 'stone'", CardView.class);
        target.mesh = Utils.findRequiredViewAsType(source, R.id.cv_mesh, "field 'mesh'", CardView.class);
        // The banner and this close icon both call the same onViewClicked with the clicked view,
        // so the handler tells them apart by that argument.
        view = Utils.findRequiredView(source, R.id.imgHintDevicesCErrorClose, "method 'onViewClicked'");
        closeHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DevicesFragmentV4 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top = null;
        target.mSwipeRefreshLayout = null;
        target.mZoomFooterContainerLayout = null;
        target.mHeaderContainer = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.layoutHintDevicesCError = null;
        target.tips = null;
        target.mStorageView = null;
        target.stone = null;
        target.mesh = null;

        layoutHintView.setOnClickListener(null);
        layoutHintView = null;
        closeHintView.setOnClickListener(null);
        closeHintView = null;
    }
}
