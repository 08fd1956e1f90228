/*
 * Binds the invitation-processing layout, whose root is a ProcessInvitationView, exposing its
 * accept and refuse buttons, image, name and sponsor text as final fields. Both inflate overloads
 * build the view tree and pass it to bind. bind finds the five children by ID in order and
 * constructs the binding only if every one exists; otherwise it throws with the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.invitation.ProcessInvitationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InvitationProcessBinding implements ViewBinding {
  @NonNull
  private final ProcessInvitationView rootView;

  @NonNull
  public final TextView invitationAcceptButton;

  @NonNull
  public final ImageView invitationProcessImage;

  @NonNull
  public final TextView invitationProcessName;

  @NonNull
  public final TextView invitationProcessSponsor;

  @NonNull
  public final TextView invitationRefuseButton;

  private InvitationProcessBinding(@NonNull ProcessInvitationView rootView,
      @NonNull TextView invitationAcceptButton, @NonNull ImageView invitationProcessImage,
      @NonNull TextView invitationProcessName, @NonNull TextView invitationProcessSponsor,
      @NonNull TextView invitationRefuseButton) {
    this.rootView = rootView;
    this.invitationAcceptButton = invitationAcceptButton;
    this.invitationProcessImage = invitationProcessImage;
    this.invitationProcessName = invitationProcessName;
    this.invitationProcessSponsor = invitationProcessSponsor;
    this.invitationRefuseButton = invitationRefuseButton;
  }

  @Override
  @NonNull
  public ProcessInvitationView getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitationProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvitationProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned View as the layout's own root rather than the
    // parent, while parent still supplies layout params. addView then attaches it when asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.invitation_process_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvitationProcessBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that is reported.
    int id;
    // Each lookup sets id before searching, so a break leaves id at the view that failed. The
    // return at the end of the block is the only normal exit.
    missingId: {
      id = R.id.invitation_accept_button;
      TextView invitationAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (invitationAcceptButton == null) {
        break missingId;
      }

      id = R.id.invitation_process_image;
      ImageView invitationProcessImage = ViewBindings.findChildViewById(rootView, id);
      if (invitationProcessImage == null) {
        break missingId;
      }

      id = R.id.invitation_process_name;
      TextView invitationProcessName = ViewBindings.findChildViewById(rootView, id);
      if (invitationProcessName == null) {
        break missingId;
      }

      id = R.id.invitation_process_sponsor;
      TextView invitationProcessSponsor = ViewBindings.findChildViewById(rootView, id);
      if (invitationProcessSponsor == null) {
        break missingId;
      }

      id = R.id.invitation_refuse_button;
      TextView invitationRefuseButton = ViewBindings.findChildViewById(rootView, id);
      if (invitationRefuseButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ProcessInvitationView.
      return new InvitationProcessBinding((ProcessInvitationView) rootView, invitationAcceptButton,
          invitationProcessImage, invitationProcessName, invitationProcessSponsor,
          invitationRefuseButton);
    }
    // Example: if the sponsor view is absent, lookups stop there with id set to
    // invitation_process_sponsor, and the message ends with its full resource name, such as
    // ...:id/invitation_process_sponsor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
