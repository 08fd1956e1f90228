/*
 * Binds the download-delete reminder layout, whose root is the app's DeleteDownloadReminder view
 * containing a CheckBox and a TextView. inflate creates the tree, and bind looks both children up
 * by id in order. It builds the binding when both exist, and otherwise throws with the first
 * missing id's name. Fields are final and set once in the private constructor, so a binding always
 * refers to one inflated tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.download.DeleteDownloadReminder;

public final class DownloadDeleteReminderBinding implements ViewBinding {
  @NonNull
  private final DeleteDownloadReminder root;

  @NonNull
  public final CheckBox remoteDeleteDownloadAndFileCheck;

  @NonNull
  public final TextView remoteDeleteWithFile;

  private DownloadDeleteReminderBinding(@NonNull DeleteDownloadReminder rootView,
      @NonNull CheckBox remoteDeleteDownloadAndFileCheck, @NonNull TextView remoteDeleteWithFile) {
    this.root = rootView;
    this.remoteDeleteDownloadAndFileCheck = remoteDeleteDownloadAndFileCheck;
    this.remoteDeleteWithFile = remoteDeleteWithFile;
  }

  @Override
  @NonNull
  public DeleteDownloadReminder getRoot() {
    return root;
  }

  @NonNull
  public static DownloadDeleteReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadDeleteReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. addView below does it only when asked, and needs parent to be
    // non-null in that case.
    View root = inflater.inflate(R.layout.download_delete_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadDeleteReminderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both children are absent the message names
      // remote_delete_download_and_file_check.
      id = R.id.remote_delete_download_and_file_check;
      CheckBox remoteDeleteDownloadAndFileCheck = ViewBindings.findChildViewById(rootView, id);
      if (remoteDeleteDownloadAndFileCheck == null) {
        break missingId;
      }

      id = R.id.remote_delete_with_file;
      TextView remoteDeleteWithFile = ViewBindings.findChildViewById(rootView, id);
      if (remoteDeleteWithFile == null) {
        break missingId;
      }

      // The cast ties the binding to a DeleteDownloadReminder root; a layout with another root
      // class fails here with ClassCastException.
      return new DownloadDeleteReminderBinding((DeleteDownloadReminder) rootView,
          remoteDeleteDownloadAndFileCheck, remoteDeleteWithFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
