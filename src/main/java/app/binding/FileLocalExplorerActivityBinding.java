/*
 * Binds a layout that holds an editable list view, a progress bar, an expand icon and a volume
 * container under a LinearLayout root. inflate loads the layout and passes its root to bind. bind
 * finds the four required children in a fixed order and builds the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.file.mediafilepicker.EditableListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileLocalExplorerActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup result is assigned to this declared type in bind. A view carrying this id but of
   * another class therefore fails there with ClassCastException rather than being stored.
   */
  @NonNull
  public final EditableListView fileLocalListView;

  @NonNull
  public final ProgressBar fileLocalRefreshProgress;

  @NonNull
  public final ImageView fileLocalVolumeExpand;

  @NonNull
  public final LinearLayout fileLocalVolumeList;

  private FileLocalExplorerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditableListView fileLocalListView,
      @NonNull ProgressBar fileLocalRefreshProgress, @NonNull ImageView fileLocalVolumeExpand,
      @NonNull LinearLayout fileLocalVolumeList) {
    this.rootView = rootView;
    this.fileLocalListView = fileLocalListView;
    this.fileLocalRefreshProgress = fileLocalRefreshProgress;
    this.fileLocalVolumeExpand = fileLocalVolumeExpand;
    this.fileLocalVolumeList = fileLocalVolumeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileLocalExplorerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root is left detached and gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileLocalExplorerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the new root rather than the parent. Attachment, when asked
    // for, is done by hand so bind still gets the layout's own root.
    View root = inflater.inflate(R.layout.file_local_explorer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileLocalExplorerActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run list view, progress bar, expand icon, volume list. For example, if only the
    // expand icon is absent, id stays at file_local_volume_expand and the volume list is never
    // searched.
    missingId: {
      id = R.id.file_local_list_view;
      EditableListView fileLocalListView = ViewBindings.findChildViewById(rootView, id);
      if (fileLocalListView == null) {
        break missingId;
      }

      id = R.id.file_local_refresh_progress;
      ProgressBar fileLocalRefreshProgress = ViewBindings.findChildViewById(rootView, id);
      if (fileLocalRefreshProgress == null) {
        break missingId;
      }

      id = R.id.file_local_volume_expand;
      ImageView fileLocalVolumeExpand = ViewBindings.findChildViewById(rootView, id);
      if (fileLocalVolumeExpand == null) {
        break missingId;
      }

      id = R.id.file_local_volume_list;
      LinearLayout fileLocalVolumeList = ViewBindings.findChildViewById(rootView, id);
      if (fileLocalVolumeList == null) {
        break missingId;
      }

      // All four children were found. Casting the root needs it to be a LinearLayout.
      return new FileLocalExplorerActivityBinding((LinearLayout) rootView, fileLocalListView,
          fileLocalRefreshProgress, fileLocalVolumeExpand, fileLocalVolumeList);
    }
    // Turns the last searched id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
