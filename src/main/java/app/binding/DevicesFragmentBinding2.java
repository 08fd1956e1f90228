/*
 * Binds the devices_fragment_v4 layout, a FrameLayout root, to typed fields. These are a
 * swipe-refresh layout, a tab layout, a view pager, a footer LinearLayout, a plain view and two
 * included sections. The two included sections are not kept as raw views: bind passes each found
 * container to the bind method of its own binding class, ClientHeaderContainerBinding or
 * StorageBinding. It keeps the returned holder, so callers reach those sections' children through
 * clientHeader and topRouterView. The inflate overloads build the tree and then defer to bind,
 * which throws naming the first required id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.xiaomi.router.R;
import com.xiaomi.router.device.view.SunnySwipeRefreshLayout;
import com.xiaomi.router.device.view.TextTabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DevicesFragmentBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the binding of the section found under R.id.client_header, not the view itself. Use its
   * own getRoot for the container view.
   */
  @NonNull
  public final ClientHeaderContainerBinding clientHeader;

  @NonNull
  public final SunnySwipeRefreshLayout clientSwipeRefreshLayout;

  @NonNull
  public final TextTabLayout tabLayout;

  /**
   * Kept as a plain View with no cast, so any view type carrying R.id.top satisfies the lookup.
   */
  @NonNull
  public final View top;

  @NonNull
  public final LinearLayout topBarFooterContainer;

  /**
   * Holds the StorageBinding made from the view with R.id.top_router_view.
   */
  @NonNull
  public final StorageBinding topRouterView;

  @NonNull
  public final ViewPager viewPager;

  private DevicesFragmentBinding2(@NonNull FrameLayout rootView,
      @NonNull ClientHeaderContainerBinding clientHeader,
      @NonNull SunnySwipeRefreshLayout clientSwipeRefreshLayout,
      @NonNull TextTabLayout tabLayout, @NonNull View top,
      @NonNull LinearLayout topBarFooterContainer, @NonNull StorageBinding topRouterView,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.clientHeader = clientHeader;
    this.clientSwipeRefreshLayout = clientSwipeRefreshLayout;
    this.tabLayout = tabLayout;
    this.top = top;
    this.topBarFooterContainer = topBarFooterContainer;
    this.topRouterView = topRouterView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicesFragmentBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesFragmentBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only shapes layout params. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.devices_fragment_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesFragmentBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups follow field order and the first null breaks out. The nested bind calls below run as
    // soon as their container is found, even if a later id turns out missing.
    missingId: {
      id = R.id.client_header;
      View clientHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (clientHeaderView == null) {
        break missingId;
      }
      // The header's own bind runs before the remaining lookups, so a failure inside it surfaces
      // before any later id is checked.
      ClientHeaderContainerBinding clientHeader = ClientHeaderContainerBinding.bind(clientHeaderView);

      id = R.id.client_swipe_refresh_layout;
      SunnySwipeRefreshLayout clientSwipeRefreshLayout =
          (SunnySwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (clientSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TextTabLayout tabLayout = (TextTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.top_bar_footer_container;
      LinearLayout topBarFooterContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topBarFooterContainer == null) {
        break missingId;
      }

      id = R.id.top_router_view;
      View topRouterView = ViewBindings.findChildViewById(rootView, id);
      if (topRouterView == null) {
        break missingId;
      }
      // The nested holder is kept in topRouterView1 because topRouterView already names the raw
      // view found just above.
      StorageBinding topRouterView1;
      topRouterView1 = StorageBinding.bind(topRouterView);

      id = R.id.viewpager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new DevicesFragmentBinding2((FrameLayout) rootView, clientHeader,
          clientSwipeRefreshLayout, tabLayout, top, topBarFooterContainer, topRouterView1,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
