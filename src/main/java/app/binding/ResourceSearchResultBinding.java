/*
 * Wraps the resourcesearch_result_resource layout: a LinearLayout root holding a ViewStub, a
 * TabHost with its tab strip and content frame, and a ListView. bind looks up the five children in
 * a fixed order and builds the binding only when all of them are found. inflate inflates the
 * layout and funnels into bind. The fields are final and set once by the private constructor, so a
 * binding always points at the views present when it was bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for R.layout.resourcesearch_result_resource
 */
public final class ResourceSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Refers to the ViewStub object itself. Once the stub is inflated it is replaced in the
   * hierarchy, and this field does not follow the inflated content.
   */
  @NonNull
  public final ViewStub stub;

  @NonNull
  public final TabHost tabHost;

  @NonNull
  public final FrameLayout tabContent;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final ListView videoList;

  private ResourceSearchResultBinding(@NonNull LinearLayout rootView, @NonNull ViewStub stub,
      @NonNull TabHost tabHost, @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs,
      @NonNull ListView videoList) {
    this.root = rootView;
    this.stub = stub;
    this.tabHost = tabHost;
    this.tabContent = tabcontent;
    this.tabs = tabs;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ResourceSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourceSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.resourcesearch_result_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourceSearchResultBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name
    int id;
    missingId: {
      id = R.id.stub;
      ViewStub stub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      id = R.id.tab_host;
      TabHost tabHost = (TabHost) ViewBindings.findChildViewById(rootView, id);
      if (tabHost == null) {
        break missingId;
      }

      // The content frame and tab strip are found by the platform IDs android.R.id.tabcontent and
      // android.R.id.tabs, which TabHost requires for its FrameLayout and TabWidget. They are
      // looked up under rootView the same way as the app's own IDs.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = (TabWidget) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.videoList;
      ListView videoList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      return new ResourceSearchResultBinding((LinearLayout) rootView, stub, tabHost, tabcontent,
          tabs, videoList);
    }
    // getResourceName resolves platform IDs as well as app IDs. A missing tab strip is therefore
    // reported under the android package rather than the app's own.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
