/*
 * Binds SelectPlaceActivity's title bar, three place choices and its next button to views, and
 * sends clicks on each to the matching activity handler. bind finds each view in the source and
 * stores it in the target's field when one exists. It also keeps every clickable view in an
 * unbinder, which it returns. A single unbind call then detaches the listeners and nulls the
 * fields.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SingleChoiceItem;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SelectPlaceActivity$$ViewBinder<T extends SelectPlaceActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each view can be recorded as it is found;
        // createUnbinder is protected so a subclass can supply its own unbinder.
        PlaceViewUnbinder<T> unbinder = createUnbinder(target);
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        View view = (View) finder.findRequiredView(source, R.id.bootstrap_select_place_office, "field 'mOffice' and method 'onOffice'");
        target.mOffice = (SingleChoiceItem) finder.castView(view, R.id.bootstrap_select_place_office, "field 'mOffice'");
        unbinder.officeView = view;
        // Debouncing drops rapid repeat taps, so a burst of taps triggers one onOffice call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOffice();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bootstrap_select_place_home, "field 'mHome' and method 'onHome'");
        target.mHome = (SingleChoiceItem) finder.castView(view, R.id.bootstrap_select_place_home, "field 'mHome'");
        unbinder.homeView = view;
        // Rapid repeat taps on the home row also collapse into one onHome call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHome();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bootstrap_select_place_other, "field 'mOther' and method 'onOther'");
        target.mOther = (SingleChoiceItem) finder.castView(view, R.id.bootstrap_select_place_other, "field 'mOther'");
        unbinder.otherView = view;
        // Debounced for the same reason as the other rows; onOther also opens a dialog, so a
        // double tap opens it only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOther();
            }
        });
        // The next button has no activity field; only its click handler is bound, and the unbinder
        // keeps the view so the listener can be removed later.
        view = (View) finder.findRequiredView(source, R.id.bootstrap_select_place_button, "method 'onNext'");
        unbinder.nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNext();
            }
        });
        return unbinder;
    }

    protected PlaceViewUnbinder<T> createUnbinder(T target) {
        return new PlaceViewUnbinder<>(target);
    }

    /**
     * Keeps the four clickable views and the bound activity until unbind is called.
     */
    protected static class PlaceViewUnbinder<T extends SelectPlaceActivity> implements Unbinder {
        View homeView;
        View nextView;
        View officeView;
        View otherView;
        private T target;

        protected PlaceViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // After the first unbind the target is null, so a repeated call throws
            // IllegalStateException rather than clearing again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(this.target);
            this.target = null;
        }

        /**
         * Clears the title bar and the three choice fields and detaches all four click listeners;
         * the next button has a listener but no field.
         */
        protected void clearViews(T target) {
            target.mTitleBar = null;
            this.officeView.setOnClickListener(null);
            target.mOffice = null;
            this.homeView.setOnClickListener(null);
            target.mHome = null;
            this.otherView.setOnClickListener(null);
            target.mOther = null;
            this.nextView.setOnClickListener(null);
        }
    }
}
