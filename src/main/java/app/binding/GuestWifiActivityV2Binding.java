/*
 * Gives typed access to the guest_wifi_activity_v2 layout's back image, tab indicator and view
 * pager, each of them required. Construction only happens through bind, which both inflate
 * overloads call after creating the view tree. bind searches return_btn, tab_page_indicator and
 * view_pager in that order. The first absent id stops the search and is reported by resource name
 * in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.xiaomi.router.R;

public final class GuestWifiActivityV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView returnBtn;

  /**
   * Typed as the indicator library's TabPageIndicator, so the view with id tab_page_indicator must
   * be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TabPageIndicator tabPageIndicator;

  @NonNull
  public final ViewPager viewPager;

  private GuestWifiActivityV2Binding(@NonNull LinearLayout rootView, @NonNull ImageView returnBtn,
      @NonNull TabPageIndicator tabPageIndicator, @NonNull ViewPager viewPager) {
    this.root = rootView;
    this.returnBtn = returnBtn;
    this.tabPageIndicator = tabPageIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuestWifiActivityV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiActivityV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the inflated root itself, which is what bind expects;
    // adding it to parent is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.guest_wifi_activity_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiActivityV2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.return_btn;
      ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.tab_page_indicator;
      TabPageIndicator tabPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabPageIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new GuestWifiActivityV2Binding((LinearLayout) rootView, returnBtn, tabPageIndicator,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
