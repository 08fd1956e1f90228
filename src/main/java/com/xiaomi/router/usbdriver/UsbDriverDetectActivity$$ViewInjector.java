/*
 * Binds the USB driver detect screen's views and click handlers onto the activity's fields. inject
 * looks up each required id through the given Finder in a fixed order, casts the view to the
 * field's declared widget type and stores it. It also attaches the three click listeners that call
 * close, retry and continueAnyway. reset nulls the same twelve fields again, so the activity no
 * longer holds references to the views.
 */
package com.xiaomi.router.usbdriver;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.ui.custom_view.GearAnimationViewer;

public class UsbDriverDetectActivity$$ViewInjector {
  /**
   * target receives the views; source is the object the Finder searches for each id.
   */
  public static void inject(Finder finder, final UsbDriverDetectActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.back_button);
    // A missing id fails fast with IllegalStateException. inject then stops partway, leaving the
    // fields bound so far set and the rest still null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.back_button + "' for field 'mBackBtn' and method 'close' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a different widget type under this id.
    target.mBackBtn = (ImageView) view;
    // The listener is attached right after the field is set. It holds the target, so a tap calls
    // the activity method directly.
    view.setOnClickListener(new UsbDriverDetectActivity$$ViewInjector$1(target));
    view = finder.findById(source, R.id.no_usb_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.no_usb_container + "' for field 'mNoUsbContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNoUsbContainer = (FrameLayout) view;
    view = finder.findById(source, R.id.gear_big);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.gear_big + "' for field 'mGearBig' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mGearBig = (ImageView) view;
    view = finder.findById(source, R.id.gear_small);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.gear_small + "' for field 'mGearSmall' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mGearSmall = (ImageView) view;
    view = finder.findById(source, R.id.gear_animation_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.gear_animation_view + "' for field 'mGearAnimationView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This view must be the app's GearAnimationViewer; a plain View under this id fails the cast.
    target.mGearAnimationView = (GearAnimationViewer) view;
    view = finder.findById(source, R.id.current_install_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.current_install_progress + "' for field 'mCurrentProgress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCurrentProgress = (TextView) view;
    view = finder.findById(source, R.id.initing_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.initing_container + "' for field 'mInitingContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mInitingContainer = (LinearLayout) view;
    view = finder.findById(source, R.id.error_msg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.error_msg + "' for field 'mErrorMsg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mErrorMsg = (TextView) view;
    view = finder.findById(source, R.id.error_msg_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.error_msg_tips + "' for field 'mErrorMsgTips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mErrorMsgTips = (TextView) view;
    view = finder.findById(source, R.id.retry);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.retry + "' for field 'mRetry' and method 'retry' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRetry = (TextView) view;
    // Retry and continue get separate listeners even though both end in the same install-and-reset
    // steps in the activity.
    view.setOnClickListener(new UsbDriverDetectActivity$$ViewInjector$2(target));
    view = finder.findById(source, R.id.continue_anyway);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.continue_anyway + "' for field 'mContinueAnyway' and method 'continueAnyway' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContinueAnyway = (TextView) view;
    view.setOnClickListener(new UsbDriverDetectActivity$$ViewInjector$3(target));
    view = finder.findById(source, R.id.error_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.error_container + "' for field 'mErrorContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mErrorContainer = (LinearLayout) view;
  }

  /**
   * Clears only the view fields; the click listeners stay attached to the views themselves and
   * still reference the activity.
   */
  public static void reset(UsbDriverDetectActivity target) {
    target.mBackBtn = null;
    target.mNoUsbContainer = null;
    target.mGearBig = null;
    target.mGearSmall = null;
    target.mGearAnimationView = null;
    target.mCurrentProgress = null;
    target.mInitingContainer = null;
    target.mErrorMsg = null;
    target.mErrorMsgTips = null;
    target.mRetry = null;
    target.mContinueAnyway = null;
    target.mErrorContainer = null;
  }
}
