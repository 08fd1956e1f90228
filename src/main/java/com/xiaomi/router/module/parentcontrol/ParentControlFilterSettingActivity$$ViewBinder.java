/*
 * Binds the filter-setting screen's views into the activity's fields and routes taps on the add
 * button to the activity's onAdd. bind looks up each required id through the Finder, casts the
 * view to the field's type and assigns it. It returns an ActivityUnbinder that holds the target
 * and the add button. Calling unbind on it nulls the five view fields and detaches the click
 * listener. A second unbind throws IllegalStateException.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlFilterSettingActivity$$ViewBinder<T extends ParentControlFilterSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that bind can record the add button on it while wiring the
    // click.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description is what the Finder reports if this id is missing or holds a view of
    // the wrong type.
    target.actionBarEditTop = (ActionBarEditTop) finder.castView((View) finder.findRequiredView(source, R.id.remote_download_action_bar, "field 'actionBarEditTop'"), R.id.remote_download_action_bar, "field 'actionBarEditTop'");
    target.actionBarEditBottomMenu = (ActionBarEditBottomMenu) finder.castView((View) finder.findRequiredView(source, R.id.action_bar_menu, "field 'actionBarEditBottomMenu'"), R.id.action_bar_menu, "field 'actionBarEditBottomMenu'");
    target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.parent_control_filter_setting_list_view, "field 'mListView'"), R.id.parent_control_filter_setting_list_view, "field 'mListView'");
    target.mEmptyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.parent_control_filter_setting_empty, "field 'mEmptyView'"), R.id.parent_control_filter_setting_empty, "field 'mEmptyView'");
    view = (View) finder.findRequiredView(source, R.id.parent_control_filter_setting_add, "method 'onAdd'");
    // The button is kept on the unbinder so clearFields can remove its listener later.
    unbinder.addButton = view;
    // DebouncingOnClickListener suppresses rapid repeated taps, so a double tap does not enter
    // onAdd twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAdd();
      }
    });
    return unbinder;
  }

  /**
   * This is an overridable factory, so a subclass can supply its own unbinder that clears extra
   * fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends ParentControlFilterSettingActivity> implements Unbinder {
    private T target;

    View addButton;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call fails loudly instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      // Nulling the target releases the activity and marks these bindings as spent.
      this.target = null;
    }

    protected void clearFields(T target) {
      target.actionBarEditTop = null;
      target.actionBarEditBottomMenu = null;
      target.mTitleBar = null;
      target.mListView = null;
      target.mEmptyView = null;

      // Detaching the listener drops the anonymous listener's reference to the activity.
      addButton.setOnClickListener(null);
    }
  }
}
