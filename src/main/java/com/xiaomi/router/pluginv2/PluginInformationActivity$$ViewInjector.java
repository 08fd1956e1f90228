/*
 * Binds the activity's seven view fields to views found in a layout source, attaches two click
 * listeners, and clears those fields again in reset. inject looks up each id in turn and throws
 * IllegalStateException, naming the field, as soon as a lookup returns null. Each found view is
 * cast to its field's type, so a view of another class fails with ClassCastException. Fields
 * assigned before a failing lookup stay set. reset clears only the fields; the listeners stay on
 * the views.
 */
package com.xiaomi.router.pluginv2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class PluginInformationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.xiaomi.router.pluginv2.PluginInformationActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131165241);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165241' for field 'mBackBtn' and method 'close' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mBackBtn = (ImageView) view;
    // The back button's clicks reach close through a listener that holds the target activity.
    view.setOnClickListener(new PluginInformationActivity$$ViewInjector$1(target));
    view = finder.findById(source, 2131165242);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165242' for field 'mTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTitle = (TextView) view;
    view = finder.findById(source, 2131166042);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166042' for field 'mIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mIcon = (ImageView) view;
    view = finder.findById(source, 2131166044);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166044' for field 'mDescription' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDescription = (TextView) view;
    view = finder.findById(source, 2131165910);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165910' for field 'mOperationBtn' and method 'onPluginOpertaionClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOperationBtn = (TextView) view;
    // The operation button is the second view given a listener; its clicks go to
    // onPluginOpertaionClick.
    view.setOnClickListener(new PluginInformationActivity$$ViewInjector$2(target));
    view = finder.findById(source, 2131166041);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166041' for field 'mSlidingUpPanel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSlidingUpPanel = (SlidingUpPanelLayout) view;
    view = finder.findById(source, 2131166043);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166043' for field 'mDragBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The drag bar is stored as a plain View with no cast, so any view class is accepted here.
    target.mDragBar = view;
  }

  public static void reset(com.xiaomi.router.pluginv2.PluginInformationActivity target) {
    target.mBackBtn = null;
    target.mTitle = null;
    target.mIcon = null;
    target.mDescription = null;
    target.mOperationBtn = null;
    target.mSlidingUpPanel = null;
    target.mDragBar = null;
  }
}
