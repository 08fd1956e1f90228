/*
 * Binds four fields of SendInvitationActivity and the send button's click from a view source,
 * using ButterKnife's Finder. The fields are an avatar image, name and associate text views, and
 * an SMS checkbox. Each required id that is not found throws IllegalStateException naming the id
 * and the field or method, and that stops the remaining bindings. The send listener forwards every
 * tap to onSend, and reset nulls the four fields.
 */
package com.xiaomi.router.invitation;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class SendInvitationActivity$$ViewInjector {
  public static void inject(Finder finder, final SendInvitationActivity activity, Object source)
  {
    View avatarView = finder.findById(source, com.xiaomi.router.R.id.invitation_user_avatar);
    if (avatarView == null)
      throw new IllegalStateException("Required view with id 'invitation_user_avatar' for field 'mAvatar' was not found. If this view is optional add '@Optional' annotation.");
    activity.mAvatar = ((ImageView)avatarView);
    View nameView = finder.findById(source, com.xiaomi.router.R.id.invitation_user_name);
    if (nameView == null)
      throw new IllegalStateException("Required view with id 'invitation_user_name' for field 'mName' was not found. If this view is optional add '@Optional' annotation.");
    activity.mName = ((TextView)nameView);
    View associateView = finder.findById(source, com.xiaomi.router.R.id.invitation_associate);
    if (associateView == null)
      throw new IllegalStateException("Required view with id 'invitation_associate' for field 'mAssociate' was not found. If this view is optional add '@Optional' annotation.");
    activity.mAssociate = ((TextView)associateView);
    View smsView = finder.findById(source, com.xiaomi.router.R.id.invitation_sender_sms);
    if (smsView == null)
      throw new IllegalStateException("Required view with id 'invitation_sender_sms' for field 'mSms' was not found. If this view is optional add '@Optional' annotation.");
    // The cast requires the view under this id to be a CheckBox. onSend later reads its checked
    // state.
    activity.mSms = ((CheckBox)smsView);
    View sendView = finder.findById(source, com.xiaomi.router.R.id.invitation_send);
    if (sendView == null)
      throw new IllegalStateException("Required view with id 'invitation_send' for method 'onSend' was not found. If this view is optional add '@Optional' annotation.");
    // The activity parameter is final so the anonymous listener can call onSend on it for each
    // click.
    sendView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        activity.onSend();
      }
    });
  }

  /**
   * This must be kept in step with inject so that each bound field is released. The send button's
   * listener is not touched here.
   */
  public static void reset(SendInvitationActivity activity)
  {
    activity.mAvatar = null;
    activity.mName = null;
    activity.mAssociate = null;
    activity.mSms = null;
  }
}
