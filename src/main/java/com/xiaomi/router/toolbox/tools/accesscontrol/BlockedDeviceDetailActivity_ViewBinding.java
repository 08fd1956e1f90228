/*
 * Binds the detail screen of a blocked device. Four HorizontalTitleDescriptionView rows, a
 * description text, an icon and a times text are stored on BlockedDeviceDetailActivity, and three
 * clickable views are wired to onExposeDevice, onRemoveFromBlackList and onBackBtnPressed. The
 * clickable views are also kept here so that unbind can remove their listeners after nulling the
 * activity's fields. Binding happens once in the constructor, and unbind reverses it once.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.HorizontalTitleDescriptionView;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;

public class BlockedDeviceDetailActivity_ViewBinding implements Unbinder {
  private BlockedDeviceDetailActivity target;

  private View exposeButton;

  private View unblockButton;

  /**
   * Kept only for unbind. The return button has no field on the activity, so this is the only
   * reference used to detach its listener.
   */
  private View returnButton;

  /**
   * Searches under the window's decor view, which holds the layout only after the activity's
   * content view is set.
   */
  @UiThread
  public BlockedDeviceDetailActivity_ViewBinding(BlockedDeviceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlockedDeviceDetailActivity_ViewBinding(final BlockedDeviceDetailActivity target,
      View source) {
    this.target = target;

    target.blockType = Utils.findRequiredViewAsType(source, R.id.block_device_block_type, "field 'blockType'", HorizontalTitleDescriptionView.class);
    target.blockReason = Utils.findRequiredViewAsType(source, R.id.block_device_block_reason, "field 'blockReason'", HorizontalTitleDescriptionView.class);
    target.blockTime = Utils.findRequiredViewAsType(source, R.id.block_device_last_block_time, "field 'blockTime'", HorizontalTitleDescriptionView.class);
    target.deviceType = Utils.findRequiredViewAsType(source, R.id.block_device_device_type, "field 'deviceType'", HorizontalTitleDescriptionView.class);
    target.blockedDescription = Utils.findRequiredViewAsType(source, R.id.blocked_description, "field 'blockedDescription'", TextView.class);
    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'deviceIcon'", ImageView.class);
    target.timesView = Utils.findRequiredViewAsType(source, R.id.times, "field 'timesView'", TextView.class);
    View view;
    // Stored as a plain View with no castView check, so any view type at this id is accepted.
    view = Utils.findRequiredView(source, R.id.block_device_expose_invade_device, "field 'exposeInvafeDeviceBtn' and method 'onExposeDevice'");
    target.exposeInvafeDeviceBtn = view;
    exposeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExposeDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.block_device_unblock_device, "field 'mUnblockDeviceBtn' and method 'onRemoveFromBlackList'");
    // castView throws IllegalStateException if the view at this id is not a BottomButtonV6.
    target.mUnblockDeviceBtn = Utils.castView(view, R.id.block_device_unblock_device, "field 'mUnblockDeviceBtn'", BottomButtonV6.class);
    unblockButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveFromBlackList();
      }
    });
    // Bound for its click only; the description string names the method rather than a field, and
    // that is what an error for a missing id reports.
    view = Utils.findRequiredView(source, R.id.module_return_btn, "method 'onBackBtnPressed'");
    returnButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockedDeviceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockType = null;
    target.blockReason = null;
    target.blockTime = null;
    target.deviceType = null;
    target.blockedDescription = null;
    target.deviceIcon = null;
    target.timesView = null;
    // Only the nine views that have activity fields are nulled here; the return button is handled
    // just below through returnButton.
    target.exposeInvafeDeviceBtn = null;
    target.mUnblockDeviceBtn = null;

    exposeButton.setOnClickListener(null);
    exposeButton = null;
    unblockButton.setOnClickListener(null);
    unblockButton = null;
    returnButton.setOnClickListener(null);
    returnButton = null;
  }
}
