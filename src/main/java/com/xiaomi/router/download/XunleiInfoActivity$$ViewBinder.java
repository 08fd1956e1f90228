/*
 * Binds the views of the info screen to the activity's fields, attaches its click handlers, and
 * returns an object that undoes both. bind looks up each required view by id and casts it wherever
 * the field is narrower than View. Clickable views get a listener that calls onPay,
 * onUserFigureClick or onBindXiaomiAccount, and each of these views is also stored on the unbinder
 * so its listener can be removed later. The returned unbinder can run only once.
 */
package com.xiaomi.router.download;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class XunleiInfoActivity$$ViewBinder<T extends XunleiInfoActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be recorded on it as soon as it
        // is bound.
        ActivityUnbinder<T> unbinder = newUnbinder(target);

        // findRequiredView fails when the id is absent from the layout, and the quoted text names
        // the field in that failure message.
        View view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");

        view = finder.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'onPay'");
        // mPayBtn is declared as a plain View, so no cast is needed.
        target.mPayBtn = view;
        unbinder.payBtnView = view;
        // The anonymous listener captures target, which is why unbind later clears the listener as
        // well as the field.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPay();
            }
        });

        view = finder.findRequiredView(source, R.id.user_figure, "field 'mUserFigure' and method 'onUserFigureClick'");
        target.mUserFigure = finder.castView(view, R.id.user_figure, "field 'mUserFigure'");
        unbinder.userFigureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onUserFigureClick();
            }
        });

        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");

        view = finder.findRequiredView(source, R.id.expire_time, "field 'mExpireTime'");
        target.mExpireTime = finder.castView(view, R.id.expire_time, "field 'mExpireTime'");

        view = finder.findRequiredView(source, R.id.below_name_hint, "field 'mBelowNameHint'");
        target.mBelowNameHint = finder.castView(view, R.id.below_name_hint, "field 'mBelowNameHint'");

        // Both pay_btn and become_vip_btn call onPay, so the two buttons start the same flow.
        view = finder.findRequiredView(source, R.id.become_vip_btn, "field 'mBecomeVIPBtn' and method 'onPay'");
        target.mBecomeVIPBtn = finder.castView(view, R.id.become_vip_btn, "field 'mBecomeVIPBtn'");
        unbinder.becomeVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPay();
            }
        });

        view = finder.findRequiredView(source, R.id.bind_account_btn, "field 'mBindAccountBtn' and method 'onBindXiaomiAccount'");
        target.mBindAccountBtn = view;
        unbinder.bindAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBindXiaomiAccount();
            }
        });

        view = finder.findRequiredView(source, R.id.total_accelearate_count, "field 'mTotalAccelearateCount'");
        target.mTotalAccelearateCount = finder.castView(view, R.id.total_accelearate_count, "field 'mTotalAccelearateCount'");

        view = finder.findRequiredView(source, R.id.month_accelerate_left, "field 'mMonthAccelerateLeft'");
        target.mMonthAccelerateLeft = finder.castView(view, R.id.month_accelerate_left, "field 'mMonthAccelerateLeft'");

        return unbinder;
    }

    /**
     * This is a protected factory, so a subclass of the binder can supply its own unbinder type.
     */
    protected ActivityUnbinder<T> newUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    /**
     * Holds the bound activity until unbind runs; the view fields have package access so bind can
     * fill them in directly.
     */
    protected static class ActivityUnbinder<T extends XunleiInfoActivity> implements Unbinder {
        private T activity;

        View payBtnView;
        View userFigureView;
        View becomeVipView;
        View bindAccountView;

        protected ActivityUnbinder(T target) {
            this.activity = target;
        }

        @Override
        public final void unbind() {
            // A null activity means unbind has already run, so a second call throws instead of
            // touching released views.
            T target = this.activity;
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");

            // createUnbinder nulls every bound field and detaches the four click listeners
            // recorded during bind.
            createUnbinder(target);

            // Cleared only after the fields are reset, so the guard above catches any later call.
            this.activity = null;
        }

        protected void createUnbinder(T target) {
            target.mTitleBar = null;

            // Removing the listener drops the view's reference to the activity held by the
            // anonymous listener.
            payBtnView.setOnClickListener(null);
            target.mPayBtn = null;

            userFigureView.setOnClickListener(null);
            target.mUserFigure = null;

            target.mName = null;
            target.mExpireTime = null;
            target.mBelowNameHint = null;

            becomeVipView.setOnClickListener(null);
            target.mBecomeVIPBtn = null;

            bindAccountView.setOnClickListener(null);
            target.mBindAccountBtn = null;

            target.mTotalAccelearateCount = null;
            target.mMonthAccelerateLeft = null;
        }
    }
}
