/*
 * Wraps a gallery path item layout whose only view is a TextView root, so bind performs no child
 * lookups and reports no missing ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FilePathGalleryItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView pathGalleryItem;

  private FilePathGalleryItemBinding(@NonNull TextView rootView,
      @NonNull TextView pathGalleryItem) {
    this.rootView = rootView;
    this.pathGalleryItem = pathGalleryItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilePathGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilePathGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_path_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilePathGalleryItemBinding bind(@NonNull View rootView) {
    // An explicit null check takes the place of id lookups; a null root throws with the parameter
    // name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the path item, so the same view fills both fields. A root of another type
    // throws ClassCastException here instead of the missing-view error the other bindings raise.
    TextView pathGalleryItem = (TextView) rootView;

    return new FilePathGalleryItemBinding((TextView) rootView, pathGalleryItem);
  }
}
