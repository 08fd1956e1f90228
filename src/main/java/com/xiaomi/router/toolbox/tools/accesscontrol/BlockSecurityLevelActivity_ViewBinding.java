/*
 * Binds a BlockSecurityLevelActivity's title bar and its high, medium and low security rows, and
 * sends a click on each row to onHigh, onMedium or onLow. Each row view is kept in a matching
 * private field so that unbind can remove the listener it was given. A second unbind throws,
 * because the first one drops the target.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class BlockSecurityLevelActivity_ViewBinding implements Unbinder {
  private BlockSecurityLevelActivity target;

  /**
   * These three fields exist only to reach the clickable rows again in unbind. They hold the same
   * objects as the activity's securityHigh, securityMedium and securityLow.
   */
  private View highLevelView;

  private View mediumLevelView;

  private View lowLevelView;

  /**
   * Uses the window's decor view as the search root, so call it after the content view is set.
   */
  @UiThread
  public BlockSecurityLevelActivity_ViewBinding(BlockSecurityLevelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlockSecurityLevelActivity_ViewBinding(final BlockSecurityLevelActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.security_level_high, "field 'securityHigh' and method 'onHigh'");
    target.securityHigh = Utils.castView(view, R.id.security_level_high, "field 'securityHigh'", TitleDescriptionAndChecker.class);
    highLevelView = view;
    // DebouncingOnClickListener ignores a click that follows the previous one before clicks are
    // re-enabled on the main thread, so a rapid double tap reaches onHigh once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHigh();
      }
    });
    view = Utils.findRequiredView(source, R.id.security_level_medium, "field 'securityMedium' and method 'onMedium'");
    target.securityMedium = Utils.castView(view, R.id.security_level_medium, "field 'securityMedium'", TitleDescriptionAndChecker.class);
    mediumLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMedium();
      }
    });
    view = Utils.findRequiredView(source, R.id.security_level_low, "field 'securityLow' and method 'onLow'");
    target.securityLow = Utils.castView(view, R.id.security_level_low, "field 'securityLow'", TitleDescriptionAndChecker.class);
    lowLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockSecurityLevelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.securityHigh = null;
    target.securityMedium = null;
    target.securityLow = null;

    // Listeners are removed before the references are dropped, because clearing the fields first
    // would leave no way to reach the views.
    highLevelView.setOnClickListener(null);
    highLevelView = null;
    mediumLevelView.setOnClickListener(null);
    mediumLevelView = null;
    lowLevelView.setOnClickListener(null);
    lowLevelView = null;
  }
}
