/*
 * Connects GalleryFragment to its layout through ButterKnife. inject looks up four required views,
 * keeps the top-bar and check-menu views in the fragment's fields, and gives three of the views
 * debouncing click listeners that call the fragment's check, upload-picking and view-mode
 * handlers. reset clears only the two stored fields.
 */
package com.xiaomi.router.file.gallery;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.xiaomi.router.R;

public class GalleryFragment$$ViewInjector<T extends com.xiaomi.router.file.gallery.GalleryFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // binding in that failure.
    view = finder.findRequiredView(source, R.id.bucket_gridview_layout_root_view_in, "field 'mTopbarMenu'");
    target.topbarMenu = view;
    view = finder.findRequiredView(source, R.id.bucket_gridview_layout_check_layout, "field 'mCheckMenuView' and method 'onCheckClicked'");
    target.checkMenuView = view;
    // DebouncingOnClickListener ignores repeated taps that arrive before it re-enables, so a
    // double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.bucket_gridview_layout_select_photo_button, "method 'onUploadClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pickFilesToUpload();
      }
    });
    view = finder.findRequiredView(source, R.id.bucket_gridview_layout_select_button, "method 'onViewModeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewModeClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.topbarMenu = null;
    target.checkMenuView = null;
  }
}
