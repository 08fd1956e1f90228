/*
 * Binds the resourcesearch_hotkey_fragment layout: a LinearLayout root, a header TextView and an
 * ExpandGridView. inflate feeds the tree to bind, which resolves the header first and then the
 * grid. It throws, naming whichever required id it fails to find first.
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
import com.xiaomi.router.common.widget.ExpandGridView;

public final class ResourceSearchHotkeyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final ExpandGridView hotMovieGrid;

  private ResourceSearchHotkeyBinding(@NonNull LinearLayout rootView, @NonNull TextView header,
      @NonNull ExpandGridView hotMovieGrid) {
    this.rootView = rootView;
    this.header = header;
    this.hotMovieGrid = hotMovieGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResourceSearchHotkeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourceSearchHotkeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. Attaching happens below when asked, and fails with
    // a null parent.
    View root = inflater.inflate(R.layout.resourcesearch_hotkey_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourceSearchHotkeyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // header is checked before hot_movie_grid, so if both are absent the error names header.
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.hot_movie_grid;
      ExpandGridView hotMovieGrid = ViewBindings.findChildViewById(rootView, id);
      if (hotMovieGrid == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top-level view
      // is a different type.
      return new ResourceSearchHotkeyBinding((LinearLayout) rootView, header, hotMovieGrid);
    }
    // id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
