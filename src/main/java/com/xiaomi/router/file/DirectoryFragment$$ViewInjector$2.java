/*
 * Click listener that the view injector sets on the top bar's upload item. onTopbarMenuClicked
 * reads the clicked view's id, so this listener needs no id of its own.
 */
package com.xiaomi.router.file;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DirectoryFragment$$ViewInjector$2 extends DebouncingOnClickListener {
  final DirectoryFragment$$ViewInjector injector;
  final DirectoryFragment fragment;

  DirectoryFragment$$ViewInjector$2(DirectoryFragment$$ViewInjector injector, DirectoryFragment fragment) {
    super();
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onTopbarMenuClicked(view);
  }
}
