/*
 * Binds the header views and four mode options of MigrateModeActivity, plus its MultiButton. The
 * four options are extend, replace, restore and bootstrap. Each option view is both stored in a
 * TitleDescriptionAndChecker field and wired to a matching handler through a debouncing click
 * listener. Each option view is also kept in a private field, so unbind can detach all four
 * listeners, which capture the activity. A second unbind throws because target is nulled on the
 * first.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MigrateModeActivity_ViewBinding implements Unbinder {
  private MigrateModeActivity target;

  /**
   * Same object as target.mExtend. It is kept here so the listener can still be removed after the
   * activity's field has been cleared.
   */
  private View extendView;

  private View replaceView;

  private View restoreView;

  private View bootstrapView;

  @UiThread
  public MigrateModeActivity_ViewBinding(MigrateModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    MigrateModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before anything else, so a repeated or re-entrant unbind
    // always hits the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mImage = null;
    target.mName = null;
    target.mExtend = null;
    target.mReplace = null;
    target.mRestore = null;
    target.mBootstrap = null;
    target.mMultiButton = null;

    // Each of the four option listeners captures the activity. All four must be removed so none of
    // these views keeps it reachable.
    extendView.setOnClickListener(null);
    extendView = null;
    replaceView.setOnClickListener(null);
    replaceView = null;
    restoreView.setOnClickListener(null);
    restoreView = null;
    bootstrapView.setOnClickListener(null);
    bootstrapView = null;
  }

  @UiThread
  public MigrateModeActivity_ViewBinding(final MigrateModeActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.migrate_mode_image, "field 'mImage'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.migrate_mode_name, "field 'mName'", TextView.class);
    // Fetched once as a plain View, then castView checks that it is a TitleDescriptionAndChecker
    // and stores it. The field and the click source are therefore the same object. The description
    // names both uses, so the exception message reflects both if the id is missing.
    extendView = Utils.findRequiredView(source, R.id.migrate_mode_extend, "field 'mExtend' and method 'onExtend'");
    target.mExtend = Utils.castView(extendView, R.id.migrate_mode_extend, "field 'mExtend'", TitleDescriptionAndChecker.class);
    extendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtend();
      }
    });
    // Same pattern as extend, routed to onReplace.
    replaceView = Utils.findRequiredView(source, R.id.migrate_mode_replace, "field 'mReplace' and method 'onReplace'");
    target.mReplace = Utils.castView(replaceView, R.id.migrate_mode_replace, "field 'mReplace'", TitleDescriptionAndChecker.class);
    replaceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplace();
      }
    });
    // Same pattern again, routed to onRestore.
    restoreView = Utils.findRequiredView(source, R.id.migrate_mode_restore, "field 'mRestore' and method 'onRestore'");
    target.mRestore = Utils.castView(restoreView, R.id.migrate_mode_restore, "field 'mRestore'", TitleDescriptionAndChecker.class);
    restoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestore();
      }
    });
    // The last option, routed to onBootstrap.
    bootstrapView = Utils.findRequiredView(source, R.id.migrate_mode_bootstrap, "field 'mBootstrap' and method 'onBootstrap'");
    target.mBootstrap = Utils.castView(bootstrapView, R.id.migrate_mode_bootstrap, "field 'mBootstrap'", TitleDescriptionAndChecker.class);
    bootstrapView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBootstrap();
      }
    });
    // Bound without a listener, so it is not among the views whose listeners unbind removes.
    target.mMultiButton = Utils.findRequiredViewAsType(source, R.id.migrate_mode_button, "field 'mMultiButton'", MultiButton.class);
  }
}
