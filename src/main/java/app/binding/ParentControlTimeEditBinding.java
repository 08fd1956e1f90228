/*
 * Binds the parental-control time editing layout. It exposes a start picker and an end picker,
 * plus two TitleDescriptionStatusAndMore rows, beneath a LinearLayout root. Both inflate overloads
 * delegate to bind, which resolves the four children in turn. bind returns a fully populated
 * binding or throws a NullPointerException that names the first view it failed to find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ParentControlTimeEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TimePicker endTimePicker;

  @NonNull
  public final TitleDescriptionStatusAndMore forbiddenContentTds;

  @NonNull
  public final TimePicker startTimePicker;

  @NonNull
  public final TitleDescriptionStatusAndMore timeFrequencyTds;

  private ParentControlTimeEditBinding(@NonNull LinearLayout rootView,
      @NonNull TimePicker endTimePicker,
      @NonNull TitleDescriptionStatusAndMore forbiddenContentTds,
      @NonNull TimePicker startTimePicker,
      @NonNull TitleDescriptionStatusAndMore timeFrequencyTds) {
    this.rootView = rootView;
    this.endTimePicker = endTimePicker;
    this.forbiddenContentTds = forbiddenContentTds;
    this.startTimePicker = startTimePicker;
    this.timeFrequencyTds = timeFrequencyTds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentControlTimeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentControlTimeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only sizes the inflated root. Adding the root by hand follows when
    // requested, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.parent_control_v4_time_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentControlTimeEditBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field-name order: end picker, forbidden-content row, start picker, then
    // frequency row. This is not necessarily the on-screen order. The first null result breaks out
    // with id still set to that view.
    missingId: {
      id = R.id.end_time_picker;
      TimePicker endTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (endTimePicker == null) {
        break missingId;
      }

      id = R.id.forbidden_content_tds;
      // findChildViewById is generic over its return type, so a view of a different class under
      // this id fails only when the result is assigned or used, with a ClassCastException.
      TitleDescriptionStatusAndMore forbiddenContentTds = ViewBindings.findChildViewById(rootView, id);
      if (forbiddenContentTds == null) {
        break missingId;
      }

      id = R.id.start_time_picker;
      TimePicker startTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (startTimePicker == null) {
        break missingId;
      }

      id = R.id.time_frequency_tds;
      TitleDescriptionStatusAndMore timeFrequencyTds = ViewBindings.findChildViewById(rootView, id);
      if (timeFrequencyTds == null) {
        break missingId;
      }

      // The constructor arguments keep the field-name order of the lookups, so the end picker
      // comes before the start picker here as well.
      return new ParentControlTimeEditBinding((LinearLayout) rootView, endTimePicker,
          forbiddenContentTds, startTimePicker, timeFrequencyTds);
    }
    // This line is reached only through a break, and id then names the missing view in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
