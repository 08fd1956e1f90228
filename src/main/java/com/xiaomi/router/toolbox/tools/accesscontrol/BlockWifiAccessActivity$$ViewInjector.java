/*
 * Binds the three views of the block-device screen to BlockWifiAccessActivity and clears them
 * again; inject looks up each id in source and casts it to the field's type, while reset nulls the
 * same three fields.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class BlockWifiAccessActivity$$ViewInjector<T extends com.xiaomi.router.toolbox.tools.accesscontrol.BlockWifiAccessActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.block_this_device, "field 'mBlockThisDevice'");
    target.blockThisDeviceView = finder.castView(view, R.id.block_this_device, "field 'mBlockThisDevice'");
    view = finder.findRequiredView(source, R.id.mac_address, "field 'mMacAddress'");
    target.macAddressView = finder.castView(view, R.id.mac_address, "field 'mMacAddress'");
    view = finder.findRequiredView(source, R.id.tried_times, "field 'mTriedTimes'");
    target.triedTimesView = finder.castView(view, R.id.tried_times, "field 'mTriedTimes'");
  }

  /**
   * Nulls the references set by inject, so the activity holds no views after reset.
   */
  @Override public void reset(T target) {
    target.blockThisDeviceView = null;
    target.macAddressView = null;
    target.triedTimesView = null;
  }
}
