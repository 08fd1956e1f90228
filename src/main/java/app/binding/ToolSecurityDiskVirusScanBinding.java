/*
 * Gives typed access to the thirteen child views of a disk virus scan layout whose root is a
 * FrameLayout. These are a back button, a loading view and its text, content and switching
 * containers, a title bar, a start/cancel text, an info container and two info texts, a
 * ScanProgressView and a waiting icon. Both inflate overloads create the tree and pass it to bind,
 * which resolves each id in field order inside one labelled block. One missing child aborts
 * binding with a NullPointerException naming that id, so no partial instance is produced. The
 * private constructor only stores references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ScanProgressView;

/**
 * Every field is final and is set once by the private constructor, so the references never change
 * after binding.
 */
public final class ToolSecurityDiskVirusScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Looked up directly from the root, like every other field; bind checks only that the id
   * resolves under the root, not that it sits inside commonWhiteLoadingView.
   */
  @NonNull
  public final TextView commonWhiteLoadingText;

  @NonNull
  public final LinearLayout commonWhiteLoadingView;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * contentContainer and switchingContainer are separate lookups of the same type, so each must
   * carry its own id.
   */
  @NonNull
  public final LinearLayout switchingContainer;

  @NonNull
  public final TextView switchingText;

  @NonNull
  public final RelativeLayout titleBarContainer;

  @NonNull
  public final TextView toolSecurityBtnStartCancelDetect;

  @NonNull
  public final LinearLayout toolSecurityDiskVirusCleanInfoContainer;

  @NonNull
  public final TextView toolSecurityDiskVirusScanInfo;

  @NonNull
  public final TextView toolSecurityDiskVirusScanSubInfo;

  /**
   * The only field of this type; bind casts the view found under its id to ScanProgressView.
   */
  @NonNull
  public final ScanProgressView toolSecurityVirusCleanDetectingProgress;

  @NonNull
  public final ImageView toolSecurityVirusCleanWaittingIcon;

  /**
   * Takes the root plus thirteen children in the order bind finds them. Several share a type, five
   * TextViews and four LinearLayouts, so swapping two of those arguments would compile yet bind
   * the wrong views.
   */
  private ToolSecurityDiskVirusScanBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnBack, @NonNull TextView commonWhiteLoadingText,
      @NonNull LinearLayout commonWhiteLoadingView, @NonNull LinearLayout contentContainer,
      @NonNull LinearLayout switchingContainer, @NonNull TextView switchingText,
      @NonNull RelativeLayout titleBarContainer,
      @NonNull TextView toolSecurityBtnStartCancelDetect,
      @NonNull LinearLayout toolSecurityDiskVirusCleanInfoContainer,
      @NonNull TextView toolSecurityDiskVirusScanInfo,
      @NonNull TextView toolSecurityDiskVirusScanSubInfo,
      @NonNull ScanProgressView toolSecurityVirusCleanDetectingProgress,
      @NonNull ImageView toolSecurityVirusCleanWaittingIcon) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.commonWhiteLoadingText = commonWhiteLoadingText;
    this.commonWhiteLoadingView = commonWhiteLoadingView;
    this.contentContainer = contentContainer;
    this.switchingContainer = switchingContainer;
    this.switchingText = switchingText;
    this.titleBarContainer = titleBarContainer;
    this.toolSecurityBtnStartCancelDetect = toolSecurityBtnStartCancelDetect;
    this.toolSecurityDiskVirusCleanInfoContainer = toolSecurityDiskVirusCleanInfoContainer;
    this.toolSecurityDiskVirusScanInfo = toolSecurityDiskVirusScanInfo;
    this.toolSecurityDiskVirusScanSubInfo = toolSecurityDiskVirusScanSubInfo;
    this.toolSecurityVirusCleanDetectingProgress = toolSecurityVirusCleanDetectingProgress;
    this.toolSecurityVirusCleanWaittingIcon = toolSecurityVirusCleanWaittingIcon;
  }

  /**
   * Returns the same FrameLayout that bind received as rootView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolSecurityDiskVirusScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root FrameLayout's layout_ attributes are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolSecurityDiskVirusScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives layout params; attaching happens below and throws a
    // NullPointerException if requested with a null parent.
    View root = inflater.inflate(R.layout.activity_tool_security_disk_virus_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolSecurityDiskVirusScanBinding bind(@NonNull View rootView) {
    int id;
    // With thirteen lookups, the failing id identifies which one broke. If content_container is
    // missing, the first three succeed, id is set to R.id.content_container, the break skips the
    // remaining nine lookups, and the message names content_container.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.common_white_loading_text;
      TextView commonWhiteLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (commonWhiteLoadingText == null) {
        break missingId;
      }

      id = R.id.common_white_loading_view;
      LinearLayout commonWhiteLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (commonWhiteLoadingView == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.switching_container;
      LinearLayout switchingContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchingContainer == null) {
        break missingId;
      }

      id = R.id.switching_text;
      TextView switchingText = ViewBindings.findChildViewById(rootView, id);
      if (switchingText == null) {
        break missingId;
      }

      id = R.id.title_bar_container;
      // The only RelativeLayout here; a view of another class under title_bar_container throws a
      // ClassCastException instead of being reported as missing.
      RelativeLayout titleBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleBarContainer == null) {
        break missingId;
      }

      id = R.id.tool_security_btn_start_cancel_detect;
      TextView toolSecurityBtnStartCancelDetect = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityBtnStartCancelDetect == null) {
        break missingId;
      }

      id = R.id.tool_security_disk_virus_clean_info_container;
      // Like every lookup here, it searches below the root, so the root's own id is never matched.
      LinearLayout toolSecurityDiskVirusCleanInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityDiskVirusCleanInfoContainer == null) {
        break missingId;
      }

      id = R.id.tool_security_disk_virus_scan_info;
      TextView toolSecurityDiskVirusScanInfo = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityDiskVirusScanInfo == null) {
        break missingId;
      }

      id = R.id.tool_security_disk_virus_scan_sub_info;
      TextView toolSecurityDiskVirusScanSubInfo = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityDiskVirusScanSubInfo == null) {
        break missingId;
      }

      id = R.id.tool_security_virus_clean_detecting_progress;
      // The ScanProgressView type comes from this variable, so a view with this id of another
      // class throws a ClassCastException rather than breaking out.
      ScanProgressView toolSecurityVirusCleanDetectingProgress = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityVirusCleanDetectingProgress == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means all thirteen children were found.
      id = R.id.tool_security_virus_clean_waitting_icon;
      ImageView toolSecurityVirusCleanWaittingIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityVirusCleanWaittingIcon == null) {
        break missingId;
      }

      // The FrameLayout cast assumes the layout's root type. A different root throws a
      // ClassCastException even after every child lookup has succeeded.
      return new ToolSecurityDiskVirusScanBinding((FrameLayout) rootView, btnBack,
          commonWhiteLoadingText, commonWhiteLoadingView, contentContainer, switchingContainer,
          switchingText, titleBarContainer, toolSecurityBtnStartCancelDetect,
          toolSecurityDiskVirusCleanInfoContainer, toolSecurityDiskVirusScanInfo,
          toolSecurityDiskVirusScanSubInfo, toolSecurityVirusCleanDetectingProgress,
          toolSecurityVirusCleanWaittingIcon);
    }
    // Resolves the id captured at the break into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
