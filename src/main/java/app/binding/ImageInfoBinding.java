/*
 * Binds the view_image_image_info layout: a LinearLayout root holding five TextViews for an
 * image's title, description, size, dimensions and creation time. inflate builds the view tree and
 * hands it to bind. bind looks up each child by id and builds the binding only once all five are
 * found; otherwise it throws, naming the first id it could not find.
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

public final class ImageInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView imageCreateTime;

  @NonNull
  public final TextView imageDesc;

  @NonNull
  public final TextView imageSize;

  @NonNull
  public final TextView imageTitle;

  @NonNull
  public final TextView imageWidthHeight;

  private ImageInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView imageCreateTime,
      @NonNull TextView imageDesc, @NonNull TextView imageSize, @NonNull TextView imageTitle,
      @NonNull TextView imageWidthHeight) {
    this.rootView = rootView;
    this.imageCreateTime = imageCreateTime;
    this.imageDesc = imageDesc;
    this.imageSize = imageSize;
    this.imageTitle = imageTitle;
    this.imageWidthHeight = imageWidthHeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the parent only supplies layout params. A true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_image_image_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageInfoBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so after a break it still holds the id that failed.
    int id;
    // The labeled block gives one exit for any missing view: each lookup breaks out on null and
    // skips the constructor call.
    missingId: {
      id = R.id.image_create_time;
      TextView imageCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (imageCreateTime == null) {
        break missingId;
      }

      id = R.id.image_desc;
      TextView imageDesc = ViewBindings.findChildViewById(rootView, id);
      if (imageDesc == null) {
        break missingId;
      }

      id = R.id.image_size;
      TextView imageSize = ViewBindings.findChildViewById(rootView, id);
      if (imageSize == null) {
        break missingId;
      }

      id = R.id.image_title;
      TextView imageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      id = R.id.image_width_height;
      TextView imageWidthHeight = ViewBindings.findChildViewById(rootView, id);
      if (imageWidthHeight == null) {
        break missingId;
      }

      return new ImageInfoBinding((LinearLayout) rootView, imageCreateTime, imageDesc, imageSize,
          imageTitle, imageWidthHeight);
    }
    // getResourceName gives the package:type/entry form, so a missing image_desc yields "Missing
    // required view with ID: <package>:id/image_desc". The lookups after it are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
