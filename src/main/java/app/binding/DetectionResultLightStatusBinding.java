/*
 * Gives typed access to the views of the activity_detection_result_light_status layout, whose root
 * is a LinearLayout. Either inflate overload builds the view tree and passes its root to bind.
 * bind finds four included sub-layouts and a retry TextView by id, wraps each sub-layout in its
 * own binding, and returns one object that holds them all. If any lookup fails, bind throws rather
 * than returning a partly filled object, so every public field of a built instance is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetectionResultLightStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LightStatusBlueTipBinding lightBlueView;

  @NonNull
  public final LightOffTipItemBinding lightOffView;

  @NonNull
  public final DetectionLightStatusOrangeTipBinding lightOrangeView;

  @NonNull
  public final LightStatusRedTipBinding lightRedView;

  @NonNull
  public final TextView tvRetry;

  private DetectionResultLightStatusBinding(@NonNull LinearLayout rootView,
      @NonNull LightStatusBlueTipBinding lightBlueView, @NonNull LightOffTipItemBinding lightOffView,
      @NonNull DetectionLightStatusOrangeTipBinding lightOrangeView,
      @NonNull LightStatusRedTipBinding lightRedView, @NonNull TextView tvRetry) {
    // The constructor is private and is called only from bind, after every lookup has passed, so
    // these final fields are set once and never hold null.
    this.rootView = rootView;
    this.lightBlueView = lightBlueView;
    this.lightOffView = lightOffView;
    this.lightOrangeView = lightOrangeView;
    this.lightRedView = lightRedView;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetectionResultLightStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout parameters from the XML. The caller
    // must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetectionResultLightStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but is told not to attach. The parent then supplies layout
    // parameters, and the returned view is the layout's own root rather than the parent, which
    // bind needs because it casts that root.
    View root = inflater.inflate(R.layout.activity_detection_result_light_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetectionResultLightStatusBinding bind(@NonNull View rootView) {
    // Each break leaves the block with id set to the first missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order: blue, off, orange, red, retry. If both orange and red were
      // missing, the exception would name only light_orange_view.
      id = R.id.light_blue_view;
      View lightBlueView = ViewBindings.findChildViewById(rootView, id);
      if (lightBlueView == null) {
        break missingId;
      }
      // The nested bind runs its own lookups and can throw for a missing child inside the included
      // layout before the next id here is checked.
      LightStatusBlueTipBinding binding_lightBlueView = LightStatusBlueTipBinding.bind(lightBlueView);

      id = R.id.light_off_view;
      View lightOffView = ViewBindings.findChildViewById(rootView, id);
      if (lightOffView == null) {
        break missingId;
      }
      LightOffTipItemBinding binding_lightOffView = LightOffTipItemBinding.bind(lightOffView);

      id = R.id.light_orange_view;
      View lightOrangeView = ViewBindings.findChildViewById(rootView, id);
      if (lightOrangeView == null) {
        break missingId;
      }
      DetectionLightStatusOrangeTipBinding binding_lightOrangeView = DetectionLightStatusOrangeTipBinding.bind(lightOrangeView);

      id = R.id.light_red_view;
      View lightRedView = ViewBindings.findChildViewById(rootView, id);
      if (lightRedView == null) {
        break missingId;
      }
      LightStatusRedTipBinding binding_lightRedView = LightStatusRedTipBinding.bind(lightRedView);

      id = R.id.tv_retry;
      TextView tvRetry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      // The cast fails with ClassCastException, not the missing-view exception, if bind is given a
      // root that is not a LinearLayout.
      return new DetectionResultLightStatusBinding((LinearLayout) rootView,
          binding_lightBlueView, binding_lightOffView, binding_lightOrangeView,
          binding_lightRedView, tvRetry);
    }
    // getResourceName returns the full "package:type/entry" form. A missing retry text, for
    // example, yields a message ending in ":id/tv_retry".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
