/*
 * Binds a custom view used as a system-account login dialog. The view itself is the search root,
 * and its children are looked up from there. It fills the avatar, account and loadingLayout
 * fields, and sends taps on the loading layout, the login button and the switch view, each
 * debounced, to the same onClick method. unbind clears the three fields and detaches the three
 * listeners.
 */
package com.xiaomi.router.account.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

public class SystemLoginDialogView_ViewBinding implements Unbinder {
    private SystemLoginDialogView target;

    private View loadingLayoutView;
    private View loginButtonView;
    private View switchView;

    @UiThread
    public SystemLoginDialogView_ViewBinding(SystemLoginDialogView target) {
        // A custom view is its own root, so the target is passed in as the source view.
        this(target, target);
    }

    @UiThread
    public SystemLoginDialogView_ViewBinding(final SystemLoginDialogView target, View source) {
        this.target = target;

        View view;
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.login_system_avatar, "field 'mAvatar'", FakedCircularImageView.class);
        target.mAccount = Utils.findRequiredViewAsType(source, R.id.login_system_account, "field 'mAccount'", TextView.class);
        // The loading layout is stored as a plain View and also calls onClick when tapped.
        view = Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout' and method 'onClick'");
        target.loadingLayout = view;
        loadingLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // All three listeners call the same onClick with the tapped view, so the handler has to
        // tell the sources apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.login_system_button, "method 'onClick'");
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_system_switch, "method 'onClick'");
        switchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SystemLoginDialogView target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mAvatar = null;
        target.mAccount = null;
        // Only three children are stored as fields; the button and switch were bound for clicks
        // only.
        target.loadingLayout = null;

        // Detaching the listeners keeps the child views from holding the dialog view through the
        // captured target.
        loadingLayoutView.setOnClickListener(null);
        loadingLayoutView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        switchView.setOnClickListener(null);
        switchView = null;
    }
}
