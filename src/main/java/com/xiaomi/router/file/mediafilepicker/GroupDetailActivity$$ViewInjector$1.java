/*
 * Forwards clicks on the upload-path selector, after the DebouncingOnClickListener base filters
 * them, to the activity's onPathSelectorClicked with the clicked view.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GroupDetailActivity$$ViewInjector$1 extends DebouncingOnClickListener {

      final GroupDetailActivity$$ViewInjector injector;
      final GroupDetailActivity activity;

      GroupDetailActivity$$ViewInjector$1(GroupDetailActivity$$ViewInjector injector, GroupDetailActivity activity) {
        this.injector = injector;
        this.activity = activity;
      }

      @Override
      public void doClick(View view){
        this.activity.onPathSelectorClicked(view);
      }
 }
