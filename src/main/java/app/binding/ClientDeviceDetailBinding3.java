/*
 * Holds direct references to the views of the client_common_device_detail_activity layout, whose
 * root is a LinearLayout. Both inflate overloads build the tree and pass it to bind. bind resolves
 * twenty-one children by ID in a fixed order and gives up at the first one that is absent. One
 * child, client_top, is not kept as a view: it is wrapped in its own DeviceDetailTopBinding2, so
 * its inner views are reached through that nested binding. After every lookup succeeds, the
 * private constructor stores each reference in a final field, and the binding then stays tied to
 * that one tree.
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
import com.xiaomi.router.common.widget.LimitSpeedView2;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientDeviceDetailBinding3 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleDescriptionStatusAndMore clientAccessControl;

  /**
   * The name is used as spelled. It matches the layout ID client_child_online_modle that bind
   * looks up.
   */
  @NonNull
  public final TitleDescriptionStatusAndMore clientChildOnlineModle;

  @NonNull
  public final LinearLayout clientFilterContainer;

  @NonNull
  public final ImageView clientFilterIcon;

  @NonNull
  public final TextView clientFilterText;

  @NonNull
  public final TitleDescriptionStatusAndMore clientForbid;

  @NonNull
  public final TitleDescriptionStatusAndMore clientInfo;

  @NonNull
  public final LinearLayout clientNotificationContainer;

  @NonNull
  public final ImageView clientNotificationIcon;

  @NonNull
  public final TitleDescriptionStatusAndMore clientParentControl;

  @NonNull
  public final LinearLayout clientQosContainer;

  @NonNull
  public final LinearLayout clientQosDeviceContainer;

  /**
   * The download and upload limits are two separate LimitSpeedView2 instances, each found under
   * its own ID.
   */
  @NonNull
  public final LimitSpeedView2 clientQosDeviceDownload;

  @NonNull
  public final LimitSpeedView2 clientQosDeviceUpload;

  @NonNull
  public final ImageView clientQosIcon;

  @NonNull
  public final LinearLayout clientRemoteControl;

  @NonNull
  public final TitleDescriptionStatusAndMore clientSecurityScan;

  @NonNull
  public final LinearLayout clientStorageContainer;

  @NonNull
  public final ImageView clientStorageIcon;

  /**
   * A nested binding rather than a view. It is built from the view found under client_top, so it
   * needs that view to be present.
   */
  @NonNull
  public final DeviceDetailTopBinding2 clientTop;

  @NonNull
  public final TextView onlineNotificationString;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null. clientTop
   * arrives as a binding object, not as the View that was found.
   */
  private ClientDeviceDetailBinding3(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionStatusAndMore clientAccessControl,
      @NonNull TitleDescriptionStatusAndMore clientChildOnlineModle,
      @NonNull LinearLayout clientFilterContainer, @NonNull ImageView clientFilterIcon,
      @NonNull TextView clientFilterText, @NonNull TitleDescriptionStatusAndMore clientForbid,
      @NonNull TitleDescriptionStatusAndMore clientInfo,
      @NonNull LinearLayout clientNotificationContainer,
      @NonNull ImageView clientNotificationIcon,
      @NonNull TitleDescriptionStatusAndMore clientParentControl,
      @NonNull LinearLayout clientQosContainer,
      @NonNull LinearLayout clientQosDeviceContainer,
      @NonNull LimitSpeedView2 clientQosDeviceDownload,
      @NonNull LimitSpeedView2 clientQosDeviceUpload, @NonNull ImageView clientQosIcon,
      @NonNull LinearLayout clientRemoteControl,
      @NonNull TitleDescriptionStatusAndMore clientSecurityScan,
      @NonNull LinearLayout clientStorageContainer, @NonNull ImageView clientStorageIcon,
      @NonNull DeviceDetailTopBinding2 clientTop, @NonNull TextView onlineNotificationString) {
    this.rootView = rootView;
    this.clientAccessControl = clientAccessControl;
    this.clientChildOnlineModle = clientChildOnlineModle;
    this.clientFilterContainer = clientFilterContainer;
    this.clientFilterIcon = clientFilterIcon;
    this.clientFilterText = clientFilterText;
    this.clientForbid = clientForbid;
    this.clientInfo = clientInfo;
    this.clientNotificationContainer = clientNotificationContainer;
    this.clientNotificationIcon = clientNotificationIcon;
    this.clientParentControl = clientParentControl;
    this.clientQosContainer = clientQosContainer;
    this.clientQosDeviceContainer = clientQosDeviceContainer;
    this.clientQosDeviceDownload = clientQosDeviceDownload;
    this.clientQosDeviceUpload = clientQosDeviceUpload;
    this.clientQosIcon = clientQosIcon;
    this.clientRemoteControl = clientRemoteControl;
    this.clientSecurityScan = clientSecurityScan;
    this.clientStorageContainer = clientStorageContainer;
    this.clientStorageIcon = clientStorageIcon;
    this.clientTop = clientTop;
    this.onlineNotificationString = onlineNotificationString;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientDeviceDetailBinding3 inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientDeviceDetailBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below so the returned View is the layout root that
    // bind casts to LinearLayout. A non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.client_common_device_detail_activity, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing all twenty-one IDs. Otherwise the call throws,
   * either when a lookup fails or at the LinearLayout cast in the constructor call.
   */
  @NonNull
  public static ClientDeviceDetailBinding3 bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is then reported.
    int id;
    // id tracks the latest lookup. After a break it still holds the absent ID, which the code
    // after the block reports. If several views are missing, only the first in this order is
    // named.
    missingId: {
      id = R.id.client_access_control;
      TitleDescriptionStatusAndMore clientAccessControl =
          (TitleDescriptionStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (clientAccessControl == null) {
        break missingId;
      }

      id = R.id.client_child_online_modle;
      TitleDescriptionStatusAndMore clientChildOnlineModle =
          (TitleDescriptionStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (clientChildOnlineModle == null) {
        break missingId;
      }

      id = R.id.client_filter_container;
      LinearLayout clientFilterContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clientFilterContainer == null) {
        break missingId;
      }

      id = R.id.client_filter_icon;
      ImageView clientFilterIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clientFilterIcon == null) {
        break missingId;
      }

      id = R.id.client_filter_text;
      TextView clientFilterText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clientFilterText == null) {
        break missingId;
      }

      id = R.id.client_forbid;
      TitleDescriptionStatusAndMore clientForbid =
          (TitleDescriptionStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (clientForbid == null) {
        break missingId;
      }

      id = R.id.client_info;
      TitleDescriptionStatusAndMore clientInfo =
          (TitleDescriptionStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (clientInfo == null) {
        break missingId;
      }

      id = R.id.client_notification_container;
      LinearLayout clientNotificationContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clientNotificationContainer == null) {
        break missingId;
      }

      id = R.id.client_notification_icon;
      ImageView clientNotificationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clientNotificationIcon == null) {
        break missingId;
      }

      id = R.id.client_parent_control;
      TitleDescriptionStatusAndMore clientParentControl =
          (TitleDescriptionStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (clientParentControl == null) {
        break missingId;
      }

      id = R.id.client_qos_container;
      LinearLayout clientQosContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clientQosContainer == null) {
        break missingId;
      }

      id = R.id.client_qos_device_container;
      LinearLayout clientQosDeviceContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clientQosDeviceContainer == null) {
        break missingId;
      }

      id = R.id.client_qos_device_download;
      LimitSpeedView2 clientQosDeviceDownload = (LimitSpeedView2) ViewBindings.findChildViewById(rootView, id);
      if (clientQosDeviceDownload == null) {
        break missingId;
      }

      id = R.id.client_qos_device_upload;
      LimitSpeedView2 clientQosDeviceUpload = (LimitSpeedView2) ViewBindings.findChildViewById(rootView, id);
      if (clientQosDeviceUpload == null) {
        break missingId;
      }

      id = R.id.client_qos_icon;
      ImageView clientQosIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clientQosIcon == null) {
        break missingId;
      }

      id = R.id.client_remote_control;
      LinearLayout clientRemoteControl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clientRemoteControl == null) {
        break missingId;
      }

      id = R.id.client_security_scan;
      TitleDescriptionStatusAndMore clientSecurityScan =
          (TitleDescriptionStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (clientSecurityScan == null) {
        break missingId;
      }

      id = R.id.client_storage_container;
      LinearLayout clientStorageContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clientStorageContainer == null) {
        break missingId;
      }

      id = R.id.client_storage_icon;
      ImageView clientStorageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clientStorageIcon == null) {
        break missingId;
      }

      id = R.id.client_top;
      // Looked up as a plain View, with no cast, because only the nested binding below keeps a
      // typed reference to it.
      View clientTop = ViewBindings.findChildViewById(rootView, id);
      if (clientTop == null) {
        break missingId;
      }
      // The nested binding is built before online_notification_string is checked. Any failure
      // inside DeviceDetailTopBinding2.bind therefore surfaces before that last lookup runs.
      DeviceDetailTopBinding2 binding_clientTop = DeviceDetailTopBinding2.bind(clientTop);

      // The last lookup. Once it passes, every required view is present.
      id = R.id.online_notification_string;
      TextView onlineNotificationString = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onlineNotificationString == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all children have been found. A root of
      // another type fails with ClassCastException rather than the missing-view message.
      return new ClientDeviceDetailBinding3((LinearLayout) rootView, clientAccessControl,
          clientChildOnlineModle, clientFilterContainer, clientFilterIcon, clientFilterText,
          clientForbid, clientInfo, clientNotificationContainer, clientNotificationIcon,
          clientParentControl, clientQosContainer, clientQosDeviceContainer, clientQosDeviceDownload,
          clientQosDeviceUpload, clientQosIcon, clientRemoteControl, clientSecurityScan,
          clientStorageContainer, clientStorageIcon, binding_clientTop, onlineNotificationString);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the message names the
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying this message is how a layout without a required view is
    // reported, and no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
