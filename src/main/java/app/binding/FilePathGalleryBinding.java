/*
 * Binds a layout whose root is a FilePathGallery holding a LinearLayout scroll container, a
 * HorizontalScrollView and a root-path TextView. The inflate overloads inflate the layout and
 * delegate to bind. bind casts the root itself, then looks up the three children in order and
 * throws with the first missing ID's resource name. rootView and filePathGallery refer to the same
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.file.mediafilepicker.FilePathGallery;

public final class FilePathGalleryBinding implements ViewBinding {
  @NonNull
  private final FilePathGallery rootView;

  /**
   * Same instance as rootView, because bind fills both from the one root.
   */
  @NonNull
  public final FilePathGallery filePathGallery;

  @NonNull
  public final LinearLayout filePathScrollContainer;

  @NonNull
  public final HorizontalScrollView filePathScrollView;

  @NonNull
  public final TextView fileRootPath;

  private FilePathGalleryBinding(@NonNull FilePathGallery rootView,
      @NonNull FilePathGallery filePathGallery, @NonNull LinearLayout filePathScrollContainer,
      @NonNull HorizontalScrollView filePathScrollView, @NonNull TextView fileRootPath) {
    this.rootView = rootView;
    this.filePathGallery = filePathGallery;
    this.filePathScrollContainer = filePathScrollContainer;
    this.filePathScrollView = filePathScrollView;
    this.fileRootPath = fileRootPath;
  }

  @Override
  @NonNull
  public FilePathGallery getRoot() {
    return rootView;
  }

  @NonNull
  public static FilePathGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilePathGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_path_gallery, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilePathGalleryBinding bind(@NonNull View rootView) {
    int id;
    // The root is cast rather than looked up, because findChildViewById searches only beneath the
    // root. The cast throws ClassCastException before any ID is checked if the root is not a
    // FilePathGallery.
    missingId: {
      // The root view itself is the gallery
      FilePathGallery filePathGallery = (FilePathGallery) rootView;

      // Checked first, so if the container and the scroll view are both missing, the error names
      // file_path_scroll_container.
      id = R.id.file_path_scroll_container;
      LinearLayout filePathScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (filePathScrollContainer == null) {
        break missingId;
      }

      id = R.id.file_path_scroll_view;
      HorizontalScrollView filePathScrollView = ViewBindings.findChildViewById(rootView, id);
      if (filePathScrollView == null) {
        break missingId;
      }

      id = R.id.file_root_path;
      TextView fileRootPath = ViewBindings.findChildViewById(rootView, id);
      if (fileRootPath == null) {
        break missingId;
      }

      // Casts the same root a second time, so the rootView field and the filePathGallery field end
      // up identical.
      return new FilePathGalleryBinding((FilePathGallery) rootView, filePathGallery,
          filePathScrollContainer, filePathScrollView, fileRootPath);
    }
    // id is the ID of the first child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
