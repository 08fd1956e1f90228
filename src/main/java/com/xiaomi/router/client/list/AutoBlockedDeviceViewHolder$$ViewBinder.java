/*
 * Binds the blocked-device row's icon, name and event text, and attaches a click handler to the
 * known button that calls onRead on the holder. It builds on the base binder, which binds the
 * bottom divider and gets its unbinder from createUnbinder. The override here makes that object an
 * AutoBlockedDeviceUnbinder, so the button can be kept on it and its listener removed at unbind.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class AutoBlockedDeviceViewHolder$$ViewBinder<T extends AutoBlockedDeviceViewHolder> extends AbsViewHolder$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast holds because super.bind gets its unbinder from the createUnbinder override
        // below.
        AutoBlockedDeviceUnbinder<T> unbinder = (AutoBlockedDeviceUnbinder<T>) super.bind(finder, target, source);

        target.mIcon = finder.findRequiredView(
                finder.findRequiredView(source, R.id.client_icon, "field 'mIcon'"),
                R.id.client_icon, "field 'mIcon'");
        target.mName = finder.findRequiredView(
                finder.findRequiredView(source, R.id.client_name, "field 'mName'"),
                R.id.client_name, "field 'mName'");
        target.mEvent = finder.findRequiredView(
                finder.findRequiredView(source, R.id.event, "field 'mEvent'"),
                R.id.event, "field 'mEvent'");
        // The button is stored on the unbinder because the holder has no field for it, and
        // clearViews needs it to drop the listener.
        unbinder.knownButton = finder.findRequiredView(source, R.id.known, "method 'onRead'");
        // The ButterKnife debouncing listener suppresses repeated clicks that arrive in quick
        // succession, so onRead is not fired twice by one double tap.
        unbinder.knownButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRead();
            }
        });

        return unbinder;
    }

    @Override
    protected AutoBlockedDeviceUnbinder<T> createUnbinder(T target) {
        return new AutoBlockedDeviceUnbinder<T>(target);
    }

    protected static class AutoBlockedDeviceUnbinder<T extends AutoBlockedDeviceViewHolder>
            extends AbsViewHolderUnbinder<T> {
        View knownButton;

        protected AutoBlockedDeviceUnbinder(T target) {
            super(target);
        }

        @Override
        protected void clearViews(T target) {
            super.clearViews(target);
            target.mIcon = null;
            target.mName = null;
            target.mEvent = null;
            // Removing the listener releases its reference to the holder. This runs once, because
            // unbind refuses a second call.
            knownButton.setOnClickListener(null);
        }
    }
}
