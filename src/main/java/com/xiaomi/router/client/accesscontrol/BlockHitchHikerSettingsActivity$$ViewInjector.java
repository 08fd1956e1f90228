/*
 * Binds the six view fields of BlockHitchHikerSettingsActivity to views found in a source object
 * through a ButterKnife Finder, and clears them again. inject must run after the layout holding
 * those views is in place; reset undoes it.
 */
package com.xiaomi.router.client.accesscontrol;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.xiaomi.router.common.controls.SwitchButton;

public class BlockHitchHikerSettingsActivity$$ViewInjector {
  /**
   * Looks up each view in turn and assigns it with a cast. The first id that is not found throws
   * IllegalStateException, which leaves the fields bound before it set and the rest untouched; a
   * view of the wrong class fails the cast with ClassCastException.
   */
  public static void inject(Finder finder, final BlockHitchHikerSettingsActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131165394);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165394' for field 'mBlockMechanismSwitcher' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mBlockMechanismSwitcher = (SwitchButton) view;
    // Some ids are given as R.id constants and others as plain integers, and both go through the
    // same findById call.
    view = finder.findById(source, com.xiaomi.router.R.id.block_disturbmode_switch);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'block_disturbmode_switch' for field 'mNoDisturbSwitcher' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNoDisturbSwitcher = (SwitchButton) view;
    view = finder.findById(source, 2131165392);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165392' for field 'mUiForWhiteListMode' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUiForWhiteListMode = (View) view;
    view = finder.findById(source, com.xiaomi.router.R.id.nodisturb_mode);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'nodisturb_mode' for field 'mNoDisturbModeInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNoDisturbModeInfo = (View) view;
    view = finder.findById(source, com.xiaomi.router.R.id.block_device);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'block_device' for field 'mBlockDeviceInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mBlockDeviceInfo = (View) view;
    view = finder.findById(source, 2131165393);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165393' for field 'mDisableBlockMechInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDisableBlockMechInfo = (View) view;
  }

  /**
   * Nulls all six fields so the activity keeps no view references; using them again before another
   * inject would throw NullPointerException.
   */
  public static void reset(BlockHitchHikerSettingsActivity target) {
    target.mBlockMechanismSwitcher = null;
    target.mNoDisturbSwitcher = null;
    target.mUiForWhiteListMode = null;
    target.mNoDisturbModeInfo = null;
    target.mBlockDeviceInfo = null;
    target.mDisableBlockMechInfo = null;
  }
}
