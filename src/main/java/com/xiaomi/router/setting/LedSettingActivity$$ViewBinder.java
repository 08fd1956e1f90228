/*
 * Wires the LED settings screen's title bar and switch into the activity's fields, and returns an
 * unbinder that can clear them again. bind looks each view up by id in the given source, casts it
 * to the field's type and assigns it. unbind nulls both fields once and fails if it is called a
 * second time.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class LedSettingActivity$$ViewBinder<T extends LedSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // createUnbinder is an overridable hook, so a subclass binder can return its own unbinder
        // type.
        LedSettingActivity$$ViewBinder.LedSettingActivityUnbinder<T> unbinder = this.createUnbinder(target);
        target.mTitleBar = (TitleBar)finder.castView((View)finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mSwitcher = (TitleDescriptionAndSwitcher)finder.castView((View)finder.findRequiredView(source, R.id.led_switcher, "field 'mSwitcher'"), R.id.led_switcher, "field 'mSwitcher'");
        return unbinder;
    }

    protected LedSettingActivity$$ViewBinder.LedSettingActivityUnbinder<T> createUnbinder(T target) {
        return new LedSettingActivity$$ViewBinder.LedSettingActivityUnbinder<>(target);
    }

    protected static class LedSettingActivityUnbinder<T extends LedSettingActivity> implements Unbinder {
        private T target;

        protected LedSettingActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks bindings that are already cleared, so a second unbind raises
            // IllegalStateException instead of touching the activity again.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mSwitcher = null;
        }
    }
}
