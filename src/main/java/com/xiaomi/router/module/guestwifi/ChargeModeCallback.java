/*
 * Receives the charge-mode query result for the fragment: both outcomes hide the progress
 * indicator, failure shows a toast, and success stores the returned mode, reveals the header and
 * list, and attaches a fresh adapter.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.file.mediafilepicker.ViewUtils;

class ChargeModeCallback implements ApiRequest.ResponseCallback<CoreResponseData.GuestWiFiChargeModeResult> {

    final RentSettingFragment fragment;

    ChargeModeCallback(final RentSettingFragment rentSettingFragment) {
        fragment = rentSettingFragment;
    }

    @Override
    public void onFailure(RouterError error) {
        // Skips all UI work when the fragment is detached or its binder is null, since the
        // response arrives asynchronously and the view may already be gone.
        if (fragment.isAdded() && fragment.binder != null) {
            fragment.hideProgress();
            ViewUtils.showToastRes(R.string.guest_wifi_rent_charge_mode_failed);
        }
    }

    @Override
    public void onSuccess(CoreResponseData.GuestWiFiChargeModeResult result) {
        if (fragment.isAdded() && fragment.binder != null) {
            fragment.hideProgress();
            // The returned mode replaces the shared chargeMode that the click listener reads and
            // updates.
            fragment.chargeMode = result.data;
            fragment.mChargeHeader.setVisibility(View.VISIBLE);
            fragment.mChargeList.setVisibility(View.VISIBLE);
            fragment.adapter = fragment.new ChargeModeAdapter();
            fragment.mChargeList.setAdapter(fragment.adapter);
        }
    }
}
