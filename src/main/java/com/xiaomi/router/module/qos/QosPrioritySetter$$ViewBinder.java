/*
 * Butter Knife binder for QosPrioritySetter. bind looks up the three priority checkers in the
 * given source, assigns them to the target's fields and wires each one to its click handler. The
 * returned binding keeps the raw views, so unbind can detach the listeners and clear the fields.
 */
package com.xiaomi.router.module.qos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TextChecker;

public class QosPrioritySetter$$ViewBinder<T extends QosPrioritySetter> implements ViewBinder<T> {

	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The binding is created first, so each view can be recorded in it as it is found.
		PrioritySetterBinding<T> viewBinder = createBinding(target);
		View view;
		// findRequiredView fails at bind time if the layout lacks this id, so the layout must
		// contain all three checkers.
		view = finder.findRequiredView(source, R.id.qos_priority_high, "field 'highPriorityChecker' and method 'onPriorityHighClick'");
		target.highPriorityChecker = finder.castView(view, R.id.qos_priority_high, "field 'highPriorityChecker'");
		viewBinder.highView = view;
		// DebouncingOnClickListener suppresses rapid repeat clicks, so one quick double tap does
		// not send two priority requests.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPriorityHighClick();
			}
		});
		view = finder.findRequiredView(source, R.id.qos_priority_normal, "field 'normalPriorityChecker' and method 'onPriorityNormalClick'");
		target.normalPriorityChecker = finder.castView(view, R.id.qos_priority_normal, "field 'normalPriorityChecker'");
		viewBinder.normalView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPriorityNormalClick();
			}
		});
		view = finder.findRequiredView(source, R.id.qos_priority_low, "field 'lowPriorityChecker' and method 'onPriorityLowClick'");
		target.lowPriorityChecker = finder.castView(view, R.id.qos_priority_low, "field 'lowPriorityChecker'");
		viewBinder.lowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPriorityLowClick();
			}
		});
		return viewBinder;
	}

	/**
	 * Overridable hook, so a subclass binder can supply a binding that clears more state.
	 */
	protected PrioritySetterBinding<T> createBinding(T target) {
		return new PrioritySetterBinding<T>(target);
	}

	protected static class PrioritySetterBinding<T extends QosPrioritySetter> implements Unbinder {
		private T target;

		View highView;
		View normalView;
		View lowView;

		protected PrioritySetterBinding(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A binding can be released only once; a second unbind throws instead of touching the
			// views again.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbindViews(target);

			this.target = null;
		}

		/**
		 * Listeners are removed before the fields are nulled, so the detached views no longer call
		 * back into the target.
		 */
		protected void unbindViews(T target) {
			highView.setOnClickListener(null);
			target.highPriorityChecker = null;
			normalView.setOnClickListener(null);
			target.normalPriorityChecker = null;
			lowView.setOnClickListener(null);
			target.lowPriorityChecker = null;
		}
	}
}
