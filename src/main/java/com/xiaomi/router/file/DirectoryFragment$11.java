/*
 * Handles clicks on the sort dialog's radio buttons. A checked button is mapped to a sort method
 * and direction that the presenter applies, and every click closes the dialog. This is the reverse
 * of showSortDialog, which maps the current method to a button id.
 */
package com.xiaomi.router.file;

import android.widget.RadioButton;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.DeepRadioGroup;
import com.xiaomi.router.common.widget.dialog.CommonCenterDialog;
import com.xiaomi.router.file.helper.FileSortHelper;

class DirectoryFragment$11 implements DeepRadioGroup.OnCheckClickedListener {
  final DirectoryFragment fragment;
  final CommonCenterDialog sortCenterDialog;

  DirectoryFragment$11(DirectoryFragment fragment, CommonCenterDialog dialog) {
    this.fragment = fragment;
    this.sortCenterDialog = dialog;
  }

  @Override
  public void onCheckClicked(RadioButton radioButton, boolean checked) {
    int checkId = radioButton.getId();
    // An unchecking click sets no method, but it still reaches dismiss below.
    if(checked){
      FileSortHelper.SortMethod method;
      switch (checkId){
        case R.id.file_sort_by_name_normal:
          method = FileSortHelper.SortMethod.Name;
          // The _normal ids use order 0 and the _verse ids use order 1. The order is set on the
          // constant that SortMethod.Name refers to, so it stays with that constant until it is
          // set again.
          method.setOrder(0);
          break;
        case R.id.file_sort_by_name_verse:
          method = FileSortHelper.SortMethod.Name;
          method.setOrder(1);
          break;
        case R.id.file_sort_by_size_verse:
          method = FileSortHelper.SortMethod.Size;
          method.setOrder(1);
          break;
        case R.id.file_sort_by_size_normal:
          method = FileSortHelper.SortMethod.Size;
          method.setOrder(0);
          break;
        case R.id.file_sort_by_date_normal:
          method = FileSortHelper.SortMethod.Date;
          method.setOrder(0);
          break;
        case R.id.file_sort_by_date_verse:
          method = FileSortHelper.SortMethod.Date;
          method.setOrder(1);
          break;
        case R.id.file_sort_by_type_normal:
          method = FileSortHelper.SortMethod.Type;
          method.setOrder(0);
          break;
        case R.id.file_sort_by_type_verse:
          method = FileSortHelper.SortMethod.Type;
          method.setOrder(1);
          break;
        // Any unknown id falls back to Date with order 1, the same choice as
        // file_sort_by_date_verse.
        default:
          method = FileSortHelper.SortMethod.Date;
          method.setOrder(1);
          break;
      }
      fragment.presenter.setSortMethod(method);
    }

    sortCenterDialog.dismiss();
  }
}
