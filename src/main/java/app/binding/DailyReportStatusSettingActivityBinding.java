/*
 * Binds a LinearLayout-rooted screen to its one TitleDescriptionAndSwitcher, resolved by ID in
 * bind either after inflation or from a given view.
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
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public final class DailyReportStatusSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * The field is public and final, so callers read it directly; it refers to the view inside root
   * and is never reassigned.
   */
  @NonNull
  public final TitleDescriptionAndSwitcher settingDailyReportSwitcher;

  private DailyReportStatusSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionAndSwitcher settingDailyReportSwitcher) {
    this.root = rootView;
    this.settingDailyReportSwitcher = settingDailyReportSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DailyReportStatusSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the root is detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyReportStatusSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only informs the root's layout params. Attaching happens below and needs a
    // non-null parent when it is requested.
    View root = inflater.inflate(R.layout.daily_report_status_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyReportStatusSettingActivityBinding bind(@NonNull View rootView) {
    // The required child view is looked up; if it is missing, its ID is reported.
    int id;
    missingId: {
      // The view found must be a TitleDescriptionAndSwitcher; a view of another type with this ID
      // throws ClassCastException at the assignment instead of reaching the null check.
      id = R.id.setting_daily_report_switcher;
      TitleDescriptionAndSwitcher settingDailyReportSwitcher =
          ViewBindings.findChildViewById(rootView, id);
      if (settingDailyReportSwitcher == null) {
        break missingId;
      }

      return new DailyReportStatusSettingActivityBinding((LinearLayout) rootView,
          settingDailyReportSwitcher);
    }
    // With a single lookup, id can only be setting_daily_report_switcher when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
