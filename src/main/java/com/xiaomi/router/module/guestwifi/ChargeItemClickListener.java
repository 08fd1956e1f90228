/*
 * Reacts to a tap on a charge-mode row by switching the fragment's shared chargeMode type and
 * redrawing the list before asking the fragment to apply the change.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.AdapterView;

class ChargeItemClickListener implements AdapterView.OnItemClickListener {

    final RentSettingFragment fragment;

    ChargeItemClickListener(final RentSettingFragment rentSettingFragment) {
        fragment = rentSettingFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int oldMode = fragment.chargeMode.type;
        int newMode = fragment.chargeMode.modeList.get(position).type;
        // Tapping the already selected mode returns early, so changeChargeMode is not called.
        if (oldMode == newMode) {
            return;
        }
        fragment.chargeMode.type = newMode;
        fragment.adapter.notifyDataSetChanged();

        fragment.changeChargeMode(oldMode, newMode);
    }
}
