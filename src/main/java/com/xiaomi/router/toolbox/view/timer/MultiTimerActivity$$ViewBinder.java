/*
 * Connects MultiTimerActivity to its layout. bind looks up each required view by id, casts it to
 * the type of the matching target field and assigns it. It then makes both add controls call
 * onTimeSettingClick through click listeners that filter rapid repeat taps. The returned unbinder
 * keeps those two views so that unbind can detach their listeners and null the target's view
 * fields, and it can be used only once.
 */
package com.xiaomi.router.toolbox.view.timer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MultiTimerActivity$$ViewBinder<T extends MultiTimerActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored in it as
    // soon as it is found.
    UnbinderImpl<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error.
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mIcon = finder.castView(finder.findRequiredView(source, R.id.timer_icon, "field 'mIcon'"), R.id.timer_icon, "field 'mIcon'");
    target.mTimerHint = finder.castView(finder.findRequiredView(source, R.id.timer_hint, "field 'mTimerHint'"), R.id.timer_hint, "field 'mTimerHint'");
    target.mList = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mList'"), R.id.listview, "field 'mList'");
    view = finder.findRequiredView(source, R.id.add_timer_icon, "method 'onTimeSettingClick'");
    unbinder.addTimerIconView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one settles, so a
    // double tap opens the time setting screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTimeSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_timer_hint, "method 'onTimeSettingClick'");
    unbinder.addTimerHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTimeSettingClick();
      }
    });
    return unbinder;
  }

  protected UnbinderImpl<T> createUnbinder(T target) {
    return new UnbinderImpl<T>(target);
  }

  protected static class UnbinderImpl<T extends MultiTimerActivity> implements Unbinder {
    private T target;

    View addTimerIconView;

    View addTimerHintView;

    protected UnbinderImpl(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The first unbind sets target to null, so a second call throws instead of touching cleared
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mTitleBar = null;
      target.mIcon = null;
      target.mTimerHint = null;
      target.mList = null;

      // Removing the listeners stops the views from holding the anonymous listeners, which keep a
      // reference to the activity.
      addTimerIconView.setOnClickListener(null);
      addTimerHintView.setOnClickListener(null);
    }
  }
}
