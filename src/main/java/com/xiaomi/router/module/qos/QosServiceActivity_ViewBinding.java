/*
 * Wires the QoS service screen. It looks up the title bar and four mode selector views (auto,
 * game, video, webpage) in the activity's layout and stores them in the activity's fields. It also
 * routes each selector's click to the matching handler on the activity. The binding keeps its own
 * reference to each clickable view so that unbind can detach the listeners, because every listener
 * closes over the activity. Construct it after the activity's layout is set, and call unbind only
 * once.
 */
package com.xiaomi.router.module.qos;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class QosServiceActivity_ViewBinding implements Unbinder {
    private QosServiceActivity target;
    /**
     * Kept apart from the activity's field so that unbind can still reach the view and remove its
     * listener after the activity field has been nulled.
     */
    private View autoModeView;
    private View gameModeView;
    private View videoModeView;
    private View webpageModeView;

    @UiThread
    public QosServiceActivity_ViewBinding(QosServiceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        QosServiceActivity qosServiceActivity = this.target;
        if (qosServiceActivity == null) {
            // A second unbind ends up here, because the first call nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        qosServiceActivity.mTitleBar = null;
        qosServiceActivity.mAutoMode = null;
        qosServiceActivity.mGameMode = null;
        qosServiceActivity.mVideoMode = null;
        qosServiceActivity.mWebpageMode = null;
        // Removing each listener drops the anonymous listener's captured reference to the
        // activity, so the view no longer keeps the activity reachable.
        this.autoModeView.setOnClickListener(null);
        this.autoModeView = null;
        this.gameModeView.setOnClickListener(null);
        this.gameModeView = null;
        this.videoModeView.setOnClickListener(null);
        this.videoModeView = null;
        this.webpageModeView.setOnClickListener(null);
        this.webpageModeView = null;
    }

    @UiThread
    public QosServiceActivity_ViewBinding(final QosServiceActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // The lookup and the cast are split because one view serves both the field and the click
        // handler. findRequiredView throws if the id is absent, and castView throws if the view is
        // not a TitleDescriptionAndChecker.
        View view = Utils.findRequiredView(source, R.id.qos_service_auto, "field 'mAutoMode' and method 'onAutoMode'");
        target.mAutoMode = Utils.castView(view, R.id.qos_service_auto, "field 'mAutoMode'", TitleDescriptionAndChecker.class);
        this.autoModeView = view;
        // DebouncingOnClickListener collapses rapid repeat taps into one handler call; the other
        // three selectors follow the same pattern.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onAutoMode();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.qos_service_game, "field 'mGameMode' and method 'onGameMode'");
        target.mGameMode = Utils.castView(view2, R.id.qos_service_game, "field 'mGameMode'", TitleDescriptionAndChecker.class);
        this.gameModeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onGameMode();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.qos_service_video, "field 'mVideoMode' and method 'onVideoMode'");
        target.mVideoMode = Utils.castView(view3, R.id.qos_service_video, "field 'mVideoMode'", TitleDescriptionAndChecker.class);
        this.videoModeView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onVideoMode();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.qos_service_webpage, "field 'mWebpageMode' and method 'onWebpageMode'");
        target.mWebpageMode = Utils.castView(view4, R.id.qos_service_webpage, "field 'mWebpageMode'", TitleDescriptionAndChecker.class);
        this.webpageModeView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onWebpageMode();
            }
        });
    }
}
