/*
 * Click handler that opens PayFragment in CounterActivity with the fragment's last pay type, trade
 * id and device id, so the user pays with the method used before.
 */
package com.norlatix.ucashier.ui;

import android.os.Bundle;
import android.view.View;

class OpenLastPayListener implements View.OnClickListener {
    final LastPayTypeFragment fragment;

    OpenLastPayListener(LastPayTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putSerializable("payType", fragment.lastPayType);
        args.putString("tradeId", fragment.tradeId);
        args.putString("deviceId", fragment.deviceId);
        fragment.startFragment(PayFragment.class, args, null, CounterActivity.class);
    }
}
