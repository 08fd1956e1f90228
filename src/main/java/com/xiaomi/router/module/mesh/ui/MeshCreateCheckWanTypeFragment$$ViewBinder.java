/*
 * Puts the check-WAN-type fragment's four views into its fields and attaches a debounced click
 * handler to the manual-check button. It returns an unbinder that later detaches that handler and
 * nulls the fields. bind looks up each view by id with findRequiredView and casts it where the
 * field type needs one. unbind may run once per unbinder.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MeshCreateCheckWanTypeFragment$$ViewBinder<T extends MeshCreateCheckWanTypeFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		CheckWanTypeUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.bootstrap_checking_layout, "field 'checkingLayout'");
		// checkingLayout is declared as a plain View, so this field needs no castView step.
		target.checkingLayout = view;
		view = finder.findRequiredView(source, R.id.mesh_check_wan_by_manual, "field 'mCheckByManualBtn' and method 'onClickView'");
		target.mCheckByManualBtn = finder.castView(view, R.id.mesh_check_wan_by_manual, "field 'mCheckByManualBtn'");
		// The raw view is kept on the unbinder so clearFields can remove its listener, since it
		// nulls the fragment's field.
		unbinder.manualView = view;
		// ButterKnife's DebouncingOnClickListener drops repeat clicks that arrive close together,
		// so onClickView runs once per tap burst.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView();
			}
		});
		view = finder.findRequiredView(source, R.id.mesh_check_wan_retry, "field 'retry'");
		target.retry = finder.castView(view, R.id.mesh_check_wan_retry, "field 'retry'");
		view = finder.findRequiredView(source, R.id.bootstrap_checking_retry_layout, "field 'retryLayout'");
		target.retryLayout = finder.castView(view, R.id.bootstrap_checking_retry_layout, "field 'retryLayout'");
		return unbinder;
	}
	
	/**
	 * Subclasses can override this to return their own unbinder that clears extra fields.
	 */
	protected CheckWanTypeUnbinder<T> createUnbinder(T target) {
		return new CheckWanTypeUnbinder<>(target);
	}
	
	protected static class CheckWanTypeUnbinder<T extends MeshCreateCheckWanTypeFragment> implements Unbinder {
		private T target;
		View manualView;
		protected CheckWanTypeUnbinder(T target) {
			this.target = target;
		}
		
		@Override
		public final void unbind() {
			// A second unbind call fails here because the first call set target to null.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			target = null;
		}
		
		protected void clearFields(T target) {
			target.checkingLayout = null;
			manualView.setOnClickListener(null);
			target.mCheckByManualBtn = null;
			target.retry = null;
			target.retryLayout = null;
		}
	}
}
