/*
 * Wraps the views of the client_common_device_info_activity layout in one object with a typed,
 * non-null field for each required child view. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up each child by id in a fixed order and either returns a
 * complete binding or throws, naming the first id it could not find. All fields are final and set
 * once, so a binding stays tied to the one tree it was bound to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.HorizontalTitleDescriptionView;
import com.xiaomi.router.common.widget.TitleStatusAndMore;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from inflate or bind, since the constructor is private; each field points
 * into the tree whose root getRoot returns.
 */
public final class DeviceInfoActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleStatusAndMore clientInfoCompany;

  @NonNull
  public final HorizontalTitleDescriptionView clientInfoConnectType;

  @NonNull
  public final HorizontalTitleDescriptionView clientInfoIp;

  @NonNull
  public final HorizontalTitleDescriptionView clientInfoIp2;

  @NonNull
  public final HorizontalTitleDescriptionView clientInfoMac;

  @NonNull
  public final TitleStatusAndMore clientInfoModel;

  @NonNull
  public final TitleStatusAndMore clientInfoProduct;

  @NonNull
  public final LinearLayout deviceInfoProductInfo;

  private DeviceInfoActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TitleStatusAndMore clientInfoCompany,
      @NonNull HorizontalTitleDescriptionView clientInfoConnectType,
      @NonNull HorizontalTitleDescriptionView clientInfoIp,
      @NonNull HorizontalTitleDescriptionView clientInfoIp2,
      @NonNull HorizontalTitleDescriptionView clientInfoMac,
      @NonNull TitleStatusAndMore clientInfoModel,
      @NonNull TitleStatusAndMore clientInfoProduct,
      @NonNull LinearLayout deviceInfoProductInfo) {
    this.rootView = rootView;
    this.clientInfoCompany = clientInfoCompany;
    this.clientInfoConnectType = clientInfoConnectType;
    this.clientInfoIp = clientInfoIp;
    this.clientInfoIp2 = clientInfoIp2;
    this.clientInfoMac = clientInfoMac;
    this.clientInfoModel = clientInfoModel;
    this.clientInfoProduct = clientInfoProduct;
    this.deviceInfoProductInfo = deviceInfoProductInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static DeviceInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build layout params; attaching is done
    // separately below, so a null parent is accepted when attachToParent is false.
    View root = inflater.inflate(R.layout.client_common_device_info_activity, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout holding all eight id'd children; a child of the wrong
   * class fails its cast with ClassCastException before the next lookup runs.
   */
  @NonNull
  public static DeviceInfoActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    // Each lookup searches the views below rootView; the first null breaks out of this block with
    // id set to that view's id. For example, if client_info_ip is absent, the company and
    // connect-type views are found, then the break leaves id equal to R.id.client_info_ip and the
    // later lookups never run.
    missingId: {
      id = R.id.client_info_company;
      TitleStatusAndMore clientInfoCompany = (TitleStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (clientInfoCompany == null) {
        break missingId;
      }

      id = R.id.client_info_connect_type;
      HorizontalTitleDescriptionView clientInfoConnectType =
          (HorizontalTitleDescriptionView) ViewBindings.findChildViewById(rootView, id);
      if (clientInfoConnectType == null) {
        break missingId;
      }

      id = R.id.client_info_ip;
      HorizontalTitleDescriptionView clientInfoIp =
          (HorizontalTitleDescriptionView) ViewBindings.findChildViewById(rootView, id);
      if (clientInfoIp == null) {
        break missingId;
      }

      id = R.id.client_info_ip2;
      HorizontalTitleDescriptionView clientInfoIp2 =
          (HorizontalTitleDescriptionView) ViewBindings.findChildViewById(rootView, id);
      if (clientInfoIp2 == null) {
        break missingId;
      }

      id = R.id.client_info_mac;
      HorizontalTitleDescriptionView clientInfoMac =
          (HorizontalTitleDescriptionView) ViewBindings.findChildViewById(rootView, id);
      if (clientInfoMac == null) {
        break missingId;
      }

      id = R.id.client_info_model;
      TitleStatusAndMore clientInfoModel = (TitleStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (clientInfoModel == null) {
        break missingId;
      }

      id = R.id.client_info_product;
      TitleStatusAndMore clientInfoProduct = (TitleStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (clientInfoProduct == null) {
        break missingId;
      }

      id = R.id.device_info_product_info;
      LinearLayout deviceInfoProductInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoProductInfo == null) {
        break missingId;
      }

      // The root cast runs only after every child was found, so a root of another class surfaces
      // as ClassCastException rather than the missing-id error.
      return new DeviceInfoActivityBinding((LinearLayout) rootView, clientInfoCompany,
          clientInfoConnectType, clientInfoIp, clientInfoIp2, clientInfoMac, clientInfoModel,
          clientInfoProduct, deviceInfoProductInfo);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
