/*
 * Binds a search result item layout whose root is a SearchResultItemView and exposes its title,
 * size, source, poster, status and download views as final fields. inflate creates the view tree
 * and hands its root to bind. bind looks up each child by ID and builds the binding only when
 * every one is present; otherwise it throws an exception naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.module.resourcesearch.SearchResultItemView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ResourceSearchResultItemViewBinding implements ViewBinding {
  @NonNull
  private final SearchResultItemView rootView;

  @NonNull
  public final TextView downloadBtn;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final ImageView resourceStatus;

  @NonNull
  public final TextView resourceTitle;

  /**
   * Refers to the same view as rootView, offered as a public field alongside getRoot.
   */
  @NonNull
  public final SearchResultItemView searchItemView;

  @NonNull
  public final TextView sizeInfo;

  @NonNull
  public final TextView sourceInfo;

  private ResourceSearchResultItemViewBinding(@NonNull SearchResultItemView rootView,
      @NonNull TextView downloadBtn, @NonNull ImageView poster, @NonNull ImageView resourceStatus,
      @NonNull TextView resourceTitle, @NonNull SearchResultItemView searchItemView,
      @NonNull TextView sizeInfo, @NonNull TextView sourceInfo) {
    this.rootView = rootView;
    this.downloadBtn = downloadBtn;
    this.poster = poster;
    this.resourceStatus = resourceStatus;
    this.resourceTitle = resourceTitle;
    this.searchItemView = searchItemView;
    this.sizeInfo = sizeInfo;
    this.sourceInfo = sourceInfo;
  }

  @Override
  @NonNull
  public SearchResultItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ResourceSearchResultItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourceSearchResultItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root parent's layout params but returns the root
    // itself. addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.resourcesearch_result_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourceSearchResultItemViewBinding bind(@NonNull View rootView) {
    // id holds the ID of the lookup in progress, so when a lookup fails and the labeled block is
    // left, the error path knows which view was missing.
    int id;
    missingId: {
      id = R.id.download_btn;
      TextView downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.resourceStatus;
      ImageView resourceStatus = ViewBindings.findChildViewById(rootView, id);
      if (resourceStatus == null) {
        break missingId;
      }

      id = R.id.resourceTitle;
      TextView resourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (resourceTitle == null) {
        break missingId;
      }

      // The root is itself the search item view, so it is taken by cast instead of a child lookup
      // and can never be the missing one.
      SearchResultItemView searchItemView = (SearchResultItemView) rootView;

      id = R.id.sizeInfo;
      TextView sizeInfo = ViewBindings.findChildViewById(rootView, id);
      if (sizeInfo == null) {
        break missingId;
      }

      id = R.id.sourceInfo;
      TextView sourceInfo = ViewBindings.findChildViewById(rootView, id);
      if (sourceInfo == null) {
        break missingId;
      }

      return new ResourceSearchResultItemViewBinding((SearchResultItemView) rootView, downloadBtn,
          poster, resourceStatus, resourceTitle, searchItemView, sizeInfo, sourceInfo);
    }
    // getResourceName gives the full package:type/entry name, so a missing poster yields a message
    // ending in id/poster. Lookups run in a fixed order, so when several views are absent only the
    // first is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
