/*
 * Binds the views of ResourceDetailActivity's layout into the activity's fields by id, and returns
 * an unbinder that clears those fields again. bind looks up each id with findRequiredView and
 * casts the result to the field's type. A missing or wrongly typed view therefore fails at bind
 * time, with the field name in the message, instead of leaving a null field behind. createUnbinder
 * is the hook a subclass can override to supply its own unbinder.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ResourceDetailActivity$$ViewBinder<T extends ResourceDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    target.mTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mVideoList = finder.castView((View) finder.findRequiredView(source, R.id.videoList, "field 'mVideoList'"), R.id.videoList, "field 'mVideoList'");
    target.mCommonEditActionBarTitle = finder.castView((View) finder.findRequiredView(source, R.id.remote_download_action_bar_title, "field 'mCommonEditActionBarTitle'"), R.id.remote_download_action_bar_title, "field 'mCommonEditActionBarTitle'");
    target.mCommonEditActionBar = finder.castView((View) finder.findRequiredView(source, R.id.remote_download_action_bar, "field 'mCommonEditActionBar'"), R.id.remote_download_action_bar, "field 'mCommonEditActionBar'");
    target.mCommonEditActionMenu = finder.castView((View) finder.findRequiredView(source, R.id.action_bar_menu, "field 'mCommonEditActionMenu'"), R.id.action_bar_menu, "field 'mCommonEditActionMenu'");
    target.tabHost = finder.castView((View) finder.findRequiredView(source, R.id.tab_host, "field 'tabHost'"), R.id.tab_host, "field 'tabHost'");
    target.searchResultItemViewStub = finder.castView((View) finder.findRequiredView(source, R.id.stub, "field 'searchResultItemViewStub'"), R.id.stub, "field 'searchResultItemViewStub'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  /**
   * Holds the target only until unbind. Because the reference is then set to null, a second unbind
   * throws instead of quietly doing nothing.
   */
  protected static class ActivityUnbinder<T extends ResourceDetailActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind sets, so the activity stops holding its views. An
     * override can clear more fields, but it should still clear these.
     */
    protected void unbindFields(T target) {
      target.mTitleBar = null;
      target.mVideoList = null;
      target.mCommonEditActionBarTitle = null;
      target.mCommonEditActionBar = null;
      target.mCommonEditActionMenu = null;
      target.tabHost = null;
      target.searchResultItemViewStub = null;
    }
  }
}
