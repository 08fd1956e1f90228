/*
 * Fills the two band-limit text fields of a manual-QoS row item from the views under the given
 * source, and returns an unbinder that nulls them again. Both views are required, and the unbinder
 * may be used once: after unbind it holds no target, and a second call throws.
 */
package com.xiaomi.router.client;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ClientDetailSettingFragment$ManualQosModeQosViewItem$$ViewBinder<T extends ClientDetailSettingFragment.ManualQosModeQosViewItem> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ManualQosModeUnbinder<T> unbinder = createUnbinder(target);
        // Each lookup fails if the id is missing from the inflated row layout, so the layout must
        // contain both ids.
        target.uploadMaxBand = finder.castView(finder.findRequiredView(source, R.id.upload_max_band, "field 'uploadMaxBand'"), R.id.upload_max_band, "field 'uploadMaxBand'");
        target.downloadMaxBand = finder.castView(finder.findRequiredView(source, R.id.download_max_band, "field 'downloadMaxBand'"), R.id.download_max_band, "field 'downloadMaxBand'");
        return unbinder;
    }

    protected ManualQosModeUnbinder<T> createUnbinder(T target) {
        return new ManualQosModeUnbinder<>(target);
    }

    protected static class ManualQosModeUnbinder<T extends ClientDetailSettingFragment.ManualQosModeQosViewItem> implements Unbinder {
        private T target;

        protected ManualQosModeUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // Guards against a second unbind, since the target is nulled after the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            clearFields(target);

            this.target = null;
        }

        /**
         * Only nulls the item's view references; the item's other state stays as it is.
         */
        protected void clearFields(T target) {
            target.uploadMaxBand = null;
            target.downloadMaxBand = null;
        }
    }
}
