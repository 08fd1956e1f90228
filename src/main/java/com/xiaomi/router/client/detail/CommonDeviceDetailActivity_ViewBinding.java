/*
 * Connects a CommonDeviceDetailActivity to its layout. The constructor finds each view by resource
 * id, stores it in the activity's fields, and attaches debounced click listeners that call the
 * activity's handler methods. A required view that is missing, or that has the wrong class, makes
 * the constructor throw. The private View fields hold the clickable views so that unbind can
 * detach their listeners later. Binding happens once per target on the UI thread. unbind clears
 * both the activity's fields and these references, and a second unbind throws.
 */
package com.xiaomi.router.client.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.client.list.ActiveAppContainer;
import com.xiaomi.router.common.widget.LimitSpeedView2;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.ValueAndUnitView;

public class CommonDeviceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind; a null value means the bindings were
   * already cleared.
   */
  private CommonDeviceDetailActivity target;

  /**
   * Clickable views are held here, apart from the activity's own fields, so unbind can remove
   * their listeners. This includes the return, edit and info buttons, for which the activity has
   * no field.
   */
  private View filterIconView;

  private View notificationIconView;

  private View storageIconView;

  private View qosIconView;

  private View forbidView;

  private View accessControlView;

  private View parentControlView;

  private View childOnlineModleView;

  private View securityScanView;

  private View remoteControlView;

  private View returnView;

  private View editView;

  private View infoView;

  @UiThread
  public CommonDeviceDetailActivity_ViewBinding(CommonDeviceDetailActivity target) {
    // Binds against the window's decor view, so ids are searched across the whole window. The
    // activity's content must already be set, otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonDeviceDetailActivity_ViewBinding(final CommonDeviceDetailActivity target,
      View source) {
    this.target = target;

    // Reused scratch variable: a view that is both a field and a click target is fetched once,
    // then cast for the field and reused for the listener and the private reference.
    View view;
    // The quoted description is used only in the exception message raised when the id is absent or
    // the view has the wrong class.
    target.mTopArea = Utils.findRequiredViewAsType(source, R.id.client_top, "field 'mTopArea'", RelativeLayout.class);
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    target.mConnectType = Utils.findRequiredViewAsType(source, R.id.device_connect_type, "field 'mConnectType'", TextView.class);
    target.mDeviceSignalDesc = Utils.findRequiredViewAsType(source, R.id.device_signal_desc, "field 'mDeviceSignalDesc'", TextView.class);
    target.mDeviceSignal = Utils.findRequiredViewAsType(source, R.id.device_signal, "field 'mDeviceSignal'", TextView.class);
    target.mDeviceFlow = Utils.findRequiredViewAsType(source, R.id.device_flow, "field 'mDeviceFlow'", TextView.class);
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'mDeviceIcon'", ImageView.class);
    // Bound as a plain View with no class check, so any view class is accepted under this id.
    target.mGameFlag = Utils.findRequiredView(source, R.id.game_flag, "field 'mGameFlag'");
    target.mUploadSpeed = Utils.findRequiredViewAsType(source, R.id.device_upload_speed, "field 'mUploadSpeed'", ValueAndUnitView.class);
    target.mDownloadSpeed = Utils.findRequiredViewAsType(source, R.id.device_download_speed, "field 'mDownloadSpeed'", ValueAndUnitView.class);
    target.mFilterContainer = Utils.findRequiredViewAsType(source, R.id.client_filter_container, "field 'mFilterContainer'", LinearLayout.class);
    // For click targets the description names both the field and the handler, so a missing view
    // reports both in its error.
    view = Utils.findRequiredView(source, R.id.client_filter_icon, "field 'mFilterIcon' and method 'onFilter'");
    // castView checks the class. The listener is then attached to this same object, so the field
    // and the click target are always the same view.
    target.mFilterIcon = Utils.castView(view, R.id.client_filter_icon, "field 'mFilterIcon'", ImageView.class);
    filterIconView = view;
    // Debounced: after a click, further clicks on any debounced listener are ignored until a
    // posted re-enable runs on the main thread. This means a fast double tap calls onFilter only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the constructor's target parameter, not this.target, so it keeps
        // calling the activity until unbind removes it.
        target.onFilter();
      }
    });
    target.mFilterText = Utils.findRequiredViewAsType(source, R.id.client_filter_text, "field 'mFilterText'", TextView.class);
    target.mNotificationContainer = Utils.findRequiredViewAsType(source, R.id.client_notification_container, "field 'mNotificationContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.client_notification_icon, "field 'mNotificationIcon' and method 'onNotification'");
    target.mNotificationIcon = Utils.castView(view, R.id.client_notification_icon, "field 'mNotificationIcon'", ImageView.class);
    notificationIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotification();
      }
    });
    target.mStorageContainer = Utils.findRequiredViewAsType(source, R.id.client_storage_container, "field 'mStorageContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.client_storage_icon, "field 'mStorageIcon' and method 'onStorage'");
    target.mStorageIcon = Utils.castView(view, R.id.client_storage_icon, "field 'mStorageIcon'", ImageView.class);
    storageIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStorage();
      }
    });
    target.mQosContainer = Utils.findRequiredViewAsType(source, R.id.client_qos_container, "field 'mQosContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.client_qos_icon, "field 'mQosIcon' and method 'onQos'");
    target.mQosIcon = Utils.castView(view, R.id.client_qos_icon, "field 'mQosIcon'", ImageView.class);
    qosIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQos();
      }
    });
    target.mQosDeviceContainer = Utils.findRequiredViewAsType(source, R.id.client_qos_device_container, "field 'mQosDeviceContainer'", LinearLayout.class);
    // The upload and download limit widgets are fields only; no click handling is attached to them
    // here.
    target.mDeviceUpload = Utils.findRequiredViewAsType(source, R.id.client_qos_device_upload, "field 'mDeviceUpload'", LimitSpeedView2.class);
    target.mDeviceDownload = Utils.findRequiredViewAsType(source, R.id.client_qos_device_download, "field 'mDeviceDownload'", LimitSpeedView2.class);
    // The forbid, access control, parent control, child online and security scan rows follow the
    // same find, cast, store and listen steps. Each one calls its own no-argument handler.
    view = Utils.findRequiredView(source, R.id.client_forbid, "field 'mDeviceForbid' and method 'onForbid'");
    target.mDeviceForbid = Utils.castView(view, R.id.client_forbid, "field 'mDeviceForbid'", TitleDescriptionStatusAndMore.class);
    forbidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForbid();
      }
    });
    view = Utils.findRequiredView(source, R.id.client_access_control, "field 'mDeviceAccessControl' and method 'onAccessControl'");
    target.mDeviceAccessControl = Utils.castView(view, R.id.client_access_control, "field 'mDeviceAccessControl'", TitleDescriptionStatusAndMore.class);
    accessControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccessControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.client_parent_control, "field 'mDeviceParentControl' and method 'onParentControl'");
    target.mDeviceParentControl = Utils.castView(view, R.id.client_parent_control, "field 'mDeviceParentControl'", TitleDescriptionStatusAndMore.class);
    parentControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParentControl();
      }
    });
    // Field and handler names differ here: this row is stored as mDeviceChildCare and its clicks
    // call onChildOnlineModle.
    view = Utils.findRequiredView(source, R.id.client_child_online_modle, "field 'mDeviceChildCare' and method 'onChildOnlineModle'");
    target.mDeviceChildCare = Utils.castView(view, R.id.client_child_online_modle, "field 'mDeviceChildCare'", TitleDescriptionStatusAndMore.class);
    childOnlineModleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChildOnlineModle();
      }
    });
    // This row is likewise stored under a different name, mDeviceSmartScan, while its clicks go to
    // onSecurityScan.
    view = Utils.findRequiredView(source, R.id.client_security_scan, "field 'mDeviceSmartScan' and method 'onSecurityScan'");
    target.mDeviceSmartScan = Utils.castView(view, R.id.client_security_scan, "field 'mDeviceSmartScan'", TitleDescriptionStatusAndMore.class);
    securityScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecurityScan();
      }
    });
    // Unlike the rows above, this click target is cast to LinearLayout rather than
    // TitleDescriptionStatusAndMore.
    view = Utils.findRequiredView(source, R.id.client_remote_control, "field 'mRemoteControl' and method 'onRemoteControl'");
    target.mRemoteControl = Utils.castView(view, R.id.client_remote_control, "field 'mRemoteControl'", LinearLayout.class);
    remoteControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoteControl();
      }
    });
    target.mRecentlyTv = Utils.findRequiredViewAsType(source, R.id.recently_use_app_tv, "field 'mRecentlyTv'", TextView.class);
    target.mRecentlyAppContainer = Utils.findRequiredViewAsType(source, R.id.recently_use_app_container, "field 'mRecentlyAppContainer'", ActiveAppContainer.class);
    target.onLineNotificationString = Utils.findRequiredViewAsType(source, R.id.online_notification_string, "field 'onLineNotificationString'", TextView.class);
    // Return, edit and info are click-only. The activity holds no field for them, so the private
    // reference here is the only handle unbind has to detach their listeners.
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'onReturn'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturn();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn, "method 'onEdit'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.client_info, "method 'onInfo'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfo();
      }
    });
  }

  /**
   * Call at most once, on the UI thread, once the views are no longer needed.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target before any clearing makes a second call fail the
    // check and throw IllegalStateException.
    CommonDeviceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that reads these view fields sees null.
    target.mTopArea = null;
    target.mDeviceName = null;
    target.mConnectType = null;
    target.mDeviceSignalDesc = null;
    target.mDeviceSignal = null;
    target.mDeviceFlow = null;
    target.mDeviceIcon = null;
    target.mGameFlag = null;
    target.mUploadSpeed = null;
    target.mDownloadSpeed = null;
    target.mFilterContainer = null;
    target.mFilterIcon = null;
    target.mFilterText = null;
    target.mNotificationContainer = null;
    target.mNotificationIcon = null;
    target.mStorageContainer = null;
    target.mStorageIcon = null;
    target.mQosContainer = null;
    target.mQosIcon = null;
    target.mQosDeviceContainer = null;
    target.mDeviceUpload = null;
    target.mDeviceDownload = null;
    target.mDeviceForbid = null;
    target.mDeviceAccessControl = null;
    target.mDeviceParentControl = null;
    target.mDeviceChildCare = null;
    target.mDeviceSmartScan = null;
    target.mRemoteControl = null;
    target.mRecentlyTv = null;
    target.mRecentlyAppContainer = null;
    target.onLineNotificationString = null;

    // Each listener is removed before its reference is dropped, because every anonymous listener
    // holds the activity. A listener left attached would keep the activity reachable from that
    // view.
    filterIconView.setOnClickListener(null);
    filterIconView = null;
    notificationIconView.setOnClickListener(null);
    notificationIconView = null;
    storageIconView.setOnClickListener(null);
    storageIconView = null;
    qosIconView.setOnClickListener(null);
    qosIconView = null;
    forbidView.setOnClickListener(null);
    forbidView = null;
    accessControlView.setOnClickListener(null);
    accessControlView = null;
    parentControlView.setOnClickListener(null);
    parentControlView = null;
    childOnlineModleView.setOnClickListener(null);
    childOnlineModleView = null;
    securityScanView.setOnClickListener(null);
    securityScanView = null;
    remoteControlView.setOnClickListener(null);
    remoteControlView = null;
    returnView.setOnClickListener(null);
    returnView = null;
    editView.setOnClickListener(null);
    editView = null;
    infoView.setOnClickListener(null);
    infoView = null;
  }
}
