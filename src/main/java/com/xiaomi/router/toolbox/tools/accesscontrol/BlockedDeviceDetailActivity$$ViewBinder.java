/*
 * Binds BlockedDeviceDetailActivity's detail rows, description text, icon, count text and unblock
 * button to its layout through ButterKnife. It also wires three click targets: the expose button,
 * the unblock button and the return button. bind fills each field from the required view with the
 * given id, casting it to the field's type, and keeps every clickable view in the unbinder. unbind
 * later removes those three listeners and nulls the fields; the return button has no field and
 * exists only as a listener.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.HorizontalTitleDescriptionView;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;

public class BlockedDeviceDetailActivity$$ViewBinder<T extends BlockedDeviceDetailActivity> implements ViewBinder<T> {
    /**
     * Keeps the target plus the three clickable views so their listeners can be removed after the
     * target's fields are cleared.
     */
    protected static class BlockedDeviceDetailUnbinder<T extends BlockedDeviceDetailActivity> implements Unbinder {
        private T target;

        View exposeButton;
        View unblockButton;

        /**
         * Return button reference; the activity has no field for it, so this is the only handle
         * used to detach its listener.
         */
        View backButton;

        protected BlockedDeviceDetailUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind call fails fast, because target is nulled at the end of the first.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(target);

            this.target = null;
        }

        protected void unbindViews(T target) {
            target.blockType = null;

            target.blockReason = null;

            target.blockTime = null;

            target.deviceType = null;

            target.blockedDescription = null;

            target.deviceIcon = null;

            target.timesView = null;

            exposeButton.setOnClickListener(null);
            target.exposeInvafeDeviceBtn = null;

            unblockButton.setOnClickListener(null);
            target.mUnblockDeviceBtn = null;

            backButton.setOnClickListener(null);

        }
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        BlockedDeviceDetailUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // Each lookup throws with the quoted description if the id is missing from the inflated
        // layout, so every view here must exist in the layout.
        view = finder.findRequiredView(source, R.id.block_device_block_type, "field 'blockType'");
        target.blockType = finder.castView(view, R.id.block_device_block_type, "field 'blockType'");
        view = finder.findRequiredView(source, R.id.block_device_block_reason, "field 'blockReason'");
        target.blockReason = finder.castView(view, R.id.block_device_block_reason, "field 'blockReason'");
        view = finder.findRequiredView(source, R.id.block_device_last_block_time, "field 'blockTime'");
        target.blockTime = finder.castView(view, R.id.block_device_last_block_time, "field 'blockTime'");
        view = finder.findRequiredView(source, R.id.block_device_device_type, "field 'deviceType'");
        target.deviceType = finder.castView(view, R.id.block_device_device_type, "field 'deviceType'");
        view = finder.findRequiredView(source, R.id.blocked_description, "field 'blockedDescription'");
        target.blockedDescription = finder.castView(view, R.id.blocked_description, "field 'blockedDescription'");
        view = finder.findRequiredView(source, R.id.device_icon, "field 'deviceIcon'");
        target.deviceIcon = finder.castView(view, R.id.device_icon, "field 'deviceIcon'");
        view = finder.findRequiredView(source, R.id.times, "field 'timesView'");
        target.timesView = finder.castView(view, R.id.times, "field 'timesView'");

        view = finder.findRequiredView(source, R.id.block_device_expose_invade_device, "field 'exposeInvafeDeviceBtn' and method 'onExposeDevice'");
        // The field is declared as a plain View, so the found view is stored without a cast.
        target.exposeInvafeDeviceBtn = view;
        unbinder.exposeButton = view;
        // The debounced listener forwards the click to the activity's onExposeDevice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExposeDevice();
            }
        });
        view = finder.findRequiredView(source, R.id.block_device_unblock_device, "field 'mUnblockDeviceBtn' and method 'onRemoveFromBlackList'");
        target.mUnblockDeviceBtn = finder.castView(view, R.id.block_device_unblock_device, "field 'mUnblockDeviceBtn'");
        unbinder.unblockButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemoveFromBlackList();
            }
        });
        // Only a method is bound for the return button; its view is stored on the unbinder alone.
        view = finder.findRequiredView(source, R.id.module_return_btn, "method 'onBackBtnPressed'");
        unbinder.backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackBtnPressed();
            }
        });
        return unbinder;
    }

    /**
     * Protected factory so a subclass binder can return its own unbinder subclass.
     */
    protected BlockedDeviceDetailUnbinder<T> createUnbinder(
            T target) {
        return new BlockedDeviceDetailUnbinder<>(target);
    }

}
