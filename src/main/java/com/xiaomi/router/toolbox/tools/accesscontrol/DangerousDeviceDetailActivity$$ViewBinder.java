/*
 * Wires the detail screen's views and click handlers for DangerousDeviceDetailActivity and returns
 * an unbinder that undoes that wiring. bind looks up each view by id in the source, casts it into
 * the matching activity field, and gives three views debounced click listeners that call the
 * activity's handlers. Those three clickable views are also kept in the unbinder, so unbind can
 * later null every field and remove the listeners. The activity calls bind once after setting its
 * content view, and unbind can succeed only once.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DangerousDeviceDetailActivity$$ViewBinder<T extends DangerousDeviceDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it as
    // soon as it is found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required view that is missing makes ButterKnife throw, and the quoted description names
    // the field in that error; the found view is then cast to the field's declared type.
    view = finder.findRequiredView(source, R.id.block_device_danger_level, "field 'dangerLevel'");
    target.dangerLevel = finder.castView(view, R.id.block_device_danger_level, "field 'dangerLevel'");
    view = finder.findRequiredView(source, R.id.block_device_invade_frequency, "field 'invadeFrequency'");
    target.invadeFrequency = finder.castView(view, R.id.block_device_invade_frequency, "field 'invadeFrequency'");
    view = finder.findRequiredView(source, R.id.block_device_last_invade_time, "field 'lastCrackTime'");
    target.lastCrackTime = finder.castView(view, R.id.block_device_last_invade_time, "field 'lastCrackTime'");
    view = finder.findRequiredView(source, R.id.block_device_device_type, "field 'deviceType'");
    target.deviceType = finder.castView(view, R.id.block_device_device_type, "field 'deviceType'");
    view = finder.findRequiredView(source, R.id.blocked_description, "field 'blockedDescription'");
    target.blockedDescription = finder.castView(view, R.id.blocked_description, "field 'blockedDescription'");
    view = finder.findRequiredView(source, R.id.device_icon, "field 'deviceIcon'");
    target.deviceIcon = finder.castView(view, R.id.device_icon, "field 'deviceIcon'");
    // This view is both a field and a click target, so it is also stored in the unbinder, where
    // clearViews can detach its listener.
    view = finder.findRequiredView(source, R.id.block_ignore_or_trust, "field 'ignoreOrTrust' and method 'onIgnoreOrTrust'");
    target.ignoreOrTrust = finder.castView(view, R.id.block_ignore_or_trust, "field 'ignoreOrTrust'");
    unbinder.ignoreOrTrustView = view;
    // DebouncingOnClickListener drops a click that arrives while the previous one is still being
    // handled, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onIgnoreOrTrust();
      }
    });
    view = finder.findRequiredView(source, R.id.times, "field 'timesView'");
    target.timesView = finder.castView(view, R.id.times, "field 'timesView'");
    view = finder.findRequiredView(source, R.id.add_to_black_list, "field 'mAddToBlackTv' and method 'onAddToBlackList'");
    target.mAddToBlackTv = finder.castView(view, R.id.add_to_black_list, "field 'mAddToBlackTv'");
    unbinder.addToBlackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAddToBlackList();
      }
    });
    // The back button is bound only for its click and is never stored in a field on the activity.
    view = finder.findRequiredView(source, R.id.module_return_btn, "method 'onBackBtnPressed'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackBtnPressed();
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the activity and the three views that have listeners, so the bindings made in bind can
   * be reversed.
   */
  protected static class ViewUnbinder<T extends DangerousDeviceDetailActivity> implements Unbinder {
    /**
     * Stays non-null until unbind runs; null afterwards means the bindings are already cleared.
     */
    private T target;

    View ignoreOrTrustView;

    View addToBlackView;

    View backView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws rather than clearing fields on an activity that was already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Nulls every bound field and removes the listeners from the three saved views; it assumes
     * bind set all of them.
     */
    protected void clearViews(T target) {
      target.dangerLevel = null;
      target.invadeFrequency = null;
      target.lastCrackTime = null;
      target.deviceType = null;
      target.blockedDescription = null;
      target.deviceIcon = null;
      ignoreOrTrustView.setOnClickListener(null);
      target.ignoreOrTrust = null;
      target.timesView = null;
      addToBlackView.setOnClickListener(null);
      target.mAddToBlackTv = null;
      backView.setOnClickListener(null);
    }
  }
}
