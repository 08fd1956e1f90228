/*
 * Binds the seven TextView fields of a BandResultLayout to their views by resource id, and clears
 * them again later. bind looks up each id in the given source through the Finder, casts the view
 * to TextView and stores it in the target's public field. It then returns a ViewUnbinder that
 * holds the target. Calling unbind on it nulls the same seven fields and drops the target, so a
 * second unbind throws.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BandResultLayout$$ViewBinder<T extends BandResultLayout> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before the lookups but is returned only if every required view
        // is found; a missing id makes findRequiredView fail, and bind exits with an exception
        // after assigning the earlier fields.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        // Each lookup passes the id and a field description so an error can name the field;
        // castView then checks the found view against TextView.
        target.mUploadTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wifi_detect_test_band_upload_tv, "field 'mUploadTv'"), R.id.wifi_detect_test_band_upload_tv, "field 'mUploadTv'");
        target.mUploadUnitTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wifi_detect_test_band_upload_unit_tv, "field 'mUploadUnitTv'"), R.id.wifi_detect_test_band_upload_unit_tv, "field 'mUploadUnitTv'");
        target.mDownloadTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wifi_detect_test_band_download_tv, "field 'mDownloadTv'"), R.id.wifi_detect_test_band_download_tv, "field 'mDownloadTv'");
        target.mDownloadUnitTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wifi_detect_test_band_download_unit_tv, "field 'mDownloadUnitTv'"), R.id.wifi_detect_test_band_download_unit_tv, "field 'mDownloadUnitTv'");
        target.mDelayTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wifi_detect_test_band_delay_title_tv, "field 'mDelayTitleTv'"), R.id.wifi_detect_test_band_delay_title_tv, "field 'mDelayTitleTv'");
        target.mDelayTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wifi_detect_test_band_delay_tv, "field 'mDelayTv'"), R.id.wifi_detect_test_band_delay_tv, "field 'mDelayTv'");
        target.mDelayUnitTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wifi_detect_test_band_delay_unit_tv, "field 'mDelayUnitTv'"), R.id.wifi_detect_test_band_delay_unit_tv, "field 'mDelayUnitTv'");
        return unbinder;
    }

    /**
     * Protected hook so a subclass binder can return its own ViewUnbinder, for example one whose
     * clearFields also nulls extra fields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends BandResultLayout> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call fails loudly instead of
            // silently doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Must list the same fields that bind assigns, so that the layout keeps no stale view
         * references after unbind.
         */
        protected void clearFields(T target) {
            target.mUploadTv = null;
            target.mUploadUnitTv = null;
            target.mDownloadTv = null;
            target.mDownloadUnitTv = null;
            target.mDelayTitleTv = null;
            target.mDelayTv = null;
            target.mDelayUnitTv = null;
        }
    }
}
