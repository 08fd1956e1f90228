/*
 * Wraps the parent_control_time_edit_activity layout in a typed holder with its LinearLayout root
 * and three required TitleDescriptionStatusAndMore children. Callers either call inflate, which
 * always ends in bind, or pass an inflated root straight to bind. bind looks up each child by id
 * in a fixed order and throws on the first missing one, so a built instance always holds all three
 * views.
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
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

public final class ParentControlTimeEditBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleDescriptionStatusAndMore parentControlTimeFrequency;

  @NonNull
  public final TitleDescriptionStatusAndMore parentControlTimeFrom;

  @NonNull
  public final TitleDescriptionStatusAndMore parentControlTimeTo;

  private ParentControlTimeEditBinding2(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionStatusAndMore parentControlTimeFrequency,
      @NonNull TitleDescriptionStatusAndMore parentControlTimeFrom,
      @NonNull TitleDescriptionStatusAndMore parentControlTimeTo) {
    this.rootView = rootView;
    this.parentControlTimeFrequency = parentControlTimeFrequency;
    this.parentControlTimeFrom = parentControlTimeFrom;
    this.parentControlTimeTo = parentControlTimeTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentControlTimeEditBinding2 bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path with id still set to the id
    // being searched. For example, if parent_control_time_from is absent, id stays
    // R.id.parent_control_time_from and the message names that resource.
    missingId: {
      id = R.id.parent_control_time_frequency;
      TitleDescriptionStatusAndMore parentControlTimeFrequency = ViewBindings.findChildViewById(rootView, id);
      if (parentControlTimeFrequency == null) {
        break missingId;
      }

      id = R.id.parent_control_time_from;
      TitleDescriptionStatusAndMore parentControlTimeFrom = ViewBindings.findChildViewById(rootView, id);
      if (parentControlTimeFrom == null) {
        break missingId;
      }

      id = R.id.parent_control_time_to;
      TitleDescriptionStatusAndMore parentControlTimeTo = ViewBindings.findChildViewById(rootView, id);
      if (parentControlTimeTo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ParentControlTimeEditBinding2((LinearLayout) rootView,
          parentControlTimeFrequency, parentControlTimeFrom, parentControlTimeTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ParentControlTimeEditBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentControlTimeEditBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes layout parameters from parent but does not attach; attaching is done by
    // hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.parent_control_time_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
