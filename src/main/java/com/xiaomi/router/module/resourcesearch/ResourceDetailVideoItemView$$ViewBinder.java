/*
 * Binds the fields of one video list row and wires its download button to the row's
 * onDownloadClick. The click goes through DebouncingOnClickListener, which drops a repeat click
 * that arrives before the current one has been handled. The button view is also kept on the
 * unbinder so that its listener can be removed on unbind.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ResourceDetailVideoItemView$$ViewBinder<T extends ResourceDetailVideoItemView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ItemUnbinder<T> unbinder = createUnbinder(target);
    target.mVideoTitle = finder.castView((View) finder.findRequiredView(source, R.id.videoTitle, "field 'mVideoTitle'"), R.id.videoTitle, "field 'mVideoTitle'");
    target.mSizeInfo = finder.castView((View) finder.findRequiredView(source, R.id.sizeInfo, "field 'mSizeInfo'"), R.id.sizeInfo, "field 'mSizeInfo'");
    target.mListItemSelector = finder.castView((View) finder.findRequiredView(source, R.id.list_item_selector, "field 'mListItemSelector'"), R.id.list_item_selector, "field 'mListItemSelector'");
    View view;
    view = finder.findRequiredView(source, R.id.download_btn, "field 'mDownloadBtn' and method 'onDownloadClick'");
    target.mDownloadBtn = finder.castView(view, R.id.download_btn, "field 'mDownloadBtn'");
    // Kept separately because unbindFields nulls target.mDownloadBtn but still needs the view to
    // clear its click listener.
    unbinder.downloadButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDownloadClick();
      }
    });
    // Bound as a plain View with no cast, so any view type is accepted for this id.
    target.mVideoItemView = finder.findRequiredView(source, R.id.videoItem, "field 'mVideoItemView'");
    return unbinder;
  }

  protected ItemUnbinder<T> createUnbinder(T target) {
    return new ItemUnbinder<>(target);
  }

  protected static class ItemUnbinder<T extends ResourceDetailVideoItemView> implements Unbinder {
    private T target;

    View downloadButton;

    protected ItemUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is set to null after the first unbind, a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mVideoTitle = null;
      target.mSizeInfo = null;
      target.mListItemSelector = null;
      // Cleared through the saved reference before the field is nulled, so that the listener no
      // longer keeps the target reachable after unbind.
      downloadButton.setOnClickListener(null);
      target.mDownloadBtn = null;
      target.mVideoItemView = null;
    }
  }
}
