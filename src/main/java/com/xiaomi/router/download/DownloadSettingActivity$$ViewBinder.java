/*
 * Binds a DownloadSettingActivity's views to its fields and routes clicks on the time-setting row
 * to the activity's onTimeSettingClick. bind must run after the layout is set, because each view
 * is looked up as required. The returned binding keeps the clickable row so that unbind can detach
 * its listener and null every bound field. A binding can be unbound only once.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DownloadSettingActivity$$ViewBinder<T extends DownloadSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The binding is created before any lookup so that the clickable view can be stored on it
    // during binding.
    ActivityBinding<T> unbinder = createBinding(target);
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source, and castView converts the view to the field's declared type.
    target.timeSetting = finder.castView(finder.findRequiredView(source, R.id.time_setting, "field 'timeSetting'"), R.id.time_setting, "field 'timeSetting'");
    target.updateHour = finder.castView(finder.findRequiredView(source, R.id.update_hour, "field 'updateHour'"), R.id.update_hour, "field 'updateHour'");
    target.downloadSettingSchedule = finder.castView(finder.findRequiredView(source, R.id.download_setting_schedule, "field 'downloadSettingSchedule'"), R.id.download_setting_schedule, "field 'downloadSettingSchedule'");
    target.mSwitchBtn = finder.castView(finder.findRequiredView(source, R.id.switch_btn, "field 'mSwitchBtn'"), R.id.switch_btn, "field 'mSwitchBtn'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.mTimeSetted = finder.castView(finder.findRequiredView(source, R.id.time_setted, "field 'mTimeSetted'"), R.id.time_setted, "field 'mTimeSetted'");
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    View view;
    // One lookup serves both the field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.time_setting_item, "field 'mTimeSettingItem' and method 'onTimeSettingClick'");
    target.mTimeSettingItem = finder.castView(view, R.id.time_setting_item, "field 'mTimeSettingItem'");
    // Keeping this view lets clearFields remove the listener without looking the view up again.
    unbinder.clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeSettingClick();
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass binder can supply its own binding type.
   */
  protected ActivityBinding<T> createBinding(T target) {
    return new ActivityBinding<T>(target);
  }

  protected static class ActivityBinding<T extends DownloadSettingActivity> implements Unbinder {
    View clickView;

    private T target;

    protected ActivityBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target marks a binding that has already been unbound, so a second unbind call
      // throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.timeSetting = null;
      target.updateHour = null;
      target.downloadSettingSchedule = null;
      target.mSwitchBtn = null;
      target.title = null;
      target.mTimeSetted = null;
      target.mTitleBar = null;
      // The listener is removed from the stored view because the field itself is nulled on the
      // next line.
      clickView.setOnClickListener(null);
      target.mTimeSettingItem = null;
    }
  }
}
