/*
 * Binds the time zone settings layout. It exposes three TitleStatusAndMore rows, for date, zone
 * selection and time, from a LinearLayout root. Both inflate overloads end in bind. bind resolves
 * the rows by id and either returns a binding holding all three or throws a NullPointerException
 * naming the first id it did not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleStatusAndMore;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TimezoneSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleStatusAndMore timezoneDateSet;

  @NonNull
  public final TitleStatusAndMore timezoneSelect;

  @NonNull
  public final TitleStatusAndMore timezoneTimeSet;

  private TimezoneSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TitleStatusAndMore timezoneDateSet, @NonNull TitleStatusAndMore timezoneSelect,
      @NonNull TitleStatusAndMore timezoneTimeSet) {
    this.rootView = rootView;
    this.timezoneDateSet = timezoneDateSet;
    this.timezoneSelect = timezoneSelect;
    this.timezoneTimeSet = timezoneTimeSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimezoneSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimezoneSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the parent only provides layout parameters. It is added
    // manually below when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.timezone_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimezoneSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go date, select, time, in field-name order. A null result leaves id at that row and
    // jumps past the return to the throw, so later rows are not searched.
    missingId: {
      id = R.id.timezone_date_set;
      TitleStatusAndMore timezoneDateSet = ViewBindings.findChildViewById(rootView, id);
      if (timezoneDateSet == null) {
        break missingId;
      }

      id = R.id.timezone_select;
      TitleStatusAndMore timezoneSelect = ViewBindings.findChildViewById(rootView, id);
      if (timezoneSelect == null) {
        break missingId;
      }

      id = R.id.timezone_time_set;
      TitleStatusAndMore timezoneTimeSet = ViewBindings.findChildViewById(rootView, id);
      if (timezoneTimeSet == null) {
        break missingId;
      }

      // This line is reached only after all three rows resolve. The cast throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new TimezoneSettingBinding((LinearLayout) rootView, timezoneDateSet, timezoneSelect,
          timezoneTimeSet);
    }
    // getResourceName gives the package:type/entry name of the row that broke out, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
