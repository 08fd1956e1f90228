/*
 * Binds the timeline activity's title, top edit action bar and bottom edit menu. It makes the back
 * button act like the system Back key by calling the activity's onBackPressed. Only the back
 * button gets a listener, kept in its own field so unbind can remove it.
 */
package com.xiaomi.router.file.gallery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class AlbumTimeLineActivity_ViewBinding implements Unbinder {
  private AlbumTimeLineActivity target;

  private View viewBtnBack;

  @UiThread
  public AlbumTimeLineActivity_ViewBinding(AlbumTimeLineActivity target) {
    // Using the decor view as root means setContentView has to come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumTimeLineActivity_ViewBinding(final AlbumTimeLineActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mActionBarEditTop = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar, "field 'mActionBarEditTop'", ActionBarEditTop.class);
    target.mActionBarEditBottomMenu = Utils.findRequiredViewAsType(source, R.id.action_bar_menu, "field 'mActionBarEditBottomMenu'", ActionBarEditBottomMenu.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    viewBtnBack = view;
    // The clicked view is ignored, and any override of onBackPressed in the activity also runs for
    // this button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumTimeLineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mActionBarEditTop = null;
    target.mActionBarEditBottomMenu = null;

    // Removing the listener breaks the button's hold on the activity, which the anonymous class
    // captured.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
