/*
 * Binds the common device row's icon, badges, text and status views onto a CommonDeviceViewHolder
 * and clears them again on unbind. It extends the base binder, so the bottom divider is bound
 * first. createUnbinder is overridden to return a CommonDeviceUnbinder, and bind casts the base
 * result to that type.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

public class CommonDeviceViewHolder$$ViewBinder<T extends CommonDeviceViewHolder> extends AbsViewHolder$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast relies on createUnbinder below returning this type; by this point super.bind
        // has already bound mBottomLine.
        CommonDeviceUnbinder<T> unbinder = (CommonDeviceUnbinder<T>) super.bind(finder, target, source);

        // findRequiredView throws when the id is missing from the layout, and the description
        // string names the field in that error.
        target.mIcon = finder.findRequiredView(
                finder.findRequiredView(source, R.id.client_icon, "field 'mIcon'"),
                R.id.client_icon, "field 'mIcon'");
        target.mAdminIcon = finder.findRequiredView(
                finder.findRequiredView(source, R.id.admin_icon, "field 'mAdminIcon'"),
                R.id.admin_icon, "field 'mAdminIcon'");
        target.mChildTag = finder.findRequiredView(
                finder.findRequiredView(source, R.id.child_tag, "field 'mChildTag'"),
                R.id.child_tag, "field 'mChildTag'");
        target.mName = finder.findRequiredView(
                finder.findRequiredView(source, R.id.client_name, "field 'mName'"),
                R.id.client_name, "field 'mName'");
        target.mSpeedIcon = finder.findRequiredView(
                finder.findRequiredView(source, R.id.client_speed_icon, "field 'mSpeedIcon'"),
                R.id.client_speed_icon, "field 'mSpeedIcon'");
        target.mSpeed = finder.findRequiredView(
                finder.findRequiredView(source, R.id.client_speed, "field 'mSpeed'"),
                R.id.client_speed, "field 'mSpeed'");
        target.mSignalIcon = finder.findRequiredView(
                finder.findRequiredView(source, R.id.client_signal_icon, "field 'mSignalIcon'"),
                R.id.client_signal_icon, "field 'mSignalIcon'");
        target.mInfo = finder.findRequiredView(
                finder.findRequiredView(source, R.id.client_info, "field 'mInfo'"),
                R.id.client_info, "field 'mInfo'");
        target.mInfo2 = finder.findRequiredView(
                finder.findRequiredView(source, R.id.client_info2, "field 'mInfo2'"),
                R.id.client_info2, "field 'mInfo2'");

        return unbinder;
    }

    @Override
    protected CommonDeviceUnbinder<T> createUnbinder(T target) {
        return new CommonDeviceUnbinder<T>(target);
    }

    /**
     * Holds no views of its own and only nulls the holder's fields.
     */
    protected static class CommonDeviceUnbinder<T extends CommonDeviceViewHolder> extends AbsViewHolderUnbinder<T> {
        protected CommonDeviceUnbinder(T target) {
            super(target);
        }

        @Override
        protected void clearViews(T target) {
            // Calling super first clears mBottomLine. Each field bound in bind is nulled here, so
            // a field added there needs a matching line here.
            super.clearViews(target);
            target.mIcon = null;
            target.mAdminIcon = null;
            target.mChildTag = null;
            target.mName = null;
            target.mSpeedIcon = null;
            target.mSpeed = null;
            target.mSignalIcon = null;
            target.mInfo = null;
            target.mInfo2 = null;
        }
    }
}
