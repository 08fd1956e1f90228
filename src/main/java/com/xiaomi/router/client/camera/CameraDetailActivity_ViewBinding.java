/*
 * Binds a CameraDetailActivity's header, storage figures, auto-import switch and status view with
 * ButterKnife. It routes three debounced clicks to onViewFiles, onUnmount and onBack. The
 * view-files and unmount rows are stored both in the activity and in private fields here, while
 * the return button lives only here. unbind nulls the activity fields first, then detaches all
 * three listeners, and may run only once.
 */
package com.xiaomi.router.client.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.ValueAndUnitView;

public class CameraDetailActivity_ViewBinding implements Unbinder {
  private CameraDetailActivity target;

  private View viewFilesView;

  private View unmountView;

  /**
   * Only a listener holder: the return button has no activity field, so this is the reference
   * unbind uses to detach onBack.
   */
  private View backButton;

  @UiThread
  public CameraDetailActivity_ViewBinding(CameraDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraDetailActivity_ViewBinding(final CameraDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.module_a_3_return_transparent_title, "field 'mTitle'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.camera_icon, "field 'mIcon'", ImageView.class);
    target.mAvailable = Utils.findRequiredViewAsType(source, R.id.camera_available, "field 'mAvailable'", ValueAndUnitView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.camera_total, "field 'mTotal'", ValueAndUnitView.class);
    target.mAutoImportSwitcher = Utils.findRequiredViewAsType(source, R.id.camera_auto_import, "field 'mAutoImportSwitcher'", TitleDescriptionAndSwitcher.class);
    // The description names both the field and the method, so an exception for a missing id points
    // at both uses.
    view = Utils.findRequiredView(source, R.id.camera_view_files, "field 'mViewFiles' and method 'onViewFiles'");
    target.mViewFiles = Utils.castView(view, R.id.camera_view_files, "field 'mViewFiles'", RelativeLayout.class);
    viewFilesView = view;
    // The handlers take no arguments, so the clicked view is dropped; each row gets its own
    // listener and handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewFiles();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_unmount, "field 'mUnmount' and method 'onUnmount'");
    target.mUnmount = Utils.castView(view, R.id.camera_unmount, "field 'mUnmount'", RelativeLayout.class);
    unmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnmount();
      }
    });
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.camer_status_view, "field 'mStatusView'", CameraStatusView.class);
    // Needed only for its click, so there is no cast and no activity field.
    view = Utils.findRequiredView(source, R.id.module_a_3_return_transparent_btn, "method 'onBack'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.mTitle = null;
    target.mIcon = null;
    target.mAvailable = null;
    target.mTotal = null;
    target.mAutoImportSwitcher = null;
    target.mViewFiles = null;
    target.mUnmount = null;
    target.mStatusView = null;

    // The activity fields are already null, so these private references are the only way left to
    // reach the views and remove the listeners that capture target.
    viewFilesView.setOnClickListener(null);
    viewFilesView = null;
    unmountView.setOnClickListener(null);
    unmountView = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
