/*
 * Extends the base promote-activity binder with seven more NetworkOptimizePromoteActivity views,
 * and clears them again when unbinding.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.module.promote.PromoteActivity$$ViewBinder;

public class NetworkOptimizePromoteActivity$$ViewBinder<T extends NetworkOptimizePromoteActivity> extends PromoteActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // super.bind binds the base fields and returns whatever createBinding builds. Because
        // createBinding is overridden below, this cast holds.
        PromoteActivityUnbinder<T> unbinder = (PromoteActivityUnbinder) super.bind(finder, target, source);
        // findRequiredView throws if the id is missing from the layout. castView additionally
        // checks the TextView type.
        target.mStatusBar = (View) finder.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mWanSpeedItem = (View) finder.findRequiredView(source, R.id.wan_speed_item, "field 'mWanSpeedItem'");
        target.mLanSpeedItem = (View) finder.findRequiredView(source, R.id.lan_speed_item, "field 'mLanSpeedItem'");
        target.mWanSpeed = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wan_speed, "field 'mWanSpeed'"), R.id.wan_speed, "field 'mWanSpeed'");
        target.mLanSpeed = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lan_speed, "field 'mLanSpeed'"), R.id.lan_speed, "field 'mLanSpeed'");
        target.mBandwidth = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bandwidth, "field 'mBandwidth'"), R.id.bandwidth, "field 'mBandwidth'");
        target.mSpace = (View) finder.findRequiredView(source, R.id.space, "field 'mSpace'");
        return unbinder;
    }

    /**
     * Overridden so the base bind creates this subclass, whose unbindFields also clears the fields
     * below.
     */
    @Override
    protected PromoteActivityUnbinder<T> createBinding(T target) {
        return new PromoteActivityUnbinder<>(target);
    }

    protected static class PromoteActivityUnbinder<T extends NetworkOptimizePromoteActivity> extends PromoteActivity$$ViewBinder.ActivityBinding<T> {
        protected PromoteActivityUnbinder(T target) {
            super(target);
        }

        /**
         * Base fields are cleared first, then the ones this class added.
         */
        @Override
        protected void unbindFields(T target) {
            super.unbindFields(target);
            target.mStatusBar = null;
            target.mWanSpeedItem = null;
            target.mLanSpeedItem = null;
            target.mWanSpeed = null;
            target.mLanSpeed = null;
            target.mBandwidth = null;
            target.mSpace = null;
        }
    }
}
