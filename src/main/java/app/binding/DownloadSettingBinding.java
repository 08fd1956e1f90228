/*
 * Binds the download-setting layout to a holder of eight children: a LinearLayout row, a
 * SlidingButton, an ImageView and five TextViews. inflate passes the inflated root to bind, which
 * resolves each child in declaration order. bind either returns a fully populated holder or throws
 * on the first missing id. The holder only keeps references and sets no listeners or text.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView downloadSettingSchedule;

  @NonNull
  public final SlidingButton switchBtn;

  @NonNull
  public final ImageView timeGoto;

  @NonNull
  public final TextView timeSetted;

  @NonNull
  public final TextView timeSetting;

  @NonNull
  public final LinearLayout timeSettingItem;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView updateHour;

  private DownloadSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downloadSettingSchedule, @NonNull SlidingButton switchBtn,
      @NonNull ImageView timeGoto, @NonNull TextView timeSetted, @NonNull TextView timeSetting,
      @NonNull LinearLayout timeSettingItem, @NonNull TextView title,
      @NonNull TextView updateHour) {
    this.rootView = rootView;
    this.downloadSettingSchedule = downloadSettingSchedule;
    this.switchBtn = switchBtn;
    this.timeGoto = timeGoto;
    this.timeSetted = timeSetted;
    this.timeSetting = timeSetting;
    this.timeSettingItem = timeSettingItem;
    this.title = title;
    this.updateHour = updateHour;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.download_setting_activity, parent, false);
    // Inflating against a non-null parent gives the root layout params from that parent even
    // though it is not attached, so addView here keeps them. attachToParent true with a null
    // parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadSettingBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each found view is held in a local until all eight lookups succeed, so a failure part way
    // through leaves no half-built binding.
    missingId: {
      id = R.id.download_setting_schedule;
      TextView downloadSettingSchedule = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadSettingSchedule == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      // The cast to SlidingButton throws ClassCastException if the view under this id is of
      // another class.
      SlidingButton switchBtn = (SlidingButton) ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.time_goto;
      ImageView timeGoto = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (timeGoto == null) {
        break missingId;
      }

      id = R.id.time_setted;
      TextView timeSetted = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeSetted == null) {
        break missingId;
      }

      id = R.id.time_setting;
      TextView timeSetting = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeSetting == null) {
        break missingId;
      }

      id = R.id.time_setting_item;
      LinearLayout timeSettingItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeSettingItem == null) {
        break missingId;
      }

      id = butterknife.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // As the last lookup, update_hour is reported as missing only when the seven ids before it
      // were all found.
      id = R.id.update_hour;
      TextView updateHour = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (updateHour == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DownloadSettingBinding((LinearLayout) rootView, downloadSettingSchedule, switchBtn,
          timeGoto, timeSetted, timeSetting, timeSettingItem, title, updateHour);
    }
    // getResourceName returns the full package:type/entry form, and throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
