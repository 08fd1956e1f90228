/*
 * Binds the speed-limit layout R.layout.common_limit_speed_view_2 to typed fields: a hint text, a
 * SeekBar slider and a value text. Both inflate overloads inflate the layout and delegate to bind.
 * bind finds the three children in order and throws on the first missing one, naming it by
 * resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class CommonLimitSpeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commonLimitSpeedHint;

  @NonNull
  public final SeekBar commonLimitSpeedSlider;

  @NonNull
  public final TextView commonLimitSpeedTv;

  private CommonLimitSpeedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commonLimitSpeedHint, @NonNull SeekBar commonLimitSpeedSlider,
      @NonNull TextView commonLimitSpeedTv) {
    this.rootView = rootView;
    this.commonLimitSpeedHint = commonLimitSpeedHint;
    this.commonLimitSpeedSlider = commonLimitSpeedSlider;
    this.commonLimitSpeedTv = commonLimitSpeedTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLimitSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLimitSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns this layout's root, not the parent, so bind searches the right
    // tree; attaching is a separate step.
    View root = inflater.inflate(R.layout.common_limit_speed_view_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLimitSpeedBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before every search, a break leaves it on the missing view. If the
    // hint is present but the slider is not, the message names common_limit_speed_slider.
    missingId: {
      id = R.id.common_limit_speed_hint;
      TextView commonLimitSpeedHint = ViewBindings.findChildViewById(rootView, id);
      if (commonLimitSpeedHint == null) {
        break missingId;
      }

      id = R.id.common_limit_speed_slider;
      SeekBar commonLimitSpeedSlider = ViewBindings.findChildViewById(rootView, id);
      if (commonLimitSpeedSlider == null) {
        break missingId;
      }

      id = R.id.common_limit_speed_tv;
      TextView commonLimitSpeedTv = ViewBindings.findChildViewById(rootView, id);
      if (commonLimitSpeedTv == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only when all three views exist.
      return new CommonLimitSpeedBinding((LinearLayout) rootView, commonLimitSpeedHint,
          commonLimitSpeedSlider, commonLimitSpeedTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
