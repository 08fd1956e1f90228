/*
 * Wires ToolInfoActivity's six view fields to views found by id in the source and hooks the action
 * button to onActionClick through a debouncing click listener. bind looks up each required view,
 * casts it into the target field, and returns an ActivityBindings that holds the target and the
 * action button, so unbind can later null the fields and drop the listener. unbind is meant to
 * follow bind once; a second call throws because the target is already cleared.
 */
package com.xiaomi.router.toolbox.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ToolInfoActivity$$ViewBinder<T extends ToolInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The bindings object is created before any lookup so the action button can be stored in it as
    // soon as it is found.
    ActivityBindings<T> viewBinding = createBindings(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.pluginv2_information_icon, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.pluginv2_information_icon, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.mDragBar, "field 'mMDragBar'");
    target.mMDragBar = finder.castView(view, R.id.mDragBar, "field 'mMDragBar'");
    view = finder.findRequiredView(source, R.id.information, "field 'mInformation'");
    target.mInformation = finder.castView(view, R.id.information, "field 'mInformation'");
    view = finder.findRequiredView(source, R.id.mSlidingUpPanel, "field 'mSlidingUpPanel'");
    target.mSlidingUpPanel = finder.castView(view, R.id.mSlidingUpPanel, "field 'mSlidingUpPanel'");
    view = finder.findRequiredView(source, R.id.action_btn, "field 'mActionBtn' and method 'onActionClick'");
    target.mActionBtn = finder.castView(view, R.id.action_btn, "field 'mActionBtn'");
    // Kept so clearFields can detach the click listener without looking the view up again.
    viewBinding.actionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick();
      }
    });
    return viewBinding;
  }

  /**
   * Protected factory; a subclass can override it to return its own ActivityBindings subtype.
   */
  protected ActivityBindings<T> createBindings(T target) {
    return new ActivityBindings<>(target);
  }

  protected static class ActivityBindings<T extends ToolInfoActivity> implements Unbinder {
    private T target;

    View actionButton;

    protected ActivityBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because unbind nulls target after clearing, this check is what rejects a repeated unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mTitleBar = null;
      target.mImage = null;
      target.mMDragBar = null;
      target.mInformation = null;
      target.mSlidingUpPanel = null;
      // The anonymous listener set in bind captures the target, so removing it stops the view from
      // referencing the activity.
      actionButton.setOnClickListener(null);
      target.mActionBtn = null;
    }
  }
}
