/*
 * Wires the depth-test band activity to its layout. It looks up every listed view under a source
 * view, stores each one in the activity's fields, and routes the clicks of four controls to the
 * activity's single onViewClicked handler. The four clickable views are also kept in this
 * binding's own fields, because unbind must still reach them after the activity's references are
 * gone. Construction runs on the UI thread once the layout exists. Unbind may run once; a second
 * call throws.
 */
package com.xiaomi.router.toolbox.tools.wifidetect;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.toolbox.tools.wifidetect.view.BandResultLayout;

public class DepthTestBandActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind nulls it first and uses null to detect a
     * repeat call.
     */
    private DepthTestBandActivity target;

    /**
     * Held only so unbind can detach the listeners; wifiOptView is the one clickable view with no
     * matching activity field.
     */
    private View p2rRetryView;
    private View speedUpView;
    private View r2iRetryView;
    private View wifiOptView;

    @UiThread
    public DepthTestBandActivity_ViewBinding(DepthTestBandActivity target) {
        // The decor view is the root of the whole window, so every id below must exist somewhere
        // in the activity's inflated content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DepthTestBandActivity_ViewBinding(final DepthTestBandActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, which is found first without a type and then cast, so
        // one lookup serves both the field and the listener.
        View view;
        // Each required lookup throws IllegalStateException naming the quoted field when the id is
        // absent or the view is not of the requested class. A layout change therefore fails here
        // at bind time rather than later as a null field.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mP2RLoadingIv = Utils.findRequiredViewAsType(source, R.id.photo_to_router_loading_iv, "field 'mP2RLoadingIv'", ImageView.class);
        target.mR2ILoadingIv = Utils.findRequiredViewAsType(source, R.id.router_to_internet_loading_iv, "field 'mR2ILoadingIv'", ImageView.class);
        target.mPhoneIv = Utils.findRequiredViewAsType(source, R.id.depth_test_phone_iv, "field 'mPhoneIv'", ImageView.class);
        target.mInternetIv = Utils.findRequiredViewAsType(source, R.id.depth_test_internet_iv, "field 'mInternetIv'", ImageView.class);
        target.mP2RItemLayout = Utils.findRequiredViewAsType(source, R.id.phone_to_router_item_layout, "field 'mP2RItemLayout'", LinearLayout.class);
        target.mP2RInfoTv = Utils.findRequiredViewAsType(source, R.id.phone_to_router_info_tv, "field 'mP2RInfoTv'", TextView.class);
        target.mP2RProgressbar = Utils.findRequiredViewAsType(source, R.id.phone_to_router_progressbar, "field 'mP2RProgressbar'", ProgressBar.class);
        target.mP2RResultLayout = Utils.findRequiredViewAsType(source, R.id.phone_to_router_result_layout, "field 'mP2RResultLayout'", LinearLayout.class);
        target.mP2RBandLayout = Utils.findRequiredViewAsType(source, R.id.phone_to_router_result_band_layout, "field 'mP2RBandLayout'", BandResultLayout.class);
        target.mP2ROptLayout = Utils.findRequiredViewAsType(source, R.id.phone_to_router_opt_layout, "field 'mP2ROptLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.phone_to_router_retry_button, "field 'mP2RRetryBtn' and method 'onViewClicked'");
        target.mP2RRetryBtn = Utils.castView(view, R.id.phone_to_router_retry_button, "field 'mP2RRetryBtn'", Button.class);
        p2rRetryView = view;
        // The debouncing listener drops a click that arrives before the main thread has re-enabled
        // clicks after the previous one, so a quick double tap reaches onViewClicked once. The
        // clicked view is passed on so the single handler can tell the four controls apart.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mR2IInfoTv = Utils.findRequiredViewAsType(source, R.id.router_to_internet_info_tv, "field 'mR2IInfoTv'", TextView.class);
        target.mR2IProgressbar = Utils.findRequiredViewAsType(source, R.id.router_to_internet_progressbar, "field 'mR2IProgressbar'", ProgressBar.class);
        target.mR2IResultLayout = Utils.findRequiredViewAsType(source, R.id.router_to_internet_result_layout, "field 'mR2IResultLayout'", LinearLayout.class);
        target.mR2IBandLayout = Utils.findRequiredViewAsType(source, R.id.router_to_internet_result_band_layout, "field 'mR2IBandLayout'", BandResultLayout.class);
        target.mR2ISpeedUpLayout = Utils.findRequiredViewAsType(source, R.id.router_to_internet_speed_up_layout, "field 'mR2ISpeedUpLayout'", LinearLayout.class);
        // Bound as a TextView, although it is clicked like the retry buttons; any view class
        // accepts the listener.
        view = Utils.findRequiredView(source, R.id.depth_test_speed_up_btn, "field 'mR2ISpeedUpBtn' and method 'onViewClicked'");
        target.mR2ISpeedUpBtn = Utils.castView(view, R.id.depth_test_speed_up_btn, "field 'mR2ISpeedUpBtn'", TextView.class);
        speedUpView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.router_to_internet_retry_button, "field 'mR2IRetryBtn' and method 'onViewClicked'");
        target.mR2IRetryBtn = Utils.castView(view, R.id.router_to_internet_retry_button, "field 'mR2IRetryBtn'", Button.class);
        r2iRetryView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Only the listener is bound here; the activity keeps no field for this button, so unbind
        // reaches it only through wifiOptView.
        view = Utils.findRequiredView(source, R.id.depth_test_wifi_opt_btn, "method 'onViewClicked'");
        wifiOptView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DepthTestBandActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the binding's reference before the fields means a second unbind fails fast at
        // the check above instead of nulling twice.
        this.target = null;

        // Nulls every field the constructor assigned, including the three button fields, so the
        // activity stops holding these views after unbind.
        target.mTitleBar = null;
        target.mP2RLoadingIv = null;
        target.mR2ILoadingIv = null;
        target.mPhoneIv = null;
        target.mInternetIv = null;
        target.mP2RItemLayout = null;
        target.mP2RInfoTv = null;
        target.mP2RProgressbar = null;
        target.mP2RResultLayout = null;
        target.mP2RBandLayout = null;
        target.mP2ROptLayout = null;
        target.mP2RRetryBtn = null;
        target.mR2IInfoTv = null;
        target.mR2IProgressbar = null;
        target.mR2IResultLayout = null;
        target.mR2IBandLayout = null;
        target.mR2ISpeedUpLayout = null;
        target.mR2ISpeedUpBtn = null;
        target.mR2IRetryBtn = null;

        // Each anonymous listener holds the activity, so removing it breaks the link from the view
        // back to the activity; the binding then drops its own view reference.
        p2rRetryView.setOnClickListener(null);
        p2rRetryView = null;
        speedUpView.setOnClickListener(null);
        speedUpView = null;
        r2iRetryView.setOnClickListener(null);
        r2iRetryView = null;
        wifiOptView.setOnClickListener(null);
        wifiOptView = null;
    }
}
