/*
 * Finds the four status views in the source, assigns them to the CameraStatusView fields and
 * routes button clicks to onButtonClick. It returns an unbinder that undoes both. Each lookup uses
 * findRequiredView, which fails if a view id is missing, so the inflated layout must contain all
 * four ids.
 */
package com.xiaomi.router.client.camera;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class CameraStatusView$$ViewBinder<T extends CameraStatusView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.camera_status_text, "field 'mText'");
    target.mText = finder.castView(view, R.id.camera_status_text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.camera_status_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.camera_status_progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.camera_status_button, "field 'mButton' and method 'onButtonClick'");
    target.mButton = finder.castView(view, R.id.camera_status_button, "field 'mButton'");
    // The unbinder keeps the button view so that releaseViews can detach its click listener later.
    unbinder.button = view;
    // A debouncing listener drops a click that arrives right after another, so one tap triggers
    // onButtonClick at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.camera_status_waiting, "field 'mWaiting'");
    target.mWaiting = finder.castView(view, R.id.camera_status_waiting, "field 'mWaiting'");
    return unbinder;
  }
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }
  protected static class ViewUnbinder<T extends CameraStatusView> implements Unbinder {
    private T target;
    View button;
    protected ViewUnbinder(T target) {
      this.target = target;
    }
    @Override
    public final void unbind() {
      // A second unbind throws, since target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
    protected void releaseViews(T target) {
      target.mText = null;
      target.mProgress = null;
      // Removing the listener stops the anonymous click handler from keeping the target view
      // reachable through the button.
      button.setOnClickListener(null);
      target.mButton = null;
      target.mWaiting = null;
    }
  }
}
