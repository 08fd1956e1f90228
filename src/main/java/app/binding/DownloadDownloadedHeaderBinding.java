/*
 * Binds the downloaded-list header layout, rooted at a LinearLayout, to its batch-select and
 * clear-history TextViews. The inflate overloads hand the new tree to bind, which requires both
 * children by id. It throws a NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DownloadDownloadedHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView downloadDownloadedHeaderBatchSelect;

  @NonNull
  public final TextView downloadDownloadedHeaderClearHistory;

  private DownloadDownloadedHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downloadDownloadedHeaderBatchSelect,
      @NonNull TextView downloadDownloadedHeaderClearHistory) {
    this.rootView = rootView;
    this.downloadDownloadedHeaderBatchSelect = downloadDownloadedHeaderBatchSelect;
    this.downloadDownloadedHeaderClearHistory = downloadDownloadedHeaderClearHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadDownloadedHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, there is no container to derive the root's LayoutParams from and no
    // attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadDownloadedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the explicit addView below is the only attach path. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.download_downloaded_header_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadDownloadedHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block is left at the first miss with id still set to that lookup's id. With
    // batch select missing, clear history is never searched.
    missingId: {
      id = R.id.download_downloaded_header_batch_select;
      TextView downloadDownloadedHeaderBatchSelect = ViewBindings.findChildViewById(rootView, id);
      if (downloadDownloadedHeaderBatchSelect == null) {
        break missingId;
      }

      id = R.id.download_downloaded_header_clear_history;
      TextView downloadDownloadedHeaderClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (downloadDownloadedHeaderClearHistory == null) {
        break missingId;
      }

      return new DownloadDownloadedHeaderBinding((LinearLayout) rootView,
          downloadDownloadedHeaderBatchSelect, downloadDownloadedHeaderClearHistory);
    }
    // getResourceName gives a package:type/entry name. An id with no resource entry throws
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
