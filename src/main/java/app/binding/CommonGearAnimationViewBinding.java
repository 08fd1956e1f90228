/*
 * Binds the gear animation layout, whose root is itself a GearAnimationViewer, and exposes that
 * root along with two ImageView children. inflate builds common_gear_animation_view and passes the
 * result to bind, which checks gear_big and then gear_small and throws naming the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.GearAnimationViewer;

public final class CommonGearAnimationViewBinding implements ViewBinding {
  @NonNull
  private final GearAnimationViewer root;

  /**
   * The same object as root; bind fills both from the one rootView.
   */
  @NonNull
  public final GearAnimationViewer gearAnimationView;

  @NonNull
  public final ImageView gearBig;

  @NonNull
  public final ImageView gearSmall;

  private CommonGearAnimationViewBinding(@NonNull GearAnimationViewer rootView,
      @NonNull GearAnimationViewer gearAnimationView, @NonNull ImageView gearBig,
      @NonNull ImageView gearSmall) {
    this.root = rootView;
    this.gearAnimationView = gearAnimationView;
    this.gearBig = gearBig;
    this.gearSmall = gearSmall;
  }

  @Override
  @NonNull
  public GearAnimationViewer getRoot() {
    return root;
  }

  @NonNull
  public static CommonGearAnimationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonGearAnimationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; addView below attaches, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_gear_animation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonGearAnimationViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below.
    int id;
    missingId: {
      // The root is taken by cast, not by lookup; a root of another class fails here with
      // ClassCastException before either child is searched.
      GearAnimationViewer gearAnimationView = (GearAnimationViewer) rootView;

      id = R.id.gear_big;
      ImageView gearBig = ViewBindings.findChildViewById(rootView, id);
      if (gearBig == null) {
        break missingId;
      }

      id = R.id.gear_small;
      ImageView gearSmall = ViewBindings.findChildViewById(rootView, id);
      if (gearSmall == null) {
        break missingId;
      }

      return new CommonGearAnimationViewBinding((GearAnimationViewer) rootView,
          gearAnimationView, gearBig, gearSmall);
    }
    // If gear_big is missing, id still equals R.id.gear_big here and its name ends the message;
    // gear_small is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
