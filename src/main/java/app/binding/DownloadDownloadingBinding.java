/*
 * Binds a LinearLayout-rooted layout that holds a status-bar LinearLayout, two TextViews and an
 * included sub-layout. The sub-layout is exposed as its own DownloadingFragmentBinding rather than
 * as a plain View. inflate inflates the layout and passes the root to bind. bind finds each child
 * in a fixed order and throws with the first ID it cannot find.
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

public final class DownloadDownloadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding built from the child whose ID is remote_download_ongoing_view, giving typed
   * access to the views inside that included layout.
   */
  @NonNull
  public final DownloadingFragmentBinding remoteDownloadOngoingView;

  @NonNull
  public final LinearLayout topStatusBar;

  @NonNull
  public final TextView totalDownloadBtn;

  @NonNull
  public final TextView totalDownloadProgress;

  private DownloadDownloadingBinding(@NonNull LinearLayout rootView,
      @NonNull DownloadingFragmentBinding remoteDownloadOngoingView,
      @NonNull LinearLayout topStatusBar, @NonNull TextView totalDownloadBtn,
      @NonNull TextView totalDownloadProgress) {
    this.rootView = rootView;
    this.remoteDownloadOngoingView = remoteDownloadOngoingView;
    this.topStatusBar = topStatusBar;
    this.totalDownloadBtn = totalDownloadBtn;
    this.totalDownloadProgress = totalDownloadProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the inflated root, which bind needs, even
    // when a parent is supplied for layout params.
    View root = inflater.inflate(R.layout.download_downloading_fragment, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadDownloadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.remote_download_ongoing_view;
      // Fetched as a plain View because only its presence is checked here; the typed binding is
      // built from it on the next line.
      View remoteDownloadOngoingView = ViewBindings.findChildViewById(rootView, id);
      if (remoteDownloadOngoingView == null) {
        break missingId;
      }
      // Runs before the remaining IDs are checked, so anything DownloadingFragmentBinding.bind
      // throws reaches the caller ahead of a missing-ID error for the later views.
      DownloadingFragmentBinding binding_remoteDownloadOngoingView = DownloadingFragmentBinding.bind(remoteDownloadOngoingView);

      id = R.id.top_status_bar;
      LinearLayout topStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (topStatusBar == null) {
        break missingId;
      }

      id = R.id.total_download_btn;
      TextView totalDownloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (totalDownloadBtn == null) {
        break missingId;
      }

      id = R.id.total_download_progress;
      TextView totalDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (totalDownloadProgress == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new DownloadDownloadingBinding((LinearLayout) rootView,
          binding_remoteDownloadOngoingView, topStatusBar, totalDownloadBtn, totalDownloadProgress);
    }
    // id still holds the first ID whose lookup returned null, for example total_download_btn when
    // that view and total_download_progress are both absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
