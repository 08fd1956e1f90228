/*
 * Binds a UserExperenceManager to a short description, a title bar and a hold text view under the
 * given root. It calls onJoinClicked when the join/quit button is tapped. Only the button's
 * listener needs undoing, so the button is the one view this binder keeps for unbind.
 */
package com.xiaomi.router.module.guideview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class UserExperenceManager_ViewBinding implements Unbinder {
    private UserExperenceManager target;

    private View joinQuitView;

    @UiThread
    public UserExperenceManager_ViewBinding(final UserExperenceManager target, View source) {
        this.target = target;

        target.mShortDesc = Utils.findRequiredViewAsType(source, R.id.short_desc, "field 'mShortDesc'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mHold = Utils.findRequiredViewAsType(source, R.id.hold, "field 'mHold'", TextView.class);
        // The button is not stored on the manager, so joinQuitView is the only reference to it,
        // and unbind uses it to detach the listener.
        View view = Utils.findRequiredView(source, R.id.join_quit_btn, "method 'onJoinClicked'");
        joinQuitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJoinClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserExperenceManager target = this.target;
        // A repeated unbind throws IllegalStateException, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
 
        target.mShortDesc = null;
        target.mTitleBar = null;
        target.mHold = null;
 
        joinQuitView.setOnClickListener(null);
        joinQuitView = null;
    }
}
