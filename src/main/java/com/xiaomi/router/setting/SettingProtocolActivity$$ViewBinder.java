/*
 * Connects the agreements screen's layout to the activity. bind stores the title bar in its field
 * and wires debounced click listeners on the user agreement, privacy policy and quit entries to
 * the activity's handlers. The holder keeps those three views so unbind can remove their listeners
 * and clear the title bar field. A second unbind is rejected.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SettingProtocolActivity$$ViewBinder<T extends com.xiaomi.router.setting.SettingProtocolActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    SettingProtocolHolder<T> holder = createHolder(target);
    target.mTitleBar = finder.<TitleBar>castView((View)finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    // These three views have no activity field, so the holder reference is what lets releaseViews
    // reach them later.
    View view = (View)finder.findRequiredView(source, R.id.user_protocol, "method 'onUserProtocolSet'");
    holder.userProtocolView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUserProtocolSet();
      }
    });
    view = (View)finder.findRequiredView(source, R.id.privacy_protocol, "method 'onPriProtocolSet'");
    holder.privacyProtocolView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPriProtocolSet();
      }
    });
    view = (View)finder.findRequiredView(source, R.id.quit_btn, "method 'onQuit'");
    holder.quitView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onQuit();
      }
    });
    return holder;
  }

  protected SettingProtocolHolder<T> createHolder(T target) {
    return new SettingProtocolHolder<T>(target);
  }

  protected static class SettingProtocolHolder<T extends SettingProtocolActivity> implements Unbinder {
    private T target;

    View userProtocolView;

    View privacyProtocolView;

    View quitView;

    protected SettingProtocolHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Removing the listeners matters because each one holds the target activity; the title bar is
     * the only field to null.
     */
    protected void releaseViews(T target) {
      target.mTitleBar = null;
      userProtocolView.setOnClickListener(null);
      privacyProtocolView.setOnClickListener(null);
      quitView.setOnClickListener(null);
    }
  }
}
