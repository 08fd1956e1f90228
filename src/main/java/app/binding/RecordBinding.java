/*
 * Binds a LinearLayout-rooted layout containing an ExpandableListView and a custom pull-refresh
 * frame layout. inflate creates the tree, optionally adds it to the given parent, and hands it to
 * bind. bind searches for the list first and the container second, stopping at the first ID not
 * found and throwing a NullPointerException that names it. Otherwise both children and the root go
 * into a new instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecordBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final ExpandableListView recordListView;

  /**
   * Looked up separately from recordListView; bind only requires that both lie somewhere under the
   * root, not how they nest.
   */
  @androidx.annotation.NonNull
  public final PullRefreshClassicFrameLayout recordPullrefreshContainer;

  private RecordBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull ExpandableListView recordListView,
      @androidx.annotation.NonNull PullRefreshClassicFrameLayout recordPullrefreshContainer) {
    this.rootView = rootView;
    this.recordListView = recordListView;
    this.recordPullrefreshContainer = recordPullrefreshContainer;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static RecordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static RecordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only; attaching is done explicitly afterwards when asked.
    View root = inflater.inflate(R.layout.client_block_blocked_record_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static RecordBinding bind(@androidx.annotation.NonNull View rootView) {

    int id;
    missingId: {
      // Searched first, so if both views are missing the message names record_list_view.
      id = R.id.record_list_view;
      ExpandableListView recordListView = ViewBindings.findChildViewById(rootView, id);
      if (recordListView == null) {
        break missingId;
      }

      id = R.id.record_pullrefresh_container;
      PullRefreshClassicFrameLayout recordPullrefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordPullrefreshContainer == null) {
        break missingId;
      }

      return new RecordBinding((LinearLayout) rootView, recordListView, recordPullrefreshContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
