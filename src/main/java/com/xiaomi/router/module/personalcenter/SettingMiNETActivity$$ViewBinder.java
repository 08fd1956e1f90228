/*
 * Binds the four views of SettingMiNETActivity to its fields by resource id and returns an
 * unbinder that nulls them again. bind casts each found view to its field's type. createUnbinder
 * is the hook that supplies the unbinder, which holds the target only until unbind runs once.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SettingMiNETActivity$$ViewBinder<T extends SettingMiNETActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        SettingMiNETActivity$$ViewBinder.MiNetViewUnbinder<T> unbinder = this.createUnbinder(target);
        // findRequiredView fails with an exception naming the field if the id is absent from the
        // inflated layout, so each field is non-null once bind returns.
        target.mTitleBar = (TitleBar)((TitleBar)finder.castView((View)finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'"));
        target.mMiNETSwitcher = (TitleDescriptionAndSwitcher)((TitleDescriptionAndSwitcher)finder.castView((View)finder.findRequiredView(source, R.id.setting_minet_switcher, "field 'mMiNETSwitcher'"), R.id.setting_minet_switcher, "field 'mMiNETSwitcher'"));
        target.mExpressSwitcher = (TitleDescriptionAndSwitcher)((TitleDescriptionAndSwitcher)finder.castView((View)finder.findRequiredView(source, R.id.setting_minet_express_switcher, "field 'mExpressSwitcher'"), R.id.setting_minet_express_switcher, "field 'mExpressSwitcher'"));
        target.mKnowMoreTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.konw_more_tv, "field 'mKnowMoreTv'"), R.id.konw_more_tv, "field 'mKnowMoreTv'"));
        return unbinder;
    }

    protected SettingMiNETActivity$$ViewBinder.MiNetViewUnbinder<T> createUnbinder(T target) {
        return new SettingMiNETActivity$$ViewBinder.MiNetViewUnbinder(target);
    }

    /**
     * Keeps the bound activity so unbind can clear its fields; target becomes null after the first
     * unbind.
     */
    protected static class MiNetViewUnbinder<T extends SettingMiNETActivity> implements Unbinder {
        private T target;

        protected MiNetViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call throws rather than silently repeating, because the target
            // reference has already been dropped.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        /**
         * Nulling the view fields means the activity no longer holds references to these views.
         */
        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mMiNETSwitcher = null;
            target.mExpressSwitcher = null;
            target.mKnowMoreTv = null;
        }
    }
}
