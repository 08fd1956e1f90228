/*
 * Binds a screen whose LinearLayout root holds a title bar (a back button, title text and their
 * container) and a body of frame, text and image views. inflate builds the tree and bind performs
 * ten ordered lookups. The first absent id ends the lookups and is reported in the exception. Only
 * when all ten are found does the private constructor receive them. The object holds only final
 * references, so its fields stay tied to the views of one inflated tree.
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

/**
 * Each public field is non-null after construction, so callers may use them without checks; the
 * fields match the ten lookups in bind one to one.
 */
public final class ToolSecurityVirusCleanActivity implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleBarContainer;

  @NonNull
  public final TextView tool;

  @NonNull
  public final FrameLayout toolSecurityVirusCleanDecting;

  @NonNull
  public final LinearLayout toolSecurityVirusCleanInfo;

  @NonNull
  public final TextView toolSecurityVirusCleanInfoDesc;

  @NonNull
  public final TextView toolSecurityVirusCleanInfoTitle;

  @NonNull
  public final TextView toolSecurityVirusCleanProgress;

  @NonNull
  public final ImageView toolSecurityVirusCleanWaittingDetect;

  /**
   * Private, so arguments arrive only from bind, in the same order the lookups run.
   */
  private ToolSecurityVirusCleanActivity(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack, @NonNull TextView title,
      @NonNull RelativeLayout titleBarContainer, @NonNull TextView tool,
      @NonNull FrameLayout toolSecurityVirusCleanDecting,
      @NonNull LinearLayout toolSecurityVirusCleanInfo,
      @NonNull TextView toolSecurityVirusCleanInfoDesc,
      @NonNull TextView toolSecurityVirusCleanInfoTitle,
      @NonNull TextView toolSecurityVirusCleanProgress,
      @NonNull ImageView toolSecurityVirusCleanWaittingDetect) {
    this.root = rootView;
    this.btnBack = btnBack;
    this.title = title;
    this.titleBarContainer = titleBarContainer;
    this.tool = tool;
    this.toolSecurityVirusCleanDecting = toolSecurityVirusCleanDecting;
    this.toolSecurityVirusCleanInfo = toolSecurityVirusCleanInfo;
    this.toolSecurityVirusCleanInfoDesc = toolSecurityVirusCleanInfoDesc;
    this.toolSecurityVirusCleanInfoTitle = toolSecurityVirusCleanInfoTitle;
    this.toolSecurityVirusCleanProgress = toolSecurityVirusCleanProgress;
    this.toolSecurityVirusCleanWaittingDetect = toolSecurityVirusCleanWaittingDetect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToolSecurityVirusCleanActivity inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolSecurityVirusCleanActivity inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root that bind casts. parent, if
    // given, only supplies layout params unless attachToParent is true; the root is then added to
    // it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_tool_security_virus_clen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolSecurityVirusCleanActivity bind(@NonNull View rootView) {
    // Stops at the first missing child view so that its id can be reported.
    int id;
    // Lookup order decides which id the error names: for example, if both the title and progress
    // views are absent, title is tried second and is reported, and the progress lookup is never
    // reached.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // The title id comes from butterknife's R class, not the app's; the lookup finds the view
      // only if the layout uses that same id value.
      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bar_container;
      RelativeLayout titleBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleBarContainer == null) {
        break missingId;
      }

      // The field tool is filled from this id; the view must be a TextView or the assignment
      // throws ClassCastException.
      id = R.id.tool_;
      TextView tool = ViewBindings.findChildViewById(rootView, id);
      if (tool == null) {
        break missingId;
      }

      id = R.id.tool_security_virus_clean_decting;
      FrameLayout toolSecurityVirusCleanDecting = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityVirusCleanDecting == null) {
        break missingId;
      }

      id = R.id.tool_security_virus_clean_info;
      LinearLayout toolSecurityVirusCleanInfo = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityVirusCleanInfo == null) {
        break missingId;
      }

      id = R.id.tool_security_virus_clean_info_desc;
      TextView toolSecurityVirusCleanInfoDesc = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityVirusCleanInfoDesc == null) {
        break missingId;
      }

      id = R.id.tool_security_virus_clean_info_title;
      TextView toolSecurityVirusCleanInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityVirusCleanInfoTitle == null) {
        break missingId;
      }

      id = R.id.tool_security_virus_clean_progress;
      TextView toolSecurityVirusCleanProgress = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityVirusCleanProgress == null) {
        break missingId;
      }

      id = R.id.tool_security_virus_clean_waitting_detect;
      ImageView toolSecurityVirusCleanWaittingDetect = ViewBindings.findChildViewById(rootView, id);
      if (toolSecurityVirusCleanWaittingDetect == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast requires a LinearLayout root.
      return new ToolSecurityVirusCleanActivity((LinearLayout) rootView, btnBack, title,
          titleBarContainer, tool, toolSecurityVirusCleanDecting, toolSecurityVirusCleanInfo,
          toolSecurityVirusCleanInfoDesc, toolSecurityVirusCleanInfoTitle,
          toolSecurityVirusCleanProgress, toolSecurityVirusCleanWaittingDetect);
    }
    // Runs only after a break, when id holds the failing lookup's id; getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
