/*
 * Binds the upload picker's title bar, title, select-all button, upload path menu and action
 * button. It routes four taps: the right text button to onBtnSelectAllClicked, the action button
 * to onBtnActionClicked, the path selector to onPathSelectorClicked with the clicked view, and the
 * return button to onBtnBackClicked. The two buttons that are both fields and click targets are
 * found once and cast to TextView for the field. Unbind nulls six fields, detaches all four
 * listeners and works only once.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class MediaUploadPicker_ViewBinding implements Unbinder {
  private MediaUploadPicker target;

  private View viewRightTextBtn;

  private View viewBtnAction;

  private View viewUploadToPathSelector;

  private View viewReturnBtn;

  @UiThread
  public MediaUploadPicker_ViewBinding(MediaUploadPicker target) {
    // With the decor view as root, setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaUploadPicker_ViewBinding(final MediaUploadPicker target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredView(source, R.id.media_picker_title_bar_normal, "field 'mTitleBar'");
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.module_a_3_return_title, "field 'mTitleView'", TextView.class);
    // The field and the listener share this view, so the description names both and a missing id
    // reports both.
    view = Utils.findRequiredView(source, R.id.module_a_3_right_text_btn, "field 'mBtnRight' and method 'onBtnSelectAllClicked'");
    target.mBtnRight = Utils.castView(view, R.id.module_a_3_right_text_btn, "field 'mBtnRight'", TextView.class);
    viewRightTextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSelectAllClicked();
      }
    });
    target.mUploadActionMenu = Utils.findRequiredView(source, R.id.file_upload_path_selector_container, "field 'mUploadActionMenu'");
    target.mUploadPathText = Utils.findRequiredViewAsType(source, R.id.file_update_to_path, "field 'mUploadPathText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'mBtnAction' and method 'onBtnActionClicked'");
    target.mBtnAction = Utils.castView(view, R.id.btn_action, "field 'mBtnAction'", TextView.class);
    viewBtnAction = view;
    // Debounced like the others, so taps that land before the main thread re-enables clicks are
    // dropped across all four buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnActionClicked();
      }
    });
    // The path selector and return button have no activity fields; their views are kept here only
    // so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.file_upload_to_path_selector, "method 'onPathSelectorClicked'");
    viewUploadToPathSelector = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPathSelectorClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.module_a_3_return_btn, "method 'onBtnBackClicked'");
    viewReturnBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaUploadPicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTitleView = null;
    target.mBtnRight = null;
    target.mUploadActionMenu = null;
    target.mUploadPathText = null;
    target.mBtnAction = null;

    // Detaching each listener drops the anonymous class's captured reference to the activity,
    // which the view would otherwise keep.
    viewRightTextBtn.setOnClickListener(null);
    viewRightTextBtn = null;
    viewBtnAction.setOnClickListener(null);
    viewBtnAction = null;
    viewUploadToPathSelector.setOnClickListener(null);
    viewUploadToPathSelector = null;
    viewReturnBtn.setOnClickListener(null);
    viewReturnBtn = null;
  }
}
