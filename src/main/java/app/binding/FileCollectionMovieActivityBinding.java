/*
 * Binds a layout whose LinearLayout root holds one ListView, exposed as
 * fileCollectionMovieListView. The inflate overloads inflate the layout and hand the root to bind,
 * which finds the list by ID or throws with that ID's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class FileCollectionMovieActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView fileCollectionMovieListView;

  private FileCollectionMovieActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ListView fileCollectionMovieListView) {
    this.rootView = rootView;
    this.fileCollectionMovieListView = fileCollectionMovieListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileCollectionMovieActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is not attached and gets no
    // parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileCollectionMovieActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_collection_movie_activity, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileCollectionMovieActivityBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so whenever the block is left early, id holds
    // file_collection_movie_list_view, and that is the only name the error can report.
    missingId: {
      id = R.id.file_collection_movie_list_view;
      ListView fileCollectionMovieListView = ViewBindings.findChildViewById(rootView, id);
      if (fileCollectionMovieListView == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout or this cast throws ClassCastException.
      return new FileCollectionMovieActivityBinding((LinearLayout) rootView,
          fileCollectionMovieListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
