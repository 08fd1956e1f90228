/*
 * Handles a tap on a row of the charge mode list. It selects the tapped mode at once and asks the
 * fragment to save it, and `changeChargeMode` puts the old type back if saving fails.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.AdapterView;

class RentSettingFragment$13
    implements AdapterView.OnItemClickListener
{

    final RentSettingFragment fragment;

    RentSettingFragment$13(RentSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        int oldType = fragment.chargeMode.type;
        int newType = fragment.chargeMode.modeList.get(position).type;
        // Tapping the mode that is already selected sends no request.
        if (oldType == newType)
        {
            return;
        }
        // The new type is set before the request is sent, so the tick moves at once.
        // `changeChargeMode` receives `oldType` so that it can restore it on failure.
        fragment.chargeMode.type = newType;
        fragment.adapter.notifyDataSetChanged();
        fragment.changeChargeMode(oldType, newType);
    }
}
