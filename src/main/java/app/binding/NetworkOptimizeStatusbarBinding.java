/*
 * Binds the network_optimize_statusbar layout to typed fields. inflate builds the layout and bind
 * finds each required child by ID. bind then either stores the children in a new instance or
 * throws a NullPointerException naming the first ID it could not find. The root LinearLayout is
 * stored twice, as the private root and as the public statusBar field, so both refer to the same
 * view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NetworkOptimizeStatusbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView bandwidth;

  @NonNull
  public final TextView currentScanItem;

  @NonNull
  public final TextView lanSpeed;

  @NonNull
  public final LinearLayout lanSpeedItem;

  /**
   * Typed as plain View, so any view class carrying the space ID is accepted.
   */
  @NonNull
  public final View space;

  /**
   * Not looked up by ID: bind assigns the root itself, so statusBar and getRoot return the same
   * object for every instance.
   */
  @NonNull
  public final LinearLayout statusBar;

  @NonNull
  public final TextView wanSpeed;

  @NonNull
  public final LinearLayout wanSpeedItem;

  private NetworkOptimizeStatusbarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bandwidth, @NonNull TextView currentScanItem, @NonNull TextView lanSpeed,
      @NonNull LinearLayout lanSpeedItem, @NonNull View space, @NonNull LinearLayout statusBar,
      @NonNull TextView wanSpeed, @NonNull LinearLayout wanSpeedItem) {
    this.root = rootView;
    this.bandwidth = bandwidth;
    this.currentScanItem = currentScanItem;
    this.lanSpeed = lanSpeed;
    this.lanSpeedItem = lanSpeedItem;
    this.space = space;
    this.statusBar = statusBar;
    this.wanSpeed = wanSpeed;
    this.wanSpeedItem = wanSpeedItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NetworkOptimizeStatusbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkOptimizeStatusbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only when attachToParent is true,
    // which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.network_optimize_statusbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkOptimizeStatusbarBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    // A break leaves id at the failing ID. For example, if lan_speed_item is missing, bandwidth,
    // current_scan_item and lan_speed have already been found, so the block exits with id equal to
    // R.id.lan_speed_item and the message names it.
    missingId: {
      id = R.id.bandwidth;
      TextView bandwidth = ViewBindings.findChildViewById(rootView, id);
      if (bandwidth == null) {
        break missingId;
      }

      id = R.id.current_scan_item;
      TextView currentScanItem = ViewBindings.findChildViewById(rootView, id);
      if (currentScanItem == null) {
        break missingId;
      }

      id = R.id.lan_speed;
      TextView lanSpeed = ViewBindings.findChildViewById(rootView, id);
      if (lanSpeed == null) {
        break missingId;
      }

      id = R.id.lan_speed_item;
      LinearLayout lanSpeedItem = ViewBindings.findChildViewById(rootView, id);
      if (lanSpeedItem == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // Takes the root directly with no lookup, so id keeps its last value; a root that is not a
      // LinearLayout throws ClassCastException here, before wan_speed is searched.
      LinearLayout statusBar = (LinearLayout) rootView;

      id = R.id.wan_speed;
      TextView wanSpeed = ViewBindings.findChildViewById(rootView, id);
      if (wanSpeed == null) {
        break missingId;
      }

      id = R.id.wan_speed_item;
      LinearLayout wanSpeedItem = ViewBindings.findChildViewById(rootView, id);
      if (wanSpeedItem == null) {
        break missingId;
      }

      return new NetworkOptimizeStatusbarBinding((LinearLayout) rootView, bandwidth,
          currentScanItem, lanSpeed, lanSpeedItem, space, statusBar, wanSpeed, wanSpeedItem);
    }
    // Runs only after a break and turns the failing id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
