/*
 * Binds the views of UDriverDetectFragment's layout into its fields, hooks up two click handlers,
 * and returns an Unbinder that later undoes both. bind looks up each required view by id through
 * the Finder, casts it to the field's type and assigns it. For the retry and continue views it
 * also keeps the view on the ViewBindings object, so clearFields can detach their listeners.
 * unbind must be called once after bind, because a second call finds the target already cleared
 * and throws.
 */
package com.xiaomi.router.module.usbdriver;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.GearAnimationViewer;

@SuppressWarnings("ALL")
public class UDriverDetectFragment$$ViewBinder<T extends UDriverDetectFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook that lets a subclass return its own ViewBindings. The
    // object must exist before any view is bound, because the retry and continue views are stored
    // on it as they are found.
    ViewBindings<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView reports a missing view as an error rather than returning null, and the
    // description string names the field in that message.
    view = finder.castView((View) finder.findRequiredView(source, R.id.no_usb_container, "field 'mNoUsbContainer'"), R.id.no_usb_container, "field 'mNoUsbContainer'");
    target.mNoUsbContainer = (FrameLayout) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.no_usb_container_fs_tip, "field 'mFSTip'"), R.id.no_usb_container_fs_tip, "field 'mFSTip'");
    target.mFSTip = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.gear_big, "field 'mGearBig'"), R.id.gear_big, "field 'mGearBig'");
    target.mGearBig = (ImageView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.gear_small, "field 'mGearSmall'"), R.id.gear_small, "field 'mGearSmall'");
    target.mGearSmall = (ImageView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.gear_animation_view, "field 'mGearAnimationView'"), R.id.gear_animation_view, "field 'mGearAnimationView'");
    target.mGearAnimationView = (GearAnimationViewer) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.current_progress, "field 'mCurrentProgress'"), R.id.current_progress, "field 'mCurrentProgress'");
    target.mCurrentProgress = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.initing_container, "field 'mInitingContainer'"), R.id.initing_container, "field 'mInitingContainer'");
    target.mInitingContainer = (LinearLayout) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.error_msg, "field 'mErrorMsg'"), R.id.error_msg, "field 'mErrorMsg'");
    target.mErrorMsg = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.error_msg_tips, "field 'mErrorMsgTips'"), R.id.error_msg_tips, "field 'mErrorMsgTips'");
    target.mErrorMsgTips = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.retry, "field 'mRetry' and method 'retry'"), R.id.retry, "field 'mRetry'");
    target.mRetry = (TextView) view;
    unbinder.retryView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a fast
    // double tap does not call target.retry() several times.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.retry();
      }
    });
    view = finder.castView((View) finder.findRequiredView(source, R.id.continue_id, "field 'mContinue' and method 'continueRetry'"), R.id.continue_id, "field 'mContinue'");
    target.mContinue = (TextView) view;
    unbinder.continueView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.continueRetry();
      }
    });
    view = finder.castView((View) finder.findRequiredView(source, R.id.error_container, "field 'mErrorContainer'"), R.id.error_container, "field 'mErrorContainer'");
    target.mErrorContainer = (LinearLayout) view;
    return unbinder;
  }

  protected ViewBindings<T> createUnbinder(T target) {
    return new ViewBindings<T>(target);
  }

  protected static class ViewBindings<T extends UDriverDetectFragment> implements Unbinder {
    private T target;

    View retryView;
    View continueView;

    protected ViewBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is copied to a local, and this.target is nulled after clearFields, so a second
      // unbind sees null and throws instead of clearing the fields again.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mNoUsbContainer = null;
      target.mFSTip = null;
      target.mGearBig = null;
      target.mGearSmall = null;
      target.mGearAnimationView = null;
      target.mCurrentProgress = null;
      target.mInitingContainer = null;
      target.mErrorMsg = null;
      target.mErrorMsgTips = null;
      // The listeners are removed through the stored views, not through the target's fields,
      // because this method nulls those fields; each anonymous listener captures target.
      retryView.setOnClickListener(null);
      target.mRetry = null;
      continueView.setOnClickListener(null);
      target.mContinue = null;
      target.mErrorContainer = null;
    }
  }
}
