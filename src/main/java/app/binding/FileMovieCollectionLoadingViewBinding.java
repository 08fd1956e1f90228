/*
 * Gives typed access to the file_movie_collection_loading_view layout. Both inflate overloads end
 * in bind, which looks up the two required children by ID and stores them in public fields next to
 * the LinearLayout root. The constructor is private, so every instance is built in bind and each
 * field refers to a view that was found. A missing child, or a root of another type, stops
 * creation with an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class FileMovieCollectionLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final RelativeLayout loadingFail;

  private FileMovieCollectionLoadingViewBinding(@NonNull LinearLayout root,
      @NonNull FrameLayout loadingContainer, @NonNull RelativeLayout loadingFail) {
    this.root = root;
    this.loadingContainer = loadingContainer;
    this.loadingFail = loadingFail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FileMovieCollectionLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileMovieCollectionLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only supplies layout params here.
    // Attaching happens below with addView, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.file_movie_collection_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileMovieCollectionLoadingViewBinding bind(@NonNull View rootView) {
    // Any missing required child breaks out to the error below.
    int id;
    // id keeps the last ID tried. So when loadingContainer is found but loadingFail is not, the
    // error names file_movie_list_loading_fail.
    missingId: {
      id = R.id.file_collection_movie_loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.file_movie_list_loading_fail;
      RelativeLayout loadingFail = ViewBindings.findChildViewById(rootView, id);
      if (loadingFail == null) {
        break missingId;
      }

      return new FileMovieCollectionLoadingViewBinding((LinearLayout) rootView, loadingContainer, loadingFail);
    }
    // getResourceName gives the package:type/name form of id, so the message shows a readable ID
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
