/*
 * Binds SystemLoginDialogView's avatar, account label and loading layout to its fields, and routes
 * clicks on the loading layout, login button and switch button to the target's onClick. The
 * returned holder keeps the click views so that unbind can detach their listeners later, and it
 * clears the target's fields. Unbinding is allowed once; a second call throws.
 */
package com.xiaomi.router.account.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

public class SystemLoginDialogView$$ViewBinder<T extends SystemLoginDialogView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created first so each click view can be stored on it as it is found.
        BindingHolder<T> holder = createBinding(target);
        View view;
        // findRequiredView fails if the layout lacks the id, and castView checks the view's type
        // against the field.
        target.mAvatar = (FakedCircularImageView) finder.castView((View) finder.findRequiredView(source, R.id.login_system_avatar, "field 'mAvatar'"), R.id.login_system_avatar, "field 'mAvatar'");
        target.mAccount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.login_system_account, "field 'mAccount'"), R.id.login_system_account, "field 'mAccount'");
        // The loading layout is both a field on the target and a click source, so it is stored in
        // both places.
        view = (View) finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout' and method 'onClick'");
        target.loadingLayout = view;
        holder.loadingLayout = view;
        // The debouncing listener ignores rapid repeat clicks before forwarding to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The login and switch buttons have no target field; the holder keeps the only reference
        // needed to remove their listeners.
        view = (View) finder.findRequiredView(source, R.id.login_system_button, "method 'onClick'");
        holder.loginButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.login_system_switch, "method 'onClick'");
        holder.switchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        return holder;
    }

    protected BindingHolder<T> createBinding(T target) {
        return new BindingHolder<>(target);
    }

    protected static class BindingHolder<T extends SystemLoginDialogView> implements Unbinder {
        View loadingLayout;
        View loginButton;
        View switchButton;
        private T target;

        protected BindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks a completed unbind, so a second unbind throws instead of
            // touching cleared views.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        /**
         * Clears every bound field and removes the three click listeners set in bind.
         */
        protected void unbindViews(T target) {
            target.mAvatar = null;
            target.mAccount = null;
            this.loadingLayout.setOnClickListener(null);
            target.loadingLayout = null;
            this.loginButton.setOnClickListener(null);
            this.switchButton.setOnClickListener(null);
        }
    }

}
