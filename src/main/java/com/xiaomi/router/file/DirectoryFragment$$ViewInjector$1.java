/*
 * Click listener that the view injector sets on the add-file button. DebouncingOnClickListener
 * drops rapid repeat clicks, and each accepted click goes to onAddFileClicked, which opens the
 * upload menu.
 */
package com.xiaomi.router.file;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DirectoryFragment$$ViewInjector$1 extends DebouncingOnClickListener {
  final DirectoryFragment$$ViewInjector injector;
  final DirectoryFragment fragment;

  DirectoryFragment$$ViewInjector$1(DirectoryFragment$$ViewInjector injector, DirectoryFragment fragment) {
    super();
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onAddFileClicked(view);
  }
}
