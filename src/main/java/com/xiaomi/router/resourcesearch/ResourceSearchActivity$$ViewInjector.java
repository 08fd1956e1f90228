/*
 * Binds the six view fields of the search activity from its layout, and unbinds them again. inject
 * looks up each view by id through the finder, throws if one is missing, then casts and stores it.
 * It also wires the clear button to clearSearch and the back button to onBackBtn. reset nulls the
 * same fields.
 */
package com.xiaomi.router.resourcesearch;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ResourceSearchActivity$$ViewInjector {
  /**
   * Views are resolved in a fixed order, so a missing id throws IllegalStateException after the
   * earlier fields are already set. A view of the wrong type fails at its cast with
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final ResourceSearchActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131166174);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166174' for field 'mSearchEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSearchEditText = (EditText) view;
    view = finder.findById(source, 2131166175);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166175' for field 'mSearchClear' and method 'clearSearch' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSearchClear = (ImageView) view;
    // Each listener keeps a reference to the target activity, so its click reaches that activity's
    // method.
    view.setOnClickListener(new ResourceSearchActivity$$ViewInjector$1(target));
    view = finder.findById(source, 2131166171);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166171' for field 'mTitleSearch' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTitleSearch = (LinearLayout) view;
    view = finder.findById(source, 2131165357);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165357' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (ListView) view;
    view = finder.findById(source, 2131166173);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166173' for field 'mRequestFocusView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRequestFocusView = (LinearLayout) view;
    view = finder.findById(source, 2131166172);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166172' for field 'mBackBtn' and method 'onBackBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mBackBtn = (ImageView) view;
    view.setOnClickListener(new ResourceSearchActivity$$ViewInjector$2(target));
  }

  /**
   * Only the fields are cleared; the listeners already set on the clear and back buttons remain on
   * those views.
   */
  public static void reset(ResourceSearchActivity target) {
    target.mSearchEditText = null;
    target.mSearchClear = null;
    target.mTitleSearch = null;
    target.mListView = null;
    target.mRequestFocusView = null;
    target.mBackBtn = null;
  }
}
