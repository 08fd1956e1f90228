/*
 * Binds the invitation_setting_activity layout, exposing a ListView and an empty-state
 * LinearLayout beside its LinearLayout root. inflate builds the tree and delegates to bind, which
 * resolves both children by id and throws if either is missing, so a binding that exists always
 * holds non-null views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class InvitationSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required child: bind checks it first, so if both it and the list view are missing, the error
   * names invitation_setting_empty_view.
   */
  @NonNull
  public final LinearLayout invitationSettingEmptyView;

  @NonNull
  public final ListView invitationSettingListView;

  private InvitationSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout invitationSettingEmptyView,
      @NonNull ListView invitationSettingListView) {
    this.rootView = rootView;
    this.invitationSettingEmptyView = invitationSettingEmptyView;
    this.invitationSettingListView = invitationSettingListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvitationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.invitation_setting_activity, parent, false);
    // The view is added by hand after an unattached inflate; with attachToParent true, parent must
    // not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvitationSettingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.invitation_setting_empty_view;
      LinearLayout invitationSettingEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (invitationSettingEmptyView == null) {
        break missingId;
      }

      id = R.id.invitation_setting_list_view;
      ListView invitationSettingListView = ViewBindings.findChildViewById(rootView, id);
      if (invitationSettingListView == null) {
        break missingId;
      }

      return new InvitationSettingBinding((LinearLayout) rootView, invitationSettingEmptyView,
          invitationSettingListView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // message identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
