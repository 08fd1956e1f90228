/*
 * Binds the detail screen's views into the activity's fields and wires its two click handlers,
 * then returns an Unbinder that reverses this. bind looks up each required view by id from source
 * through the Finder and casts it into the matching field on target. The back and rename views get
 * debounced click listeners that call onBackBtn and onRename. The BoundViews holder keeps the
 * target and those two views so that unbind can null every field and detach the listeners; a
 * second unbind throws IllegalStateException.
 */
package com.xiaomi.router.client.relay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.particle.RelayWaveView;

public class RelayRouterDetailActivity$$ViewBinder<T extends RelayRouterDetailActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created first so it can keep the clickable views for listener removal at
        // unbind; createHolder is protected, so a subclass can supply its own holder.
        BoundViews<T> bounds = createHolder(target);
        View view;
        //mDeviceName
        view = finder.findRequiredView(source, R.id.device_name, "field 'mDeviceName'");
        target.mDeviceName = (TextView) view;
        //mHint1
        view = finder.findRequiredView(source, R.id.hint1, "field 'mHint1'");
        target.mHint1 = (TextView) view;
        //mHint2
        view = finder.findRequiredView(source, R.id.hint2, "field 'mHint2'");
        target.mHint2 = (TextView) view;
        //mRouterIcon
        view = finder.findRequiredView(source, R.id.router_icon, "field 'mRouterIcon'");
        target.mRouterIcon = (ImageView) view;
        //mRelayArrow
        view = finder.findRequiredView(source, R.id.relay_arrow, "field 'mRelayArrow'");
        target.mRelayArrow = (ImageView) view;
        //mWaveView
        view = finder.findRequiredView(source, R.id.wave_view, "field 'mWaveView'");
        target.mWaveView = (RelayWaveView) view;
        //mWifiSignal
        view = finder.findRequiredView(source, R.id.wifi_signal, "field 'mWifiSignal'");
        target.mWifiSignal = (ImageView) view;
        //mWifiSource
        view = finder.findRequiredView(source, R.id.wifi_source, "field 'mWifiSource'");
        target.mWifiSource = (TextView) view;
        //mWifiName
        view = finder.findRequiredView(source, R.id.wifi_name, "field 'mWifiName'");
        target.mWifiName = (TextView) view;
        //mFilterDeviceWifi
        view = finder.findRequiredView(source, R.id.filter_device_wifi, "field 'mFilterDeviceWifi'");
        target.mFilterDeviceWifi = (TitleDescriptionAndSwitcher) view;
        // The view is kept only in the holder, because the activity has no field for it, just a
        // handler method.
        bounds.returnButton = (View) finder.findRequiredView(source, R.id.return_btn, "method 'onBackBtn'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so quick taps do not run
        // onBackBtn more than once.
        bounds.returnButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackBtn();
            }
        });
        bounds.renameButton = (View) finder.findRequiredView(source, R.id.rename_device, "method 'onRename'");
        bounds.renameButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRename();
            }
        });
        return bounds;
    }

    protected BoundViews<T> createHolder(T target) {
        return new BoundViews<T>(target);
    }

    protected static class BoundViews<T extends RelayRouterDetailActivity> implements Unbinder {

        private T target;
        View returnButton;
        View renameButton;

        protected BoundViews(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target reference doubles as the bound flag: it is set to null after clearing, so
            // a repeated unbind is detected here.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            this.target = null;
        }

        /**
         * Nulls the same ten fields bind assigned; adding a field to bind needs a matching line
         * here.
         */
        protected void clearFields(T target) {
            target.mDeviceName = null;
            target.mHint1 = null;
            target.mHint2 = null;
            target.mRouterIcon = null;
            target.mRelayArrow = null;
            target.mWaveView = null;
            target.mWifiSignal = null;
            target.mWifiSource = null;
            target.mWifiName = null;
            target.mFilterDeviceWifi = null;

            // The anonymous listeners capture target, so removing them drops the views' hold on
            // the activity.
            returnButton.setOnClickListener(null);
            renameButton.setOnClickListener(null);
        }
    }
}
