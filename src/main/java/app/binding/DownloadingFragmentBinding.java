/*
 * Binds the downloading-list layout to four children: a pull-to-refresh container, an empty-state
 * text and view, and the list of ongoing downloads. The layout root is a DownloadingFragmentView.
 * inflate creates R.layout.download_downloading_view and calls bind, which looks the children up
 * in order. bind returns a binding only when all four are present. The first missing id ends the
 * lookups and is named in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.download.widget.DownloadingFragmentView;

public final class DownloadingFragmentBinding implements ViewBinding {
  /**
   * Typed as the custom root class, so getRoot gives callers that class without a cast.
   */
  @NonNull
  private final DownloadingFragmentView root;

  @NonNull
  public final PullRefreshClassicFrameLayout clientPullrefreshFramelayout;

  @NonNull
  public final TextView commonEmptyText;

  @NonNull
  public final LinearLayout commonEmptyView;

  @NonNull
  public final ListView remoteOngoingDownloadListView;

  private DownloadingFragmentBinding(@NonNull DownloadingFragmentView rootView,
      @NonNull PullRefreshClassicFrameLayout clientPullrefreshFramelayout,
      @NonNull TextView commonEmptyText, @NonNull LinearLayout commonEmptyView,
      @NonNull ListView remoteOngoingDownloadListView) {
    this.root = rootView;
    this.clientPullrefreshFramelayout = clientPullrefreshFramelayout;
    this.commonEmptyText = commonEmptyText;
    this.commonEmptyView = commonEmptyView;
    this.remoteOngoingDownloadListView = remoteOngoingDownloadListView;
  }

  @Override
  @NonNull
  public DownloadingFragmentView getRoot() {
    return root;
  }

  @NonNull
  public static DownloadingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the parent supply LayoutParams, while attaching
    // stays under the caller's flag.
    View root = inflater.inflate(R.layout.download_downloading_view, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadingFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of lookups decides which id is reported when several are missing. Here
      // client_pullrefresh_framelayout is checked first, so its absence hides any later gaps.
      id = R.id.client_pullrefresh_framelayout;
      PullRefreshClassicFrameLayout clientPullrefreshFramelayout =
          ViewBindings.findChildViewById(rootView, id);
      if (clientPullrefreshFramelayout == null) {
        break missingId;
      }

      id = R.id.common_empty_text;
      TextView commonEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (commonEmptyText == null) {
        break missingId;
      }

      id = R.id.common_empty_view;
      LinearLayout commonEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (commonEmptyView == null) {
        break missingId;
      }

      id = R.id.remote_ongoing_download_list_view;
      ListView remoteOngoingDownloadListView = ViewBindings.findChildViewById(rootView, id);
      if (remoteOngoingDownloadListView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a DownloadingFragmentView.
      return new DownloadingFragmentBinding((DownloadingFragmentView) rootView,
          clientPullrefreshFramelayout, commonEmptyText, commonEmptyView,
          remoteOngoingDownloadListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
