/*
 * Binds seven views of a RouterExplorerActivity to its fields by resource id, and clears them
 * again. inject looks up each id in source through the ButterKnife finder, stops on the first id
 * it cannot find, and casts the view to the field's type. reset nulls the same seven fields.
 */
package com.xiaomi.router.file.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RouterExplorerActivity$$ViewInjector {
  /**
   * Must run after the layout is set, because the finder can only find views that already exist in
   * source.
   */
  public static void inject(ButterKnife.Finder finder, final com.xiaomi.router.file.ui.RouterExplorerActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131165540);
    // Every field is required. A failed lookup throws at once, so fields assigned earlier stay set
    // and later ones stay untouched.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165540' for field 'mPathName' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view at this id has another type. mShadowArea and
    // mExternalDiskUnmountView are plain View fields and need no cast.
    target.mPathName = (TextView) view;
    view = finder.findById(source, 2131165541);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165541' for field 'mPathSelectArrow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPathSelectArrow = (ImageView) view;
    view = finder.findById(source, 2131165539);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165539' for field 'mPathContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPathContainer = (LinearLayout) view;
    view = finder.findById(source, 2131165593);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165593' for field 'mFileVolumeListLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mFileVolumeListLayout = (FrameLayout) view;
    view = finder.findById(source, 2131165595);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165595' for field 'mVolumeList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mVolumeList = (ListView) view;
    view = finder.findById(source, 2131165594);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165594' for field 'mShadowArea' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mShadowArea = view;
    view = finder.findById(source, 2131165542);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165542' for field 'mExternalDiskUnmountView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mExternalDiskUnmountView = view;
  }

  /**
   * Nulls exactly the fields that inject assigns.
   */
  public static void reset(com.xiaomi.router.file.ui.RouterExplorerActivity target) {
    target.mPathName = null;
    target.mPathSelectArrow = null;
    target.mPathContainer = null;
    target.mFileVolumeListLayout = null;
    target.mVolumeList = null;
    target.mShadowArea = null;
    target.mExternalDiskUnmountView = null;
  }
}
