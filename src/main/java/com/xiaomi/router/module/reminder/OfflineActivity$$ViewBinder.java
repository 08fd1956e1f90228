/*
 * Binds OfflineActivity's views with ButterKnife and wires four click targets to its handlers.
 * bind finds each required view and casts the title bar, QoS row and unbind row into fields. It
 * then attaches DebouncingOnClickListener wrappers that call onQos, onUnbind, onDiagnosis and
 * onBBS. The clickable views are also kept in the unbinder, so clearTarget can detach their
 * listeners and null the fields.
 */
package com.xiaomi.router.module.reminder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class OfflineActivity$$ViewBinder<T extends OfflineActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    OfflineUnbinder<T> unbinder = createUnbinder(target);
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    // One local is reused for every lookup, so each view is saved into the unbinder before the
    // next lookup replaces it.
    View view;

    view = finder.findRequiredView(source, R.id.reminder_offline_qos, "field 'mQos' and method 'onQos'");
    target.mQos = finder.castView(view, R.id.reminder_offline_qos, "field 'mQos'");
    unbinder.qosView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // pending, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQos();
      }
    });

    view = finder.findRequiredView(source, R.id.reminder_offline_unbind, "field 'mUnbind' and method 'onUnbind'");
    target.mUnbind = finder.castView(view, R.id.reminder_offline_unbind, "field 'mUnbind'");
    unbinder.unbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnbind();
      }
    });

    // The diagnosis and forum rows have only click handlers and no field, so only the view is
    // kept, for clearing later.
    view = finder.findRequiredView(source, R.id.reminder_offline_diagnosis, "method 'onDiagnosis'");
    unbinder.diagnosisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiagnosis();
      }
    });

    view = finder.findRequiredView(source, R.id.reminder_offline_bbs, "method 'onBBS'");
    unbinder.bbsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBBS();
      }
    });
    return unbinder;
  }

  protected OfflineUnbinder<T> createUnbinder(T target) {
    return new OfflineUnbinder<T>(target);
  }

  protected static class OfflineUnbinder<T extends OfflineActivity> implements Unbinder {
    private T target;

    View qosView;

    View unbindView;

    View diagnosisView;

    View bbsView;

    protected OfflineUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call nulls target, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearTarget(target);
      target = null;
    }

    /**
     * Listeners are removed from the stored views so they stop referencing the activity through
     * target.
     */
    protected void clearTarget(T target) {
      target.mTitleBar = null;

      qosView.setOnClickListener(null);
      target.mQos = null;

      unbindView.setOnClickListener(null);
      target.mUnbind = null;

      diagnosisView.setOnClickListener(null);
      bbsView.setOnClickListener(null);
    }
  }
}
