/*
 * Extends the share-mode binder to wire BusinessModeFragment's switcher, setter and helper rows,
 * with click handlers that call onSetter and onHelper. super.bind creates the unbinder through the
 * createUnbinder override here, so it is a BusinessModeUnbinder, which records the two clickable
 * views. Its releaseViews runs the parent's cleanup, then removes both click handlers and nulls
 * the fields.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public class BusinessModeFragment$$ViewBinder<T extends BusinessModeFragment> extends ShareModeFragment$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast holds only because createUnbinder is overridden below and the base bind returns
        // the object createUnbinder made.
        BusinessModeUnbinder<T> unbinder = (BusinessModeUnbinder<T>) super.bind(finder, target, source);

        target.mSwitcher = (TitleDescriptionAndSwitcher) finder.castView((View) finder
                .findRequiredView(source, R.id.business_switcher, "field 'mSwitcher'"), R.id.business_switcher, "field" +
                " 'mSwitcher'");

        View setterView = (View) finder.findRequiredView(source, R.id.business_setter, "field 'mSetter' and method 'onSetter'");
        target.mSetter = (TitleDescriptionAndMore) finder.castView(setterView, R.id.business_setter, "field 'mSetter'");
        // Kept on the unbinder so the click handler can be removed at unbind time.
        unbinder.mSetterView = setterView;
        // DebouncingOnClickListener ignores taps that follow too quickly, so a fast double tap
        // does not run onSetter twice.
        setterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetter();
            }
        });

        View helperView = (View) finder.findRequiredView(source, R.id.business_helper, "field 'mHelper' and method 'onHelper'");
        target.mHelper = (TitleDescriptionAndMore) finder.castView(helperView, R.id.business_helper, "field 'mHelper'");
        unbinder.mHelperView = helperView;
        helperView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHelper();
            }
        });

        return unbinder;
    }

    @Override
    protected BusinessModeUnbinder<T> createUnbinder(T target) {
        return new BusinessModeUnbinder<>(target);
    }

    protected static class BusinessModeUnbinder<T extends BusinessModeFragment> extends ShareModeUnbinder<T> {
        View mSetterView;
        View mHelperView;

        protected BusinessModeUnbinder(T target) {
            super(target);
        }

        @Override
        protected void releaseViews(T target) {
            super.releaseViews(target);

            target.mSwitcher = null;
            // The handlers are removed so the views stop holding listeners that reference the
            // fragment.
            mSetterView.setOnClickListener(null);
            target.mSetter = null;
            mHelperView.setOnClickListener(null);
            target.mHelper = null;
        }
    }
}
