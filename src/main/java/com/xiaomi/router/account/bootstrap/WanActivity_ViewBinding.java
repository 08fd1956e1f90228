/*
 * Binds a WanActivity. The title bar, tip text and dial-or-not text are found by id and stored in
 * the activity. The dial-or-not text, next button and other-mode view get debouncing click
 * listeners that call onNeedDialOrNot, onNext and onOtherMode. The three clicked views are kept in
 * this binding for unbind, which clears the three fields and listeners once and throws on a second
 * call.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class WanActivity_ViewBinding implements Unbinder {
    /**
     * Guard for unbind: non-null until the first unbind, which nulls it before clearing anything
     * else.
     */
    private WanActivity target;
    private View viewNext;
    private View viewDialOrNot;
    private View viewOtherMode;

    @UiThread
    public WanActivity_ViewBinding(WanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WanActivity_ViewBinding(final WanActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mTip = Utils.findRequiredViewAsType(source, R.id.bootstrap_wan_tip, "field 'mTip'", TextView.class);
        // mDialOrNot is both a displayed text and a clickable control, so a single lookup feeds
        // both the field and the listener.
        view = Utils.findRequiredView(source, R.id.bootstrap_wan_dial_or_not, "field 'mDialOrNot' and method 'onNeedDialOrNot'");
        target.mDialOrNot = Utils.castView(view, R.id.bootstrap_wan_dial_or_not, "field 'mDialOrNot'", TextView.class);
        this.viewDialOrNot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNeedDialOrNot();
            }
        });
        // The next button and the other-mode view have handlers but no activity fields; only this
        // binding holds them.
        view = Utils.findRequiredView(source, R.id.bootstrap_wan_next_button, "method 'onNext'");
        this.viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.bootstrap_wan_other_mode, "method 'onOtherMode'");
        this.viewOtherMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOtherMode();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WanActivity wanActivity = this.target;
        // A null target here means unbind already ran, which leads to the IllegalStateException
        // below.
        if (wanActivity != null) {
            this.target = null;
            wanActivity.mTitleBar = null;
            wanActivity.mTip = null;
            wanActivity.mDialOrNot = null;
            this.viewDialOrNot.setOnClickListener(null);
            this.viewDialOrNot = null;
            this.viewNext.setOnClickListener(null);
            this.viewNext = null;
            this.viewOtherMode.setOnClickListener(null);
            this.viewOtherMode = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
