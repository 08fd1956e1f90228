/*
 * Fills the block settings activity's two sliding switches and four plain views by id from a
 * source, and returns an unbinder that sets all six fields back to null once. The switch views are
 * cast to their declared type, while the four View fields are assigned as found.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v1;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BlockSettingActivityV1$$ViewBinder<T extends BlockSettingActivityV1> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made first so it holds the target. A subclass can override
        // createUnbinder to clear more fields.
        BlockSettingUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each required lookup is cast to the SlidingButton type of its field. The quoted label
        // names that field in any failure message.
        view = finder.findRequiredView(source, R.id.block_mechanism_switch, "field 'mBlockMechanismSwitcher'");
        target.mBlockMechanismSwitcher = finder.castView(view, R.id.block_mechanism_switch, "field 'mBlockMechanismSwitcher'");
        view = finder.findRequiredView(source, R.id.no_disturb_mode_switch, "field 'mNoDisturbSwitcher'");
        target.mNoDisturbSwitcher = finder.castView(view, R.id.no_disturb_mode_switch, "field 'mNoDisturbSwitcher'");
        view = finder.findRequiredView(source, R.id.disabled_ui_for_white_list, "field 'mUiForWhiteListMode'");
        // The four plain View fields need no cast, so each found view is stored directly.
        target.mUiForWhiteListMode = view;
        view = finder.findRequiredView(source, R.id.no_disturb_mode_info, "field 'mNoDisturbModeInfo'");
        target.mNoDisturbModeInfo = view;
        view = finder.findRequiredView(source, R.id.block_device_info, "field 'mBlockDeviceInfo'");
        target.mBlockDeviceInfo = view;
        view = finder.findRequiredView(source, R.id.block_mechanism_info, "field 'mDisableBlockMechInfo'");
        target.mDisableBlockMechInfo = view;

        return unbinder;
    }

    protected BlockSettingUnbinder<T> createUnbinder(T target) {
        return new BlockSettingUnbinder<>(target);
    }

    protected static class BlockSettingUnbinder<T extends BlockSettingActivityV1> implements Unbinder {
        private T target;

        protected BlockSettingUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // After the first unbind, target is null and any later call throws, so each binding is
            // cleared once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            clearFields(target);
            target = null;
        }

        /**
         * This clears the same six fields that bind filled, leaving the activity with no bound
         * views referenced.
         */
        protected void clearFields(T target) {
            target.mBlockMechanismSwitcher = null;
            target.mNoDisturbSwitcher = null;
            target.mUiForWhiteListMode = null;
            target.mNoDisturbModeInfo = null;
            target.mBlockDeviceInfo = null;
            target.mDisableBlockMechInfo = null;
        }
    }
}
