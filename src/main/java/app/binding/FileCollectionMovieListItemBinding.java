/*
 * Binds a list row for a movie file collection: a LinearLayout holding detail and name text, an
 * icon and a selection check box. inflate creates the row and delegates to bind, which looks the
 * four children up in order and either returns them wrapped together or throws for the first one
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileCollectionMovieListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileListItemDetail;

  @NonNull
  public final ImageView fileListItemIcon;

  @NonNull
  public final TextView fileListItemName;

  @NonNull
  public final CheckBox fileListItemSelector;

  private FileCollectionMovieListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fileListItemDetail, @NonNull ImageView fileListItemIcon,
      @NonNull TextView fileListItemName, @NonNull CheckBox fileListItemSelector) {
    this.rootView = rootView;
    this.fileListItemDetail = fileListItemDetail;
    this.fileListItemIcon = fileListItemIcon;
    this.fileListItemName = fileListItemName;
    this.fileListItemSelector = fileListItemSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileCollectionMovieListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileCollectionMovieListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attach false gives the row layout params from the parent
    // without adding it. The row joins the parent only through addView, when the flag is true.
    View root = inflater.inflate(R.layout.file_collection_movie_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileCollectionMovieListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment precedes its lookup so the labeled block can exit with id naming the
    // missing view. For example, with the icon absent, detail is found, id becomes
    // file_list_item_icon, and the message names that entry.
    missingId: {
      id = R.id.file_list_item_detail;
      TextView fileListItemDetail = ViewBindings.findChildViewById(rootView, id);
      if (fileListItemDetail == null) {
        break missingId;
      }

      id = R.id.file_list_item_icon;
      ImageView fileListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileListItemIcon == null) {
        break missingId;
      }

      id = R.id.file_list_item_name;
      TextView fileListItemName = ViewBindings.findChildViewById(rootView, id);
      if (fileListItemName == null) {
        break missingId;
      }

      id = R.id.file_list_item_selector;
      CheckBox fileListItemSelector = ViewBindings.findChildViewById(rootView, id);
      if (fileListItemSelector == null) {
        break missingId;
      }

      // A non-LinearLayout root fails this cast, so no partly filled binding is ever returned.
      return new FileCollectionMovieListItemBinding((LinearLayout) rootView, fileListItemDetail,
          fileListItemIcon, fileListItemName, fileListItemSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
