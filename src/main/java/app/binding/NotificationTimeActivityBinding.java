/*
 * Binds the notification time screen, a LinearLayout root holding two TitleDescriptionAndChecker
 * rows and a TimePicker. The inflate overloads create the tree and pass it to bind. bind finds the
 * three views by ID in the order end, picker, start, and returns them together or throws a
 * NullPointerException naming the first ID not found. The fields are final and set only through
 * the private constructor, so a binding never exists with a view missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the view {@code R.layout.notification_time_activity}.
 */
public final class NotificationTimeActivityBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The layout element with ID {@code notification_time_end}.
   */
  @NonNull
  public final TitleDescriptionAndChecker timeEnd;

  /**
   * The layout element with ID {@code notification_time_picker}.
   */
  @NonNull
  public final TimePicker timePicker;

  /**
   * The layout element with ID {@code notification_time_start}.
   */
  @NonNull
  public final TitleDescriptionAndChecker timeStart;

  private NotificationTimeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionAndChecker timeEnd, @NonNull TimePicker timePicker,
      @NonNull TitleDescriptionAndChecker timeStart) {
    this.rootView = rootView;
    this.timeEnd = timeEnd;
    this.timePicker = timePicker;
    this.timeStart = timeStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationTimeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationTimeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without attaching it. Attaching happens in the
    // next step and requires a non-null parent.
    View root = inflater.inflate(R.layout.notification_time_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationTimeActivityBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so that the error message after a break names the
    // missing view.
    int id;
    missingId: {
      id = R.id.notification_time_end;
      // The cast to the custom widget type throws ClassCastException if this ID belongs to a view
      // of another type.
      TitleDescriptionAndChecker timeEnd = (TitleDescriptionAndChecker) ViewBindings.findChildViewById(rootView, id);
      if (timeEnd == null) {
        break missingId;
      }

      id = R.id.notification_time_picker;
      TimePicker timePicker = (TimePicker) ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.notification_time_start;
      TitleDescriptionAndChecker timeStart = (TitleDescriptionAndChecker) ViewBindings.findChildViewById(rootView, id);
      if (timeStart == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new NotificationTimeActivityBinding((LinearLayout) rootView, timeEnd, timePicker,
          timeStart);
    }
    // Example: if notification_time_end is found but notification_time_picker is not, the start
    // row is never searched, and the message ends with the picker's resource name in
    // "package:id/notification_time_picker" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
