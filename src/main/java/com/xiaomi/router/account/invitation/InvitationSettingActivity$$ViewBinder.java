/*
 * Binds and releases the three views of InvitationSettingActivity for ButterKnife. bind looks up
 * each view by resource id in the source, casts it to its field type and stores it on the target.
 * The unbinder it returns later nulls those same fields. findRequiredView fails with the quoted
 * field description when an id is absent, so the activity's layout must contain all three ids.
 */
package com.xiaomi.router.account.invitation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class InvitationSettingActivity$$ViewBinder<T extends InvitationSettingActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"),
        R.id.title_bar, "field 'mTitleBar'");
    target.mEmptyView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.invitation_setting_empty_view,
        "field 'mEmptyView'"), R.id.invitation_setting_empty_view, "field 'mEmptyView'");
    target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.invitation_setting_list_view,
        "field 'mListView'"), R.id.invitation_setting_list_view, "field 'mListView'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends InvitationSettingActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target is cleared after the first one; each unbinder
      // works exactly once per bind.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindFields(target);
      target = null;
    }

    /**
     * Must null exactly the fields bind sets, so the activity no longer holds views after unbind.
     */
    protected void unbindFields(T target) {
      target.mTitleBar = null;
      target.mEmptyView = null;
      target.mListView = null;
    }
  }
}
