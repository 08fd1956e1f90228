/*
 * Binds the high, normal and low priority TextChecker views under a caller-supplied root to the
 * setter's fields. Each view gets a debounced click that calls its own handler on the setter.
 * unbind nulls the three fields and removes the three listeners, so the views stop holding the
 * setter.
 */
package com.xiaomi.router.module.qos;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TextChecker;

public class QosPrioritySetter_ViewBinding implements Unbinder {
  private QosPrioritySetter target;

  /**
   * Private copies of the three checker views, used only by unbind to detach listeners after the
   * setter's fields are cleared.
   */
  private View highPriorityView;
  private View normalPriorityView;
  private View lowPriorityView;

  /**
   * The only constructor, so callers must pass a root containing qos_priority_high,
   * qos_priority_normal and qos_priority_low.
   */
  @UiThread
  public QosPrioritySetter_ViewBinding(final QosPrioritySetter target, View source) {
    this.target = target;

    View view;
    // The field and the handler share this lookup. A missing id throws naming highPriorityChecker
    // and onPriorityHighClick.
    view = Utils.findRequiredView(source, R.id.qos_priority_high, "field 'highPriorityChecker' and method 'onPriorityHighClick'");
    target.highPriorityChecker = Utils.castView(view, R.id.qos_priority_high, "field 'highPriorityChecker'", TextChecker.class);
    highPriorityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriorityHighClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.qos_priority_normal, "field 'normalPriorityChecker' and method 'onPriorityNormalClick'");
    target.normalPriorityChecker = Utils.castView(view, R.id.qos_priority_normal, "field 'normalPriorityChecker'", TextChecker.class);
    normalPriorityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriorityNormalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.qos_priority_low, "field 'lowPriorityChecker' and method 'onPriorityLowClick'");
    target.lowPriorityChecker = Utils.castView(view, R.id.qos_priority_low, "field 'lowPriorityChecker'", TextChecker.class);
    lowPriorityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriorityLowClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QosPrioritySetter target = this.target;
    // target is nulled on the first call, so a repeat unbind throws before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.highPriorityChecker = null;
    target.normalPriorityChecker = null;
    target.lowPriorityChecker = null;

    // The listeners captured target, so removing them here drops the last links from these views
    // to the setter.
    highPriorityView.setOnClickListener(null);
    highPriorityView = null;
    normalPriorityView.setOnClickListener(null);
    normalPriorityView = null;
    lowPriorityView.setOnClickListener(null);
    lowPriorityView = null;
  }
}
