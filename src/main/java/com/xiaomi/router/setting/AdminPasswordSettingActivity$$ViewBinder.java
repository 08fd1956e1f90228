/*
 * Binds the admin password screen's views into the activity's fields and sends confirm-button
 * clicks to onConfirmBtnClick. bind looks up each view by id in source, casts it to the field's
 * type and assigns it, then returns an Unbinder that undoes this. The confirm view is also kept on
 * the unbinder so its click listener can be detached later. unbind works once only: it drops its
 * target after clearing, and a second call throws.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class AdminPasswordSettingActivity$$ViewBinder<T extends AdminPasswordSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made first so the confirm view can be stored on it before it is
        // returned; createUnbinder is protected so a subclass can supply its own unbinder type.
        SettingActivityUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails if the id is absent from source, and the description string, here
        // "field 'mTitleBar'", names the member in that failure; castView then converts the view
        // to the field's declared type.
        target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"),
                R.id.title_bar, "field 'mTitleBar'");
        target.mOldPasswordEditor = finder.castView(finder.findRequiredView(source, R.id.old_password_editor, "field 'mOldPasswordEditor'"),
                R.id.old_password_editor, "field 'mOldPasswordEditor'");
        target.mOldPasswordToggle = finder.castView(finder.findRequiredView(source, R.id.router_setting_old_password_toggle,
                "field 'mOldPasswordToggle'"), R.id.router_setting_old_password_toggle, "field 'mOldPasswordToggle'");
        target.mNewPasswordEditor = finder.castView(finder.findRequiredView(source, R.id.new_password_editor, "field 'mNewPasswordEditor'"),
                R.id.new_password_editor, "field 'mNewPasswordEditor'");
        target.mNewPasswordToggle = finder.castView(finder.findRequiredView(source, R.id.new_password_toggle,
                "field 'mNewPasswordToggle'"), R.id.new_password_toggle, "field 'mNewPasswordToggle'");
        target.mNewPasswordConfirmEditor = finder.castView(finder.findRequiredView(source, R.id.new_password_confirm_editor,
                "field 'mNewPasswordConfirmEditor'"), R.id.new_password_confirm_editor, "field 'mNewPasswordConfirmEditor'");
        target.mNewPasswordConfirmToggle = finder.castView(finder.findRequiredView(source, R.id.new_password_confirm_toggle,
                "field 'mNewPasswordConfirmToggle'"), R.id.new_password_confirm_toggle, "field 'mNewPasswordConfirmToggle'");
        // One lookup serves both the field and the click handler, so the description names both
        // members.
        View view = finder.findRequiredView(source, R.id.router_setting_confirm, "field 'mConfirmButton' and method 'onConfirmBtnClick'");
        target.mConfirmButton = finder.castView(view, R.id.router_setting_confirm, "field 'mConfirmButton'");
        unbinder.confirmView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so one
        // burst of taps yields one confirm attempt.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmBtnClick();
            }
        });
        return unbinder;
    }

    protected SettingActivityUnbinder<T> createUnbinder(T target) {
        return new SettingActivityUnbinder<>(target);
    }

    protected static class SettingActivityUnbinder<T extends AdminPasswordSettingActivity> implements Unbinder {
        private T target;
        View confirmView;

        protected SettingActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is set to null after the first unbind, so this rejects a repeat instead of
            // touching the activity again.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mOldPasswordEditor = null;
            target.mOldPasswordToggle = null;
            target.mNewPasswordEditor = null;
            target.mNewPasswordToggle = null;
            target.mNewPasswordConfirmEditor = null;
            target.mNewPasswordConfirmToggle = null;
            // Detaching the listener drops the anonymous listener, which holds target, so the view
            // no longer refers to the activity.
            confirmView.setOnClickListener(null);
            target.mConfirmButton = null;
        }
    }
}
