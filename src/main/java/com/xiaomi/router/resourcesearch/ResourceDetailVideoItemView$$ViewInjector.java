/*
 * Binds the six view fields of a video item view from a layout, and unbinds them again. inject
 * looks up each view by id through the supplied finder, stops at any missing one, casts it to the
 * field's type and stores it. The download icon also gets a listener that calls onDownloadClick.
 * reset nulls the same six fields.
 */
package com.xiaomi.router.resourcesearch;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ResourceDetailVideoItemView$$ViewInjector {
  /**
   * A missing id throws IllegalStateException at once, leaving the fields assigned before it set
   * and those after it untouched; a view of the wrong type throws ClassCastException at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final ResourceDetailVideoItemView target, Object source) {
    View view;
    view = finder.findById(source, 2131166230);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166230' for field 'mPoster' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPoster = (ImageView) view;
    view = finder.findById(source, 2131166239);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166239' for field 'mVideoTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mVideoTitle = (TextView) view;
    view = finder.findById(source, 2131166232);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166232' for field 'mSizeInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSizeInfo = (TextView) view;
    view = finder.findById(source, 2131166240);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166240' for field 'mListItemSelector' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListItemSelector = (CheckBox) view;
    view = finder.findById(source, 2131166241);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166241' for field 'mDownloadIcon' and method 'onDownloadClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDownloadIcon = (ImageView) view;
    // The listener keeps a reference to the target, so a click reaches onDownloadClick on this
    // same item view.
    view.setOnClickListener(new ResourceDetailVideoItemView$$ViewInjector$1(target));
    view = finder.findById(source, 2131166238);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166238' for field 'mVideoItemView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mVideoItemView = view;
  }

  /**
   * Clears only the fields; the click listener set on the download icon stays on that view.
   */
  public static void reset(ResourceDetailVideoItemView target) {
    target.mPoster = null;
    target.mVideoTitle = null;
    target.mSizeInfo = null;
    target.mListItemSelector = null;
    target.mDownloadIcon = null;
    target.mVideoItemView = null;
  }
}
