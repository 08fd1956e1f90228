/*
 * Binds the invitation sending view, whose root is the custom SendInvitationView, to eleven
 * children covering the account details, the send controls and the sent-state views. The inflate
 * methods inflate the layout and hand the root to bind, which looks up each child in constructor
 * order and returns a binding only when all eleven are present. Because the lookup stops at the
 * first missing id and throws with its resource name, the send and sent views must both exist in
 * the layout at once. Callers must not treat an absent view as optional, since bind never yields a
 * partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.account.invitation.SendInvitationView;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SendInvitationViewBinding implements ViewBinding {
  /**
   * Typed as SendInvitationView, so getRoot hands back the custom root without any extra cast by
   * the caller.
   */
  @NonNull
  private final SendInvitationView root;

  @NonNull
  public final TextView accountAssociate;

  @NonNull
  public final FakedCircularImageView accountAvatar;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final LinearLayout sendSms;

  @NonNull
  public final CheckBox sendSmsCheckbox;

  @NonNull
  public final LinearLayout sendView;

  @NonNull
  public final TextView sentButton;

  @NonNull
  public final ImageView sentIcon;

  @NonNull
  public final TextView sentTip;

  @NonNull
  public final RelativeLayout sentView;

  /**
   * Takes all eleven children in the order bind finds them; the argument list at the end of bind
   * has to keep this order.
   */
  private SendInvitationViewBinding(@NonNull SendInvitationView rootView,
      @NonNull TextView accountAssociate, @NonNull FakedCircularImageView accountAvatar,
      @NonNull TextView accountName, @NonNull TextView sendButton, @NonNull LinearLayout sendSms,
      @NonNull CheckBox sendSmsCheckbox, @NonNull LinearLayout sendView,
      @NonNull TextView sentButton, @NonNull ImageView sentIcon, @NonNull TextView sentTip,
      @NonNull RelativeLayout sentView) {
    this.root = rootView;
    this.accountAssociate = accountAssociate;
    this.accountAvatar = accountAvatar;
    this.accountName = accountName;
    this.sendButton = sendButton;
    this.sendSms = sendSms;
    this.sendSmsCheckbox = sendSmsCheckbox;
    this.sendView = sendView;
    this.sentButton = sentButton;
    this.sentIcon = sentIcon;
    this.sentTip = sentTip;
    this.sentView = sentView;
  }

  @Override
  @NonNull
  public SendInvitationView getRoot() {
    return root;
  }

  @NonNull
  public static SendInvitationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendInvitationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching by hand afterwards lets bind receive
    // the SendInvitationView root rather than the parent.
    View root = inflater.inflate(R.layout.invitation_send_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendInvitationViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Eleven lookups share one id variable; whichever is first to come back null breaks out with
    // its own id kept.
    missingId: {
      id = R.id.invitation_send_account_associate;
      TextView accountAssociate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (accountAssociate == null) {
        break missingId;
      }

      id = R.id.invitation_send_account_avatar;
      // The avatar is cast to FakedCircularImageView, so the view with this id must be that custom
      // type or a subclass of it.
      FakedCircularImageView accountAvatar = (FakedCircularImageView) ViewBindings.findChildViewById(rootView, id);
      if (accountAvatar == null) {
        break missingId;
      }

      id = R.id.invitation_send_account_name;
      TextView accountName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.invitation_send_button;
      TextView sendButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.invitation_send_sms;
      LinearLayout sendSms = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sendSms == null) {
        break missingId;
      }

      id = R.id.invitation_send_sms_checkbox;
      CheckBox sendSmsCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (sendSmsCheckbox == null) {
        break missingId;
      }

      // sendView and sentView are both required, so the layout has to include both groups even if
      // only one is shown at a time.
      id = R.id.invitation_send_view;
      LinearLayout sendView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      id = R.id.invitation_sent_button;
      TextView sentButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sentButton == null) {
        break missingId;
      }

      id = R.id.invitation_sent_icon;
      ImageView sentIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sentIcon == null) {
        break missingId;
      }

      id = R.id.invitation_sent_tip;
      TextView sentTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sentTip == null) {
        break missingId;
      }

      id = R.id.invitation_sent_view;
      RelativeLayout sentView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (sentView == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a SendInvitationView; any other root
      // type throws a ClassCastException here.
      return new SendInvitationViewBinding((SendInvitationView) rootView, accountAssociate,
          accountAvatar, accountName, sendButton, sendSms, sendSmsCheckbox, sendView, sentButton,
          sentIcon, sentTip, sentView);
    }
    // Example: if the sent-tip view is missing, the ten lookups before it succeed, id is left at
    // invitation_sent_tip, and its name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
