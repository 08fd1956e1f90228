/*
 * Binds the timer edit screen's title bar and its frequency, start time and end time rows to the
 * activity's fields. Each row's click is wired to onFrequency, onFrom or onTo through a debouncing
 * listener. The row views are kept on the returned unbinder, whose single allowed unbind detaches
 * those listeners and nulls the fields.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ParentControlTimeEditActivity$$ViewBinder<A extends ParentControlTimeEditActivity>  implements ViewBinder<A>{

	@Override
	public Unbinder bind(final Finder finder, A target, Object host) {
		 // Created before the lookups so each row view can be stored on it for clearViews.
		 TimeEditViewUnbinder<A> unbinder = createUnbinder(target);
	        
	      target.mTitleBar = finder.castView(finder.findRequiredView(host, R.id.title_bar, "field \'mTitleBar\'"), R.id.title_bar, "field \'mTitleBar\'");
	        
		View view;
		
        // The text argument names the field and method this lookup serves; it is used in the
        // failure message if the id is absent from the layout.
        view = finder.findRequiredView(host, R.id.parent_control_time_frequency, "field \'mFrequency\' and method \'onFrequency\'");
        target.mFrequency = finder.castView(view, R.id.parent_control_time_frequency, "field \'mFrequency\'");
         unbinder.frequencyView = view;
        // Debounced so a fast double tap opens one dialog instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onFrequency();
            }
        });
        view = finder.findRequiredView(host, R.id.parent_control_time_from, "field \'mFrom\' and method \'onFrom\'");
        target.mFrom = finder.castView(view, R.id.parent_control_time_from, "field \'mFrom\'");
        unbinder.fromView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onFrom();
            }
        });
        view = finder.findRequiredView(host, R.id.parent_control_time_to, "field \'mTo\' and method \'onTo\'");
        target.mTo = finder.castView(view, R.id.parent_control_time_to, "field \'mTo\'");
        unbinder.toView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onTo();
            }
        });
		return unbinder;
	}

	/**
	 * Protected so a subclass can return an unbinder whose clearViews does more.
	 */
	protected TimeEditViewUnbinder<A>createUnbinder(A target) {
		return new TimeEditViewUnbinder<A>(target);
	}
	
    protected static class TimeEditViewUnbinder<T extends ParentControlTimeEditActivity> implements Unbinder {
        private T target;

        View frequencyView;

        View fromView;

        View toView;

        protected TimeEditViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because target is nulled only after the views have been
            // cleared.
            T target = this.target;
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            this.target = null;
        }

        protected void clearViews(T target) {
        	 target.mTitleBar = null;
        	 // Listeners come off the stored views, since the fields that point at the same views
        	 // are nulled in these same steps.
        	 frequencyView.setOnClickListener(null);
        	 target.mFrequency = null;
        	 fromView.setOnClickListener(null);
        	 target.mFrom = null;
        	 toView.setOnClickListener(null);
        	 target.mTo = null;
        }
    }
}
