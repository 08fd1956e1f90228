/*
 * Click listener for the download icon that forwards each click to the bound item view's
 * onDownloadClick.
 */
package com.xiaomi.router.resourcesearch;

import android.view.View;

final class ResourceDetailVideoItemView$$ViewInjector$1 implements View.OnClickListener {
  final ResourceDetailVideoItemView view;
  ResourceDetailVideoItemView$$ViewInjector$1(ResourceDetailVideoItemView view) {
    this.view = view;
  }

  @Override public void onClick(View clickedView) {
    view.onDownloadClick();
  }
  
}
