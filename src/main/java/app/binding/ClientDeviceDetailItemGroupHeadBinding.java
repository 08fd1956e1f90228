/*
 * Binds a RelativeLayout-rooted header layout to a plain divider View and three MLTextView fields.
 * Inflation always passes through bind, which resolves each ID below the root and throws with the
 * resource name of the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

public final class ClientDeviceDetailItemGroupHeadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final MLTextView timeDateDay;

  @NonNull
  public final MLTextView timeDateMonthYear;

  @NonNull
  public final MLTextView timeDay;

  private ClientDeviceDetailItemGroupHeadBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomLine, @NonNull MLTextView timeDateDay,
      @NonNull MLTextView timeDateMonthYear, @NonNull MLTextView timeDay) {
    this.root = rootView;
    this.bottomLine = bottomLine;
    this.timeDateDay = timeDateDay;
    this.timeDateMonthYear = timeDateMonthYear;
    this.timeDay = timeDay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClientDeviceDetailItemGroupHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root lacks parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientDeviceDetailItemGroupHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; only the explicit addView below does, and only when
    // asked. A null parent is therefore fine unless attachToParent is true.
    View root = inflater.inflate(R.layout.client_device_detail_item_group_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientDeviceDetailItemGroupHeadBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first one missing is reported.
    int id;
    missingId: {
      // bottomLine is typed as plain View, so a view of any type carrying this ID satisfies the
      // lookup.
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.time_date_day;
      // The result type is inferred from the variable, so a view with this ID that is not an
      // MLTextView fails with ClassCastException before the null check is reached.
      MLTextView timeDateDay = ViewBindings.findChildViewById(rootView, id);
      if (timeDateDay == null) {
        break missingId;
      }

      id = R.id.time_date_month_year;
      MLTextView timeDateMonthYear = ViewBindings.findChildViewById(rootView, id);
      if (timeDateMonthYear == null) {
        break missingId;
      }

      id = R.id.time_day;
      MLTextView timeDay = ViewBindings.findChildViewById(rootView, id);
      if (timeDay == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed, and the root must itself be a RelativeLayout
      // or the cast throws.
      return new ClientDeviceDetailItemGroupHeadBinding((RelativeLayout) rootView, bottomLine,
          timeDateDay, timeDateMonthYear, timeDay);
    }
    // id still holds the last ID tried, for example R.id.time_day when only that lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
