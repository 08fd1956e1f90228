/*
 * Looks up the title bar and single-choice list view in an activity and stores them in that
 * activity's fields, then nulls those fields again on unbind. Each lookup is required, so Butter
 * Knife's Utils throws if either id is absent or has the wrong type.
 */
package com.xiaomi.router.setting.timezone;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class TimezoneSelectActivity_ViewBinding implements Unbinder {
  private TimezoneSelectActivity target;

  @UiThread
  public TimezoneSelectActivity_ViewBinding(TimezoneSelectActivity target) {
    // The decor view is the search root, so this constructor works only after the activity's
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimezoneSelectActivity_ViewBinding(TimezoneSelectActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.single_choice_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimezoneSelectActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;
  }
}
