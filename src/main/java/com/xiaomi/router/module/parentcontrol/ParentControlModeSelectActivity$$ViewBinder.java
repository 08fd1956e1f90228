/*
 * Binds the parent control mode screen's title bar and its three mode rows to the activity's
 * fields and wires each row's click to onAllow, onForbid or onTimer. bind looks up each view by
 * id, casts it into the matching field, records the row view on the unbinder and attaches a
 * debouncing click listener. The returned unbinder later detaches those listeners and nulls the
 * fields, and it can be used only once.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ParentControlModeSelectActivity$$ViewBinder<A extends ParentControlModeSelectActivity>  implements ViewBinder<A>{


	@Override
	public Unbinder bind(final Finder finder, A target, Object host) {
        // The unbinder is created before any lookup so each row view can be stored on it as it is
        // found; clearViews needs these views to remove the listeners.
        ModeSelectViewUnbinder<A> unbinder = createUnbinder(target);
        
        target.mTitleBar = finder.castView(finder.findRequiredView(host, R.id.title_bar, "field \'mTitleBar\'"), R.id.title_bar, "field \'mTitleBar\'");
        
		View view;
        // The one view variable is reused for every row; the text argument names the field and
        // method this lookup serves and is used in the failure message.
        view = finder.findRequiredView(host, R.id.mode_allow, "field \'mAllow\' and method \'onAllow\'");
        target.mAllow = finder.castView(view, R.id.mode_allow, "field \'mAllow\'");
        unbinder.modeAllowView = view;
        // DebouncingOnClickListener drops a click that follows too quickly after the previous one,
        // so a fast double tap starts one mode change, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onAllow();
            }
        });
        view = finder.findRequiredView(host, R.id.mode_forbid, "field \'mForbid\' and method \'onForbid\'");
        target.mForbid = finder.castView(view, R.id.mode_forbid, "field \'mForbid\'");
        unbinder.modeForbidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onForbid();
            }
        });
        view = finder.findRequiredView(host, R.id.mode_timer, "field \'mTimer\' and method \'onTimer\'");
        target.mTimer = finder.castView(view, R.id.mode_timer, "field \'mTimer\'");
        unbinder.modeTimerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onTimer();
            }
        });
        return unbinder;
    }

	/**
	 * Protected so a subclass can supply an unbinder of its own, for example one whose clearViews
	 * also clears extra fields.
	 */
	protected ModeSelectViewUnbinder<A> createUnbinder(A target) {
		return new ModeSelectViewUnbinder<A>(target);
	}
    
    protected static class ModeSelectViewUnbinder<T extends ParentControlModeSelectActivity> implements Unbinder {
        private T target;

        View modeAllowView;

        View modeForbidView;

        View modeTimerView;

        protected ModeSelectViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Reading target into a local and checking it makes a second unbind throw instead of
            // touching the views again; the field is nulled only after clearViews has run.
            T target = this.target;
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            this.target = null;
        }

        protected void clearViews(T target) {
        	target.mTitleBar = null;
        	// Listeners are removed through the stored row views rather than the activity fields,
        	// because those fields are nulled in these same steps.
        	modeAllowView.setOnClickListener(null);
        	target.mAllow = null;
        	modeForbidView.setOnClickListener(null);
        	target.mForbid = null;
        	modeTimerView.setOnClickListener(null);
        	target.mTimer = null;
        }
    }
}
