/*
 * Binds the three views of ChangeLogActivity by resource id through a ButterKnife.Finder, casting
 * each one to its field's type, and links the return button's click to onClose. inject must run
 * after the layout is in place, because any lookup that finds nothing throws
 * IllegalStateException. reset sets the same fields back to null so the activity no longer holds
 * the views.
 */
package com.xiaomi.router.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ChangeLogActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangeLogActivity target, Object source) {
    View view;
    view = finder.findById(source, com.xiaomi.router.R.id.navigate_bar_return_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'navigate_bar_return_btn' for field 'mModuleA3ReturnBtn' and method 'onClose' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mModuleA3ReturnBtn = (ImageView) view;
    // The listener captures target, so a click calls onClose on the activity that was injected.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClose();
        }
      }
    );
    view = finder.findById(source, com.xiaomi.router.R.id.navigate_bar_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'navigate_bar_title' for field 'mTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTitle = (TextView) view;
    // Looked up by a literal numeric id. The activity declares mContent with R.id.content.
    view = finder.findById(source, 2131165333);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165333' for field 'mContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContent = (WebView) view;
  }

  /**
   * Clears only the fields. The click listener stays attached to the return button view.
   */
  public static void reset(ChangeLogActivity target) {
    target.mModuleA3ReturnBtn = null;
    target.mTitle = null;
    target.mContent = null;
  }
}
