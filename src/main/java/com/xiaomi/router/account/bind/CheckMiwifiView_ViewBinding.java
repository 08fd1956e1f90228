/*
 * Looks up the search view and two found-router views inside a CheckMiwifiView and stores them in
 * its fields. unbind nulls the fields and can run only once.
 */
package com.xiaomi.router.account.bind;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.FoundMiwifiView;
import com.xiaomi.router.common.widget.SearchMiwifiView;

public class CheckMiwifiView_ViewBinding implements Unbinder {
  private CheckMiwifiView target;

  @UiThread
  public CheckMiwifiView_ViewBinding(CheckMiwifiView target) {
    // The view itself is the lookup root, so all three ids must be found within its own hierarchy.
    this(target, target);
  }

  @UiThread
  public CheckMiwifiView_ViewBinding(CheckMiwifiView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes construction throw.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.bind_check_search_view, "field 'mSearchView'", SearchMiwifiView.class);
    target.mFoundDirectView = Utils.findRequiredViewAsType(source, R.id.bind_check_found_direct_view, "field 'mFoundDirectView'", FoundMiwifiView.class);
    target.mFoundOtherView = Utils.findRequiredViewAsType(source, R.id.bind_check_found_other_view, "field 'mFoundOtherView'", FoundMiwifiView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckMiwifiView target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mFoundDirectView = null;
    target.mFoundOtherView = null;
  }
}
