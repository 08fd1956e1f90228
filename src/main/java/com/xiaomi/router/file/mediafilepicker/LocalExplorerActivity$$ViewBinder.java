/*
 * Binds the views of a LocalExplorerActivity for ButterKnife. bind looks up each required view by
 * id in the source through the Finder, casts it to its field type and stores it in the activity's
 * field. It also attaches debouncing click listeners to the path selector and the upload button,
 * which forward to the activity's methods. The returned BoundViews keeps those two clickable views
 * so that unbind can detach their listeners and null the fields.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;

public class LocalExplorerActivity$$ViewBinder<T extends LocalExplorerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is made first so the two clickable views can be recorded on it as they are found;
    // unbind needs them later to remove the listeners.
    BoundViews<T> views = createBindings(target);
    // findRequiredView throws when the id is absent, and the string names the field in that error.
    target.mUploadPathSelectContainer = finder.findRequiredView(source, R.id.file_upload_path_selector_container, "field 'mUploadPathSelectContainer'");
    target.mActionBottomMenu = finder.castView(finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBottomMenu'"), R.id.action_bar_menu, "field 'mActionBottomMenu'");
    View view;
    // This one view backs both a field and a click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.file_upload_to_path_selector, "field 'mUploadPathSelector' and method 'onSelectPathClicked'");
    target.mUploadPathSelector = finder.castView(view, R.id.file_upload_to_path_selector, "field 'mUploadPathSelector'");
    views.pathSelectorView = view;
    // The debouncing listener ignores a repeat click that comes right after the previous one, so a
    // double tap opens the selector once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPathClicked(p0);
      }
    });
    target.mSelectedPathView = finder.castView(finder.findRequiredView(source, R.id.file_update_to_path, "field 'mSelectedPathView'"), R.id.file_update_to_path, "field 'mSelectedPathView'");
    target.mBtnSelectAll = finder.castView(finder.findRequiredView(source, R.id.remote_download_action_bar_select_all, "field 'mBtnSelectAll'"), R.id.remote_download_action_bar_select_all, "field 'mBtnSelectAll'");
    target.mTitleView = finder.castView(finder.findRequiredView(source, R.id.remote_download_action_bar_title, "field 'mTitleView'"), R.id.remote_download_action_bar_title, "field 'mTitleView'");
    target.mDirectorySelectMenuContainer = finder.findRequiredView(source, R.id.file_directory_select_container, "field 'mDirectorySelectMenuContainer'");
    target.mMenuCreateNewFolder = finder.findRequiredView(source, R.id.menu_create_new_folder, "field 'mMenuCreateNewFolder'");
    target.mMenuSaveToCurrent = finder.castView(finder.findRequiredView(source, R.id.btn_directory_choose, "field 'mMenuSaveToCurrent'"), R.id.btn_directory_choose, "field 'mMenuSaveToCurrent'");
    // btn_action has a handler but no field, so it is kept only on the holder.
    view = finder.findRequiredView(source, R.id.btn_action, "method 'onUploadClicekd'");
    views.uploadButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClicekd(p0);
      }
    });
    return views;
  }

  protected BoundViews<T> createBindings(T target) {
    return new BoundViews<T>(target);
  }

  protected static class BoundViews<T extends LocalExplorerActivity> implements Unbinder {
    private T target;

    View pathSelectorView;

    View uploadButton;

    protected BoundViews(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls target, so a second unbind reaches this throw.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      clearViews(target);
      target = null;
    }

    /**
     * Besides nulling each field, this removes both click listeners so the views no longer call
     * into the activity.
     */
    protected void clearViews(T target) {
      target.mUploadPathSelectContainer = null;
      target.mActionBottomMenu = null;
      pathSelectorView.setOnClickListener(null);
      target.mUploadPathSelector = null;
      target.mSelectedPathView = null;
      target.mBtnSelectAll = null;
      target.mTitleView = null;
      target.mDirectorySelectMenuContainer = null;
      target.mMenuCreateNewFolder = null;
      target.mMenuSaveToCurrent = null;
      uploadButton.setOnClickListener(null);
    }
  }
}
