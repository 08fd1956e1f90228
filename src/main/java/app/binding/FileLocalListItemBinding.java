/*
 * Binds the local file list item layout, rooted at a FileListItem, to its required text, icon and
 * selector child views. bind checks each ID in turn and only then calls the private constructor,
 * so every field of a returned binding is non-null. The two inflate methods share this path and
 * only add the step of creating the tree from the layout resource before bind runs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.file.mediafilepicker.FileListItem;

public final class FileLocalListItemBinding implements ViewBinding {
  @NonNull
  private final FileListItem rootView;

  @NonNull
  public final TextView fileListItemDetail;

  @NonNull
  public final ImageView fileListItemIcon;

  @NonNull
  public final TextView fileListItemName;

  @NonNull
  public final CheckBox fileListItemSelector;

  @NonNull
  public final FrameLayout fileListItemSelectorContainer;

  @NonNull
  public final TextView fileListItemSyncStatus;

  @NonNull
  public final RelativeLayout iconLayout;

  /**
   * Only bind calls this, after all seven lookups have returned non-null views.
   */
  private FileLocalListItemBinding(@NonNull FileListItem rootView,
      @NonNull TextView fileListItemDetail, @NonNull ImageView fileListItemIcon,
      @NonNull TextView fileListItemName, @NonNull CheckBox fileListItemSelector,
      @NonNull FrameLayout fileListItemSelectorContainer,
      @NonNull TextView fileListItemSyncStatus, @NonNull RelativeLayout iconLayout) {
    this.rootView = rootView;
    this.fileListItemDetail = fileListItemDetail;
    this.fileListItemIcon = fileListItemIcon;
    this.fileListItemName = fileListItemName;
    this.fileListItemSelector = fileListItemSelector;
    this.fileListItemSelectorContainer = fileListItemSelectorContainer;
    this.fileListItemSyncStatus = fileListItemSyncStatus;
    this.iconLayout = iconLayout;
  }

  @Override
  @NonNull
  public FileListItem getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without container layout params; use the three-argument form to
   * inflate against a parent.
   */
  @NonNull
  public static FileLocalListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileLocalListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false in this call, so the root is added by addView below instead; with
    // attachToParent true, a null parent fails at that call.
    View root = inflater.inflate(R.layout.file_local_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups sets which ID is reported. If both file_list_item_selector and
   * icon_layout are missing, the error names the selector, because its check comes first and
   * breaks out before icon_layout is searched.
   */
  @NonNull
  public static FileLocalListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.file_list_item_detail;
      TextView fileListItemDetail = ViewBindings.findChildViewById(rootView, id);
      if (fileListItemDetail == null) {
        break missingId;
      }

      id = R.id.file_list_item_icon;
      ImageView fileListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileListItemIcon == null) {
        break missingId;
      }

      id = R.id.file_list_item_name;
      TextView fileListItemName = ViewBindings.findChildViewById(rootView, id);
      if (fileListItemName == null) {
        break missingId;
      }

      // The check box and its FrameLayout container have separate IDs, and each is required on its
      // own.
      id = R.id.file_list_item_selector;
      CheckBox fileListItemSelector = ViewBindings.findChildViewById(rootView, id);
      if (fileListItemSelector == null) {
        break missingId;
      }

      id = R.id.file_list_item_selector_container;
      FrameLayout fileListItemSelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileListItemSelectorContainer == null) {
        break missingId;
      }

      id = R.id.file_list_item_sync_status;
      TextView fileListItemSyncStatus = ViewBindings.findChildViewById(rootView, id);
      if (fileListItemSyncStatus == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      RelativeLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FileListItem, even though all lookups have
      // already passed.
      return new FileLocalListItemBinding((FileListItem) rootView, fileListItemDetail,
          fileListItemIcon, fileListItemName, fileListItemSelector, fileListItemSelectorContainer,
          fileListItemSyncStatus, iconLayout);
    }
    // getResourceName turns the stored int ID into its full name, in the form package:id/entry,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
