/*
 * Holds typed references to the views of one screen layout: a card, a swipe-to-refresh container,
 * an included empty-state section with its own binding, and a recycler list, all under a
 * LinearLayout root. Both inflate methods end in bind, and an already inflated root can also be
 * passed to bind directly. bind looks up every required child and throws if any is absent, so a
 * returned instance always has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChildOnlineProtectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView btnChild;

  @NonNull
  public final SwipeRefreshLayout dailySwipeRefreshLayout;

  @NonNull
  public final DailyListEmptyViewBinding emptyView;

  @NonNull
  public final RecyclerView groupList;

  private ChildOnlineProtectionBinding(@NonNull LinearLayout rootView, @NonNull CardView btnChild,
      @NonNull SwipeRefreshLayout dailySwipeRefreshLayout,
      @NonNull DailyListEmptyViewBinding emptyView, @NonNull RecyclerView groupList) {
    this.rootView = rootView;
    this.btnChild = btnChild;
    this.dailySwipeRefreshLayout = dailySwipeRefreshLayout;
    this.emptyView = emptyView;
    this.groupList = groupList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildOnlineProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildOnlineProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated layout itself rather than the parent.
    // The parent still supplies layout parameters, and attaching is done by hand below. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_child_online_protection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildOnlineProtectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. A break out of this block therefore leaves
    // id naming the first view that was not found.
    missingId: {
      id = R.id.btn_child;
      CardView btnChild = ViewBindings.findChildViewById(rootView, id);
      if (btnChild == null) {
        break missingId;
      }

      id = R.id.daily_swipe_refresh_layout;
      SwipeRefreshLayout dailySwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (dailySwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The included section is bound here, before group_list is searched, so a child missing
      // inside it fails in that binding's own bind first.
      DailyListEmptyViewBinding binding_emptyView = DailyListEmptyViewBinding.bind(emptyView);

      id = R.id.group_list;
      RecyclerView groupList = ViewBindings.findChildViewById(rootView, id);
      if (groupList == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a LinearLayout.
      return new ChildOnlineProtectionBinding((LinearLayout) rootView, btnChild,
          dailySwipeRefreshLayout, binding_emptyView, groupList);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
