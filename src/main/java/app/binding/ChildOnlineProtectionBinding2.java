/*
 * Binds the child online protection layout to typed fields. inflate builds the view tree from the
 * layout resource, and bind looks up seven required child views by ID and hands them to a private
 * constructor. The constructor is only reached after every lookup succeeds, so a returned binding
 * never holds a missing view, and any absent ID ends in a NullPointerException naming that ID. The
 * root is cast to LinearLayout, so the layout's top element must be one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

public final class ChildOnlineProtectionBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleDescriptionStatusAndMore childDaily;

  @NonNull
  public final TitleDescriptionStatusAndMore clientAccessControl;

  @NonNull
  public final TitleDescriptionStatusAndMore modeTimer;

  @NonNull
  public final TitleDescriptionStatusAndMore security;

  @NonNull
  public final TitleDescriptionAndSwitcher specialCare;

  @NonNull
  public final TextView tvChildCareStatus;

  @NonNull
  public final TextView tvChildCareStatusSwitch;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after checking
   * each view.
   */
  private ChildOnlineProtectionBinding2(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionStatusAndMore childDaily,
      @NonNull TitleDescriptionStatusAndMore clientAccessControl,
      @NonNull TitleDescriptionStatusAndMore modeTimer,
      @NonNull TitleDescriptionStatusAndMore security,
      @NonNull TitleDescriptionAndSwitcher specialCare, @NonNull TextView tvChildCareStatus,
      @NonNull TextView tvChildCareStatusSwitch) {
    this.rootView = rootView;
    this.childDaily = childDaily;
    this.clientAccessControl = clientAccessControl;
    this.modeTimer = modeTimer;
    this.security = security;
    this.specialCare = specialCare;
    this.tvChildCareStatus = tvChildCareStatus;
    this.tvChildCareStatusSwitch = tvChildCareStatusSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static ChildOnlineProtectionBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because the inflated root is then
   * added with parent.addView.
   */
  @NonNull
  public static ChildOnlineProtectionBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when a parent is given, so the parent only supplies layout params
    // and the root is attached below with addView.
    View root = inflater.inflate(R.layout.activity_child_online_protection_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast on the first missing view in field order: child_daily, client_access_control,
   * mode_timer, security, special_care, then the two status text views.
   */
  @NonNull
  public static ChildOnlineProtectionBinding2 bind(@NonNull View rootView) {
    // Each lookup records its ID first so the error names the first missing view.
    int id;
    // A break skips the return and falls through to the throw; when every lookup succeeds, the
    // method returns from inside the block.
    missingId: {
      id = R.id.child_daily;
      TitleDescriptionStatusAndMore childDaily = ViewBindings.findChildViewById(rootView, id);
      if (childDaily == null) {
        break missingId;
      }

      id = R.id.client_access_control;
      TitleDescriptionStatusAndMore clientAccessControl = ViewBindings.findChildViewById(rootView, id);
      if (clientAccessControl == null) {
        break missingId;
      }

      id = R.id.mode_timer;
      TitleDescriptionStatusAndMore modeTimer = ViewBindings.findChildViewById(rootView, id);
      if (modeTimer == null) {
        break missingId;
      }

      id = R.id.security;
      TitleDescriptionStatusAndMore security = ViewBindings.findChildViewById(rootView, id);
      if (security == null) {
        break missingId;
      }

      id = R.id.special_care;
      TitleDescriptionAndSwitcher specialCare = ViewBindings.findChildViewById(rootView, id);
      if (specialCare == null) {
        break missingId;
      }

      id = R.id.tv_child_care_status;
      TextView tvChildCareStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvChildCareStatus == null) {
        break missingId;
      }

      id = R.id.tv_child_care_status_switch;
      TextView tvChildCareStatusSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvChildCareStatusSwitch == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new ChildOnlineProtectionBinding2((LinearLayout) rootView, childDaily,
          clientAccessControl, modeTimer, security, specialCare, tvChildCareStatus,
          tvChildCareStatusSwitch);
    }
    // Example: if the first three lookups succeed and security is missing, id still holds
    // R.id.security here, so getResourceName yields its full name in the form package:id/security
    // and the message ends with that.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
