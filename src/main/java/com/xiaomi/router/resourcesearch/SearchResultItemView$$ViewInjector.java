/*
 * Binds the seven view fields of a SearchResultItemView to views found by id in a source, and
 * wires clicks on the status view to the item's onDownloadClick. Each lookup that returns null
 * aborts with IllegalStateException, leaving earlier fields set. reset clears all seven fields.
 */
package com.xiaomi.router.resourcesearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SearchResultItemView$$ViewInjector {
  /**
   * Casts only the header title, poster, resource title, size and status fields, so those ids must
   * hold a TextView or an ImageView.
   */
  public static void inject(ButterKnife.Finder finder, final SearchResultItemView target, Object source) {
      View view;
    view = finder.findById(source, 2131166227);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166227' for field 'mHeaderView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHeaderView = view;
    view = finder.findById(source, 2131166228);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166228' for field 'mHeaderTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHeaderTitle = (TextView) view;
    view = finder.findById(source, 2131166229);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166229' for field 'mSearchItemView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSearchItemView = view;
    view = finder.findById(source, 2131166230);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166230' for field 'mPoster' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPoster = (ImageView) view;
    view = finder.findById(source, 2131166231);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166231' for field 'mResourceTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mResourceTitle = (TextView) view;
    view = finder.findById(source, 2131166232);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166232' for field 'mSizeInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSizeInfo = (TextView) view;
    view = finder.findById(source, 2131166233);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166233' for field 'mStatus' and method 'onDownloadClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mStatus = (ImageView) view;
    // The anonymous listener forwards every click on the status view to target.onDownloadClick,
    // capturing target directly rather than reading a field.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onDownloadClick();
        }
      });
  }

  /**
   * Nulls the fields only; the click listener that inject set stays on the status view.
   */
  public static void reset(SearchResultItemView target) {
    target.mHeaderView = null;
    target.mHeaderTitle = null;
    target.mSearchItemView = null;
    target.mPoster = null;
    target.mResourceTitle = null;
    target.mSizeInfo = null;
    target.mStatus = null;
  }
}
