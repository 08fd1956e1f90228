/*
 * Connects a SendInvitationView to its layout. bind looks up eight required views by id, casts
 * each into the matching target field, and wires the send and sent buttons to onSend and onSent
 * through debouncing listeners. The returned Binding holds the two buttons so that unbind can null
 * all eight fields and remove both listeners. It refuses a second unbind.
 */
package com.xiaomi.router.account.invitation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SendInvitationView$$ViewBinder<T extends SendInvitationView> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		Binding<T> unbinder = createBinding(target);

		View view;
		// Each lookup fails when the id is absent from the layout, and the cast fails when the
		// view does not match the field's type.
		view = finder.findRequiredView(source, R.id.invitation_send_view, "field 'mSendView'");
		target.mSendView = finder.castView(view, R.id.invitation_send_view, "field 'mSendView'");
		view = finder.findRequiredView(source, R.id.invitation_send_account_avatar, "field 'mAvatar'");
		target.mAvatar = finder.castView(view, R.id.invitation_send_account_avatar, "field 'mAvatar'");
		view = finder.findRequiredView(source, R.id.invitation_send_account_name, "field 'mName'");
		target.mName = finder.castView(view, R.id.invitation_send_account_name, "field 'mName'");
		view = finder.findRequiredView(source, R.id.invitation_send_account_associate, "field 'mAssociate'");
		target.mAssociate = finder.castView(view, R.id.invitation_send_account_associate, "field 'mAssociate'");
		view = finder.findRequiredView(source, R.id.invitation_send_sms, "field 'mSms'");
		target.mSms = finder.castView(view, R.id.invitation_send_sms, "field 'mSms'");
		view = finder.findRequiredView(source, R.id.invitation_send_sms_checkbox, "field 'mSmsCheckBox'");
		target.mSmsCheckBox = finder.castView(view, R.id.invitation_send_sms_checkbox, "field 'mSmsCheckBox'");
		view = finder.findRequiredView(source, R.id.invitation_sent_view, "field 'mSentView'");
		target.mSentView = finder.castView(view, R.id.invitation_sent_view, "field 'mSentView'");
		view = finder.findRequiredView(source, R.id.invitation_sent_tip, "field 'mSentTip'");
		target.mSentTip = finder.castView(view, R.id.invitation_sent_tip, "field 'mSentTip'");

		// Clicks reach the target methods through DebouncingOnClickListener, which suppresses
		// rapid repeated clicks.
		view = finder.findRequiredView(source, R.id.invitation_send_button, "method 'onSend'");
		unbinder.sendButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSend();
			}
		});
		view = finder.findRequiredView(source, R.id.invitation_sent_button, "method 'onSent'");
		unbinder.sentButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSent();
			}
		});

		return unbinder;
	}

	/**
	 * Overridable, so a subclass of the view can supply a Binding that also clears its own fields.
	 */
	protected Binding<T> createBinding(T target) {
		return new Binding<>(target);
	}

	protected static class Binding<T extends SendInvitationView> implements Unbinder {
		private T target;

		/**
		 * Kept only for unbind, since the buttons have no target fields of their own.
		 */
		View sendButton;
		View sentButton;

		protected Binding(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			T target = this.target;
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			clearViews(target);
			// Clearing target marks the binding as spent, and the check above then rejects later
			// calls.
			this.target = null;
		}

		protected void clearViews(T target) {
			target.mSendView = null;
			target.mAvatar = null;
			target.mName = null;
			target.mAssociate = null;
			target.mSms = null;
			target.mSmsCheckBox = null;
			target.mSentView = null;
			target.mSentTip = null;

			// Removing the listeners drops the anonymous classes that reference target.
			sendButton.setOnClickListener(null);
			sentButton.setOnClickListener(null);
		}
	}
}
