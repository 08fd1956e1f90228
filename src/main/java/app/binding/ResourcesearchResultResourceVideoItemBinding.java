/*
 * Binds a search-result video item whose root is a ResourceDetailVideoItemView, exposing its
 * download button, selection checkbox, size text and title text. bind looks up download_btn,
 * list_item_selector, sizeInfo and videoTitle in that order and also stores the root as videoItem.
 * Construction happens only after all four lookups succeed, and the inflate overloads create the
 * view tree and pass its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.module.resourcesearch.ResourceDetailVideoItemView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ResourcesearchResultResourceVideoItemBinding implements ViewBinding {
  /**
   * Typed as the custom item view, so getRoot returns it without the caller having to cast.
   */
  @NonNull
  private final ResourceDetailVideoItemView rootView;

  @NonNull
  public final TextView downloadBtn;

  @NonNull
  public final CheckBox listItemSelector;

  @NonNull
  public final TextView sizeInfo;

  /**
   * Holds the same object as rootView, since bind casts the root for both.
   */
  @NonNull
  public final ResourceDetailVideoItemView videoItem;

  @NonNull
  public final TextView videoTitle;

  private ResourcesearchResultResourceVideoItemBinding(
      @NonNull ResourceDetailVideoItemView rootView, @NonNull TextView downloadBtn,
      @NonNull CheckBox listItemSelector, @NonNull TextView sizeInfo,
      @NonNull ResourceDetailVideoItemView videoItem, @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.downloadBtn = downloadBtn;
    this.listItemSelector = listItemSelector;
    this.sizeInfo = sizeInfo;
    this.videoItem = videoItem;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public ResourceDetailVideoItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ResourcesearchResultResourceVideoItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourcesearchResultResourceVideoItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added, so bind always gets the item root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.resourcesearch_result_resource_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourcesearchResultResourceVideoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can report which view is missing.
    int id;
    missingId: {
      id = R.id.download_btn;
      TextView downloadBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.list_item_selector;
      CheckBox listItemSelector = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (listItemSelector == null) {
        break missingId;
      }

      id = R.id.sizeInfo;
      TextView sizeInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sizeInfo == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps R.id.sizeInfo; the cast throws ClassCastException if
      // the root is not a ResourceDetailVideoItemView.
      ResourceDetailVideoItemView videoItem = (ResourceDetailVideoItemView) rootView;

      id = R.id.videoTitle;
      TextView videoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      return new ResourcesearchResultResourceVideoItemBinding((ResourceDetailVideoItemView) rootView,
          downloadBtn, listItemSelector, sizeInfo, videoItem, videoTitle);
    }
    // If sizeInfo is found but videoTitle is missing, id is R.id.videoTitle and the message
    // carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
