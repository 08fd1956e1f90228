/*
 * Binds the dot animation layout, whose root is a DiskBackupDotAnimationLinearLayout holding one
 * ImageView. inflate builds diskbackup_dot_animation_linearlayout and passes it to bind, which
 * casts the root and then looks up diskbackup_image_backuping_dot_dot, throwing if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.module.diskbackup.DiskBackupDotAnimationLinearLayout;

public final class DiskBackupDotAnimationBinding implements ViewBinding {
  @NonNull
  private final DiskBackupDotAnimationLinearLayout root;

  /**
   * Refers to the same object as root; bind assigns both from rootView.
   */
  @NonNull
  public final DiskBackupDotAnimationLinearLayout diskbackupImageBackupingDot;

  @NonNull
  public final ImageView diskbackupImageBackupingDotDot;

  private DiskBackupDotAnimationBinding(@NonNull DiskBackupDotAnimationLinearLayout rootView,
      @NonNull DiskBackupDotAnimationLinearLayout diskbackupImageBackupingDot,
      @NonNull ImageView diskbackupImageBackupingDotDot) {
    this.root = rootView;
    this.diskbackupImageBackupingDot = diskbackupImageBackupingDot;
    this.diskbackupImageBackupingDotDot = diskbackupImageBackupingDotDot;
  }

  @Override
  @NonNull
  public DiskBackupDotAnimationLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DiskBackupDotAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiskBackupDotAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; addView below attaches, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.diskbackup_dot_animation_linearlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiskBackupDotAnimationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below.
    int id;
    missingId: {
      // Taken by cast, not by lookup; a root of any other class fails here with ClassCastException
      // before the child is searched.
      DiskBackupDotAnimationLinearLayout diskbackupImageBackupingDot = (DiskBackupDotAnimationLinearLayout) rootView;

      id = R.id.diskbackup_image_backuping_dot_dot;
      ImageView diskbackupImageBackupingDotDot = ViewBindings.findChildViewById(rootView, id);
      if (diskbackupImageBackupingDotDot == null) {
        break missingId;
      }

      return new DiskBackupDotAnimationBinding((DiskBackupDotAnimationLinearLayout) rootView,
          diskbackupImageBackupingDot, diskbackupImageBackupingDotDot);
    }
    // With a single lookup, only diskbackup_image_backuping_dot_dot can reach this point, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
