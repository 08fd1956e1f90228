/*
 * Binds the parent_control_mode_select_activity layout, a LinearLayout root with three
 * TitleDescriptionCheckerAndMore children stored as modeAllow, modeForbid and modeTimer. inflate
 * passes the new tree to bind. bind fetches the three children in that order and throws on the
 * first one that is absent, so a returned binding has all three fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;

public final class ParentControlModeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleDescriptionCheckerAndMore modeAllow;

  @NonNull
  public final TitleDescriptionCheckerAndMore modeForbid;

  @NonNull
  public final TitleDescriptionCheckerAndMore modeTimer;

  private ParentControlModeSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionCheckerAndMore modeAllow,
      @NonNull TitleDescriptionCheckerAndMore modeForbid,
      @NonNull TitleDescriptionCheckerAndMore modeTimer) {
    this.rootView = rootView;
    this.modeAllow = modeAllow;
    this.modeForbid = modeForbid;
    this.modeTimer = modeTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentControlModeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentControlModeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the parent's layout params. The manual addView then
    // attaches, which needs a non-null parent.
    View root = inflater.inflate(R.layout.parent_control_mode_select_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentControlModeSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; a null result breaks out with id still set to the id just tried.
    missingId: {
      id = R.id.mode_allow;
      // ViewBindings.findChildViewById searches below the root, so the root itself never matches.
      // The result is cast by assignment, so a view of another type under this id throws
      // ClassCastException here.
      TitleDescriptionCheckerAndMore modeAllow = ViewBindings.findChildViewById(rootView, id);
      if (modeAllow == null) {
        break missingId;
      }

      id = R.id.mode_forbid;
      TitleDescriptionCheckerAndMore modeForbid = ViewBindings.findChildViewById(rootView, id);
      if (modeForbid == null) {
        break missingId;
      }

      id = R.id.mode_timer;
      TitleDescriptionCheckerAndMore modeTimer = ViewBindings.findChildViewById(rootView, id);
      if (modeTimer == null) {
        break missingId;
      }

      return new ParentControlModeSelectBinding((LinearLayout) rootView, modeAllow, modeForbid,
          modeTimer);
    }
    // Reached only after a break. For example, a missing mode_timer produces a message ending in
    // :id/mode_timer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
