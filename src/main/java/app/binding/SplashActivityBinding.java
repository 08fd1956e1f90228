/*
 * Holds typed references to a splash screen's three views, ad_image, ad_layer and skip, under a
 * FrameLayout root. inflate builds R.layout.splash_activity and hands the root to bind. bind finds
 * the three views in alphabetical id order and throws on the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class SplashActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView adImage;

  /**
   * Both this and the root are FrameLayouts. getRoot returns the outer root, while this is a child
   * found by id below it.
   */
  @NonNull
  public final FrameLayout adLayer;

  @NonNull
  public final TextView skip;

  private SplashActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView adImage,
      @NonNull FrameLayout adLayer, @NonNull TextView skip) {
    this.rootView = rootView;
    this.adImage = adImage;
    this.adLayer = adLayer;
    this.skip = skip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so inflate returns the FrameLayout root that bind casts. Attachment is
    // done separately.
    View root = inflater.inflate(R.layout.splash_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ad_image;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ad_layer;
      FrameLayout adLayer = ViewBindings.findChildViewById(rootView, id);
      if (adLayer == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after the three
      // lookups succeeded.
      return new SplashActivityBinding((FrameLayout) rootView, adImage, adLayer, skip);
    }
    // Example: if ad_layer is absent, ad_image was found first, skip is never tried, and the
    // message ends with id/ad_layer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
