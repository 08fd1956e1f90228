/*
 * Binds the local explorer's upload path selector, bottom edit menu, selection bar texts and
 * directory chooser views. It wires two taps, each receiving the clicked view: the path selector
 * goes to onSelectPathClicked and the action button to onUploadClicekd. The path selector is found
 * once, cast to LinearLayout for the field, and kept uncast for unbind. Unbind nulls the nine
 * activity fields, detaches both listeners and may run only once.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;

public class LocalExplorerActivity_ViewBinding implements Unbinder {
  private LocalExplorerActivity target;

  private View viewUploadToPathSelector;

  private View viewBtnAction;

  @UiThread
  public LocalExplorerActivity_ViewBinding(LocalExplorerActivity target) {
    // The decor view root requires setContentView to have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalExplorerActivity_ViewBinding(final LocalExplorerActivity target, View source) {
    this.target = target;

    View view;
    target.mUploadPathSelectContainer = Utils.findRequiredView(source, R.id.file_upload_path_selector_container, "field 'mUploadPathSelectContainer'");
    target.mActionBottomMenu = Utils.findRequiredViewAsType(source, R.id.action_bar_menu, "field 'mActionBottomMenu'", ActionBarEditBottomMenu.class);
    view = Utils.findRequiredView(source, R.id.file_upload_to_path_selector, "field 'mUploadPathSelector' and method 'onSelectPathClicked'");
    // A selector that is not a LinearLayout makes castView throw IllegalStateException naming
    // mUploadPathSelector.
    target.mUploadPathSelector = Utils.castView(view, R.id.file_upload_to_path_selector, "field 'mUploadPathSelector'", LinearLayout.class);
    viewUploadToPathSelector = view;
    // Because of debouncing, a quick second tap within the same main-thread turn, on this or any
    // other Butter Knife listener, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPathClicked(p0);
      }
    });
    target.mSelectedPathView = Utils.findRequiredViewAsType(source, R.id.file_update_to_path, "field 'mSelectedPathView'", TextView.class);
    target.mBtnSelectAll = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar_select_all, "field 'mBtnSelectAll'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar_title, "field 'mTitleView'", TextView.class);
    target.mDirectorySelectMenuContainer = Utils.findRequiredView(source, R.id.file_directory_select_container, "field 'mDirectorySelectMenuContainer'");
    // This binding attaches no listener to mMenuCreateNewFolder or mMenuSaveToCurrent; it only
    // stores them.
    target.mMenuCreateNewFolder = Utils.findRequiredView(source, R.id.menu_create_new_folder, "field 'mMenuCreateNewFolder'");
    target.mMenuSaveToCurrent = Utils.findRequiredViewAsType(source, R.id.btn_directory_choose, "field 'mMenuSaveToCurrent'", TextView.class);
    // The action button has no activity field; viewBtnAction is kept only so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'onUploadClicekd'");
    viewBtnAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClicekd(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalExplorerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUploadPathSelectContainer = null;
    target.mActionBottomMenu = null;
    target.mUploadPathSelector = null;
    target.mSelectedPathView = null;
    target.mBtnSelectAll = null;
    target.mTitleView = null;
    target.mDirectorySelectMenuContainer = null;
    target.mMenuCreateNewFolder = null;
    target.mMenuSaveToCurrent = null;

    viewUploadToPathSelector.setOnClickListener(null);
    viewUploadToPathSelector = null;
    viewBtnAction.setOnClickListener(null);
    viewBtnAction = null;
  }
}
