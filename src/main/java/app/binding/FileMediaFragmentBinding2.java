/*
 * Wraps an inflated media-grid layout whose root is a FrameLayout and holds direct references to a
 * grid view with sticky headers and two ViewStub placeholders. A caller either uses an inflate
 * overload, which inflates the layout and passes its root to bind, or calls bind on a view tree it
 * already has. bind looks up each child by ID and fails with a NullPointerException naming the
 * first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.stickygridheaders.StickyGridHeadersGridView;

public final class FileMediaFragmentBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * The field holds the stub object itself. Once a stub is inflated it is removed from its parent,
   * so this field no longer points at anything on screen.
   */
  @NonNull
  public final ViewStub fileImageEmptyStub;

  @NonNull
  public final StickyGridHeadersGridView fileMediaGrid;

  @NonNull
  public final ViewStub fileVideoEmptyStub;

  private FileMediaFragmentBinding2(@NonNull FrameLayout root,
      @NonNull ViewStub fileImageEmptyStub, @NonNull StickyGridHeadersGridView fileMediaGrid,
      @NonNull ViewStub fileVideoEmptyStub) {
    this.root = root;
    this.fileImageEmptyStub = fileImageEmptyStub;
    this.fileMediaGrid = fileMediaGrid;
    this.fileVideoEmptyStub = fileVideoEmptyStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FileMediaFragmentBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileMediaFragmentBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that the inflater uses parent only for layout params.
    // The view is added by hand below, and that step needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.file_media_fragment_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileMediaFragmentBinding2 bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.file_image_empty_stub;
      ViewStub fileImageEmptyStub = ViewBindings.findChildViewById(rootView, id);
      if (fileImageEmptyStub == null) {
        break missingId;
      }

      id = R.id.file_media_grid;
      StickyGridHeadersGridView fileMediaGrid = ViewBindings.findChildViewById(rootView, id);
      if (fileMediaGrid == null) {
        break missingId;
      }

      id = R.id.file_video_empty_stub;
      ViewStub fileVideoEmptyStub = ViewBindings.findChildViewById(rootView, id);
      if (fileVideoEmptyStub == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null. The cast throws ClassCastException
      // if rootView is not a FrameLayout.
      return new FileMediaFragmentBinding2((FrameLayout) rootView, fileImageEmptyStub, fileMediaGrid,
          fileVideoEmptyStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
