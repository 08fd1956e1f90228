/*
 * Binds the file_list_item layout, a LinearLayout row with a name, icon, info text, directory
 * description, action frame, selection checkbox and open progress bar. inflate builds the row and
 * passes its root to bind. bind resolves seven children by ID in a fixed order and, for
 * fileListItem, reuses the root instead of searching. The holder is built only when every lookup
 * succeeds, and the first missing ID is reported in a NullPointerException. fileName is typed as
 * the app's WrapTextView, so the layout must declare that class under file_name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.WrapTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileDirectoryDesc;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileInfo;

  @NonNull
  public final FrameLayout fileItemAction;

  /**
   * Refers to the same object as rootView, so changes made through either field affect the whole
   * row.
   */
  @NonNull
  public final LinearLayout fileListItem;

  @NonNull
  public final CheckBox fileListItemSelector;

  @NonNull
  public final ProgressBar fileListOpenProgress;

  /**
   * Typed as WrapTextView; bind casts the file_name lookup to it directly, so any other type there
   * throws ClassCastException.
   */
  @NonNull
  public final WrapTextView fileName;

  private FileListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fileDirectoryDesc, @NonNull ImageView fileIcon,
      @NonNull TextView fileInfo, @NonNull FrameLayout fileItemAction,
      @NonNull LinearLayout fileListItem, @NonNull CheckBox fileListItemSelector,
      @NonNull ProgressBar fileListOpenProgress, @NonNull WrapTextView fileName) {
    this.rootView = rootView;
    this.fileDirectoryDesc = fileDirectoryDesc;
    this.fileIcon = fileIcon;
    this.fileInfo = fileInfo;
    this.fileItemAction = fileItemAction;
    this.fileListItem = fileListItem;
    this.fileListItemSelector = fileListItemSelector;
    this.fileListOpenProgress = fileListOpenProgress;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the row is attached below only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.file_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order directory description, icon, info, action, selector, progress,
    // name; if the icon and the name are both missing, the exception names file_icon because that
    // check comes first.
    missingId: {
      id = R.id.file_directory_desc;
      TextView fileDirectoryDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileDirectoryDesc == null) {
        break missingId;
      }

      id = R.id.file_icon;
      ImageView fileIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.file_info;
      TextView fileInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileInfo == null) {
        break missingId;
      }

      id = R.id.file_item_action;
      FrameLayout fileItemAction = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fileItemAction == null) {
        break missingId;
      }

      // The root view itself is the list item
      LinearLayout fileListItem = (LinearLayout) rootView;

      // fileListItem above skips the ID lookup, so it can never trigger the missing-view error; a
      // root that is not a LinearLayout fails on its cast instead.
      id = R.id.file_list_item_selector;
      CheckBox fileListItemSelector = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (fileListItemSelector == null) {
        break missingId;
      }

      id = R.id.file_list_open_progress;
      // The ProgressBar is required even if the layout hides it, since bind checks only presence,
      // not visibility.
      ProgressBar fileListOpenProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (fileListOpenProgress == null) {
        break missingId;
      }

      id = R.id.file_name;
      WrapTextView fileName = (WrapTextView) ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as fileListItem.
      return new FileListItemBinding((LinearLayout) rootView, fileDirectoryDesc, fileIcon, fileInfo,
          fileItemAction, fileListItem, fileListItemSelector, fileListOpenProgress, fileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
