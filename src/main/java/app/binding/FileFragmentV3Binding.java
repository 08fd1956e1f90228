/*
 * Binds a layout rooted in a LinearLayout to fifteen typed child views. These are a scrolling
 * sidebar, seven FileSidebarIcon tabs, three GroupButtonDivider separators, two LinearLayout
 * containers and two FrameLayout containers. inflate builds the tree from the layout resource and
 * passes its root to bind. bind looks up every child by ID in a fixed order, and only once all
 * fifteen are found does it call the private constructor. The first missing ID in that order stops
 * binding with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.FileSidebarIcon;
import com.xiaomi.router.common.widget.GroupButtonDivider;

public final class FileFragmentV3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ScrollView found under R.id.file_sidebar.
   */
  @NonNull
  public final ScrollView fileSidebar;

  @NonNull
  public final LinearLayout fileTabContainer;

  /**
   * One of seven FileSidebarIcon fields: download, folder, phone, photo, transfer, usb and video.
   * Each is matched by its own ID, not by its position in the layout.
   */
  @NonNull
  public final FileSidebarIcon fileTabDownload;

  /**
   * One of three GroupButtonDivider fields, along with the resource and transfer dividers.
   */
  @NonNull
  public final GroupButtonDivider fileTabFileDivider;

  @NonNull
  public final FileSidebarIcon fileTabFolder;

  @NonNull
  public final FileSidebarIcon fileTabPhone;

  @NonNull
  public final FileSidebarIcon fileTabPhoto;

  @NonNull
  public final GroupButtonDivider fileTabResourceDivider;

  @NonNull
  public final FileSidebarIcon fileTabTransfer;

  @NonNull
  public final GroupButtonDivider fileTabTransferDivider;

  @NonNull
  public final FileSidebarIcon fileTabUsb;

  @NonNull
  public final FileSidebarIcon fileTabVideo;

  /**
   * One of two FrameLayout fields. The other is fragmentContainer, and the two are told apart only
   * by their IDs.
   */
  @NonNull
  public final FrameLayout fileUsbDetectContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout tabSidebar;

  /**
   * Sixteen positional parameters, many sharing a type. A reordered call among the seven
   * FileSidebarIcon, the three GroupButtonDivider, the two LinearLayout or the two FrameLayout
   * arguments still compiles but binds the wrong views.
   */
  private FileFragmentV3Binding(@NonNull LinearLayout rootView, @NonNull ScrollView fileSidebar,
      @NonNull LinearLayout fileTabContainer, @NonNull FileSidebarIcon fileTabDownload,
      @NonNull GroupButtonDivider fileTabFileDivider, @NonNull FileSidebarIcon fileTabFolder,
      @NonNull FileSidebarIcon fileTabPhone, @NonNull FileSidebarIcon fileTabPhoto,
      @NonNull GroupButtonDivider fileTabResourceDivider,
      @NonNull FileSidebarIcon fileTabTransfer,
      @NonNull GroupButtonDivider fileTabTransferDivider, @NonNull FileSidebarIcon fileTabUsb,
      @NonNull FileSidebarIcon fileTabVideo, @NonNull FrameLayout fileUsbDetectContainer,
      @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout tabSidebar) {
    this.rootView = rootView;
    this.fileSidebar = fileSidebar;
    this.fileTabContainer = fileTabContainer;
    this.fileTabDownload = fileTabDownload;
    this.fileTabFileDivider = fileTabFileDivider;
    this.fileTabFolder = fileTabFolder;
    this.fileTabPhone = fileTabPhone;
    this.fileTabPhoto = fileTabPhoto;
    this.fileTabResourceDivider = fileTabResourceDivider;
    this.fileTabTransfer = fileTabTransfer;
    this.fileTabTransferDivider = fileTabTransferDivider;
    this.fileTabUsb = fileTabUsb;
    this.fileTabVideo = fileTabVideo;
    this.fileUsbDetectContainer = fileUsbDetectContainer;
    this.fragmentContainer = fragmentContainer;
    this.tabSidebar = tabSidebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileFragmentV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileFragmentV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so root is the layout's own top view. It is added to parent only
    // when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.file_fragment_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileFragmentV3Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Fifteen lookups run in the order below. The first that returns null breaks out of this
    // block, and no lookup after it runs.
    missingId: {
      id = R.id.file_sidebar;
      ScrollView fileSidebar = ViewBindings.findChildViewById(rootView, id);
      if (fileSidebar == null) {
        break missingId;
      }

      id = R.id.file_tab_container;
      LinearLayout fileTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileTabContainer == null) {
        break missingId;
      }

      id = R.id.file_tab_download;
      FileSidebarIcon fileTabDownload = ViewBindings.findChildViewById(rootView, id);
      if (fileTabDownload == null) {
        break missingId;
      }

      // Dividers and icons are interleaved in this order. A missing divider is reported before any
      // icon that comes after it here.
      id = R.id.file_tab_file_divider;
      GroupButtonDivider fileTabFileDivider = ViewBindings.findChildViewById(rootView, id);
      if (fileTabFileDivider == null) {
        break missingId;
      }

      id = R.id.file_tab_folder;
      FileSidebarIcon fileTabFolder = ViewBindings.findChildViewById(rootView, id);
      if (fileTabFolder == null) {
        break missingId;
      }

      id = R.id.file_tab_phone;
      FileSidebarIcon fileTabPhone = ViewBindings.findChildViewById(rootView, id);
      if (fileTabPhone == null) {
        break missingId;
      }

      id = R.id.file_tab_photo;
      FileSidebarIcon fileTabPhoto = ViewBindings.findChildViewById(rootView, id);
      if (fileTabPhoto == null) {
        break missingId;
      }

      id = R.id.file_tab_resource_divider;
      GroupButtonDivider fileTabResourceDivider = ViewBindings.findChildViewById(rootView, id);
      if (fileTabResourceDivider == null) {
        break missingId;
      }

      id = R.id.file_tab_transfer;
      FileSidebarIcon fileTabTransfer = ViewBindings.findChildViewById(rootView, id);
      if (fileTabTransfer == null) {
        break missingId;
      }

      id = R.id.file_tab_transfer_divider;
      GroupButtonDivider fileTabTransferDivider = ViewBindings.findChildViewById(rootView, id);
      if (fileTabTransferDivider == null) {
        break missingId;
      }

      // A missing USB tab is reported here even if later views such as tab_sidebar are also
      // absent.
      id = R.id.file_tab_usb;
      FileSidebarIcon fileTabUsb = ViewBindings.findChildViewById(rootView, id);
      if (fileTabUsb == null) {
        break missingId;
      }

      id = R.id.file_tab_video;
      FileSidebarIcon fileTabVideo = ViewBindings.findChildViewById(rootView, id);
      if (fileTabVideo == null) {
        break missingId;
      }

      id = R.id.file_usb_detect_container;
      FrameLayout fileUsbDetectContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileUsbDetectContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The last lookup. Passing this check means all fifteen child views were found.
      id = R.id.tab_sidebar;
      LinearLayout tabSidebar = ViewBindings.findChildViewById(rootView, id);
      if (tabSidebar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout. Argument
      // order must match the constructor's parameters exactly.
      return new FileFragmentV3Binding((LinearLayout) rootView, fileSidebar, fileTabContainer,
          fileTabDownload, fileTabFileDivider, fileTabFolder, fileTabPhone, fileTabPhoto,
          fileTabResourceDivider, fileTabTransfer, fileTabTransferDivider, fileTabUsb, fileTabVideo,
          fileUsbDetectContainer, fragmentContainer, tabSidebar);
    }
    // Example: if both file_tab_usb and tab_sidebar are missing, the block stops at the usb
    // lookup. id then holds R.id.file_tab_usb, and only its full name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
