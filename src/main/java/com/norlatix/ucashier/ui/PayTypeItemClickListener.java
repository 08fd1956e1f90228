/*
 * Grid item handler that opens PayFragment in CounterActivity for the tapped pay type, along with
 * the list fragment's trade id and device id.
 */
package com.norlatix.ucashier.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norlatix.ucashier.component.PayTypeGridItem;
import com.norlatix.ucashier.data.PayType;

class PayTypeItemClickListener implements AdapterView.OnItemClickListener {
    final PayTypeListFragment fragment;
    PayTypeItemClickListener(PayTypeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the pay type from the clicked view rather than from the position, so every item
        // view must be a PayTypeGridItem or the cast fails.
        PayType payType = ((PayTypeGridItem) view).getPayType();
        Bundle args = new Bundle();
        args.putSerializable("payType", payType);
        args.putString("tradeId", fragment.tradeId);
        args.putString("deviceId", fragment.deviceId);
        fragment.startFragment(PayFragment.class, args, null, CounterActivity.class);
    }
}
