/*
 * Binds common_limit_speed_view, a LinearLayout holding a speed slider and four texts for status,
 * tip, title and current value. inflate creates the tree and passes it to bind, which resolves the
 * five children by ID in order. The binding is built only when all five are found. Otherwise bind
 * throws with the name of the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonLimitSpeedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * The only non-text child; its range and progress are not set by this binding and come from the
   * layout or from callers.
   */
  @NonNull
  public final SeekBar commonLimitSpeedSlider;

  @NonNull
  public final TextView commonLimitSpeedStatus;

  @NonNull
  public final TextView commonLimitSpeedTip;

  @NonNull
  public final TextView commonLimitSpeedTitle;

  /**
   * Separate from the slider, so nothing here keeps this text in step with the slider's progress;
   * callers must update it themselves.
   */
  @NonNull
  public final TextView commonLimitSpeedValue;

  /**
   * Private, reached only from bind once all five children are known to be non-null.
   */
  private CommonLimitSpeedViewBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar commonLimitSpeedSlider, @NonNull TextView commonLimitSpeedStatus,
      @NonNull TextView commonLimitSpeedTip, @NonNull TextView commonLimitSpeedTitle,
      @NonNull TextView commonLimitSpeedValue) {
    this.root = rootView;
    this.commonLimitSpeedSlider = commonLimitSpeedSlider;
    this.commonLimitSpeedStatus = commonLimitSpeedStatus;
    this.commonLimitSpeedTip = commonLimitSpeedTip;
    this.commonLimitSpeedTitle = commonLimitSpeedTitle;
    this.commonLimitSpeedValue = commonLimitSpeedValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonLimitSpeedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLimitSpeedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached, and the add below runs only when attachToParent is true, so
    // a caller passing a parent with false receives a root that is not yet in the hierarchy.
    View root = inflater.inflate(R.layout.common_limit_speed_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLimitSpeedViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block collects all five lookups; any null jumps past the constructor call, and
    // id still holds that lookup's ID for the message.
    missingId: {
      id = R.id.common_limit_speed_slider;
      SeekBar commonLimitSpeedSlider = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (commonLimitSpeedSlider == null) {
        break missingId;
      }

      id = R.id.common_limit_speed_status;
      TextView commonLimitSpeedStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commonLimitSpeedStatus == null) {
        break missingId;
      }

      id = R.id.common_limit_speed_tip;
      TextView commonLimitSpeedTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commonLimitSpeedTip == null) {
        break missingId;
      }

      id = R.id.common_limit_speed_title;
      TextView commonLimitSpeedTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commonLimitSpeedTitle == null) {
        break missingId;
      }

      id = R.id.common_limit_speed_value;
      TextView commonLimitSpeedValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commonLimitSpeedValue == null) {
        break missingId;
      }

      // Casting rootView requires the layout's top element to be a LinearLayout, matching the type
      // returned by getRoot.
      return new CommonLimitSpeedViewBinding((LinearLayout) rootView, commonLimitSpeedSlider,
          commonLimitSpeedStatus, commonLimitSpeedTip, commonLimitSpeedTitle, commonLimitSpeedValue);
    }
    // Only a missing child leads here; the thrown NullPointerException carries the full resource
    // name of the first ID not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
