/*
 * Binds a layout whose FrameLayout root holds an image view and a WrapTextView. inflate creates
 * the view tree and passes it to bind, which looks up both children and returns the binding when
 * both exist, or otherwise throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.WrapTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MovieCollectionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView lastViewFlag;

  @NonNull
  public final WrapTextView movieCollectionItem;

  private MovieCollectionItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView lastViewFlag,
      @NonNull WrapTextView movieCollectionItem) {
    this.rootView = rootView;
    this.lastViewFlag = lastViewFlag;
    this.movieCollectionItem = movieCollectionItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieCollectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieCollectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; the view is attached separately below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.file_movie_collection_movie_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieCollectionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // last_view_flag is checked before movie_collection_item, so if both are absent the exception
    // names last_view_flag.
    missingId: {
      id = R.id.last_view_flag;
      ImageView lastViewFlag = ViewBindings.findChildViewById(rootView, id);
      if (lastViewFlag == null) {
        break missingId;
      }

      id = R.id.movie_collection_item;
      WrapTextView movieCollectionItem = ViewBindings.findChildViewById(rootView, id);
      if (movieCollectionItem == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after both lookups
      // have passed.
      return new MovieCollectionItemBinding((FrameLayout) rootView, lastViewFlag,
          movieCollectionItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
