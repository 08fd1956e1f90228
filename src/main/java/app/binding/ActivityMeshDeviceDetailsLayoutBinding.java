/*
 * Holds typed references to the views of the activity_mesh_device_details_layout layout, so
 * callers need no lookups of their own. Either inflate overload builds the layout and passes its
 * root to bind. bind finds each required child by ID in a fixed order and creates the instance
 * through the private constructor. If any child is absent, it throws a NullPointerException naming
 * that ID. The two title bars are stored as nested bindings rather than raw views, and every field
 * is final, so an instance reflects only the views present when bind ran.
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

public final class ActivityMeshDeviceDetailsLayoutBinding implements ViewBinding {
  /**
   * Set only from the view handed to bind and exposed through getRoot; it is the same LinearLayout
   * the lookups below searched.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final LinearLayout headConnectQaView;

  @NonNull
  public final LinearLayout headConnectTypeView;

  @NonNull
  public final TextView headPoint;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView ipTv;

  @NonNull
  public final LinearLayout llWanmac;

  @NonNull
  public final TextView macTv;

  @NonNull
  public final LinearLayout rebootLayout;

  @NonNull
  public final TextView statusQa;

  @NonNull
  public final TextView statusQaTip;

  @NonNull
  public final TextView statusTv1;

  @NonNull
  public final TextView statusTv2;

  /**
   * A nested binding made from the included title bar view, so its children are reached through
   * this object rather than through a raw View.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TitleBarBinding2 titleBarV2;

  @NonNull
  public final TextView tvReboot;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores the
   * references without checking them again.
   */
  private ActivityMeshDeviceDetailsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deleteLayout, @NonNull LinearLayout headConnectQaView,
      @NonNull LinearLayout headConnectTypeView, @NonNull TextView headPoint,
      @NonNull ImageView iconIv, @NonNull TextView ipTv, @NonNull LinearLayout llWanmac,
      @NonNull TextView macTv, @NonNull LinearLayout rebootLayout, @NonNull TextView statusQa,
      @NonNull TextView statusQaTip, @NonNull TextView statusTv1, @NonNull TextView statusTv2,
      @NonNull TitleBarBinding titleBar, @NonNull TitleBarBinding2 titleBarV2,
      @NonNull TextView tvReboot) {
    this.root = rootView;
    this.deleteLayout = deleteLayout;
    this.headConnectQaView = headConnectQaView;
    this.headConnectTypeView = headConnectTypeView;
    this.headPoint = headPoint;
    this.iconIv = iconIv;
    this.ipTv = ipTv;
    this.llWanmac = llWanmac;
    this.macTv = macTv;
    this.rebootLayout = rebootLayout;
    this.statusQa = statusQa;
    this.statusQaTip = statusQaTip;
    this.statusTv1 = statusTv1;
    this.statusTv2 = statusTv2;
    this.titleBar = titleBar;
    this.titleBarV2 = titleBarV2;
    this.tvReboot = tvReboot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMeshDeviceDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeshDeviceDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView separately lets the parent supply layout parameters
    // while attachment still depends on attachToParent; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_mesh_device_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout that has every listed ID among its descendants; the
   * result holds exactly the views found at this moment.
   */
  @NonNull
  public static ActivityMeshDeviceDetailsLayoutBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the ID that failed, skipping
    // the return and reaching the throw. For example, if status_qa is absent, the lookups from
    // delete_layout through reboot_layout succeed, id equals R.id.status_qa at the break, and the
    // message names status_qa.
    missingId: {
      id = R.id.delete_layout;
      // findChildViewById searches the root's children and their descendants and returns null when
      // nothing matches; a view of another class under this ID fails the assignment with
      // ClassCastException instead.
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.head_connect_qa_view;
      LinearLayout headConnectQaView = ViewBindings.findChildViewById(rootView, id);
      if (headConnectQaView == null) {
        break missingId;
      }

      id = R.id.head_connect_type_view;
      LinearLayout headConnectTypeView = ViewBindings.findChildViewById(rootView, id);
      if (headConnectTypeView == null) {
        break missingId;
      }

      id = R.id.head_point;
      TextView headPoint = ViewBindings.findChildViewById(rootView, id);
      if (headPoint == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.ip_tv;
      TextView ipTv = ViewBindings.findChildViewById(rootView, id);
      if (ipTv == null) {
        break missingId;
      }

      id = R.id.ll_wanmac;
      LinearLayout llWanmac = ViewBindings.findChildViewById(rootView, id);
      if (llWanmac == null) {
        break missingId;
      }

      id = R.id.mac_tv;
      TextView macTv = ViewBindings.findChildViewById(rootView, id);
      if (macTv == null) {
        break missingId;
      }

      id = R.id.reboot_layout;
      LinearLayout rebootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rebootLayout == null) {
        break missingId;
      }

      id = R.id.status_qa;
      TextView statusQa = ViewBindings.findChildViewById(rootView, id);
      if (statusQa == null) {
        break missingId;
      }

      id = R.id.status_qa_tip;
      TextView statusQaTip = ViewBindings.findChildViewById(rootView, id);
      if (statusQaTip == null) {
        break missingId;
      }

      id = R.id.status_tv1;
      TextView statusTv1 = ViewBindings.findChildViewById(rootView, id);
      if (statusTv1 == null) {
        break missingId;
      }

      id = R.id.status_tv2;
      TextView statusTv2 = ViewBindings.findChildViewById(rootView, id);
      if (statusTv2 == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Only the presence of the included view is checked here; binding its contents is left to
      // TitleBarBinding.bind.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.title_bar_v2;
      View titleBarV2 = ViewBindings.findChildViewById(rootView, id);
      if (titleBarV2 == null) {
        break missingId;
      }
      // Same pattern as the first title bar: the found view is wrapped by TitleBarBinding2.bind,
      // and the nested binding is what gets stored.
      TitleBarBinding2 binding_titleBarV2 = TitleBarBinding2.bind(titleBarV2);

      id = R.id.tv_reboot;
      TextView tvReboot = ViewBindings.findChildViewById(rootView, id);
      if (tvReboot == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a LinearLayout throws ClassCastException even
      // after every child was found.
      return new ActivityMeshDeviceDetailsLayoutBinding((LinearLayout) rootView, deleteLayout,
          headConnectQaView, headConnectTypeView, headPoint, iconIv, ipTv, llWanmac, macTv,
          rebootLayout, statusQa, statusQaTip, statusTv1, statusTv2, binding_titleBar,
          binding_titleBarV2, tvReboot);
    }
    // Reached only through a break; getResourceName turns the failing id into a package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
