/*
 * Binds the network-optimization screen's views into fields of a NetworkOptimizeActivity through
 * ButterKnife. The two-argument constructor resolves every field from a root view and attaches one
 * debounced click listener, and unbind clears them all. Only the action button carries a handler,
 * so only it is kept in a field of this class. Between construction and unbind the activity can
 * rely on every bound field being non-null.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NetworkOptimizeActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can remove the action button's click listener; the other views carry no
     * listener and need no such cleanup.
     */
    private View doActionBtnView;
    private NetworkOptimizeActivity target;

    @UiThread
    public NetworkOptimizeActivity_ViewBinding(NetworkOptimizeActivity networkOptimizeActivity) {
        // With the decor view as root, lookups cover the full window, so the content view must
        // already be set.
        this(networkOptimizeActivity, networkOptimizeActivity.getWindow().getDecorView());
    }

    @UiThread
    public NetworkOptimizeActivity_ViewBinding(final NetworkOptimizeActivity networkOptimizeActivity, View view) {
        this.target = networkOptimizeActivity;
        // Fields typed as plain View use findRequiredView with no cast; a missing id throws an
        // IllegalStateException whose message includes the description string.
        networkOptimizeActivity.mProgressView = Utils.findRequiredView(view, R.id.progress_view, "field 'mProgressView'");
        networkOptimizeActivity.mScanResultView = Utils.findRequiredView(view, R.id.scan_result_view, "field 'mScanResultView'");
        networkOptimizeActivity.mCenterBarView = Utils.findRequiredView(view, R.id.center_bar_view, "field 'mCenterBarView'");
        networkOptimizeActivity.mStatusBarView = Utils.findRequiredView(view, R.id.status_bar, "field 'mStatusBarView'");
        networkOptimizeActivity.mOptimizeResultView = Utils.findRequiredView(view, R.id.optimize_result_view, "field 'mOptimizeResultView'");
        networkOptimizeActivity.mOptimizeResultHint = Utils.findRequiredViewAsType(view, R.id.optimize_result_hint, "field 'mOptimizeResultHint'", TextView.class);
        networkOptimizeActivity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        networkOptimizeActivity.listview = Utils.findRequiredViewAsType(view, R.id.listview, "field 'listview'", ListView.class);
        // The action button is fetched once as a View, cast into mDoActionBtn and stored in
        // doActionBtnView, so field, listener and cleanup all refer to the same instance.
        View view2 = Utils.findRequiredView(view, R.id.do_action_btn, "field 'mDoActionBtn' and method 'onDoActionBtnClick'");
        networkOptimizeActivity.mDoActionBtn = Utils.castView(view2, R.id.do_action_btn, "field 'mDoActionBtn'", TextView.class);
        this.doActionBtnView = view2;
        // Taps arriving before the debounce resets are ignored, so onDoActionBtnClick runs once
        // per burst.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                networkOptimizeActivity.onDoActionBtnClick();
            }
        });
        // Each lookup is independent of the others; the first missing id aborts construction, and
        // fields bound after it stay unset.
        networkOptimizeActivity.mCurrentScanItem = Utils.findRequiredViewAsType(view, R.id.current_scan_item, "field 'mCurrentScanItem'", TextView.class);
        networkOptimizeActivity.mProgressNum0 = Utils.findRequiredViewAsType(view, R.id.progress_0, "field 'mProgressNum0'", ImageView.class);
        networkOptimizeActivity.mProgressNum1 = Utils.findRequiredViewAsType(view, R.id.progress_1, "field 'mProgressNum1'", ImageView.class);
        networkOptimizeActivity.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressbar, "field 'mProgressBar'", ImageView.class);
        networkOptimizeActivity.mLanSpeedItem = Utils.findRequiredView(view, R.id.lan_speed_item, "field 'mLanSpeedItem'");
        networkOptimizeActivity.mLanSpeedTextView = Utils.findRequiredViewAsType(view, R.id.lan_speed, "field 'mLanSpeedTextView'", TextView.class);
        networkOptimizeActivity.mSpace = Utils.findRequiredView(view, R.id.space, "field 'mSpace'");
        networkOptimizeActivity.mWanSpeedItem = Utils.findRequiredView(view, R.id.wan_speed_item, "field 'mWanSpeedItem'");
        networkOptimizeActivity.mWanSpeedTextView = Utils.findRequiredViewAsType(view, R.id.wan_speed, "field 'mWanSpeedTextView'", TextView.class);
        networkOptimizeActivity.mWanSpeedBandWidthTextView = Utils.findRequiredViewAsType(view, R.id.bandwidth, "field 'mWanSpeedBandWidthTextView'", TextView.class);
        networkOptimizeActivity.mOptimizeCount = Utils.findRequiredViewAsType(view, R.id.optimize_count, "field 'mOptimizeCount'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran, so a second call throws.
        NetworkOptimizeActivity networkOptimizeActivity = this.target;
        if (networkOptimizeActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        networkOptimizeActivity.mProgressView = null;
        networkOptimizeActivity.mScanResultView = null;
        networkOptimizeActivity.mCenterBarView = null;
        networkOptimizeActivity.mStatusBarView = null;
        networkOptimizeActivity.mOptimizeResultView = null;
        networkOptimizeActivity.mOptimizeResultHint = null;
        networkOptimizeActivity.mTitleBar = null;
        networkOptimizeActivity.listview = null;
        networkOptimizeActivity.mDoActionBtn = null;
        networkOptimizeActivity.mCurrentScanItem = null;
        networkOptimizeActivity.mProgressNum0 = null;
        networkOptimizeActivity.mProgressNum1 = null;
        networkOptimizeActivity.mProgressBar = null;
        networkOptimizeActivity.mLanSpeedItem = null;
        networkOptimizeActivity.mLanSpeedTextView = null;
        networkOptimizeActivity.mSpace = null;
        networkOptimizeActivity.mWanSpeedItem = null;
        networkOptimizeActivity.mWanSpeedTextView = null;
        networkOptimizeActivity.mWanSpeedBandWidthTextView = null;
        networkOptimizeActivity.mOptimizeCount = null;
        // Removing the listener frees the button from the captured activity before the view
        // reference is dropped.
        this.doActionBtnView.setOnClickListener(null);
        this.doActionBtnView = null;
    }
}
