/*
 * Connects a ProcessInvitationView to its layout. bind looks up the sponsor, image and name views
 * by id and stores them in the target's fields, then wires the accept and refuse buttons to
 * onAccept and onRefuse. The returned Binding keeps the two buttons so that unbind can later null
 * the fields and drop the listeners. A Binding can be unbound only once.
 */
package com.xiaomi.router.account.invitation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ProcessInvitationView$$ViewBinder<T extends ProcessInvitationView> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		// createBinding is the single creation point, so a subclass can return its own Binding.
		Binding<T> unbinder = createBinding(target);

		View view;
		view = finder.findRequiredView(source, R.id.invitation_process_sponsor, "field 'mSponsor'");
		target.mSponsor = finder.castView(view, R.id.invitation_process_sponsor, "field 'mSponsor'");
		view = finder.findRequiredView(source, R.id.invitation_process_image, "field 'mImage'");
		target.mImage = finder.castView(view, R.id.invitation_process_image, "field 'mImage'");
		view = finder.findRequiredView(source, R.id.invitation_process_name, "field 'mName'");
		target.mName = finder.castView(view, R.id.invitation_process_name, "field 'mName'");

		view = finder.findRequiredView(source, R.id.invitation_accept_button, "method 'onAccept'");
		unbinder.acceptButton = view;
		// The debouncing listener suppresses rapid repeated clicks before calling the target
		// method.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAccept();
			}
		});
		view = finder.findRequiredView(source, R.id.invitation_refuse_button, "method 'onRefuse'");
		unbinder.refuseButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onRefuse();
			}
		});

		return unbinder;
	}

	protected Binding<T> createBinding(T target) {
		return new Binding<>(target);
	}

	protected static class Binding<T extends ProcessInvitationView> implements Unbinder {
		private T target;

		View acceptButton;
		View refuseButton;

		protected Binding(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			T target = this.target;
			// A second unbind throws here instead of touching fields that were already nulled.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			clearViews(target);
			this.target = null;
		}

		protected void clearViews(T target) {
			target.mSponsor = null;
			target.mImage = null;
			target.mName = null;

			acceptButton.setOnClickListener(null);
			refuseButton.setOnClickListener(null);
		}
	}
}
