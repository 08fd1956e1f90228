/*
 * Wires a SearchResultItemView to its inflated layout. bind finds each child by id and stores it
 * in the matching target field. It attaches debounced click listeners that call onDownloadClick
 * for the status icon and onDownloadBtnClick for the download button. The returned ViewUnbinder
 * keeps those two views so unbind can detach their listeners and null every field it set.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SearchResultItemView$$ViewBinder<T extends SearchResultItemView> implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // Required lookups fail with an error naming the field if the id is absent from the layout;
    // the optional ones leave the field null instead.
    target.mSearchItemView = finder.findRequiredView(source, R.id.searchItemView, "field 'mSearchItemView'");
    target.mRecommentIndicator = finder.findOptionalView(source, R.id.recommend_indicator, null);
    target.mPoster = finder.castView(finder.findRequiredView(source, R.id.poster, "field 'mPoster'"), R.id.poster, "field 'mPoster'");
    target.mResourceTitle = finder.castView(finder.findRequiredView(source, R.id.resourceTitle, "field 'mResourceTitle'"), R.id.resourceTitle, "field 'mResourceTitle'");
    target.mSizeInfo = finder.castView(finder.findRequiredView(source, R.id.sizeInfo, "field 'mSizeInfo'"), R.id.sizeInfo, "field 'mSizeInfo'");
    target.mSourceInfo = finder.castView(finder.findRequiredView(source, R.id.sourceInfo, "field 'mSourceInfo'"), R.id.sourceInfo, "field 'mSourceInfo'");
    // Area and category may be missing from a layout, which is why the item view null-checks them
    // before use.
    target.mAreaInfo = finder.castView(finder.findOptionalView(source, R.id.areaInfo, null), R.id.areaInfo, "field 'mAreaInfo'");
    target.mCategoryInfo = finder.castView(finder.findOptionalView(source, R.id.categoryInfo, null), R.id.categoryInfo, "field 'mCategoryInfo'");
    View view;
    view = finder.findRequiredView(source, R.id.resourceStatus, "field 'mStatus' and method 'onDownloadClick'");
    target.mStatus = finder.castView(view, R.id.resourceStatus, "field 'mStatus'");
    // The view is remembered on the unbinder because clearFields nulls target.mStatus and still
    // needs the view to remove its listener.
    unbinder.statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onDownloadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.download_btn, "field 'mDownloadBtn' and method 'onDownloadBtnClick'");
    target.mDownloadBtn = finder.castView(view, R.id.download_btn, "field 'mDownloadBtn'");
    unbinder.downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onDownloadBtnClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can return its own unbinder subclass.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends SearchResultItemView> implements Unbinder {
    private T target;

    View statusView;
    View downloadView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, since target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mSearchItemView = null;
      target.mRecommentIndicator = null;
      target.mPoster = null;
      target.mResourceTitle = null;
      target.mSizeInfo = null;
      target.mSourceInfo = null;
      target.mAreaInfo = null;
      target.mCategoryInfo = null;
      statusView.setOnClickListener(null);
      target.mStatus = null;
      downloadView.setOnClickListener(null);
      target.mDownloadBtn = null;
    }
  }
}
