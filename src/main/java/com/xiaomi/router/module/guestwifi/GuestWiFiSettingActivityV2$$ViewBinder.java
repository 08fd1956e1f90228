/*
 * Copies the title bar, outer layout and fragment container of GuestWiFiSettingActivityV2 into its
 * @BindView fields, and returns an unbinder that later nulls them. It works like the
 * connect-history binder: bind assigns three fields after required lookups, and
 * SettingActivityUnbinder holds the activity until its single allowed unbind call.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GuestWiFiSettingActivityV2$$ViewBinder<T extends GuestWiFiSettingActivityV2> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        SettingActivityUnbinder<T> unbinder = this.createUnbinder(target);
        target.mTitleBar = (TitleBar)finder.castView((View)finder.findRequiredView(source, R.id.title_bar, "field \'mTitleBar\'"), R.id.title_bar, "field \'mTitleBar\'");
        target.mLayout = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.guest_wifi_setting_activity_v2_layout, "field \'mLayout\'"), R.id.guest_wifi_setting_activity_v2_layout, "field \'mLayout\'");
        // mFragmentLayout is the R.id.container view that the activity later adds its settings
        // fragment into.
        target.mFragmentLayout = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.container, "field \'mFragmentLayout\'"), R.id.container, "field \'mFragmentLayout\'");
        return unbinder;
    }

    protected SettingActivityUnbinder<T> createUnbinder(T target) {
        return new SettingActivityUnbinder(target);
    }

    protected static class SettingActivityUnbinder<T extends GuestWiFiSettingActivityV2> implements Unbinder {
        private T target;

        protected SettingActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call throws, because the target was already dropped.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * Clears the same three fields that bind assigned. Both lists must stay in step with the
         * activity's annotations.
         */
        protected void unbind(T target) {
            target.mTitleBar = null;
            target.mLayout = null;
            target.mFragmentLayout = null;
        }
    }
}
