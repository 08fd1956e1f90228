/*
 * Binds the downloaded-items view, whose root is a DownloadedFragmentView, to its empty-state
 * text, empty-state container and list of completed downloads. The inflate overloads inflate
 * R.layout.download_downloaded_view and call bind. bind resolves the three children in order and
 * throws with the name of the first missing one.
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
import com.xiaomi.router.download.widget.DownloadedFragmentView;

public final class DownloadedViewBinding implements ViewBinding {
  /**
   * The root is the custom DownloadedFragmentView itself, so getRoot gives callers that type
   * without a further cast.
   */
  @NonNull
  private final DownloadedFragmentView rootView;

  @NonNull
  public final TextView commonEmptyText;

  @NonNull
  public final LinearLayout commonEmptyView;

  @NonNull
  public final ListView remoteCompleteDownloadListView;

  private DownloadedViewBinding(@NonNull DownloadedFragmentView rootView,
      @NonNull TextView commonEmptyText, @NonNull LinearLayout commonEmptyView,
      @NonNull ListView remoteCompleteDownloadListView) {
    this.rootView = rootView;
    this.commonEmptyText = commonEmptyText;
    this.commonEmptyView = commonEmptyView;
    this.remoteCompleteDownloadListView = remoteCompleteDownloadListView;
  }

  @Override
  @NonNull
  public DownloadedFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns this layout's root, which bind needs in order to cast it
    // to DownloadedFragmentView.
    View root = inflater.inflate(R.layout.download_downloaded_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadedViewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. If common_empty_text and common_empty_view exist but the list
    // does not, the exception names remote_complete_download_list_view.
    missingId: {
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

      id = R.id.remote_complete_download_list_view;
      ListView remoteCompleteDownloadListView = ViewBindings.findChildViewById(rootView, id);
      if (remoteCompleteDownloadListView == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's root element is a DownloadedFragmentView, and it is
      // attempted only after all three views are found.
      return new DownloadedViewBinding((DownloadedFragmentView) rootView, commonEmptyText,
          commonEmptyView, remoteCompleteDownloadListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
