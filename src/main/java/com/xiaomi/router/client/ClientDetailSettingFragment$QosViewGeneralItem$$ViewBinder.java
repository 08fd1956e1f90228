/*
 * Binds the single mode-value text view used by the general QoS row layout, and returns an
 * unbinder that nulls it again. The unbinder keeps the target only until the first unbind, and any
 * later call throws.
 */
package com.xiaomi.router.client;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ClientDetailSettingFragment$QosViewGeneralItem$$ViewBinder<T extends ClientDetailSettingFragment.QosViewGeneralItem> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        QosGeneralUnbinder<T> unbinder = createUnbinder(target);
        // Fails if the general row layout lacks this id.
        target.modeValue = finder.castView(finder.findRequiredView(source, R.id.qos_concrete_mode_value, "field 'modeValue'"), R.id.qos_concrete_mode_value, "field 'modeValue'");
        return unbinder;
    }

    protected QosGeneralUnbinder<T> createUnbinder(T target) {
        return new QosGeneralUnbinder<>(target);
    }

    protected static class QosGeneralUnbinder<T extends ClientDetailSettingFragment.QosViewGeneralItem> implements Unbinder {
        private T target;

        protected QosGeneralUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // Second unbind is rejected because the target was cleared by the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            clearFields(target);

            this.target = null;
        }

        protected void clearFields(T target) {
            target.modeValue = null;
        }
    }
}
