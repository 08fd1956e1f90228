/*
 * Click listener for the search clear button that forwards each click to the activity's
 * clearSearch.
 */
package com.xiaomi.router.resourcesearch;

import android.view.View;

final class ResourceSearchActivity$$ViewInjector$1 implements View.OnClickListener {
  final ResourceSearchActivity activity;
  ResourceSearchActivity$$ViewInjector$1(ResourceSearchActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View clickedView) {
    activity.clearSearch();
  }
  
}
