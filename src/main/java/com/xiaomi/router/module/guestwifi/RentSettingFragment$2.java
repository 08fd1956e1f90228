/*
 * Receives the router's answer to the charge mode request. On success it stores the modes on the
 * fragment, shows the header and list and gives the list a new adapter. On failure it shows a
 * toast. Both paths first check that the fragment is still attached and its views are still bound,
 * because the answer can arrive after the screen has gone.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

class RentSettingFragment$2
    implements ApiRequest.Callback2<CoreResponseData.GuestWiFiChargeModeResult>
{

    final RentSettingFragment fragment;

    RentSettingFragment$2(RentSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CoreResponseData.GuestWiFiChargeModeResult t)
    {
        // `binder` stays non-null only while the views are bound. Without this check the view
        // fields below could already be nulled by the unbinder.
        if (fragment.isAdded() && fragment.binder != null)
        {
            fragment.hideProgress();
            // `chargeMode` has to be set before the adapter is created, because
            // `ChargeModeAdapter` reads `chargeMode.modeList` for its count and its rows.
            fragment.chargeMode = t.data;
            // The header and list are shown only after a successful load.
            fragment.mChargeHeader.setVisibility(View.VISIBLE);
            fragment.mChargeList.setVisibility(View.VISIBLE);
            // `ChargeModeAdapter` is an inner class, so it needs the fragment as its outer
            // instance.
            fragment.adapter = fragment.new ChargeModeAdapter();
            fragment.mChargeList.setAdapter(fragment.adapter);
        }
    }

    @Override
    public void onFailure(RouterError routererror)
    {
        if (fragment.isAdded() && fragment.binder != null)
        {
            fragment.hideProgress();
            UiHelper.showToastRes(R.string.guest_wifi_rent_charge_mode_failed);
        }
    }
}
