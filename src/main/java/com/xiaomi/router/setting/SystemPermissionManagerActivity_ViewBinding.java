/*
 * Binds SystemPermissionManagerActivity's title bar and recycler view into its fields and routes
 * clicks on the permission-directions text to onPermissionDirections through a debounced listener.
 * unbind clears the fields and that listener, and throws if called a second time.
 */
package com.xiaomi.router.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SystemPermissionManagerActivity_ViewBinding implements Unbinder {
  private SystemPermissionManagerActivity target;

  private View permissionDirectionsView;

  @UiThread
  public SystemPermissionManagerActivity_ViewBinding(SystemPermissionManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemPermissionManagerActivity_ViewBinding(final SystemPermissionManagerActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    // No activity field receives this view, so permissionDirectionsView is kept only for unbind.
    view = Utils.findRequiredView(source, R.id.tv_permission_directions, "method 'onPermissionDirections'");
    permissionDirectionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPermissionDirections();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemPermissionManagerActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;

    // Detached because the listener holds the final target and would keep the activity reachable.
    permissionDirectionsView.setOnClickListener(null);
    permissionDirectionsView = null;
  }
}
