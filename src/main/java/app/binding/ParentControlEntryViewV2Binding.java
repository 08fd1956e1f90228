/*
 * Binds the parent_control_entry_view_v2 layout to three custom row views: two TitleStatusAndMore
 * rows and a TitleDescriptionAndSwitcher. inflate always routes through bind, which resolves the
 * three ids in order. It throws a NullPointerException naming the first absent id. Only when all
 * three exist is the root cast to LinearLayout and the binding built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleStatusAndMore;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ParentControlEntryViewV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * filter and status share one type; only the id bind uses tells them apart.
   */
  @NonNull
  public final TitleStatusAndMore filter;

  @NonNull
  public final TitleStatusAndMore status;

  @NonNull
  public final TitleDescriptionAndSwitcher switcher;

  private ParentControlEntryViewV2Binding(@NonNull LinearLayout rootView,
      @NonNull TitleStatusAndMore parentControlV2Filter,
      @NonNull TitleStatusAndMore parentControlV2Status,
      @NonNull TitleDescriptionAndSwitcher parentControlV2Switcher) {
    this.rootView = rootView;
    this.filter = parentControlV2Filter;
    this.status = parentControlV2Status;
    this.switcher = parentControlV2Switcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentControlEntryViewV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentControlEntryViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; parent only
    // supplies layout params unless attachToParent adds it below.
    View root = inflater.inflate(R.layout.parent_control_entry_view_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentControlEntryViewV2Binding bind(@NonNull View rootView) {
    // Holds the id currently being resolved, so the throw can name the one that was missing.
    int id;
    missingId: {
      id = R.id.parent_control_v2_filter;
      TitleStatusAndMore filter = (TitleStatusAndMore) ViewBindings.findChildViewById(rootView, R.id.parent_control_v2_filter);
      if (filter == null) {
        break missingId;
      }

      id = R.id.parent_control_v2_status;
      TitleStatusAndMore status = (TitleStatusAndMore) ViewBindings.findChildViewById(rootView, R.id.parent_control_v2_status);
      if (status == null) {
        break missingId;
      }

      id = R.id.parent_control_v2_switcher;
      TitleDescriptionAndSwitcher switcher = (TitleDescriptionAndSwitcher) ViewBindings.findChildViewById(rootView,
          R.id.parent_control_v2_switcher);
      if (switcher == null) {
        break missingId;
      }

      // The root cast happens only after all three children are found; a root of another class
      // throws ClassCastException here.
      return new ParentControlEntryViewV2Binding((LinearLayout) rootView, filter, status, switcher);
    }
    // Example: if parent_control_v2_filter resolves but parent_control_v2_status does not, id
    // holds the status id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
