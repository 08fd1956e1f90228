/*
 * Binds the set-WAN-type fragment's views and click handlers for ButterKnife. bind looks up each
 * required view in the source by resource id, casts it where a typed field needs it, and stores it
 * in the target. It also attaches debounced click listeners that forward to the fragment's handler
 * methods. Every view given a listener is recorded in a BindingHolder, which is returned as the
 * Unbinder; the first unbind clears the fields and detaches those listeners, and a second call
 * throws.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MeshCreateSetWanTypeFragment$$ViewBinder<T extends MeshCreateSetWanTypeFragment>
		implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		// The holder is created before any lookup so each view that gets a listener can be
		// recorded in it for unbind.
		BindingHolder<T> holder = createHolder(target);

		// The quoted description names the field and is what the finder reports if the id is
		// absent from source; these two fields are plain Views, so no cast step is needed.
		target.checkNoneLayout = (View) finder.findRequiredView(source, R.id.bootstrap_check_none_layout, "field 'checkNoneLayout'");
		target.pppoeLayout = (View) finder.findRequiredView(source, R.id.bootstrap_mesh_pppoe_layout, "field 'pppoeLayout'");

		View accountEditorView = (View) finder.findRequiredView(source, R.id.bootstrap_pppoe_account_editor,
				"field 'mAccountEditor'");
		// castView turns the found view into the field's type, reusing the same description if the
		// view is not an EditText.
		target.mAccountEditor = (EditText) finder.castView(accountEditorView, R.id.bootstrap_pppoe_account_editor, "field 'mAccountEditor'");

		View passwordEditorView = (View) finder.findRequiredView(source, R.id.bootstrap_pppoe_password_editor,
				"field 'mPasswordEditor'");
		target.mPasswordEditor = (EditText) finder.castView(passwordEditorView, R.id.bootstrap_pppoe_password_editor, "field 'mPasswordEditor'");

		View passwordToggleView = (View) finder.findRequiredView(source, R.id.bootstrap_pppoe_password_toggle,
				"field 'mPasswordToggle'");
		target.mPasswordToggle = (ToggleButton) finder.castView(passwordToggleView, R.id.bootstrap_pppoe_password_toggle, "field 'mPasswordToggle'");

		// One view is both the mPppoeButton field and the click source for onPpppoeNext, so its
		// description names both.
		View pppoeNextButton = (View) finder.findRequiredView(source, R.id.bootstrap_pppoe_next_button,
				"field 'mPppoeButton' and method 'onPpppoeNext'");
		target.mPppoeButton = (TextView) finder.castView(pppoeNextButton, R.id.bootstrap_pppoe_next_button, "field 'mPppoeButton'");
		// Stored so clearFields can later remove the listener set on the next line.
		holder.pppoeNextView = pppoeNextButton;
		// DebouncingOnClickListener drops rapid repeat clicks and passes the rest to doClick.
		pppoeNextButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onPpppoeNext(v);
			}
		});

		View pppoeFindButton = (View) finder.findRequiredView(source, R.id.bootstrap_pppoe_find,
				"field 'mPppoeFindBtn' and method 'onPppoeFind'");
		target.mPppoeFindBtn = (TextView) finder.castView(pppoeFindButton, R.id.bootstrap_pppoe_find, "field 'mPppoeFindBtn'");
		holder.pppoeFindView = pppoeFindButton;
		pppoeFindButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onPppoeFind();
			}
		});

		// Bound only for its click handler; the fragment has no field for this view, so the holder
		// is the only place that keeps it.
		holder.wanNextView = (View) finder.findRequiredView(source, R.id.bootstrap_wan_next_button, "method 'onNext'");
		holder.wanNextView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onNext(v);
			}
		});
		// Both manual views forward to the same onManualBtnClick, each through its own listener,
		// and the handler receives whichever view was clicked.
		holder.dhcpManualView = (View) finder.findRequiredView(source, R.id.mesh_dhcp_set_wan_by_manual, "method 'onManualBtnClick'");
		holder.dhcpManualView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onManualBtnClick(v);
			}
		});
		holder.pppoeManualView = (View) finder.findRequiredView(source, R.id.mesh_pppoe_set_wan_by_manual, "method 'onManualBtnClick'");
		holder.pppoeManualView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onManualBtnClick(v);
			}
		});
		return holder;
	}

	/**
	 * A subclass can override this to return its own holder type.
	 */
	protected BindingHolder<T> createHolder(T target) {
		return new BindingHolder<>(target);
	}

	/**
	 * Keeps the target and every view that received a listener, so unbind can undo the binding
	 * from this object alone.
	 */
	protected static class BindingHolder<T extends MeshCreateSetWanTypeFragment> implements Unbinder {
		private T target;
		View pppoeNextView;
		View pppoeFindView;
		View wanNextView;
		View dhcpManualView;
		View pppoeManualView;

		protected BindingHolder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// target is set to null after the first unbind, so a second call throws instead of
			// clearing again.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			target = null;
		}

		/**
		 * wanNextView, dhcpManualView and pppoeManualView have no fragment field, so for them only
		 * the listener is removed.
		 */
		protected void clearFields(T target) {
			target.checkNoneLayout = null;
			target.pppoeLayout = null;
			target.mAccountEditor = null;
			target.mPasswordEditor = null;
			target.mPasswordToggle = null;
			pppoeNextView.setOnClickListener(null);
			target.mPppoeButton = null;
			pppoeFindView.setOnClickListener(null);
			target.mPppoeFindBtn = null;
			wanNextView.setOnClickListener(null);
			dhcpManualView.setOnClickListener(null);
			pppoeManualView.setOnClickListener(null);
		}
	}
}
