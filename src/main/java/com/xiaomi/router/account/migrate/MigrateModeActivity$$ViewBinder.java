/*
 * Finds the views of MigrateModeActivity through a ButterKnife Finder and stores them in the
 * activity's fields. It attaches debounced click listeners to the four option rows, which call the
 * activity's matching handlers. It returns a ViewUnbinder that keeps those four views, so that
 * unbind can later remove the listeners and null every bound field. bind must run before unbind,
 * and a second unbind throws.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

/**
 * The generic bound lets the same binder serve MigrateModeActivity or any subclass of it.
 */
public class MigrateModeActivity$$ViewBinder<T extends MigrateModeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view that gets a click listener can be recorded
    // on it as soon as it is found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView reports the quoted field description when the id is missing from the
    // inflated layout, so a layout that lacks any of these ids fails here.
    target.mTitleBar = (TitleBar) finder.castView(
        (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.migrate_mode_image, "field 'mImage'"), R.id.migrate_mode_image, "field 'mImage'");
    target.mName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.migrate_mode_name, "field 'mName'"), R.id.migrate_mode_name, "field 'mName'");
    View view;
    // A single lookup feeds both the field and the click handler, which is why the description
    // names both.
    view = (View) finder.findRequiredView(source, R.id.migrate_mode_extend, "field 'mExtend' and method 'onExtend'");
    target.mExtend = (TitleDescriptionAndChecker) finder.castView(view, R.id.migrate_mode_extend, "field 'mExtend'");
    // The view reference is kept apart from the field because releaseViews nulls target.mExtend
    // and still has to clear this view's listener.
    unbinder.viewExtend = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // switches the mode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtend();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.migrate_mode_replace, "field 'mReplace' and method 'onReplace'");
    target.mReplace = (TitleDescriptionAndChecker) finder.castView(view, R.id.migrate_mode_replace, "field 'mReplace'");
    unbinder.viewReplace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplace();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.migrate_mode_restore, "field 'mRestore' and method 'onRestore'");
    target.mRestore = (TitleDescriptionAndChecker) finder.castView(view, R.id.migrate_mode_restore, "field 'mRestore'");
    unbinder.viewRestore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestore();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.migrate_mode_bootstrap, "field 'mBootstrap' and method 'onBootstrap'");
    target.mBootstrap = (TitleDescriptionAndChecker) finder.castView(view, R.id.migrate_mode_bootstrap, "field 'mBootstrap'");
    unbinder.viewBootstrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBootstrap();
      }
    });
    // No listener is attached here because the activity registers itself on the MultiButton in
    // onCreate.
    target.mMultiButton = (MultiButton) finder.castView((View) finder.findRequiredView(source, R.id.migrate_mode_button, "field 'mMultiButton'"), R.id.migrate_mode_button, "field 'mMultiButton'");
    return unbinder;
  }

  /**
   * Subclasses can override this hook to return their own unbinder subclass.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * A null target marks the bindings as already released.
   */
  protected static class ViewUnbinder<T extends MigrateModeActivity> implements Unbinder {
    private T target;

    View viewExtend;

    View viewReplace;

    View viewRestore;

    View viewBootstrap;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.mTitleBar = null;
      target.mImage = null;
      target.mName = null;
      // Each listener is detached through the saved view, because the matching target field is
      // nulled on the next line.
      viewExtend.setOnClickListener(null);
      target.mExtend = null;
      viewReplace.setOnClickListener(null);
      target.mReplace = null;
      viewRestore.setOnClickListener(null);
      target.mRestore = null;
      viewBootstrap.setOnClickListener(null);
      target.mBootstrap = null;
      target.mMultiButton = null;
    }
  }
}
