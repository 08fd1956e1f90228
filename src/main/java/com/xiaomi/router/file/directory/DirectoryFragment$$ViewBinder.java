/*
 * Binds DirectoryFragment's views in the Butter Knife style. bind finds each required view in
 * source and assigns it to the target's fields, and gives the add-file button a debounced listener
 * that forwards to onAddFileClicked. It returns an unbinder that keeps the target and that button.
 * unbind clears the fields and removes the listener, and a second call throws. createUnbinder is
 * protected so that subclass binders can supply an unbinder that clears more fields.
 */
package com.xiaomi.router.file.directory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.listview.BatchSelectListView;

public class DirectoryFragment$$ViewBinder<T extends DirectoryFragment > implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T > fu = createUnbinder(target);
    target.mFileListView = finder.castView(finder.findRequiredView(source, R.id.file_list, "field 'mFileListView'"), R.id.file_list, "field 'mFileListView'");
    target.mLoadingView = finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
    target.mCategoryMessageView = finder.findRequiredView(source, R.id.file_category_message_view, "field 'mCategoryMessageView'");
    target.mCategoryMessageText = finder.castView(finder.findRequiredView(source, R.id.file_category_message_text, "field 'mCategoryMessageText'"), R.id.file_category_message_text, "field 'mCategoryMessageText'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_add_file, "field 'mBtnAddFile' and method 'onAddFileClicked'");
    target.mBtnAddFile = view;
    // Also stored in the unbinder so the listener can still be removed after the target's field is
    // nulled.
    fu.addFileButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddFileClicked(v);
      }
    });
    target.mBackItemPlaceHolder = finder.findRequiredView(source, R.id.file_back_item_placeholder, "field 'mBackItemPlaceHolder'");
    return fu;
  }

  protected FragmentUnbinder<T > createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends DirectoryFragment > implements Unbinder {
    private T target;

    View addFileButton;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call is rejected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mFileListView = null;
      target.mLoadingView = null;
      target.mCategoryMessageView = null;
      target.mCategoryMessageText = null;
      // Uses the stored button reference rather than target.mBtnAddFile, which is nulled on the
      // next line.
      addFileButton.setOnClickListener(null);
      target.mBtnAddFile = null;
      target.mBackItemPlaceHolder = null;
    }
  }
}
