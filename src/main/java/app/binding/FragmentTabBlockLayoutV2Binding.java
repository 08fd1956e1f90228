/*
 * Inflates or wraps the fragment_tab_block_layout_v2 layout and exposes a WebView, a progress
 * view, a ViewStub and a FrameLayout as typed fields. The inflate overloads create the tree and
 * pass it to bind. bind looks up three children by ID and reuses the root for the fourth field. If
 * a lookup fails, bind throws with the ID of that view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTabBlockLayoutV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView commonWebView;

  /**
   * Refers to the same object as rootView, so changes made through either field affect the same
   * view.
   */
  @NonNull
  public final FrameLayout deviceSwipeRefreshWidget;

  /**
   * Typed as plain View, so any widget class in the layout under this ID is accepted and no cast
   * is needed.
   */
  @NonNull
  public final View slowlyProgressBarView;

  @NonNull
  public final ViewStub viewstubMiliFeatureGuide;

  private FragmentTabBlockLayoutV2Binding(@NonNull FrameLayout rootView,
      @NonNull WebView commonWebView, @NonNull FrameLayout deviceSwipeRefreshWidget,
      @NonNull View slowlyProgressBarView, @NonNull ViewStub viewstubMiliFeatureGuide) {
    this.rootView = rootView;
    this.commonWebView = commonWebView;
    this.deviceSwipeRefreshWidget = deviceSwipeRefreshWidget;
    this.slowlyProgressBarView = slowlyProgressBarView;
    this.viewstubMiliFeatureGuide = viewstubMiliFeatureGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabBlockLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabBlockLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent must be non-null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_tab_block_layout_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabBlockLayoutV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in the order the fields are declared, and the first null stops the rest.
      id = R.id.common_web_view;
      WebView commonWebView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (commonWebView == null) {
        break missingId;
      }

      // The root view itself serves as the swipe refresh container.
      FrameLayout deviceSwipeRefreshWidget = (FrameLayout) rootView;

      // The root step cannot fail, so the ID reported on failure is always one of the three
      // looked-up children. Reassigning id here keeps the message pointing at this view and not at
      // common_web_view.
      id = R.id.slowly_progress_bar_view;
      View slowlyProgressBarView = ViewBindings.findChildViewById(rootView, id);
      if (slowlyProgressBarView == null) {
        break missingId;
      }

      id = R.id.viewstub_mili_feature_guide;
      ViewStub viewstubMiliFeatureGuide = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewstubMiliFeatureGuide == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as the refresh widget, after it has
      // been cast to FrameLayout each time.
      return new FragmentTabBlockLayoutV2Binding((FrameLayout) rootView, commonWebView,
          deviceSwipeRefreshWidget, slowlyProgressBarView, viewstubMiliFeatureGuide);
    }
    // getResourceName gives the package-qualified entry name, for example the name of
    // viewstub_mili_feature_guide when only the stub lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
