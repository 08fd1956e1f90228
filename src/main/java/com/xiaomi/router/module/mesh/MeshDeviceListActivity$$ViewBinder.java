/*
 * Wires the views of a MeshDeviceListActivity into its fields and later releases them. bind looks
 * up each required view by resource id in the source, casts it to the field's type, stores it on
 * the target and returns the unbinder built by createUnbinder. Calling unbind on that object once
 * nulls the same eight fields and drops its reference to the target.
 */
package com.xiaomi.router.module.mesh;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MeshDeviceListActivity$$ViewBinder<T extends MeshDeviceListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        MeshDeviceListActivity meshDeviceListActivity = target;
        // createUnbinder is protected, so a subclass can supply an unbinder that clears additional
        // fields.
        ListActivityUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The quoted description names the field in the error ButterKnife raises when a required
        // view is absent from the layout.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        meshDeviceListActivity.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        // itemLayout is declared as a plain View, so the found view is stored directly with no
        // cast.
        meshDeviceListActivity.itemLayout = finder.findRequiredView(source, R.id.mesh_device_grid_item_layout, "field 'itemLayout'");
        view = finder.findRequiredView(source, R.id.mesh_device_item_name_tv, "field 'meshDeviceItemNameTv'");
        meshDeviceListActivity.meshDeviceItemNameTv = finder.castView(view, R.id.mesh_device_item_name_tv, "field 'meshDeviceItemNameTv'");
        view = finder.findRequiredView(source, R.id.mesh_device_item_type_iv, "field 'meshDeviceItemTypeIv'");
        meshDeviceListActivity.meshDeviceItemTypeIv = finder.castView(view, R.id.mesh_device_item_type_iv, "field 'meshDeviceItemTypeIv'");
        view = finder.findRequiredView(source, R.id.mesh_device_item_channel_tv, "field 'meshDeviceItemChannelTv'");
        meshDeviceListActivity.meshDeviceItemChannelTv = finder.castView(view, R.id.mesh_device_item_channel_tv, "field 'meshDeviceItemChannelTv'");
        view = finder.findRequiredView(source, R.id.mesh_device_item_signal_tv, "field 'meshDeviceItemSignalTv'");
        meshDeviceListActivity.meshDeviceItemSignalTv = finder.castView(view, R.id.mesh_device_item_signal_tv, "field 'meshDeviceItemSignalTv'");
        view = finder.findRequiredView(source, R.id.mesh_device_grid_view, "field 'meshDeviceGridView'");
        meshDeviceListActivity.meshDeviceGridView = finder.castView(view, R.id.mesh_device_grid_view, "field 'meshDeviceGridView'");
        view = finder.findRequiredView(source, R.id.mesh_device_connect_help_tv, "field 'meshDeviceConnectHelpTv'");
        meshDeviceListActivity.meshDeviceConnectHelpTv = finder.castView(view, R.id.mesh_device_connect_help_tv, "field 'meshDeviceConnectHelpTv'");
        return unbinder;
    }

    protected ListActivityUnbinder<T> createUnbinder(T target) {
        return new ListActivityUnbinder(target);
    }

    /**
     * Holds the target between bind and unbind; a null target records that the bindings were
     * already cleared.
     */
    protected static class ListActivityUnbinder<T extends MeshDeviceListActivity> implements Unbinder {
        private T target;

        protected ListActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds the target null and throws instead of clearing the fields
            // again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            // Dropping the reference stops the unbinder from keeping the activity reachable and
            // makes any later unbind throw.
            this.target = null;
        }

        /**
         * Must stay in step with bind: each field assigned there is nulled here.
         */
        protected void clearFields(T target) {
            target.titleBar = null;
            target.itemLayout = null;
            target.meshDeviceItemNameTv = null;
            target.meshDeviceItemTypeIv = null;
            target.meshDeviceItemChannelTv = null;
            target.meshDeviceItemSignalTv = null;
            target.meshDeviceGridView = null;
            target.meshDeviceConnectHelpTv = null;
        }
    }
}
