/*
 * Gives typed access to a divider view, a LinearLayout and a ListView inside a LinearLayout-rooted
 * layout. Callers either inflate, which creates the tree and optionally adds it to a parent before
 * binding, or call bind on a tree they already have. bind checks the three IDs in order and throws
 * on the first one not found, so the returned object holds only non-null references into that one
 * tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadExploreBinding2 implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so no subclass is assumed for this child.
   */
  @androidx.annotation.NonNull
  public final View downloadExploreItemSeperateLine;

  /**
   * Assigned from the generic lookup, so a view of another type under this ID fails with
   * ClassCastException at the assignment in bind.
   */
  @androidx.annotation.NonNull
  public final LinearLayout searchResourceBtn;

  @androidx.annotation.NonNull
  public final ListView siteListView;

  private DownloadExploreBinding2(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull View downloadExploreItemSeperateLine,
      @androidx.annotation.NonNull LinearLayout searchResourceBtn,
      @androidx.annotation.NonNull ListView siteListView) {
    this.rootView = rootView;
    this.downloadExploreItemSeperateLine = downloadExploreItemSeperateLine;
    this.searchResourceBtn = searchResourceBtn;
    this.siteListView = siteListView;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DownloadExploreBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DownloadExploreBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.download_explore_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DownloadExploreBinding2 bind(@androidx.annotation.NonNull View rootView) {

    int id;
    // Each step first stores the ID it is about to search for, so a break leaves id naming the
    // missing view for getResourceName below.
    missingId: {
      id = R.id.download_explore_item_seperate_line;
      View downloadExploreItemSeperateLine = ViewBindings.findChildViewById(rootView, id);
      if (downloadExploreItemSeperateLine == null) {
        break missingId;
      }

      id = R.id.search_resource_btn;
      LinearLayout searchResourceBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchResourceBtn == null) {
        break missingId;
      }

      id = R.id.site_list_view;
      ListView siteListView = ViewBindings.findChildViewById(rootView, id);
      if (siteListView == null) {
        break missingId;
      }

      return new DownloadExploreBinding2((LinearLayout) rootView, downloadExploreItemSeperateLine, searchResourceBtn, siteListView);
    }
    // getResourceName yields the full resource name, so the message identifies the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
