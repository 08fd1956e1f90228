/*
 * Inflates the large resource search result item under a SearchResultItemView root and binds nine
 * child views: seven texts (title, area, category, size, source, recommendation and the download
 * button) plus the poster and status images. inflate builds the tree and hands it to bind, which
 * resolves every child by ID in a fixed order and throws naming the first one it cannot find. The
 * root is exposed twice, through getRoot and through searchItemView, and both are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.module.resourcesearch.SearchResultItemView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ResourceSearchResultItemBinding implements ViewBinding {
  @NonNull
  private final SearchResultItemView rootView;

  @NonNull
  public final TextView areaInfo;

  @NonNull
  public final TextView categoryInfo;

  @NonNull
  public final TextView downloadBtn;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final TextView recommendIndicator;

  @NonNull
  public final ImageView resourceStatus;

  @NonNull
  public final TextView resourceTitle;

  /**
   * This is the same instance as rootView; bind sets it from the root, not from an ID lookup.
   */
  @NonNull
  public final SearchResultItemView searchItemView;

  @NonNull
  public final TextView sizeInfo;

  @NonNull
  public final TextView sourceInfo;

  private ResourceSearchResultItemBinding(@NonNull SearchResultItemView rootView,
      @NonNull TextView areaInfo, @NonNull TextView categoryInfo, @NonNull TextView downloadBtn,
      @NonNull ImageView poster, @NonNull TextView recommendIndicator,
      @NonNull ImageView resourceStatus, @NonNull TextView resourceTitle,
      @NonNull SearchResultItemView searchItemView, @NonNull TextView sizeInfo,
      @NonNull TextView sourceInfo) {
    this.rootView = rootView;
    this.areaInfo = areaInfo;
    this.categoryInfo = categoryInfo;
    this.downloadBtn = downloadBtn;
    this.poster = poster;
    this.recommendIndicator = recommendIndicator;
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
  public static ResourceSearchResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the item root is detached and lacks container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourceSearchResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the item root, not parent, reaches bind. When attachToParent
    // is true, the root is added by hand and parent must be non-null.
    View root = inflater.inflate(R.layout.resourcesearch_result_item_view_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourceSearchResultItemBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored before its lookup, so the exception reports the first gap. For example, a
    // layout lacking both poster and sizeInfo fails on poster, and id never reaches sizeInfo.
    missingId: {
      id = R.id.areaInfo;
      TextView areaInfo = ViewBindings.findChildViewById(rootView, id);
      if (areaInfo == null) {
        break missingId;
      }

      id = R.id.categoryInfo;
      TextView categoryInfo = ViewBindings.findChildViewById(rootView, id);
      if (categoryInfo == null) {
        break missingId;
      }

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

      id = R.id.recommend_indicator;
      TextView recommendIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recommendIndicator == null) {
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

      // The item view is the layout's root itself.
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

      return new ResourceSearchResultItemBinding((SearchResultItemView) rootView, areaInfo,
          categoryInfo, downloadBtn, poster, recommendIndicator, resourceStatus, resourceTitle,
          searchItemView, sizeInfo, sourceInfo);
    }
    // getResourceName yields the "package:type/entry" name, such as "<package>:id/sizeInfo", so
    // the message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
