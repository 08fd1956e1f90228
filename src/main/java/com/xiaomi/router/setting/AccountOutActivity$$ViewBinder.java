/*
 * Connects AccountOutActivity's title bar and account text fields to views under source, and
 * routes clicks on the back view and the leave-service view to onThingSoon and onOutMiWifiService.
 * Neither clickable view has an activity field, so the holder keeps both in order to clear their
 * listeners in unbind. unbind also nulls the two fields, and it throws if run twice.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class AccountOutActivity$$ViewBinder<T extends AccountOutActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        AccountOutViewBinderHolder viewBinderHolder = createUnbinder(target);

        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mAccount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.account_xiaomi, "field 'mAccount'"), R.id.account_xiaomi, "field 'mAccount'");
        // The back view is stored only on the holder because the activity binds it by method
        // alone.
        viewBinderHolder.backView = (View) finder.findRequiredView(source, R.id.back, "method 'onThingSoon'");
        // The debouncing listener ignores a click that follows the previous one too quickly, so a
        // double tap calls the handler once.
        viewBinderHolder.backView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onThingSoon();
            }
        });

        viewBinderHolder.outMiwifiServiceView = (View) finder.findRequiredView(source, R.id.out_miwifi_service, "method 'onOutMiWifiService'");
        viewBinderHolder.outMiwifiServiceView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.onOutMiWifiService();
            }
        });

        return viewBinderHolder;
    }

    protected AccountOutViewBinderHolder<T> createUnbinder(T target) {
        return new AccountOutViewBinderHolder(target);
    }

    protected static class AccountOutViewBinderHolder<T extends AccountOutActivity> implements Unbinder {
        View backView;
        View outMiwifiServiceView;
        private T target;

        protected AccountOutViewBinderHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target doubles as the used flag: it becomes null after the first unbind, so a second
            // call throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        protected void unbindViews(T target) {
            target.mTitleBar = null;
            target.mAccount = null;
            // Clearing both listeners drops the references these views hold to the activity
            // through their anonymous classes.
            this.backView.setOnClickListener(null);
            this.outMiwifiServiceView.setOnClickListener(null);
        }
    }
}
