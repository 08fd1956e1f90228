/*
 * Wires the statistics activity's view fields to the views found by id in the source. It also
 * attaches a debounced click listener to the backup button that calls onBackupBtnClick, and
 * returns a holder that can undo the binding. bind fills every field in one pass. The holder keeps
 * the target and the backup view, so unbind can null each field and detach the listener. unbind
 * may run only once, because a second call finds the target already cleared and throws.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class RouterStatisticsActivityV2$$ViewBinder<T extends RouterStatisticsActivityV2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The holder is obtained through the protected createHolder, so an overriding subclass decides
    // which holder class bind returns.
    BindingHolder<T> holder = createHolder(target);

    View view;
    // findRequiredView looks the view up by id, and castView assigns it to the field's declared
    // type; the quoted text names the field for ButterKnife's error message when a view is absent.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.disk_status, "field 'diskStatus'");
    target.diskStatus = finder.castView(view, R.id.disk_status, "field 'diskStatus'");
    view = finder.findRequiredView(source, R.id.disk_desc, "field 'diskDesc'");
    target.diskDesc = finder.castView(view, R.id.disk_desc, "field 'diskDesc'");
    view = finder.findRequiredView(source, R.id.backup_btn, "field 'backupBtn' and method 'onBackupBtnClick'");
    target.backupBtn = finder.castView(view, R.id.backup_btn, "field 'backupBtn'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackupBtnClick();
      }
    });
    // The holder keeps its own reference to the backup view because unbindViews must clear its
    // click listener; target.backupBtn alone would not do, since it is nulled during the same
    // unbind.
    holder.backupView = view;
    view = finder.findRequiredView(source, R.id.top_content, "field 'topContent'");
    target.topContent = finder.castView(view, R.id.top_content, "field 'topContent'");
    view = finder.findRequiredView(source, R.id.storage_space_brief, "field 'spaceBrief'");
    target.spaceBrief = finder.castView(view, R.id.storage_space_brief, "field 'spaceBrief'");
    view = finder.findRequiredView(source, R.id.storage_space_color_bar, "field 'colorBar'");
    target.colorBar = finder.castView(view, R.id.storage_space_color_bar, "field 'colorBar'");
    view = finder.findRequiredView(source, R.id.statistics_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.statistics_list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.disk_info, "field 'mDiskInfo'");
    // mDiskInfo is assigned without castView because the field is declared as a plain View.
    target.mDiskInfo = view;
    return holder;
  }

  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends RouterStatisticsActivityV2> implements Unbinder {
    private T target;

    View backupView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A cleared target marks an earlier unbind, so a repeated call fails loudly instead of
      // touching a detached activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);

      this.target = null;
    }

    protected void unbindViews(T target) {
      target.mTitleBar = null;
      target.diskStatus = null;
      target.diskDesc = null;
      backupView.setOnClickListener(null);
      target.backupBtn = null;
      target.topContent = null;
      target.spaceBrief = null;
      target.colorBar = null;
      target.listView = null;
      target.mDiskInfo = null;
    }
  }
}
