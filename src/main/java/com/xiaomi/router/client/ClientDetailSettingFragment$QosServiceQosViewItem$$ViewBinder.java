/*
 * Binds the upload and download limit text views of a QoS-service row item from the current row
 * layout, and returns an unbinder that nulls them. The row layout must contain both ids, since the
 * lookups are required. The unbinder works once: unbind clears the fields, forgets the target, and
 * throws if called again.
 */
package com.xiaomi.router.client;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ClientDetailSettingFragment$QosServiceQosViewItem$$ViewBinder<T extends ClientDetailSettingFragment.QosServiceQosViewItem> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        QosServiceUnbinder<T> unbinder = createUnbinder(target);
        // Same ids as the manual-QoS binder, so both item types can share one row layout.
        target.uploadMaxBand = finder.castView(finder.findRequiredView(source, R.id.upload_max_band, "field 'uploadMaxBand'"), R.id.upload_max_band, "field 'uploadMaxBand'");
        target.downloadMaxBand = finder.castView(finder.findRequiredView(source, R.id.download_max_band, "field 'downloadMaxBand'"), R.id.download_max_band, "field 'downloadMaxBand'");
        return unbinder;
    }

    protected QosServiceUnbinder<T> createUnbinder(T target) {
        return new QosServiceUnbinder<>(target);
    }

    protected static class QosServiceUnbinder<T extends ClientDetailSettingFragment.QosServiceQosViewItem> implements Unbinder {
        private T target;

        protected QosServiceUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A null target marks bindings already cleared, so repeat calls throw rather than
            // silently succeed.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            clearFields(target);

            this.target = null;
        }

        protected void clearFields(T target) {
            target.uploadMaxBand = null;
            target.downloadMaxBand = null;
        }
    }
}
