/*
 * Binds the two text views of the Yeelight row holder on top of what the base binder binds, and
 * clears them again on unbind, following ButterKnife's binder and unbinder pattern.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class YeelightDeviceViewHolder$$ViewBinder<T extends YeelightDeviceViewHolder> extends AbsViewHolder$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast holds only when the base bind returns the object made by createUnbinder below.
        YeelightViewHolderUnbinder unbinder = (YeelightViewHolderUnbinder) super.bind(finder, target, source);
        // findRequiredView fails when the layout lacks the id, so both ids must be present in the
        // row layout.
        target.mName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.yeelight_name, "field 'mName'"),
                R.id.yeelight_name, "field 'mName'");
        target.mEvent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.yeelight_event, "field 'mEvent'"),
                R.id.yeelight_event, "field 'mEvent'");
        return unbinder;
    }

    @Override
    protected YeelightDeviceViewHolder$$ViewBinder.YeelightViewHolderUnbinder<T> createUnbinder(T target) {
        return new YeelightDeviceViewHolder$$ViewBinder.YeelightViewHolderUnbinder<>(target);
    }

    protected static class YeelightViewHolderUnbinder<T extends YeelightDeviceViewHolder> extends AbsViewHolder$$ViewBinder.AbsViewHolderUnbinder<T> {
        protected YeelightViewHolderUnbinder(T target) {
            super(target);
        }

        @Override
        protected void clearViews(T target) {
            // Base views are cleared first and then the two fields set here, so the holder keeps
            // no view references after unbinding.
            super.clearViews(target);
            target.mName = null;
            target.mEvent = null;
        }
    }
}
