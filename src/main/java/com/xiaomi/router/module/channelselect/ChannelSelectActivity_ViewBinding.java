/*
 * Looks up the views of a ChannelSelectActivity by resource id, stores them in the activity's
 * fields and wires four click targets to activity methods, and unbind later reverses both steps.
 * The binding keeps each clickable view in its own field, so it can still detach those listeners
 * after the activity's fields are cleared. Construction must come after the activity's layout is
 * in place, and unbind may run only once.
 */
package com.xiaomi.router.module.channelselect;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.module.channelselect.widget.ChannelDetectView;

public class ChannelSelectActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; once it is null, the binding counts as
   * spent.
   */
  private ChannelSelectActivity target;

  private View viewOptimize;

  private View viewRetry;

  private View viewDone;

  /**
   * The back control binds only a method and no activity field, so this reference is the only
   * handle unbind has on it.
   */
  private View viewTitleBarBack;

  @UiThread
  public ChannelSelectActivity_ViewBinding(ChannelSelectActivity target) {
    // Searches the whole window's decor view, so the ids may sit anywhere in the activity's
    // layout; running this before setContentView makes every required lookup fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelSelectActivity_ViewBinding(final ChannelSelectActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is absent from source or the
    // view has another type; the quoted text names the member in that message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBar'", TextView.class);
    target.mChannelDetectView = Utils.findRequiredViewAsType(source, R.id.channel_detect_view, "field 'mChannelDetectView'", ChannelDetectView.class);
    target.mChannelDetectTipsSingle = Utils.findRequiredViewAsType(source, R.id.channel_detect_tips_single, "field 'mChannelDetectTipsSingle'", TextView.class);
    target.mChannelDetectTips1 = Utils.findRequiredViewAsType(source, R.id.channel_detect_tips_1, "field 'mChannelDetectTips1'", TextView.class);
    target.mChannelDetectTips2 = Utils.findRequiredViewAsType(source, R.id.channel_detect_tips_2, "field 'mChannelDetectTips2'", TextView.class);
    // Looked up once as a plain View, then cast for the field and reused for the listener, because
    // the same view serves both bindings.
    view = Utils.findRequiredView(source, R.id.optimize, "field 'mOptimizeTV' and method 'startOptimize'");
    target.mOptimizeTV = Utils.castView(view, R.id.optimize, "field 'mOptimizeTV'", TextView.class);
    viewOptimize = view;
    // DebouncingOnClickListener drops further clicks, on this or any other debounced view, until a
    // re-enable posted to the main thread has run, so a rapid double tap calls startOptimize once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startOptimize();
      }
    });
    view = Utils.findRequiredView(source, R.id.retry, "field 'mRetry' and method 'onRetry'");
    target.mRetry = Utils.castView(view, R.id.retry, "field 'mRetry'", TextView.class);
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'mDoneTV' and method 'done'");
    target.mDoneTV = Utils.castView(view, R.id.done, "field 'mDoneTV'", TextView.class);
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    target.mBg = Utils.findRequiredView(source, R.id.bg, "field 'mBg'");
    // Only a method is bound here, so the view is never cast and no activity field is set.
    view = Utils.findRequiredView(source, R.id.title_bar_back, "method 'back'");
    viewTitleBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelSelectActivity target = this.target;
    // A second unbind fails here because the first call cleared this.target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mChannelDetectView = null;
    target.mChannelDetectTipsSingle = null;
    target.mChannelDetectTips1 = null;
    target.mChannelDetectTips2 = null;
    target.mOptimizeTV = null;
    target.mRetry = null;
    target.mDoneTV = null;
    target.mBg = null;

    // Each anonymous listener holds the activity through the captured target, so removing it stops
    // the view from keeping the activity reachable.
    viewOptimize.setOnClickListener(null);
    viewOptimize = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewTitleBarBack.setOnClickListener(null);
    viewTitleBarBack = null;
  }
}
