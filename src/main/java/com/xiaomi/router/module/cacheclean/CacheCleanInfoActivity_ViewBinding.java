/*
 * Binds a cache-clean info screen's title and list to CacheCleanInfoActivity. It wires debounced
 * clicks on a back button and an action button to onBackClick() and onDoCleanBtnClick(). The two
 * buttons have no activity field. Their only references are kept here, and unbind() uses them to
 * detach listeners after nulling the title and list fields.
 */
package com.xiaomi.router.module.cacheclean;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class CacheCleanInfoActivity_ViewBinding implements Unbinder {
  private CacheCleanInfoActivity target;

  private View backButton;

  private View doActionButton;

  @UiThread
  public CacheCleanInfoActivity_ViewBinding(CacheCleanInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CacheCleanInfoActivity_ViewBinding(final CacheCleanInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.module_a_3_return_transparent_title, "field 'mTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    // Binding a method only, not a field, so the looked-up view is reachable solely through
    // backButton.
    view = Utils.findRequiredView(source, R.id.module_a_3_return_transparent_btn, "method 'onBackClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.do_action_btn, "method 'onDoCleanBtnClick'");
    doActionButton = view;
    // Debouncing filters rapid repeated clicks so the clean action is not fired several times by
    // one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoCleanBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheCleanInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mListView = null;

    // Removing the listeners releases the captured activity reference held by each button.
    backButton.setOnClickListener(null);
    backButton = null;
    doActionButton.setOnClickListener(null);
    doActionButton = null;
  }
}
