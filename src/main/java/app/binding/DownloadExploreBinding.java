/*
 * Holds typed references to the views of the download-explore screen, whose root is a ScrollView.
 * The inflate overloads turn the layout resource into a view tree and hand it to bind. bind looks
 * up the separator line, two LinearLayouts, a ViewPager and its CirclePageIndicator in a fixed
 * order, and stops with an exception at the first one it cannot find. The object only stores these
 * references and does no wiring between the pager and the indicator itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.CirclePageIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadExploreBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  /**
   * Typed as plain View, so bind accepts whatever widget carries this id without needing a
   * narrower type.
   */
  @NonNull
  public final View downloadExploreItemSeperateLine;

  @NonNull
  public final LinearLayout resourceContainer;

  @NonNull
  public final LinearLayout searchResourceBtn;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final CirclePageIndicator viewPagerIndicator;

  private DownloadExploreBinding(@NonNull ScrollView rootView,
      @NonNull View downloadExploreItemSeperateLine, @NonNull LinearLayout resourceContainer,
      @NonNull LinearLayout searchResourceBtn, @NonNull ViewPager viewPager,
      @NonNull CirclePageIndicator viewPagerIndicator) {
    this.root = rootView;
    this.downloadExploreItemSeperateLine = downloadExploreItemSeperateLine;
    this.resourceContainer = resourceContainer;
    this.searchResourceBtn = searchResourceBtn;
    this.viewPager = viewPager;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static DownloadExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root layout params that fit the
    // parent. The inflated view, not the parent, is still returned.
    View root = inflater.inflate(R.layout.download_explore_fragmentv3, parent, false);
    // A true attachToParent needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadExploreBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup runs only if every earlier one succeeded, so a break leaves id set to the first
    // missing view.
    missingId: {
      id = R.id.download_explore_item_seperate_line;
      View downloadExploreItemSeperateLine = ViewBindings.findChildViewById(rootView, id);
      if (downloadExploreItemSeperateLine == null) {
        break missingId;
      }

      id = R.id.resource_container;
      LinearLayout resourceContainer = ViewBindings.findChildViewById(rootView, id);
      if (resourceContainer == null) {
        break missingId;
      }

      id = R.id.search_resource_btn;
      LinearLayout searchResourceBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchResourceBtn == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_pager_indicator;
      CirclePageIndicator viewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; any other root type makes binding
      // fail with a ClassCastException.
      return new DownloadExploreBinding((ScrollView) rootView, downloadExploreItemSeperateLine,
          resourceContainer, searchResourceBtn, viewPager, viewPagerIndicator);
    }
    // This point is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message, so no partly filled binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
