/*
 * Gives typed access to a downloading-list header, rooted at a LinearLayout, with three text views
 * for batch action, batch select and total progress. inflate builds the tree from the layout and
 * passes the root to bind, which resolves the three ids in order. It returns a binding only when
 * all are found; otherwise it throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadDownloadingHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView downloadDownloadingHeaderBatchAction;

  @NonNull
  public final TextView downloadDownloadingHeaderBatchSelect;

  @NonNull
  public final TextView downloadDownloadingHeaderTotalProgress;

  private DownloadDownloadingHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downloadDownloadingHeaderBatchAction,
      @NonNull TextView downloadDownloadingHeaderBatchSelect,
      @NonNull TextView downloadDownloadingHeaderTotalProgress) {
    this.rootView = rootView;
    this.downloadDownloadingHeaderBatchAction = downloadDownloadingHeaderBatchAction;
    this.downloadDownloadingHeaderBatchSelect = downloadDownloadingHeaderBatchSelect;
    this.downloadDownloadingHeaderTotalProgress = downloadDownloadingHeaderTotalProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadDownloadingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadDownloadingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attach true would return the parent rather than the new root, so the root is
    // always created unattached and added by hand when asked. A true flag with a null parent
    // therefore throws at addView.
    View root = inflater.inflate(R.layout.download_downloading_header_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadDownloadingHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.download_downloading_header_batch_action;
      // The lookup searches the root's children and their descendants, not the root itself; a
      // match of another type fails the assignment with ClassCastException.
      TextView downloadDownloadingHeaderBatchAction = ViewBindings.findChildViewById(rootView, id);
      if (downloadDownloadingHeaderBatchAction == null) {
        break missingId;
      }

      id = R.id.download_downloading_header_batch_select;
      TextView downloadDownloadingHeaderBatchSelect = ViewBindings.findChildViewById(rootView, id);
      if (downloadDownloadingHeaderBatchSelect == null) {
        break missingId;
      }

      id = R.id.download_downloading_header_total_progress;
      TextView downloadDownloadingHeaderTotalProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadDownloadingHeaderTotalProgress == null) {
        break missingId;
      }

      return new DownloadDownloadingHeaderBinding((LinearLayout) rootView,
          downloadDownloadingHeaderBatchAction, downloadDownloadingHeaderBatchSelect,
          downloadDownloadingHeaderTotalProgress);
    }
    // Reached only by a break; getResourceName turns the failing id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
