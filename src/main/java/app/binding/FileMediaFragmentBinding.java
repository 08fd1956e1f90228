/*
 * Binds the file_media_fragment layout: a FrameLayout root with a StickyHeaderGridView and two
 * ViewStubs for empty image and empty video states. inflate inflates the layout and passes the
 * root to bind. bind finds the image stub, the grid and the video stub in that order. It builds
 * the binding only after all three are found, and otherwise throws NullPointerException with the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.stickygridheaders.StickyHeaderGridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileMediaFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as a ViewStub; once a stub is inflated it replaces itself in the hierarchy, so this
   * reference stays the stub and not the view it produced.
   */
  @NonNull
  public final ViewStub imageEmptyStub;

  @NonNull
  public final StickyHeaderGridView mediaGrid;

  @NonNull
  public final ViewStub videoEmptyStub;

  private FileMediaFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub imageEmptyStub, @NonNull StickyHeaderGridView mediaGrid,
      @NonNull ViewStub videoEmptyStub) {
    this.rootView = rootView;
    this.imageEmptyStub = imageEmptyStub;
    this.mediaGrid = mediaGrid;
    this.videoEmptyStub = videoEmptyStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileMediaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileMediaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the FrameLayout root as the return value for bind.
    View root = inflater.inflate(R.layout.file_media_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileMediaFragmentBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.file_image_empty_stub;
      // bind must run before either stub is inflated. An inflated stub is removed from the
      // hierarchy, so this lookup by its id would then return null unless the inflated view has
      // the same id.
      ViewStub imageEmptyStub = ViewBindings.findChildViewById(rootView, id);
      if (imageEmptyStub == null) {
        break missingId;
      }

      id = R.id.file_media_grid;
      StickyHeaderGridView mediaGrid = ViewBindings.findChildViewById(rootView, id);
      if (mediaGrid == null) {
        break missingId;
      }

      id = R.id.file_video_empty_stub;
      ViewStub videoEmptyStub = ViewBindings.findChildViewById(rootView, id);
      if (videoEmptyStub == null) {
        break missingId;
      }

      // All three were found; the root must be a FrameLayout or this cast throws
      // ClassCastException.
      return new FileMediaFragmentBinding((FrameLayout) rootView, imageEmptyStub, mediaGrid,
          videoEmptyStub);
    }
    // Example: if the image stub exists but file_media_grid does not, id holds
    // R.id.file_media_grid and the video stub is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
