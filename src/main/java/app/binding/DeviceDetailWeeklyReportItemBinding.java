/*
 * Binds client_device_detail_weekly_report_item, a RelativeLayout holding a circle image, a
 * divider and three MLTextViews, and exposes them as final fields. inflate builds the layout and
 * passes it to bind, which checks the five ids in declaration order and throws naming the first
 * missing one. An instance is created only after all five were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

public final class DeviceDetailWeeklyReportItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView circle;

  /**
   * Typed as plain View, so any view class carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MLTextView weekMessage;

  @NonNull
  public final MLTextView weekReportCaption;

  @NonNull
  public final MLTextView weekReportSpan;

  private DeviceDetailWeeklyReportItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView circle, @NonNull View divider, @NonNull MLTextView weekMessage,
      @NonNull MLTextView weekReportCaption, @NonNull MLTextView weekReportSpan) {
    this.root = rootView;
    this.circle = circle;
    this.divider = divider;
    this.weekMessage = weekMessage;
    this.weekReportCaption = weekReportCaption;
    this.weekReportSpan = weekReportSpan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DeviceDetailWeeklyReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailWeeklyReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; addView below does the
    // attach, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.client_device_detail_weekly_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailWeeklyReportItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.circle;
      // The lookup result is cast to the declared type at assignment, so a view with this id but
      // another class fails with ClassCastException instead of the missing-view message.
      ImageView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.week_message;
      MLTextView weekMessage = ViewBindings.findChildViewById(rootView, id);
      if (weekMessage == null) {
        break missingId;
      }

      id = R.id.week_report_caption;
      MLTextView weekReportCaption = ViewBindings.findChildViewById(rootView, id);
      if (weekReportCaption == null) {
        break missingId;
      }

      id = R.id.week_report_span;
      MLTextView weekReportSpan = ViewBindings.findChildViewById(rootView, id);
      if (weekReportSpan == null) {
        break missingId;
      }

      return new DeviceDetailWeeklyReportItemBinding((RelativeLayout) rootView, circle, divider,
          weekMessage, weekReportCaption, weekReportSpan);
    }
    // If week_message and week_report_span are both missing, id equals R.id.week_message here,
    // since the break happens at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
