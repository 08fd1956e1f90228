/*
 * Click listener for the back button that forwards each click to the activity's onBackBtn, which
 * closes the screen.
 */
package com.xiaomi.router.resourcesearch;

import android.view.View;

final class ResourceSearchActivity$$ViewInjector$2 implements View.OnClickListener {
  final ResourceSearchActivity activity;
  ResourceSearchActivity$$ViewInjector$2(ResourceSearchActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View clickedView) {
    activity.onBackBtn();
  }
  
}
