/*
 * Binds FindPppoeActivity's title bar, its tip and success panels, the image, the account and
 * password texts and the action button from a view source. It also wires the button's click to
 * onButton. The button view is assigned to mButton and also kept in the unbinder, so its listener
 * can be removed later. unbind nulls every bound field once and throws if called again.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class FindPppoeActivity$$ViewBinder<T extends FindPppoeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        FindPppoeUnbinder<T> unbinder = createUnbinder(target);
        // Every view here is required; a missing id fails binding with the field's name in the
        // message.
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mTipView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_find_pppoe_tip, "field 'mTipView'"), R.id.bootstrap_find_pppoe_tip, "field 'mTipView'");
        target.mImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_find_pppoe_image, "field 'mImage'"), R.id.bootstrap_find_pppoe_image, "field 'mImage'");
        target.mSuccessView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_find_pppoe_success, "field 'mSuccessView'"), R.id.bootstrap_find_pppoe_success, "field 'mSuccessView'");
        target.mAccountView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_find_pppoe_account, "field 'mAccountView'"), R.id.bootstrap_find_pppoe_account, "field 'mAccountView'");
        target.mPasswordView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_find_pppoe_password, "field 'mPasswordView'"), R.id.bootstrap_find_pppoe_password, "field 'mPasswordView'");
        // One lookup serves both the field and the click handler, so the description names both.
        View view = (View) finder.findRequiredView(source, R.id.bootstrap_find_pppoe_button, "field 'mButton' and method 'onButton'");
        target.mButton = (TextView) finder.castView(view, R.id.bootstrap_find_pppoe_button, "field 'mButton'");
        unbinder.buttonView = view;
        // Debouncing drops rapid repeat taps, so onButton runs once per real tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButton();
            }
        });
        return unbinder;
    }

    /**
     * Factory hook that a subclass can override to supply its own unbinder.
     */
    protected FindPppoeUnbinder<T> createUnbinder(T target) {
        return new FindPppoeUnbinder<>(target);
    }

    protected static class FindPppoeUnbinder<T extends FindPppoeActivity> implements Unbinder {
        View buttonView;
        private T target;

        protected FindPppoeUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Each unbinder works once: target is cleared after release, so a second call throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(this.target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.mTitleBar = null;
            target.mTipView = null;
            target.mImage = null;
            target.mSuccessView = null;
            target.mAccountView = null;
            target.mPasswordView = null;
            // The listener is cleared through the unbinder's own reference to the button, which is
            // independent of the target field nulled next.
            this.buttonView.setOnClickListener(null);
            target.mButton = null;
        }
    }
}
