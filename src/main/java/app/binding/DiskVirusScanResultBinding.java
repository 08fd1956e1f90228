/*
 * Binds a scan-result screen with a LinearLayout root. inflate creates the tree from its layout
 * resource, and bind resolves seventeen views, checking sixteen lookups against the root's
 * descendants in a fixed order before handing them all to the private constructor. The first
 * lookup that returns null ends the search and becomes a NullPointerException naming that id, so a
 * returned binding has every field set. resultRoot is not looked up but is the root itself, so it
 * and getRoot refer to the same LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DiskVirusScanResultBinding implements ViewBinding {
  /**
   * The root handed to bind; resultRoot holds the same reference.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView commonWhiteLoadingText;

  /**
   * Looked up as a LinearLayout on its own id; the text view inside the loading area is bound
   * separately as commonWhiteLoadingText.
   */
  @NonNull
  public final LinearLayout commonWhiteLoadingView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout resultContainer;

  /**
   * Filled by casting the root rather than by a lookup, so no id check guards it.
   */
  @NonNull
  public final LinearLayout resultRoot;

  @NonNull
  public final View seperator;

  @NonNull
  public final RelativeLayout titleBarContainer;

  @NonNull
  public final TextView toolSecurityBtnDelete;

  @NonNull
  public final LinearLayout toolSecurityDiskVirusCleanResultTopArea;

  @NonNull
  public final TextView toolSecurityVirsuCleanResultInfo;

  @NonNull
  public final TextView toolSecurityVirsuCleanResultSubInfo;

  @NonNull
  public final ImageView toolSecurityVirusCleanedIcon;

  @NonNull
  public final ImageView toolSecurityVirusFoundIcon;

  /**
   * Private; bind passes the views in the same order as the fields, and resultRoot arrives as the
   * same object as rootView.
   */
  private DiskVirusScanResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView commonWhiteLoadingText, @NonNull LinearLayout commonWhiteLoadingView,
      @NonNull LinearLayout contentContainer, @NonNull RelativeLayout headerContainer,
      @NonNull TextView headerText, @NonNull ListView list, @NonNull LinearLayout resultContainer,
      @NonNull LinearLayout resultRoot, @NonNull View seperator,
      @NonNull RelativeLayout titleBarContainer, @NonNull TextView toolSecurityBtnDelete,
      @NonNull LinearLayout toolSecurityDiskVirusCleanResultTopArea,
      @NonNull TextView toolSecurityVirsuCleanResultInfo,
      @NonNull TextView toolSecurityVirsuCleanResultSubInfo,
      @NonNull ImageView toolSecurityVirusCleanedIcon,
      @NonNull ImageView toolSecurityVirusFoundIcon) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.commonWhiteLoadingText = commonWhiteLoadingText;
    this.commonWhiteLoadingView = commonWhiteLoadingView;
    this.contentContainer = contentContainer;
    this.headerContainer = headerContainer;
    this.headerText = headerText;
    this.list = list;
    this.resultContainer = resultContainer;
    this.resultRoot = resultRoot;
    this.seperator = seperator;
    this.titleBarContainer = titleBarContainer;
    this.toolSecurityBtnDelete = toolSecurityBtnDelete;
    this.toolSecurityDiskVirusCleanResultTopArea = toolSecurityDiskVirusCleanResultTopArea;
    this.toolSecurityVirsuCleanResultInfo = toolSecurityVirsuCleanResultInfo;
    this.toolSecurityVirsuCleanResultSubInfo = toolSecurityVirsuCleanResultSubInfo;
    this.toolSecurityVirusCleanedIcon = toolSecurityVirusCleanedIcon;
    this.toolSecurityVirusFoundIcon = toolSecurityVirusFoundIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiskVirusScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiskVirusScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here even when the caller asked to attach, because the add
    // is done by addView below. With a null parent and true, addView throws.
    View root = inflater.inflate(R.layout.activity_tool_security_disk_virus_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiskVirusScanResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported by name.
    int id;
    // The label lets any of the sixteen null checks jump past the constructor to the error path,
    // and id always holds the last lookup tried.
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

      id = R.id.header_container;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // Typed lookups rely on the generic return of findChildViewById. A view of another class
      // under this id fails with ClassCastException at the assignment rather than yielding null.
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.result_container;
      LinearLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
        break missingId;
      }

      // The root is cast instead of searched because the lookup walks the root's descendants and
      // would not return the root itself. This cast also throws ClassCastException when the root
      // is not a LinearLayout, before the remaining lookups run.
      LinearLayout resultRoot = (LinearLayout) rootView;

      // Checks continue after the cast. If seperator is missing, id is R.id.seperator and the
      // message carries its resource name.
      id = R.id.seperator;
      View seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.title_bar_container;
      RelativeLayout titleBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleBarContainer == null) {
        break missingId;
      }

      id = R.id.tool_security_btn_delete;
      TextView toolSecurityBtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityBtnDelete == null) {
        break missingId;
      }

      id = R.id.tool_security_disk_virus_clean_result_top_area;
      LinearLayout toolSecurityDiskVirusCleanResultTopArea = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityDiskVirusCleanResultTopArea == null) {
        break missingId;
      }

      id = R.id.tool_security_virsu_clean_result_info;
      TextView toolSecurityVirsuCleanResultInfo = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityVirsuCleanResultInfo == null) {
        break missingId;
      }

      id = R.id.tool_security_virsu_clean_result_sub_info;
      TextView toolSecurityVirsuCleanResultSubInfo = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityVirsuCleanResultSubInfo == null) {
        break missingId;
      }

      id = R.id.tool_security_virus_cleaned_icon;
      ImageView toolSecurityVirusCleanedIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityVirusCleanedIcon == null) {
        break missingId;
      }

      id = R.id.tool_security_virus_found_icon;
      ImageView toolSecurityVirusFoundIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityVirusFoundIcon == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root is cast a second time for the
      // rootView field.
      return new DiskVirusScanResultBinding((LinearLayout) rootView, btnBack, commonWhiteLoadingText,
          commonWhiteLoadingView, contentContainer, headerContainer, headerText, list,
          resultContainer, resultRoot, seperator, titleBarContainer, toolSecurityBtnDelete,
          toolSecurityDiskVirusCleanResultTopArea, toolSecurityVirsuCleanResultInfo,
          toolSecurityVirsuCleanResultSubInfo, toolSecurityVirusCleanedIcon,
          toolSecurityVirusFoundIcon);
    }
    // getResourceName turns the failing id into a package:type/entry name. For example, it ends in
    // id/header_text when header_text was the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
