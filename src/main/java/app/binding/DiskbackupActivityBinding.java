/*
 * Binds a LinearLayout-rooted layout to seventeen descendant views: four ImageViews, eight
 * TextViews, four LinearLayouts and one RelativeLayout. Both inflate overloads end in bind, which
 * resolves every ID below the root in a fixed order. It then hands all seventeen views to the
 * private constructor at once, so a binding either has every field set or is never created. A
 * failed lookup throws a NullPointerException naming the first absent ID. Nothing is cached, and
 * the object holds no state beyond the view references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class DiskbackupActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView diskbackupCancel;

  /**
   * diskbackupDetail and the other LinearLayout fields are found by lookups separate from the
   * similarly named TextViews, so each must carry its own ID somewhere below the root.
   */
  @NonNull
  public final LinearLayout diskbackupDetail;

  @NonNull
  public final ImageView diskbackupImageBackuping;

  @NonNull
  public final ImageView diskbackupImageNoDisk;

  @NonNull
  public final ImageView diskbackupImageReady;

  @NonNull
  public final LinearLayout diskbackupSourceInfo;

  @NonNull
  public final TextView diskbackupSourceText;

  @NonNull
  public final TextView diskbackupStart;

  @NonNull
  public final LinearLayout diskbackupTargetInfo;

  @NonNull
  public final TextView diskbackupTargetText;

  @NonNull
  public final LinearLayout diskbackupTimerInfo;

  @NonNull
  public final TextView diskbackupTimerText;

  @NonNull
  public final TextView diskbackupTips1;

  @NonNull
  public final TextView diskbackupTips2;

  @NonNull
  public final TextView diskbackupTipsSingle;

  @NonNull
  public final RelativeLayout diskbackupTopArea;

  /**
   * Parameters arrive in the order bind looks them up, alphabetical by ID name. Swapping two
   * arguments of the same type would still compile but would bind views to the wrong fields.
   */
  private DiskbackupActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView diskbackupCancel, @NonNull LinearLayout diskbackupDetail,
      @NonNull ImageView diskbackupImageBackuping, @NonNull ImageView diskbackupImageNoDisk,
      @NonNull ImageView diskbackupImageReady, @NonNull LinearLayout diskbackupSourceInfo,
      @NonNull TextView diskbackupSourceText, @NonNull TextView diskbackupStart,
      @NonNull LinearLayout diskbackupTargetInfo, @NonNull TextView diskbackupTargetText,
      @NonNull LinearLayout diskbackupTimerInfo, @NonNull TextView diskbackupTimerText,
      @NonNull TextView diskbackupTips1, @NonNull TextView diskbackupTips2,
      @NonNull TextView diskbackupTipsSingle, @NonNull RelativeLayout diskbackupTopArea) {
    // Only references are stored; the views remain part of the tree under root.
    this.root = rootView;
    this.backBtn = backBtn;
    this.diskbackupCancel = diskbackupCancel;
    this.diskbackupDetail = diskbackupDetail;
    this.diskbackupImageBackuping = diskbackupImageBackuping;
    this.diskbackupImageNoDisk = diskbackupImageNoDisk;
    this.diskbackupImageReady = diskbackupImageReady;
    this.diskbackupSourceInfo = diskbackupSourceInfo;
    this.diskbackupSourceText = diskbackupSourceText;
    this.diskbackupStart = diskbackupStart;
    this.diskbackupTargetInfo = diskbackupTargetInfo;
    this.diskbackupTargetText = diskbackupTargetText;
    this.diskbackupTimerInfo = diskbackupTimerInfo;
    this.diskbackupTimerText = diskbackupTimerText;
    this.diskbackupTips1 = diskbackupTips1;
    this.diskbackupTips2 = diskbackupTips2;
    this.diskbackupTipsSingle = diskbackupTipsSingle;
    this.diskbackupTopArea = diskbackupTopArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DiskbackupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no layout params derived from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiskbackupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. addView below is the only place the root joins
    // parent, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.diskbackup_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same checks as a view supplied by a caller.
    return bind(root);
  }

  @NonNull
  public static DiskbackupActivityBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first one missing is reported.
    int id;
    missingId: {
      // back_btn is tried first, and the lookups then follow alphabetical order through
      // diskbackup_top_area.
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.diskbackup_cancel;
      TextView diskbackupCancel = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupCancel == null) {
        break missingId;
      }

      id = R.id.diskbackup_detail;
      LinearLayout diskbackupDetail = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupDetail == null) {
        break missingId;
      }

      // Each ImageView lookup fails with ClassCastException, not the missing-ID error, if a view
      // of another type holds the ID.
      id = R.id.diskbackup_image_backuping;
      ImageView diskbackupImageBackuping = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupImageBackuping == null) {
        break missingId;
      }

      id = R.id.diskbackup_image_no_disk;
      ImageView diskbackupImageNoDisk = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupImageNoDisk == null) {
        break missingId;
      }

      id = R.id.diskbackup_image_ready;
      ImageView diskbackupImageReady = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupImageReady == null) {
        break missingId;
      }

      id = R.id.diskbackup_source_info;
      LinearLayout diskbackupSourceInfo = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupSourceInfo == null) {
        break missingId;
      }

      id = R.id.diskbackup_source_text;
      TextView diskbackupSourceText = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupSourceText == null) {
        break missingId;
      }

      id = R.id.diskbackup_start;
      TextView diskbackupStart = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupStart == null) {
        break missingId;
      }

      id = R.id.diskbackup_target_info;
      LinearLayout diskbackupTargetInfo = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupTargetInfo == null) {
        break missingId;
      }

      id = R.id.diskbackup_target_text;
      TextView diskbackupTargetText = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupTargetText == null) {
        break missingId;
      }

      id = R.id.diskbackup_timer_info;
      LinearLayout diskbackupTimerInfo = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupTimerInfo == null) {
        break missingId;
      }

      id = R.id.diskbackup_timer_text;
      TextView diskbackupTimerText = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupTimerText == null) {
        break missingId;
      }

      // If diskbackup_tips_1 and diskbackup_top_area are both missing, the break happens here and
      // the message names diskbackup_tips_1, because top_area is checked later.
      id = R.id.diskbackup_tips_1;
      TextView diskbackupTips1 = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupTips1 == null) {
        break missingId;
      }

      id = R.id.diskbackup_tips_2;
      TextView diskbackupTips2 = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupTips2 == null) {
        break missingId;
      }

      // tipsSingle is looked up separately from tips_1 and tips_2, and all three must be present
      // for the binding to be built.
      id = R.id.diskbackup_tips_single;
      TextView diskbackupTipsSingle = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupTipsSingle == null) {
        break missingId;
      }

      id = R.id.diskbackup_top_area;
      RelativeLayout diskbackupTopArea = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupTopArea == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the cast still throws ClassCastException
      // if the root is not a LinearLayout.
      return new DiskbackupActivityBinding((LinearLayout) rootView, backBtn, diskbackupCancel,
          diskbackupDetail, diskbackupImageBackuping, diskbackupImageNoDisk, diskbackupImageReady,
          diskbackupSourceInfo, diskbackupSourceText, diskbackupStart, diskbackupTargetInfo,
          diskbackupTargetText, diskbackupTimerInfo, diskbackupTimerText, diskbackupTips1,
          diskbackupTips2, diskbackupTipsSingle, diskbackupTopArea);
    }
    // id holds the ID from the failed step, for example R.id.diskbackup_start when that lookup
    // returned null. getResourceName turns it into its package:type/entry name and throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // This concatenated message is what shows up in a crash log when the layout and this class
    // disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
