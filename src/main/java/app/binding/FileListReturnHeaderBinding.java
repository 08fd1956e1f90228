/*
 * Inflates or wraps the file_list_return_header layout and keeps typed references to its
 * FrameLayout root and two required child views. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up each child by ID and builds the instance. If any child is absent,
 * bind throws instead of returning a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileListReturnHeaderBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which is how callers get the whole tree to show or
   * attach.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout fileListHeaderReturn;

  @NonNull
  public final TextView fileListHeaderReturnDirectoryPath;

  private FileListReturnHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout fileListHeaderReturn,
      @NonNull TextView fileListHeaderReturnDirectoryPath) {
    this.rootView = rootView;
    this.fileListHeaderReturn = fileListHeaderReturn;
    this.fileListHeaderReturnDirectoryPath = fileListHeaderReturnDirectoryPath;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileListReturnHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileListReturnHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters. The
    // view is added by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.file_list_return_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileListReturnHeaderBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress. When a lookup returns null and control
    // breaks out of the block, the error names exactly that view, and no later lookups run.
    int id;
    missingId: {
      id = R.id.file_list_header_return;
      LinearLayout fileListHeaderReturn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fileListHeaderReturn == null) {
        break missingId;
      }

      id = R.id.file_list_header_return_directory_path;
      TextView fileListHeaderReturnDirectoryPath = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileListHeaderReturnDirectoryPath == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout; any other root type makes bind throw
      // ClassCastException.
      return new FileListReturnHeaderBinding((FrameLayout) rootView, fileListHeaderReturn,
          fileListHeaderReturnDirectoryPath);
    }
    // Reached only through break. getResourceName turns the numeric ID into its package:type/name
    // form, so a missing path TextView is reported as file_list_header_return_directory_path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
