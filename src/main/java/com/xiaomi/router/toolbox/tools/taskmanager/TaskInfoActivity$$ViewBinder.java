/*
 * Connects TaskInfoActivity to its layout. bind looks up each view by id, stores it in the
 * matching activity field and attaches debounced click handlers that call onBtnFinishClicked,
 * onPauseXunleiClicked and onBtnBackClicked. The returned holder keeps the three clickable views
 * so that unbind can later remove their listeners and null the bound fields.
 */
package com.xiaomi.router.toolbox.tools.taskmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TaskInfoActivity$$ViewBinder<T extends TaskInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewBindingHolder<T> viewBindingHolder = createHolder(target);
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout, so every view here is mandatory and bind must run after the content view is set.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.task_icon, "field 'mTaskIconView'");
    target.mTaskIconView = finder.castView(view, R.id.task_icon, "field 'mTaskIconView'");
    view = finder.findRequiredView(source, R.id.task_name, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.task_name, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.task_process_name, "field 'mProcessNameView'");
    target.mProcessNameView = finder.castView(view, R.id.task_process_name, "field 'mProcessNameView'");
    view = finder.findRequiredView(source, R.id.task_desc, "field 'mTaskDescView'");
    target.mTaskDescView = finder.castView(view, R.id.task_desc, "field 'mTaskDescView'");
    view = finder.findRequiredView(source, R.id.cpu_usage_percent, "field 'mCpuPercentView'");
    target.mCpuPercentView = finder.castView(view, R.id.cpu_usage_percent, "field 'mCpuPercentView'");
    view = finder.findRequiredView(source, R.id.memory_usage_percent, "field 'mMemPercentView'");
    target.mMemPercentView = finder.castView(view, R.id.memory_usage_percent, "field 'mMemPercentView'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'mBtnAction' and method 'onBtnFinishClicked'");
    target.mBtnAction = finder.castView(view, R.id.btn_finish, "field 'mBtnAction'");
    // The clickable view is also kept in the holder so clearViews can remove its listener without
    // relying on the activity field.
    viewBindingHolder.finishButton = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFinishClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pause_xunlei, "field 'mBtnPauseXunleiDownload' and method 'onPauseXunleiClicked'");
    target.mBtnPauseXunleiDownload = finder.castView(view, R.id.btn_pause_xunlei, "field 'mBtnPauseXunleiDownload'");
    viewBindingHolder.pauseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseXunleiClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.network_usage_container, "field 'mNetworkUsageContainer'");
    target.mNetworkUsageContainer = view;
    view = finder.findRequiredView(source, R.id.network_up_speed, "field 'mNetworkUpView'");
    target.mNetworkUpView = finder.castView(view, R.id.network_up_speed, "field 'mNetworkUpView'");
    view = finder.findRequiredView(source, R.id.network_down_speed, "field 'mNetworkDownView'");
    target.mNetworkDownView = finder.castView(view, R.id.network_down_speed, "field 'mNetworkDownView'");
    // The back button has no activity field; the holder's backButton is the only reference kept to
    // it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
    viewBindingHolder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClicked();
      }
    });
    return viewBindingHolder;
  }

  protected ViewBindingHolder<T> createHolder(T target) {
    return new ViewBindingHolder<T>(target);
  }

  /**
   * Holds the target until unbind runs; a null target marks the bindings as already cleared.
   */
  protected static class ViewBindingHolder<T extends TaskInfoActivity> implements Unbinder {
    private T target;

    View finishButton;

    View pauseButton;

    View backButton;

    protected ViewBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws instead of touching views that were already released.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(target);
      this.target = null;
    }

    /**
     * Listeners are removed through the views stored in the holder rather than the activity
     * fields, which is how the field-less back button gets cleared.
     */
    protected void clearViews(T target) {
      target.mTitleView = null;
      target.mTaskIconView = null;
      target.mNameView = null;
      target.mProcessNameView = null;
      target.mTaskDescView = null;
      target.mCpuPercentView = null;
      target.mMemPercentView = null;
      finishButton.setOnClickListener(null);
      target.mBtnAction = null;
      pauseButton.setOnClickListener(null);
      target.mBtnPauseXunleiDownload = null;
      target.mNetworkUsageContainer = null;
      target.mNetworkUpView = null;
      target.mNetworkDownView = null;
      backButton.setOnClickListener(null);
    }
  }
}
