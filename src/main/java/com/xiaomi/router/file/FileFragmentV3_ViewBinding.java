/*
 * Connects a FileFragmentV3 to the views of its layout through ButterKnife. The constructor finds
 * each required view under the source root, casts it to the field's type and stores it in the
 * fragment. On the seven sidebar tabs and the two device-error hint views it also installs
 * debouncing click listeners that call back into the fragment. Each of those clickable views is
 * also kept in a private field here, so unbind can detach its listener after nulling the
 * fragment's fields.
 */
package com.xiaomi.router.file;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.FileSidebarIcon;
import com.xiaomi.router.common.widget.GroupButtonDivider;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class FileFragmentV3_ViewBinding implements Unbinder {
  private FileFragmentV3 target;

  /**
   * These clickable views are kept only so unbind can remove their listeners; the fragment's own
   * fields are cleared separately.
   */
  private View phoneTabView;

  private View folderTabView;

  private View photoTabView;

  private View videoTabView;

  private View usbTabView;

  private View downloadTabView;

  private View transferTabView;

  private View hintDevicesErrorView;

  private View hintDevicesErrorCloseView;

  @UiThread
  public FileFragmentV3_ViewBinding(final FileFragmentV3 target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleView'", TextView.class);
    target.mBtnMore = Utils.findRequiredViewAsType(source, R.id.title_bar_more, "field 'mBtnMore'", ImageView.class);
    target.mNoDiskView = Utils.findRequiredView(source, R.id.file_router_no_external_disk_view, "field 'mNoDiskView'");
    target.mUsbDetectContainer = Utils.findRequiredView(source, R.id.file_usb_detect_container, "field 'mUsbDetectContainer'");
    target.mSidebar = Utils.findRequiredView(source, R.id.file_sidebar, "field 'mSidebar'");
    target.mTabContainer = Utils.findRequiredView(source, R.id.file_tab_container, "field 'mTabContainer'");
    // Scratch variable: each clickable view is found once, cast into the fragment's field,
    // remembered in this binder and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.file_tab_phone, "field 'mTabPhone' and method 'onPhoneTabClick'");
    target.mTabPhone = Utils.castView(view, R.id.file_tab_phone, "field 'mTabPhone'", FileSidebarIcon.class);
    phoneTabView = view;
    // DebouncingOnClickListener ignores further debounced clicks until a posted re-enable runs on
    // the main thread, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every sidebar tab calls this one handler, and only the view passed in tells them apart.
        target.onPhoneTabClick(p0);
      }
    });
    // The folder, photo, video, USB, download and transfer tabs below repeat the phone tab's
    // pattern exactly. Each view must be a FileSidebarIcon, or castView throws.
    view = Utils.findRequiredView(source, R.id.file_tab_folder, "field 'mTabFolder' and method 'onPhoneTabClick'");
    target.mTabFolder = Utils.castView(view, R.id.file_tab_folder, "field 'mTabFolder'", FileSidebarIcon.class);
    folderTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_tab_photo, "field 'mTabPhoto' and method 'onPhoneTabClick'");
    target.mTabPhoto = Utils.castView(view, R.id.file_tab_photo, "field 'mTabPhoto'", FileSidebarIcon.class);
    photoTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_tab_video, "field 'mTabVideo' and method 'onPhoneTabClick'");
    target.mTabVideo = Utils.castView(view, R.id.file_tab_video, "field 'mTabVideo'", FileSidebarIcon.class);
    videoTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_tab_usb, "field 'mTabUsb' and method 'onPhoneTabClick'");
    target.mTabUsb = Utils.castView(view, R.id.file_tab_usb, "field 'mTabUsb'", FileSidebarIcon.class);
    usbTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_tab_download, "field 'mTabDownload' and method 'onPhoneTabClick'");
    target.mTabDownload = Utils.castView(view, R.id.file_tab_download, "field 'mTabDownload'", FileSidebarIcon.class);
    downloadTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_tab_transfer, "field 'mTabTransfer' and method 'onPhoneTabClick'");
    target.mTabTransfer = Utils.castView(view, R.id.file_tab_transfer, "field 'mTabTransfer'", FileSidebarIcon.class);
    transferTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneTabClick(p0);
      }
    });
    // The tab sidebar and the tips text are plain lookups with no listener, so this binder keeps
    // nothing of them for unbind.
    target.mTabSidebar = Utils.findRequiredView(source, R.id.tab_sidebar, "field 'mTabSidebar'");
    target.tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tips'", TextView.class);
    // Unlike the tabs, the error hint root is stored in the fragment as a FrameLayout and routed
    // to onViewClicked.
    view = Utils.findRequiredView(source, R.id.layoutHintDevicesCError, "field 'layoutHintDevicesCError' and method 'onViewClicked'");
    target.layoutHintDevicesCError = Utils.castView(view, R.id.layoutHintDevicesCError, "field 'layoutHintDevicesCError'", FrameLayout.class);
    hintDevicesErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The refresh and loading views are typed as ViewGroup and LinearLayout, so a view of another
    // class at these ids fails the cast here.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.common_white_refresh_view, "field 'mRefreshView'", ViewGroup.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.common_white_loading_view, "field 'mLoadingView'", LinearLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.mResourceDivider = Utils.findRequiredViewAsType(source, R.id.file_tab_resource_divider, "field 'mResourceDivider'", GroupButtonDivider.class);
    target.mFileDivider = Utils.findRequiredViewAsType(source, R.id.file_tab_file_divider, "field 'mFileDivider'", GroupButtonDivider.class);
    target.mTransferDivider = Utils.findRequiredViewAsType(source, R.id.file_tab_transfer_divider, "field 'mTransferDivider'", GroupButtonDivider.class);
    // The close icon is bound only for its click and gets no fragment field. Its description names
    // just the method, and unbind has no field to null for it.
    view = Utils.findRequiredView(source, R.id.imgHintDevicesCErrorClose, "method 'onViewClicked'");
    hintDevicesErrorCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileFragmentV3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTitleView = null;
    target.mBtnMore = null;
    target.mNoDiskView = null;
    target.mUsbDetectContainer = null;
    target.mSidebar = null;
    target.mTabContainer = null;
    target.mTabPhone = null;
    target.mTabFolder = null;
    target.mTabPhoto = null;
    target.mTabVideo = null;
    target.mTabUsb = null;
    target.mTabDownload = null;
    target.mTabTransfer = null;
    target.mTabSidebar = null;
    target.tips = null;
    target.layoutHintDevicesCError = null;
    target.mRefreshView = null;
    target.mLoadingView = null;
    target.fragmentContainer = null;
    target.mResourceDivider = null;
    target.mFileDivider = null;
    target.mTransferDivider = null;

    // Each listener is removed while its view is still referenced, so the view no longer calls
    // into a fragment whose view fields are now null.
    phoneTabView.setOnClickListener(null);
    phoneTabView = null;
    folderTabView.setOnClickListener(null);
    folderTabView = null;
    photoTabView.setOnClickListener(null);
    photoTabView = null;
    videoTabView.setOnClickListener(null);
    videoTabView = null;
    usbTabView.setOnClickListener(null);
    usbTabView = null;
    downloadTabView.setOnClickListener(null);
    downloadTabView = null;
    transferTabView.setOnClickListener(null);
    transferTabView = null;
    hintDevicesErrorView.setOnClickListener(null);
    hintDevicesErrorView = null;
    hintDevicesErrorCloseView.setOnClickListener(null);
    hintDevicesErrorCloseView = null;
  }
}
