/*
 * Binds the empty-image guide layout, holding its root LinearLayout, a guide bar container and the
 * TextView that enables backup. inflate creates the tree and hands it to bind. bind checks both
 * ids and throws a NullPointerException naming the missing one, so the fields are never null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileEmptyImageGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView fileBtnEnableBackup;

  @NonNull
  public final LinearLayout fileImageEmptyBackupGuideBar;

  private FileEmptyImageGuideBinding(@NonNull LinearLayout root,
      @NonNull TextView fileBtnEnableBackup,
      @NonNull LinearLayout fileImageEmptyBackupGuideBar) {
    this.root = root;
    this.fileBtnEnableBackup = fileBtnEnableBackup;
    this.fileImageEmptyBackupGuideBar = fileImageEmptyBackupGuideBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FileEmptyImageGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. Otherwise parent only supplies layout
   * params while inflating.
   */
  @NonNull
  public static FileEmptyImageGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_empty_image_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileEmptyImageGuideBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so the error after the block reports the right view.
    int id;
    // The button is checked first, so if both views are missing the message names
    // file_btn_enable_backup.
    missingId: {
      id = R.id.file_btn_enable_backup;
      TextView fileBtnEnableBackup = ViewBindings.findChildViewById(rootView, id);
      if (fileBtnEnableBackup == null) {
        break missingId;
      }

      id = R.id.file_image_empty_backup_guide_bar;
      LinearLayout fileImageEmptyBackupGuideBar = ViewBindings.findChildViewById(rootView, id);
      if (fileImageEmptyBackupGuideBar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new FileEmptyImageGuideBinding((LinearLayout) rootView, fileBtnEnableBackup,
          fileImageEmptyBackupGuideBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
