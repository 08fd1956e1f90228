/*
 * Inflates or wraps the fragment_file_gallery_album layout and keeps its FrameLayout root, a
 * RecyclerView and a ViewStub as typed fields. The inflate overloads create the tree and delegate
 * to bind. bind resolves both children in order and throws NullPointerException naming the first
 * one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFileGalleryAlbumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView albumView;

  /**
   * This is the stub itself, not the layout it would inflate. Once the stub is inflated it is
   * replaced in the hierarchy, so this field then refers to a detached view.
   */
  @NonNull
  public final ViewStub fileImageEmptyStub;

  private FragmentFileGalleryAlbumBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView albumView, @NonNull ViewStub fileImageEmptyStub) {
    this.rootView = rootView;
    this.albumView = albumView;
    this.fileImageEmptyStub = fileImageEmptyStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileGalleryAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileGalleryAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the attach step below is the only one.
    // Calling the one-argument overload gives a root with no parent.
    View root = inflater.inflate(R.layout.fragment_file_gallery_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileGalleryAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Worked case: if album_view is found but file_image_empty_stub is not, id holds
      // R.id.file_image_empty_stub when the break runs, so the message ends with that resource's
      // name.
      id = R.id.album_view;
      RecyclerView albumView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (albumView == null) {
        break missingId;
      }

      id = R.id.file_image_empty_stub;
      ViewStub fileImageEmptyStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (fileImageEmptyStub == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after both lookups
      // have succeeded.
      return new FragmentFileGalleryAlbumBinding((FrameLayout) rootView, albumView, fileImageEmptyStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
