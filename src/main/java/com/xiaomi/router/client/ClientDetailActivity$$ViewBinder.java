/*
 * Binds ClientDetailActivity's annotated view fields and its two click handlers for ButterKnife,
 * and undoes that binding later. bind creates a holder first, then looks up each required view by
 * id in source, casts it and stores it on the target. The return and more buttons are kept on the
 * holder rather than the target so that unbind can detach their listeners. The returned holder is
 * the Unbinder: unbind clears every field bind set, and it may run only once.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ClientDetailActivity$$ViewBinder<T extends ClientDetailActivity> implements ViewBinder<T> {

    /**
     * Owns the target reference and the two clickable views between bind and unbind. target
     * becomes null after unbinding, which is how a second unbind is detected.
     */
    protected static class DetailBindingHolder<T extends ClientDetailActivity> implements Unbinder {
        View moreButton;
        View returnButton;
        private T target;

        protected DetailBindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call throws instead of touching
            // a released activity.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        /**
         * Nulls the same eleven fields that bind assigned on the activity, then removes the
         * listeners from the two buttons kept on the holder.
         */
        protected void unbindViews(T target) {
            target.deviceName = null;
            target.deviceConnectType = null;
            target.deviceIcon = null;
            target.deviceNetSpeed = null;
            target.deviceNetSpeedUnit = null;
            target.deviceNetFlow = null;
            target.deviceNetFlowUnit = null;
            target.controlBar = null;
            target.controlBarText = null;
            target.leftLine = null;
            target.rightLine = null;
            this.returnButton.setOnClickListener(null);
            this.moreButton.setOnClickListener(null);
        }
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        DetailBindingHolder<T> holder = createBinding(target);
        // Each lookup uses findRequiredView, so a layout missing one of these ids stops binding.
        // The quoted text names the field in that failure message.
        target.deviceName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.device_name, "field 'deviceName'"), R.id.device_name, "field 'deviceName'");
        target.deviceConnectType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.device_connect_type, "field 'deviceConnectType'"), R.id.device_connect_type, "field 'deviceConnectType'");
        target.deviceIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.device_icon, "field 'deviceIcon'"), R.id.device_icon, "field 'deviceIcon'");
        target.deviceNetSpeed = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.device_net_speed, "field 'deviceNetSpeed'"), R.id.device_net_speed, "field 'deviceNetSpeed'");
        target.deviceNetSpeedUnit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.device_net_speed_unit, "field 'deviceNetSpeedUnit'"), R.id.device_net_speed_unit, "field 'deviceNetSpeedUnit'");
        target.deviceNetFlow = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.device_net_flow, "field 'deviceNetFlow'"), R.id.device_net_flow, "field 'deviceNetFlow'");
        target.deviceNetFlowUnit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.device_net_flow_unit, "field 'deviceNetFlowUnit'"), R.id.device_net_flow_unit, "field 'deviceNetFlowUnit'");
        target.controlBar = (View) finder.findRequiredView(source, R.id.bottom_bar, "field 'controlBar'");
        target.controlBarText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.control_bar_text, "field 'controlBarText'"), R.id.control_bar_text, "field 'controlBarText'");
        target.leftLine = (View) finder.findRequiredView(source, R.id.tabs_bottom_line_left, "field 'leftLine'");
        target.rightLine = (View) finder.findRequiredView(source, R.id.tabs_bottom_line_right, "field 'rightLine'");
        holder.returnButton = (View) finder.findRequiredView(source, R.id.return_btn, "method 'onBackBtn'");
        // DebouncingOnClickListener drops rapid repeat clicks before calling the activity's
        // handler. target is final so the anonymous listeners can reach it.
        holder.returnButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackBtn();
            }
        });
        holder.moreButton = (View) finder.findRequiredView(source, R.id.more_btn, "method 'onMoreBtn'");
        holder.moreButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMoreBtn();
            }
        });
        return holder;
    }

    /**
     * Overridable factory, so a subclass binder can return its own holder that clears extra
     * fields.
     */
    protected DetailBindingHolder<T> createBinding(T target) {
        return new DetailBindingHolder<>(target);
    }
}
