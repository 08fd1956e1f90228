/*
 * Wraps the views of the backup_activity layout in one object, so callers reach each child through
 * a typed final field instead of repeated lookups. Both inflate overloads lead into bind, which
 * looks up twenty child IDs in a fixed order, stops at the first one not found, and throws with
 * that ID's resource name. Only when every lookup succeeds does bind call the private constructor.
 * The root must be a RelativeLayout, because bind casts it to that type before storing it for
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for {@code R.layout.backup_activity}. */
public final class BackupActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the same view that was passed to bind,
   * cast to RelativeLayout.
   */
  @NonNull private final RelativeLayout rootView;

  /**
   * Every public view field is final and non-null once the object exists, since bind reaches the
   * constructor only after each lookup has returned a view.
   */
  @NonNull public final RelativeLayout animationView;

  @NonNull public final TextView autoBackWhenRouterConnected;

  @NonNull public final RelativeLayout autoBackupInfo;

  /**
   * Typed as the app's SlidingButton widget, so the layout's auto_backup_switcher view must be
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull public final SlidingButton autoBackupSwitcher;

  @NonNull public final TextView backingupFile;

  @NonNull public final RelativeLayout backingupFileView;

  @NonNull public final RelativeLayout backupDetail;

  @NonNull public final TextView backupDirectories;

  @NonNull public final TextView backupDirectoryLocation;

  @NonNull public final RelativeLayout backupFoldersInfo;

  @NonNull public final TextView backupLocationCaption;

  @NonNull public final RelativeLayout backupLocationInfo;

  @NonNull public final TextView backupProgress;

  @NonNull public final TextView backupRangeCaption;

  @NonNull public final TextView cancelBackup;

  @NonNull public final ImageView gotoLocation;

  @NonNull public final TextView lastBackupTime;

  @NonNull public final ImageView more;

  @NonNull public final ImageView progressAnimation;

  @NonNull public final RelativeLayout topArea;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private BackupActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout animationView, @NonNull TextView autoBackWhenRouterConnected,
      @NonNull RelativeLayout autoBackupInfo, @NonNull SlidingButton autoBackupSwitcher,
      @NonNull TextView backingupFile, @NonNull RelativeLayout backingupFileView,
      @NonNull RelativeLayout backupDetail, @NonNull TextView backupDirectories,
      @NonNull TextView backupDirectoryLocation, @NonNull RelativeLayout backupFoldersInfo,
      @NonNull TextView backupLocationCaption, @NonNull RelativeLayout backupLocationInfo,
      @NonNull TextView backupProgress, @NonNull TextView backupRangeCaption,
      @NonNull TextView cancelBackup, @NonNull ImageView gotoLocation,
      @NonNull TextView lastBackupTime, @NonNull ImageView more,
      @NonNull ImageView progressAnimation, @NonNull RelativeLayout topArea) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.autoBackWhenRouterConnected = autoBackWhenRouterConnected;
    this.autoBackupInfo = autoBackupInfo;
    this.autoBackupSwitcher = autoBackupSwitcher;
    this.backingupFile = backingupFile;
    this.backingupFileView = backingupFileView;
    this.backupDetail = backupDetail;
    this.backupDirectories = backupDirectories;
    this.backupDirectoryLocation = backupDirectoryLocation;
    this.backupFoldersInfo = backupFoldersInfo;
    this.backupLocationCaption = backupLocationCaption;
    this.backupLocationInfo = backupLocationInfo;
    this.backupProgress = backupProgress;
    this.backupRangeCaption = backupRangeCaption;
    this.cancelBackup = cancelBackup;
    this.gotoLocation = gotoLocation;
    this.lastBackupTime = lastBackupTime;
    this.more = more;
    this.progressAnimation = progressAnimation;
    this.topArea = topArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing; the caller must place getRoot() in a window or parent itself.
   */
  @NonNull
  public static BackupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching would make it return the parent
    // instead of the layout's own root. Passing parent still lets the inflater build the root's
    // layout params from it.
    View root = inflater.inflate(R.layout.backup_activity, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // Each step stores the ID in id before the lookup, so a break leaves id holding the missing
    // view's ID. For example, if animation_view is found but auto_back_when_router_connected is
    // not, id stays at R.id.auto_back_when_router_connected, the block is left, and the remaining
    // eighteen IDs are never checked.
    missingId: {
      id = R.id.animation_view;
      RelativeLayout animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.auto_back_when_router_connected;
      TextView autoBackWhenRouterConnected = ViewBindings.findChildViewById(rootView, id);
      if (autoBackWhenRouterConnected == null) {
        break missingId;
      }

      id = R.id.auto_backup_info;
      RelativeLayout autoBackupInfo = ViewBindings.findChildViewById(rootView, id);
      if (autoBackupInfo == null) {
        break missingId;
      }

      id = R.id.auto_backup_switcher;
      SlidingButton autoBackupSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (autoBackupSwitcher == null) {
        break missingId;
      }

      id = R.id.backingup_file;
      TextView backingupFile = ViewBindings.findChildViewById(rootView, id);
      if (backingupFile == null) {
        break missingId;
      }

      id = R.id.backingup_file_view;
      RelativeLayout backingupFileView = ViewBindings.findChildViewById(rootView, id);
      if (backingupFileView == null) {
        break missingId;
      }

      id = R.id.backup_detail;
      RelativeLayout backupDetail = ViewBindings.findChildViewById(rootView, id);
      if (backupDetail == null) {
        break missingId;
      }

      id = R.id.backup_directories;
      TextView backupDirectories = ViewBindings.findChildViewById(rootView, id);
      if (backupDirectories == null) {
        break missingId;
      }

      id = R.id.backup_directory_location;
      TextView backupDirectoryLocation = ViewBindings.findChildViewById(rootView, id);
      if (backupDirectoryLocation == null) {
        break missingId;
      }

      id = R.id.backup_folders_info;
      RelativeLayout backupFoldersInfo = ViewBindings.findChildViewById(rootView, id);
      if (backupFoldersInfo == null) {
        break missingId;
      }

      id = R.id.backup_location_caption;
      TextView backupLocationCaption = ViewBindings.findChildViewById(rootView, id);
      if (backupLocationCaption == null) {
        break missingId;
      }

      id = R.id.backup_location_info;
      RelativeLayout backupLocationInfo = ViewBindings.findChildViewById(rootView, id);
      if (backupLocationInfo == null) {
        break missingId;
      }

      id = R.id.backup_progress;
      TextView backupProgress = ViewBindings.findChildViewById(rootView, id);
      if (backupProgress == null) {
        break missingId;
      }

      id = R.id.backup_range_caption;
      TextView backupRangeCaption = ViewBindings.findChildViewById(rootView, id);
      if (backupRangeCaption == null) {
        break missingId;
      }

      id = R.id.cancel_backup;
      TextView cancelBackup = ViewBindings.findChildViewById(rootView, id);
      if (cancelBackup == null) {
        break missingId;
      }

      id = R.id.goto_location;
      ImageView gotoLocation = ViewBindings.findChildViewById(rootView, id);
      if (gotoLocation == null) {
        break missingId;
      }

      id = R.id.last_backup_time;
      TextView lastBackupTime = ViewBindings.findChildViewById(rootView, id);
      if (lastBackupTime == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.progress_animation;
      ImageView progressAnimation = ViewBindings.findChildViewById(rootView, id);
      if (progressAnimation == null) {
        break missingId;
      }

      // top_area is the last lookup; getting past this check means all twenty views were found.
      id = R.id.top_area;
      RelativeLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      // This cast fixes the root type: if the layout's root is not a RelativeLayout, it throws
      // ClassCastException here even when every child exists.
      return new BackupActivityBinding((RelativeLayout) rootView, animationView,
          autoBackWhenRouterConnected, autoBackupInfo, autoBackupSwitcher, backingupFile,
          backingupFileView, backupDetail, backupDirectories, backupDirectoryLocation,
          backupFoldersInfo, backupLocationCaption, backupLocationInfo, backupProgress,
          backupRangeCaption, cancelBackup, gotoLocation, lastBackupTime, more, progressAnimation,
          topArea);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a name of the form
    // package:id/entry, and it throws Resources.NotFoundException instead if these resources do
    // not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing view in lookup order, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
