/*
 * Binds the add-device dialog layout: a LinearLayout root containing six LinearLayouts, five
 * TextViews, three plain Views and one ImageView, each held in a final field. bind resolves these
 * fifteen children in a fixed order, and the private constructor receives them in that same order.
 * Adding a view therefore means touching the field list, the constructor, the lookup sequence and
 * the final call together. Any absent child stops construction with a NullPointerException that
 * names that child's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainActivityAddDeviceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogAddMeshDetail;

  @NonNull
  public final LinearLayout dialogAddMeshLayout;

  @NonNull
  public final LinearLayout dialogAddMinetLayout;

  /**
   * Typed as plain View because its lookup applies no cast, so the XML element may be any View
   * subclass. The same holds for dialogAddSmartLine and dialogAddWifiMeshLine.
   */
  @NonNull
  public final View dialogAddMinetLine;

  @NonNull
  public final TextView dialogAddRouterDetail;

  @NonNull
  public final LinearLayout dialogAddRouterLayout;

  @NonNull
  public final TextView dialogAddSmartDetail;

  @NonNull
  public final LinearLayout dialogAddSmartLayout;

  @NonNull
  public final View dialogAddSmartLine;

  @NonNull
  public final LinearLayout dialogAddWifiMeshLayout;

  @NonNull
  public final View dialogAddWifiMeshLine;

  @NonNull
  public final TextView dialogAddWpsDetail;

  @NonNull
  public final LinearLayout dialogAddWpsLayout;

  @NonNull
  public final TextView mainAddCancle;

  @NonNull
  public final ImageView routerNewBadgeIv;

  /**
   * Parameter order here must match the argument order in bind's return statement. Many neighbours
   * share a type, so a swapped pair would still compile and bind the wrong view to a field.
   */
  private MainActivityAddDeviceDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogAddMeshDetail, @NonNull LinearLayout dialogAddMeshLayout,
      @NonNull LinearLayout dialogAddMinetLayout, @NonNull View dialogAddMinetLine,
      @NonNull TextView dialogAddRouterDetail, @NonNull LinearLayout dialogAddRouterLayout,
      @NonNull TextView dialogAddSmartDetail, @NonNull LinearLayout dialogAddSmartLayout,
      @NonNull View dialogAddSmartLine, @NonNull LinearLayout dialogAddWifiMeshLayout,
      @NonNull View dialogAddWifiMeshLine, @NonNull TextView dialogAddWpsDetail,
      @NonNull LinearLayout dialogAddWpsLayout, @NonNull TextView mainAddCancle,
      @NonNull ImageView routerNewBadgeIv) {
    this.rootView = rootView;
    this.dialogAddMeshDetail = dialogAddMeshDetail;
    this.dialogAddMeshLayout = dialogAddMeshLayout;
    this.dialogAddMinetLayout = dialogAddMinetLayout;
    this.dialogAddMinetLine = dialogAddMinetLine;
    this.dialogAddRouterDetail = dialogAddRouterDetail;
    this.dialogAddRouterLayout = dialogAddRouterLayout;
    this.dialogAddSmartDetail = dialogAddSmartDetail;
    this.dialogAddSmartLayout = dialogAddSmartLayout;
    this.dialogAddSmartLine = dialogAddSmartLine;
    this.dialogAddWifiMeshLayout = dialogAddWifiMeshLayout;
    this.dialogAddWifiMeshLine = dialogAddWifiMeshLine;
    this.dialogAddWpsDetail = dialogAddWpsDetail;
    this.dialogAddWpsLayout = dialogAddWpsLayout;
    this.mainAddCancle = mainAddCancle;
    this.routerNewBadgeIv = routerNewBadgeIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityAddDeviceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityAddDeviceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the inflated LinearLayout itself,
    // which bind needs as its search root. The parent is still used to build its layout params.
    View root = inflater.inflate(R.layout.main_activity_add_device_dialog_layout, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityAddDeviceDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup a single exit. A null result breaks out past the return
    // to the throw below, and id is left set to the resource that was being searched.
    missingId: {
      id = R.id.dialog_add_mesh_detail;
      // If this first lookup misses, no other child is searched and the error names
      // dialog_add_mesh_detail.
      TextView dialogAddMeshDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogAddMeshDetail == null) {
        break missingId;
      }

      id = R.id.dialog_add_mesh_layout;
      LinearLayout dialogAddMeshLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogAddMeshLayout == null) {
        break missingId;
      }

      id = R.id.dialog_add_minet_layout;
      LinearLayout dialogAddMinetLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogAddMinetLayout == null) {
        break missingId;
      }

      id = R.id.dialog_add_minet_line;
      // No cast is applied, so any view type carrying this ID is accepted; only its absence breaks
      // out.
      View dialogAddMinetLine = ViewBindings.findChildViewById(rootView, id);
      if (dialogAddMinetLine == null) {
        break missingId;
      }

      id = R.id.dialog_add_router_detail;
      TextView dialogAddRouterDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogAddRouterDetail == null) {
        break missingId;
      }

      id = R.id.dialog_add_router_layout;
      LinearLayout dialogAddRouterLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogAddRouterLayout == null) {
        break missingId;
      }

      id = R.id.dialog_add_smart_detail;
      TextView dialogAddSmartDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogAddSmartDetail == null) {
        break missingId;
      }

      id = R.id.dialog_add_smart_layout;
      LinearLayout dialogAddSmartLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogAddSmartLayout == null) {
        break missingId;
      }

      id = R.id.dialog_add_smart_line;
      View dialogAddSmartLine = ViewBindings.findChildViewById(rootView, id);
      if (dialogAddSmartLine == null) {
        break missingId;
      }

      id = R.id.dialog_add_wifi_mesh_layout;
      LinearLayout dialogAddWifiMeshLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogAddWifiMeshLayout == null) {
        break missingId;
      }

      id = R.id.dialog_add_wifi_mesh_line;
      View dialogAddWifiMeshLine = ViewBindings.findChildViewById(rootView, id);
      if (dialogAddWifiMeshLine == null) {
        break missingId;
      }

      id = R.id.dialog_add_wps_detail;
      TextView dialogAddWpsDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogAddWpsDetail == null) {
        break missingId;
      }

      id = R.id.dialog_add_wps_layout;
      LinearLayout dialogAddWpsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogAddWpsLayout == null) {
        break missingId;
      }

      id = R.id.main_add_cancle;
      TextView mainAddCancle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mainAddCancle == null) {
        break missingId;
      }

      id = R.id.router_new_badge_iv;
      ImageView routerNewBadgeIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (routerNewBadgeIv == null) {
        break missingId;
      }

      // Needs a LinearLayout root element; the fifteen children go in exactly the constructor's
      // parameter order.
      return new MainActivityAddDeviceDialogBinding((LinearLayout) rootView, dialogAddMeshDetail,
          dialogAddMeshLayout, dialogAddMinetLayout, dialogAddMinetLine, dialogAddRouterDetail,
          dialogAddRouterLayout, dialogAddSmartDetail, dialogAddSmartLayout, dialogAddSmartLine,
          dialogAddWifiMeshLayout, dialogAddWifiMeshLine, dialogAddWpsDetail, dialogAddWpsLayout,
          mainAddCancle, routerNewBadgeIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if dialog_add_wps_layout is missing while every earlier lookup succeeded, id is
    // R.id.dialog_add_wps_layout and the message names it. Later views such as main_add_cancle and
    // router_new_badge_iv are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
