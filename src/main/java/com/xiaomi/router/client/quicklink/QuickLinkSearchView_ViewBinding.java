/*
 * Binds a QuickLinkSearchView to its searching, success and failed panels and to its wave and
 * progress widgets, and sends taps on the success and failed buttons to onSearchSuccess and
 * onSearchFailed. The constructor fills the target's fields and attaches debounced click
 * listeners, keeping both button views so unbind can detach those listeners later. unbind may run
 * only once: it clears the fields and listeners, and a second call throws IllegalStateException.
 */
package com.xiaomi.router.client.quicklink;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.WaveView;

public class QuickLinkSearchView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that is already released.
   */
  private QuickLinkSearchView target;

  private View searchSuccessButton;

  private View searchFailedButton;

  @UiThread
  public QuickLinkSearchView_ViewBinding(QuickLinkSearchView target) {
    // The custom view is its own search root, so every id below is looked up inside this view's
    // own hierarchy.
    this(target, target);
  }

  @UiThread
  public QuickLinkSearchView_ViewBinding(final QuickLinkSearchView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field in that error message.
    target.mSearchingView = Utils.findRequiredViewAsType(source, R.id.quicklink_searching_view, "field 'mSearchingView'", FrameLayout.class);
    target.mSuccessView = Utils.findRequiredViewAsType(source, R.id.quicklink_search_success_view, "field 'mSuccessView'", LinearLayout.class);
    target.mFailedView = Utils.findRequiredViewAsType(source, R.id.quicklink_search_failed_view, "field 'mFailedView'", LinearLayout.class);
    target.mWave = Utils.findRequiredViewAsType(source, R.id.quicklink_searching_wave, "field 'mWave'", WaveView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.quicklink_searching_progress, "field 'mProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.quicklink_search_success_button, "method 'onSearchSuccess'");
    searchSuccessButton = view;
    // The anonymous listener captures target, so the view keeps the target reachable until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchSuccess();
      }
    });
    view = Utils.findRequiredView(source, R.id.quicklink_search_failed_button, "method 'onSearchFailed'");
    searchFailedButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchFailed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickLinkSearchView target = this.target;
    // Reading and nulling target first makes a repeated unbind fail at once instead of touching
    // views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchingView = null;
    target.mSuccessView = null;
    target.mFailedView = null;
    target.mWave = null;
    target.mProgress = null;

    searchSuccessButton.setOnClickListener(null);
    searchSuccessButton = null;
    searchFailedButton.setOnClickListener(null);
    searchFailedButton = null;
  }
}
