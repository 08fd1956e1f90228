/*
 * Binds a manual-mode list row's three text views (device title, upload speed and download speed)
 * onto a ManualViewHolder, and returns an unbinder that nulls them again. No click listeners are
 * attached, so the unbinder only has to keep the holder.
 */
package com.xiaomi.router.module.qos;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class QosModeActivity$ManualViewHolder$$ViewBinder<T extends QosModeActivity.ManualViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Lookups run against source, the inflated row view handed over by the adapter; a missing
        // id or a wrong type fails here, with the quoted field name in the message.
        ManualViewHolderUnbinder<T> unbinder = createUnbinder(target);
        View titleView = (View) finder.findRequiredView(source, R.id.device_title, "field 'titleView'");
        target.titleView = (TextView) finder.castView(titleView, R.id.device_title, "field 'titleView'");
        View uploadMaxSpeed = (View) finder.findRequiredView(source, R.id.device_upload_max_speed, "field 'uploadMaxSpeed'");
        target.uploadMaxSpeed = (TextView) finder.castView(uploadMaxSpeed, R.id.device_upload_max_speed, "field 'uploadMaxSpeed'");
        View downloadMaxSpeed = (View) finder.findRequiredView(source, R.id.device_download_max_speed, "field 'downloadMaxSpeed'");
        target.downloadMaxSpeed = (TextView) finder.castView(downloadMaxSpeed, R.id.device_download_max_speed, "field 'downloadMaxSpeed'");
        return unbinder;
    }

    protected ManualViewHolderUnbinder<T> createUnbinder(T target) {
        return new ManualViewHolderUnbinder<>(target);
    }

    protected static class ManualViewHolderUnbinder<T extends QosModeActivity.ManualViewHolder> implements Unbinder {
        private T holder;

        protected ManualViewHolderUnbinder(T target) {
            this.holder = target;
        }

        @Override
        public final void unbind() {
            // holder being null marks the bindings as already cleared, so a second unbind throws
            // rather than silently passing.
            if (this.holder == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.holder);
            this.holder = null;
        }

        protected void unbindViews(T target) {
            target.titleView = null;
            target.uploadMaxSpeed = null;
            target.downloadMaxSpeed = null;
        }
    }
}
