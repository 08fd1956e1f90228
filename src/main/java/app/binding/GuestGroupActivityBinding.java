/*
 * Binds the guest-group client screen: a LinearLayout root with nine required children. These are
 * several LinearLayout containers, two open buttons, an empty-state text, a RecyclerView and a
 * SwipeRefreshLayout. inflate builds the tree from client_guest_group_activity, and bind resolves
 * every id in a fixed order. The first absent view ends the lookup, and its resource name goes
 * into the thrown NullPointerException. On success the private constructor stores each reference
 * once, tying the binding to that one tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class GuestGroupActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout guestGroupDevice;

  @NonNull
  public final LinearLayout guestGroupDeviceOpen;

  @NonNull
  public final TextView guestGroupDeviceOpenButton;

  /**
   * Found by id like the others. Nothing here sets an adapter or layout manager, so that is left
   * to the code holding the binding.
   */
  @NonNull
  public final RecyclerView guestGroupDeviceRecyclerView;

  /**
   * findChildViewById's generic result is assigned to this SwipeRefreshLayout type. A view of
   * another class under this id therefore fails with ClassCastException at the assignment in bind,
   * not with the missing-id message.
   */
  @NonNull
  public final SwipeRefreshLayout guestGroupDeviceSwipeRefreshLayout;

  @NonNull
  public final LinearLayout guestGroupEmpty;

  @NonNull
  public final TextView guestGroupEmptyOpenButton;

  @NonNull
  public final TextView guestGroupEmptyText;

  @NonNull
  public final LinearLayout guestGroupEmptyTip;

  private GuestGroupActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout guestGroupDevice, @NonNull LinearLayout guestGroupDeviceOpen,
      @NonNull TextView guestGroupDeviceOpenButton,
      @NonNull RecyclerView guestGroupDeviceRecyclerView,
      @NonNull SwipeRefreshLayout guestGroupDeviceSwipeRefreshLayout,
      @NonNull LinearLayout guestGroupEmpty, @NonNull TextView guestGroupEmptyOpenButton,
      @NonNull TextView guestGroupEmptyText, @NonNull LinearLayout guestGroupEmptyTip) {
    this.root = rootView;
    this.guestGroupDevice = guestGroupDevice;
    this.guestGroupDeviceOpen = guestGroupDeviceOpen;
    this.guestGroupDeviceOpenButton = guestGroupDeviceOpenButton;
    this.guestGroupDeviceRecyclerView = guestGroupDeviceRecyclerView;
    this.guestGroupDeviceSwipeRefreshLayout = guestGroupDeviceSwipeRefreshLayout;
    this.guestGroupEmpty = guestGroupEmpty;
    this.guestGroupEmptyOpenButton = guestGroupEmptyOpenButton;
    this.guestGroupEmptyText = guestGroupEmptyText;
    this.guestGroupEmptyTip = guestGroupEmptyTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuestGroupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestGroupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent gives layout params only. addView then attaches when
    // attachToParent is true, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.client_guest_group_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestGroupActivityBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up. For example, if guest_group_empty is missing, the
    // five earlier lookups succeed and id is R.id.guest_group_empty when the break happens, so the
    // message names it.
    int id;
    missingId: {
      id = R.id.guest_group_device;
      LinearLayout guestGroupDevice = ViewBindings.findChildViewById(rootView, id);
      if (guestGroupDevice == null) {
        break missingId;
      }

      id = R.id.guest_group_device_open;
      LinearLayout guestGroupDeviceOpen = ViewBindings.findChildViewById(rootView, id);
      if (guestGroupDeviceOpen == null) {
        break missingId;
      }

      id = R.id.guest_group_device_open_button;
      TextView guestGroupDeviceOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (guestGroupDeviceOpenButton == null) {
        break missingId;
      }

      id = R.id.guest_group_device_recycler_view;
      RecyclerView guestGroupDeviceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (guestGroupDeviceRecyclerView == null) {
        break missingId;
      }

      id = R.id.guest_group_device_swipe_refresh_layout;
      SwipeRefreshLayout guestGroupDeviceSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (guestGroupDeviceSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.guest_group_empty;
      LinearLayout guestGroupEmpty = ViewBindings.findChildViewById(rootView, id);
      if (guestGroupEmpty == null) {
        break missingId;
      }

      id = R.id.guest_group_empty_open_button;
      TextView guestGroupEmptyOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (guestGroupEmptyOpenButton == null) {
        break missingId;
      }

      id = R.id.guest_group_empty_text;
      TextView guestGroupEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (guestGroupEmptyText == null) {
        break missingId;
      }

      id = R.id.guest_group_empty_tip;
      LinearLayout guestGroupEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (guestGroupEmptyTip == null) {
        break missingId;
      }

      // Only reached when all nine lookups found a view. The root is cast to LinearLayout, so a
      // layout with another root class fails here.
      return new GuestGroupActivityBinding((LinearLayout) rootView, guestGroupDevice,
          guestGroupDeviceOpen, guestGroupDeviceOpenButton, guestGroupDeviceRecyclerView,
          guestGroupDeviceSwipeRefreshLayout, guestGroupEmpty, guestGroupEmptyOpenButton,
          guestGroupEmptyText, guestGroupEmptyTip);
    }
    // Shared failure path for every break above. getResourceName turns the int into a readable
    // name, and itself throws Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
