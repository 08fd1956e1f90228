/*
 * Connects a BlockModeActivity to its title bar and two mode rows, so a click on the black row
 * calls onBlack and a click on the white row calls onWhite. The constructor finds each row once,
 * stores it both on the activity and in a private field here, and attaches a click listener.
 * unbind later nulls the activity's fields and uses the private copies to detach those listeners.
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

public class BlockModeActivity_ViewBinding implements Unbinder {
  private BlockModeActivity target;

  private View blackModeView;

  private View whiteModeView;

  /**
   * Searches under the window's decor view, so the activity's content view must already be set
   * when this runs.
   */
  @UiThread
  public BlockModeActivity_ViewBinding(BlockModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlockModeActivity_ViewBinding(final BlockModeActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mode_black, "field 'mBlack' and method 'onBlack'");
    target.mBlack = Utils.castView(view, R.id.mode_black, "field 'mBlack'", TitleDescriptionAndChecker.class);
    blackModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlack();
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_white, "field 'mWhite' and method 'onWhite'");
    target.mWhite = Utils.castView(view, R.id.mode_white, "field 'mWhite'", TitleDescriptionAndChecker.class);
    whiteModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mBlack = null;
    target.mWhite = null;

    // Each listener holds the activity, so detaching them means the rows no longer refer to it
    // after unbind.
    blackModeView.setOnClickListener(null);
    blackModeView = null;
    whiteModeView.setOnClickListener(null);
    whiteModeView = null;
  }
}
