/*
 * Wraps the activity_detection_result_router_offline layout, a LinearLayout root holding six
 * TextViews, and exposes each one as a non-null field. Callers either use the inflate overloads,
 * which inflate the layout and then call bind, or pass an already inflated root straight to bind.
 * bind looks up every child by ID and throws on the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * Instances come only from bind, because the constructor is private, and each field is final and
 * set once.
 */
public final class ActivityDetectionResultRouterOfflineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLightBlue;

  @NonNull
  public final TextView tvLightNoSee;

  @NonNull
  public final TextView tvLightOff;

  @NonNull
  public final TextView tvLightOrange;

  @NonNull
  public final TextView tvLightRed;

  @NonNull
  public final TextView tvLightTip;

  private ActivityDetectionResultRouterOfflineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLightBlue, @NonNull TextView tvLightNoSee, @NonNull TextView tvLightOff,
      @NonNull TextView tvLightOrange, @NonNull TextView tvLightRed, @NonNull TextView tvLightTip) {
    this.rootView = rootView;
    this.tvLightBlue = tvLightBlue;
    this.tvLightNoSee = tvLightNoSee;
    this.tvLightOff = tvLightOff;
    this.tvLightOrange = tvLightOrange;
    this.tvLightRed = tvLightRed;
    this.tvLightTip = tvLightTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetectionResultRouterOfflineBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params until the caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetectionResultRouterOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater build layout params for the
    // root from the parent's type. Attaching is done separately below, so bind always receives the
    // inflated root and not the parent.
    View root = inflater.inflate(R.layout.activity_detection_result_router_offline, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetectionResultRouterOfflineBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sits inside this labeled block. A null result breaks out with id still holding
    // the ID that failed, so the exception names the first missing view in check order. For
    // example, if only tv_light_no_see is absent, the first lookup succeeds, the second breaks,
    // and the message names tv_light_no_see.
    missingId: {
      id = R.id.tv_light_blue;
      TextView tvLightBlue = ViewBindings.findChildViewById(rootView, id);
      if (tvLightBlue == null) {
        break missingId;
      }

      id = R.id.tv_light_no_see;
      TextView tvLightNoSee = ViewBindings.findChildViewById(rootView, id);
      if (tvLightNoSee == null) {
        break missingId;
      }

      id = R.id.tv_light_off;
      TextView tvLightOff = ViewBindings.findChildViewById(rootView, id);
      if (tvLightOff == null) {
        break missingId;
      }

      id = R.id.tv_light_orange;
      TextView tvLightOrange = ViewBindings.findChildViewById(rootView, id);
      if (tvLightOrange == null) {
        break missingId;
      }

      id = R.id.tv_light_red;
      TextView tvLightRed = ViewBindings.findChildViewById(rootView, id);
      if (tvLightRed == null) {
        break missingId;
      }

      id = R.id.tv_light_tip;
      TextView tvLightTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLightTip == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityDetectionResultRouterOfflineBinding((LinearLayout) rootView, tvLightBlue,
          tvLightNoSee, tvLightOff, tvLightOrange, tvLightRed, tvLightTip);
    }
    // getResourceName turns the failed numeric ID into its full resource name, in the form
    // package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
