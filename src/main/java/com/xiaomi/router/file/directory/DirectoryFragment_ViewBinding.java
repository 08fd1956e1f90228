/*
 * Finds the fragment's list, loading, category message, add-file and back placeholder views under
 * the given root, stores them in the fragment's fields and routes add-file clicks to the fragment.
 * The constructor needs an already inflated root. Unbind reverses both steps and works only once.
 */
package com.xiaomi.router.file.directory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.listview.BatchSelectListView;

public class DirectoryFragment_ViewBinding implements Unbinder {
  private DirectoryFragment target;

  /**
   * Held separately so unbind can remove the listener after the fragment's own field has been
   * nulled.
   */
  private View viewBtnAddFile;

  @UiThread
  public DirectoryFragment_ViewBinding(final DirectoryFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws IllegalStateException naming the field, so a layout
    // mismatch fails at bind time rather than later.
    target.mFileListView = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'mFileListView'", BatchSelectListView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
    target.mCategoryMessageView = Utils.findRequiredView(source, R.id.file_category_message_view, "field 'mCategoryMessageView'");
    target.mCategoryMessageText = Utils.findRequiredViewAsType(source, R.id.file_category_message_text, "field 'mCategoryMessageText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_file, "field 'mBtnAddFile' and method 'onAddFileClicked'");
    target.mBtnAddFile = view;
    viewBtnAddFile = view;
    // The debouncing listener drops repeat taps that land before the main thread re-enables
    // clicks, so a double tap adds only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFileClicked(p0);
      }
    });
    target.mBackItemPlaceHolder = Utils.findRequiredView(source, R.id.file_back_item_placeholder, "field 'mBackItemPlaceHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectoryFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFileListView = null;
    target.mLoadingView = null;
    target.mCategoryMessageView = null;
    target.mCategoryMessageText = null;
    target.mBtnAddFile = null;
    target.mBackItemPlaceHolder = null;

    viewBtnAddFile.setOnClickListener(null);
    viewBtnAddFile = null;
  }
}
