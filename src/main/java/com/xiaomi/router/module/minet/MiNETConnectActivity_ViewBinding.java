/*
 * Binds every field a MiNETConnectActivity uses across its scan, timeout and add phases from one
 * window view tree, and routes three text clicks to onFailedRetry, onHelpClick and onOptClick. The
 * add-phase ids match those bound by MiNETAddActivity, so both screens rely on the same child ids
 * being present. Each lookup is required, so the constructor must run once the content is in
 * place. Unbind must be called once, after which the fields are null and the three listeners are
 * removed.
 */
package com.xiaomi.router.module.minet;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MiNETConnectActivity_ViewBinding implements Unbinder {
    private MiNETConnectActivity target;
    private View retryView;
    private View helpView;
    private View optView;

    @UiThread
    public MiNETConnectActivity_ViewBinding(MiNETConnectActivity target) {
        // The decor view spans the whole window, so views from every phase are found whether or
        // not they are currently visible.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MiNETConnectActivity_ViewBinding(final MiNETConnectActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mScanView = Utils.findRequiredViewAsType(source, R.id.minet_scan_layout, "field 'mScanView'", RelativeLayout.class);
        target.mDeviceLv = Utils.findRequiredViewAsType(source, R.id.minet_scan_device_list_view, "field 'mDeviceLv'", ListView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.minet_limit_time_progress, "field 'mProgress'", ProgressBar.class);
        target.mTimeoutTip = Utils.findRequiredViewAsType(source, R.id.minet_limit_time_tip, "field 'mTimeoutTip'", TextView.class);
        target.mScanHelpTv = Utils.findRequiredViewAsType(source, R.id.minet_scan_help_tv, "field 'mScanHelpTv'", TextView.class);
        target.mScanTimeoutLayout = Utils.findRequiredViewAsType(source, R.id.minet_scan_timeout_layout, "field 'mScanTimeoutLayout'", RelativeLayout.class);
        target.mTimeoutHelpTv = Utils.findRequiredViewAsType(source, R.id.minet_connect_timeout_help_tv, "field 'mTimeoutHelpTv'", TextView.class);
        // Retry is both a field and a click target, so the view is fetched once and then cast,
        // sharing one lookup between the two.
        view = Utils.findRequiredView(source, R.id.minet_connect_retry_tv, "field 'mRetryTv' and method 'onFailedRetry'");
        target.mRetryTv = Utils.castView(view, R.id.minet_connect_retry_tv, "field 'mRetryTv'", TextView.class);
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFailedRetry();
            }
        });
        // No type check is done here, because the add layout is stored as a plain View.
        target.mAddLayout = Utils.findRequiredView(source, R.id.minet_add_layout, "field 'mAddLayout'");
        target.mAddTitleBar = Utils.findRequiredViewAsType(source, R.id.add_title_bar, "field 'mAddTitleBar'", TitleBar.class);
        // The loading view is checked against the custom class, so a different widget under this
        // id fails at bind time instead of later.
        target.mMiNETAddLoadingView = Utils.findRequiredViewAsType(source, R.id.minet_add_loading_layout, "field 'mMiNETAddLoadingView'", MiNETAddLoadingView.class);
        target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.minet_add_status_tv, "field 'mStatusTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.minet_add_help_tv, "field 'mHelpTv' and method 'onHelpClick'");
        target.mHelpTv = Utils.castView(view, R.id.minet_add_help_tv, "field 'mHelpTv'", TextView.class);
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHelpClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.minet_add_opt_tv, "field 'mOptTv' and method 'onOptClick'");
        target.mOptTv = Utils.castView(view, R.id.minet_add_opt_tv, "field 'mOptTv'", TextView.class);
        optView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local lets the field be cleared first, so a repeated unbind throws
        // instead of nulling the fields a second time.
        MiNETConnectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mScanView = null;
        target.mDeviceLv = null;
        target.mProgress = null;
        target.mTimeoutTip = null;
        target.mScanHelpTv = null;
        target.mScanTimeoutLayout = null;
        target.mTimeoutHelpTv = null;
        target.mRetryTv = null;
        target.mAddLayout = null;
        target.mAddTitleBar = null;
        target.mMiNETAddLoadingView = null;
        target.mStatusTv = null;
        target.mHelpTv = null;
        target.mOptTv = null;

        // Each stored view is detached from its listener so the captured activity reference is
        // released. The binding keeps these views itself because the activity's fields were just
        // nulled.
        retryView.setOnClickListener(null);
        retryView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        optView.setOnClickListener(null);
        optView = null;
    }
}
