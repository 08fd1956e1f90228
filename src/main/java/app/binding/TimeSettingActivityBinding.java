/*
 * Wraps the time_setting_activity layout, exposing a LinearLayout root, three LinearLayout
 * containers and five TextViews. inflate inflates the layout, attaches it to parent on request,
 * and then hands it to bind, which resolves all eight children before building the binding. The
 * result holds final references to exactly the views found under the root at bind time. A missing
 * view throws rather than leaving nulls.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for R.layout.time_setting_activity
 */
public final class TimeSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout endTimeItem;

  @NonNull
  public final TextView endTimeLabel;

  @NonNull
  public final TextView repeatSetting;

  @NonNull
  public final LinearLayout repeatSettingItem;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final LinearLayout startTimeItem;

  @NonNull
  public final TextView startTimeLabel;

  @NonNull
  public final TextView toolTimeSettingEnd;

  /**
   * Parameter order matches the field order and the argument order in bind. Swapping two arguments
   * of the same type would still compile but would bind views to the wrong fields.
   */
  private TimeSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout endTimeItem, @NonNull TextView endTimeLabel,
      @NonNull TextView repeatSetting, @NonNull LinearLayout repeatSettingItem,
      @NonNull TextView startTime, @NonNull LinearLayout startTimeItem,
      @NonNull TextView startTimeLabel, @NonNull TextView toolTimeSettingEnd) {
    this.root = rootView;
    this.endTimeItem = endTimeItem;
    this.endTimeLabel = endTimeLabel;
    this.repeatSetting = repeatSetting;
    this.repeatSettingItem = repeatSettingItem;
    this.startTime = startTime;
    this.startTimeItem = startTimeItem;
    this.startTimeLabel = startTimeLabel;
    this.toolTimeSettingEnd = toolTimeSettingEnd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TimeSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root itself, which bind
    // needs. The addView below attaches it exactly once when asked.
    View root = inflater.inflate(R.layout.time_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeSettingActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name
    int id;
    // Lookups run in alphabetical order of ID name, not layout order, so the first null decides
    // the message. For example, if both start_time and end_time_label are missing, id is
    // R.id.end_time_label when the break fires, and only that ID is reported.
    missingId: {
      id = R.id.end_time_item;
      LinearLayout endTimeItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (endTimeItem == null) {
        break missingId;
      }

      id = R.id.end_time_label;
      TextView endTimeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (endTimeLabel == null) {
        break missingId;
      }

      id = R.id.repeat_setting;
      TextView repeatSetting = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (repeatSetting == null) {
        break missingId;
      }

      id = R.id.repeat_setting_item;
      LinearLayout repeatSettingItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (repeatSettingItem == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.start_time_item;
      LinearLayout startTimeItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (startTimeItem == null) {
        break missingId;
      }

      id = R.id.start_time_label;
      TextView startTimeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startTimeLabel == null) {
        break missingId;
      }

      id = R.id.tool_time_setting_end;
      TextView toolTimeSettingEnd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolTimeSettingEnd == null) {
        break missingId;
      }

      // All eight lookups have succeeded by this point. The cast still throws ClassCastException
      // if the given root is not a LinearLayout.
      return new TimeSettingActivityBinding((LinearLayout) rootView, endTimeItem, endTimeLabel,
          repeatSetting, repeatSettingItem, startTime, startTimeItem, startTimeLabel,
          toolTimeSettingEnd);
    }
    // getResourceName turns the numeric ID left in id into its package:type/entry name, so the
    // message carries a readable resource name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
