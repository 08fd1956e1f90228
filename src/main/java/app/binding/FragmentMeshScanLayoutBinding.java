/*
 * Binds the fragment_mesh_scan_layout layout, a LinearLayout root with six required children: two
 * TextViews, a nested LinearLayout, a ListView, an ImageView and a FrameLayout. inflate inflates
 * the layout and hands the root to bind. bind fetches the six children by id in declaration order,
 * stops at the first absent one and throws with its resource name. Otherwise it wraps all seven
 * views in a holder whose fields are final, and callers reach the children only through those
 * public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMeshScanLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bindSelectMiwifiRefresh;

  @NonNull
  public final LinearLayout meshScanBtnLayout;

  @NonNull
  public final ListView meshScanDeviceListView;

  @NonNull
  public final ImageView meshScanIv;

  @NonNull
  public final FrameLayout meshScanListLayout;

  @NonNull
  public final TextView selectNoFindRouter;

  private FragmentMeshScanLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bindSelectMiwifiRefresh, @NonNull LinearLayout meshScanBtnLayout,
      @NonNull ListView meshScanDeviceListView, @NonNull ImageView meshScanIv,
      @NonNull FrameLayout meshScanListLayout, @NonNull TextView selectNoFindRouter) {
    this.rootView = rootView;
    this.bindSelectMiwifiRefresh = bindSelectMiwifiRefresh;
    this.meshScanBtnLayout = meshScanBtnLayout;
    this.meshScanDeviceListView = meshScanDeviceListView;
    this.meshScanIv = meshScanIv;
    this.meshScanListLayout = meshScanListLayout;
    this.selectNoFindRouter = selectNoFindRouter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeshScanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeshScanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mesh_scan_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeshScanLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block gives failure a single exit: a break skips the return and falls through to
    // the throw below, carrying the last id assigned.
    missingId: {
      id = R.id.bind_select_miwifi_refresh;
      TextView bindSelectMiwifiRefresh = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bindSelectMiwifiRefresh == null) {
        break missingId;
      }

      id = R.id.mesh_scan_btn_layout;
      LinearLayout meshScanBtnLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (meshScanBtnLayout == null) {
        break missingId;
      }

      id = R.id.mesh_scan_device_list_view;
      // The cast assumes the view under this id is a ListView; any other widget type here throws
      // ClassCastException instead of the missing-view exception.
      ListView meshScanDeviceListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (meshScanDeviceListView == null) {
        break missingId;
      }

      id = R.id.mesh_scan_iv;
      ImageView meshScanIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (meshScanIv == null) {
        break missingId;
      }

      id = R.id.mesh_scan_list_layout;
      FrameLayout meshScanListLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (meshScanListLayout == null) {
        break missingId;
      }

      id = R.id.select_no_find_router;
      TextView selectNoFindRouter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectNoFindRouter == null) {
        break missingId;
      }

      return new FragmentMeshScanLayoutBinding((LinearLayout) rootView, bindSelectMiwifiRefresh,
          meshScanBtnLayout, meshScanDeviceListView, meshScanIv, meshScanListLayout,
          selectNoFindRouter);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
