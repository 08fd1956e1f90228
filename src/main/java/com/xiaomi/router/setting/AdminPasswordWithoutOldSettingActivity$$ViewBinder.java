/*
 * Binds the reset screen's title bar, two password editors and confirm button into the activity
 * and sends confirm clicks to onConfirmClick. The returned unbinder keeps the confirm view so it
 * can detach the click listener, then nulls every bound field. A second unbind throws because the
 * target reference is dropped after the first.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class AdminPasswordWithoutOldSettingActivity$$ViewBinder<T extends AdminPasswordWithoutOldSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made before the confirm view is found so it can hold that view for later
        // cleanup.
        WithoutOldSettingActivityUnbinder<T> unbinder = createUnbinder(target);
        target.titlebar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titlebar'"),
                R.id.title_bar, "field 'titlebar'");
        target.password = finder.castView(finder.findRequiredView(source, R.id.wifi_password, "field 'password'"),
                R.id.wifi_password, "field 'password'");
        target.passwordConfirm = finder.castView(finder.findRequiredView(source, R.id.wifi_password_confirm,
                "field 'passwordConfirm'"), R.id.wifi_password_confirm, "field 'passwordConfirm'");
        // A single lookup serves both the field and the click handler; a missing id fails with a
        // description naming both.
        View view = finder.findRequiredView(source, R.id.wifi_setting_confirm_btn, "field 'confirmBtn' and method 'onConfirmClick'");
        target.confirmBtn = finder.castView(view, R.id.wifi_setting_confirm_btn, "field 'confirmBtn'");
        unbinder.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
        return unbinder;
    }

    protected WithoutOldSettingActivityUnbinder<T> createUnbinder(T target) {
        return new WithoutOldSettingActivityUnbinder<>(target);
    }

    protected static class WithoutOldSettingActivityUnbinder<T extends AdminPasswordWithoutOldSettingActivity> implements Unbinder {
        private T target;
        View confirmView;

        protected WithoutOldSettingActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Once target is cleared, a repeated unbind is rejected instead of writing to the
            // activity again.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.titlebar = null;
            target.password = null;
            target.passwordConfirm = null;
            // Removing the listener releases the anonymous listener's reference to target before
            // the button field is nulled.
            confirmView.setOnClickListener(null);
            target.confirmBtn = null;
        }
    }
}
