/*
 * Connects a WXWithdrawActivity to its title bar. It fills the title text and button fields, and
 * sends clicks on the button and return views to the activity's handlers. The constructor keeps
 * those two clicked views in its own fields, so unbind can clear the activity's view fields and
 * detach both listeners. unbind may be called only once after binding.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class WXWithdrawActivity_ViewBinding implements Unbinder {
    private WXWithdrawActivity target;

    private View titleBarButtonView;
    private View titleBarReturnView;

    @UiThread
    public WXWithdrawActivity_ViewBinding(WXWithdrawActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WXWithdrawActivity_ViewBinding(final WXWithdrawActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.guest_wifi_wx_withdraw_title_bar_text, "field 'mTitle'", TextView.class);
        // One required lookup serves both the mButton field and the click handler, and castView
        // then checks that the view is a TextView.
        View view = Utils.findRequiredView(source, R.id.guest_wifi_wx_withdraw_title_bar_button, "field 'mButton' and method 'onTitleBarButton'");
        target.mButton = Utils.castView(view, R.id.guest_wifi_wx_withdraw_title_bar_button, "field 'mButton'", TextView.class);
        titleBarButtonView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a fast double tap reaches onTitleBarButton once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleBarButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.guest_wifi_wx_withdraw_title_bar_return, "method 'onTitleBarReturn'");
        titleBarReturnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleBarReturn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WXWithdrawActivity target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
 
        target.mTitle = null;
        target.mButton = null;
 
        titleBarButtonView.setOnClickListener(null);
        titleBarButtonView = null;
        titleBarReturnView.setOnClickListener(null);
        titleBarReturnView = null;
    }
}
