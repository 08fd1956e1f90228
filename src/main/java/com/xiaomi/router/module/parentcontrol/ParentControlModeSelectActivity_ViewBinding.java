/*
 * Binds the title bar and three mode rows of a ParentControlModeSelectActivity, and wires each
 * row's click to the matching handler: mode_allow to onAllow, mode_forbid to onForbid and
 * mode_timer to onTimer. Each row lands in a typed field on the activity and in a plain View field
 * here. The plain View is kept so that unbind can detach its listener after the activity field is
 * nulled. Unbind must be called only once.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlModeSelectActivity_ViewBinding implements Unbinder {
    private ParentControlModeSelectActivity target;
    private View allowView;
    private View forbidView;
    private View timerView;

    @UiThread
    public ParentControlModeSelectActivity_ViewBinding(ParentControlModeSelectActivity target) {
        // The decor view is searched, so this must be called after the activity's content is set,
        // or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ParentControlModeSelectActivity_ViewBinding(final ParentControlModeSelectActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.mode_allow, "field 'mAllow' and method 'onAllow'");
        // Casting to TitleDescriptionCheckerAndMore fails the bind if the layout puts another
        // widget under this id.
        target.mAllow = Utils.castView(view, R.id.mode_allow, "field 'mAllow'", TitleDescriptionCheckerAndMore.class);
        allowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAllow();
            }
        });
        view = Utils.findRequiredView(source, R.id.mode_forbid, "field 'mForbid' and method 'onForbid'");
        target.mForbid = Utils.castView(view, R.id.mode_forbid, "field 'mForbid'", TitleDescriptionCheckerAndMore.class);
        forbidView = view;
        // The debounced listener drops a repeat click that arrives before the previous one is
        // done, so a double tap reaches onForbid once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onForbid();
            }
        });
        view = Utils.findRequiredView(source, R.id.mode_timer, "field 'mTimer' and method 'onTimer'");
        target.mTimer = Utils.castView(view, R.id.mode_timer, "field 'mTimer'", TitleDescriptionCheckerAndMore.class);
        timerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimer();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ParentControlModeSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mAllow = null;
        target.mForbid = null;
        target.mTimer = null;

        // Clearing each listener lets go of the activity captured by its anonymous class.
        allowView.setOnClickListener(null);
        allowView = null;
        forbidView.setOnClickListener(null);
        forbidView = null;
        timerView.setOnClickListener(null);
        timerView = null;
    }
}
