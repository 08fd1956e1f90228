/*
 * Click handler that opens PayTypeListFragment with the fragment's trade id, device id and pay
 * types, so the user can pick another method.
 */
package com.norlatix.ucashier.ui;

import android.os.Bundle;
import android.view.View;

class OpenPayTypeListListener implements View.OnClickListener {
    final LastPayTypeFragment fragment;

    OpenPayTypeListListener(LastPayTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("tradeId", fragment.tradeId);
        args.putString("deviceId", fragment.deviceId);
        args.putSerializable("payTypes", fragment.payTypes);
        // Passes null as the last argument, unlike the other routes, which pass CounterActivity.
        fragment.startFragment(PayTypeListFragment.class, args, null, null);
    }
}
