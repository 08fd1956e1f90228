/*
 * inject looks up each of six views by id in source through the finder and stores it in the
 * matching field of the target. reset sets the same six fields back to null, so the target holds
 * no views after unbinding.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

/**
 * Binds BlockHitchHikerSettingsActivity's two switches and four info views by the ids its
 * @InjectView annotations name; a missing view throws.
 */
public class BlockHitchHikerSettingsActivity$$ViewInjector<T extends BlockHitchHikerSettingsActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the text the finder uses in its error when no view with this id
    // exists.
    view = finder.findRequiredView(source, R.id.block_mechanism_switcher, "field 'mBlockMechanismSwitcher'");
    // The result is cast to SlidingButton, so a view of another type under this id throws
    // ClassCastException.
    target.mBlockMechanismSwitcher = (SlidingButton) view;
    view = finder.findRequiredView(source, R.id.no_disturb_switcher, "field 'mNoDisturbSwitcher'");
    target.mNoDisturbSwitcher = (SlidingButton) view;
    view = finder.findRequiredView(source, R.id.no_disturb_mode_info, "field 'mNoDisturbModeInfo'");
    // The info views are stored as plain View with no cast.
    target.mNoDisturbModeInfo = view;
    view = finder.findRequiredView(source, R.id.block_device_info, "field 'mBlockDeviceInfo'");
    target.mBlockDeviceInfo = view;
    view = finder.findRequiredView(source, R.id.disable_block_mech_info, "field 'mDisableBlockMechInfo'");
    target.mDisableBlockMechInfo = view;
    view = finder.findRequiredView(source, R.id.white_list_mode_ui, "field 'mUiForWhiteListMode'");
    target.mUiForWhiteListMode = view;
  }

  /**
   * Each field that inject sets must be cleared here, or the target keeps its old views.
   */
  @Override public void reset(T target) {
    target.mBlockMechanismSwitcher = null;
    target.mNoDisturbSwitcher = null;
    target.mNoDisturbModeInfo = null;
    target.mBlockDeviceInfo = null;
    target.mDisableBlockMechInfo = null;
    target.mUiForWhiteListMode = null;
  }
}
