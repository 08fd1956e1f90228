/*
 * Binds the image explorer's pager, action title bar, bottom menu and title text. It routes five
 * controls (the back button and the share, save, delete and original menu items) to one shared
 * click handler, which tells them apart by the clicked view. Each control's view is kept in its
 * own field so unbind can detach every listener, and unbind can run only once.
 */
package com.xiaomi.router.file.explorer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ImageExplorerActivity_ViewBinding implements Unbinder {
  private ImageExplorerActivity target;

  /**
   * These five fields exist only to remove listeners on unbind; the activity has no fields for
   * these controls.
   */
  private View viewBtnBack;

  private View viewMenuShare;

  private View viewMenuSave;

  private View viewMenuDelete;

  private View viewMenuOriginal;

  @UiThread
  public ImageExplorerActivity_ViewBinding(ImageExplorerActivity target) {
    // Uses the decor view as root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageExplorerActivity_ViewBinding(final ImageExplorerActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mActionTitleBar = Utils.findRequiredView(source, R.id.action_title_bar, "field 'mActionTitleBar'");
    target.mBottomMenu = Utils.findRequiredView(source, R.id.image_exploer_bottom_menu, "field 'mBottomMenu'");
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    // Only a listener is attached here, and the description names the method, so a missing id
    // reports which handler needed it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onMenuCliced'");
    viewBtnBack = view;
    // Passing p0 lets the handler switch on the view's id. The Butter Knife debounce flag is
    // shared by all its listeners, so a tap on share in the same main-thread turn as a tap on back
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuCliced(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_share, "method 'onMenuCliced'");
    viewMenuShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuCliced(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_save, "method 'onMenuCliced'");
    viewMenuSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuCliced(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_delete, "method 'onMenuCliced'");
    viewMenuDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuCliced(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_original, "method 'onMenuCliced'");
    viewMenuOriginal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuCliced(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageExplorerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mActionTitleBar = null;
    target.mBottomMenu = null;
    target.mTitleView = null;

    // Clearing the listeners drops the anonymous classes' captured references to the activity, so
    // the views no longer keep it reachable.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewMenuShare.setOnClickListener(null);
    viewMenuShare = null;
    viewMenuSave.setOnClickListener(null);
    viewMenuSave = null;
    viewMenuDelete.setOnClickListener(null);
    viewMenuDelete = null;
    viewMenuOriginal.setOnClickListener(null);
    viewMenuOriginal = null;
  }
}
