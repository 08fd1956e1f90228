/*
 * Shows the product with its price and a button to pay with one pay type; a second button, shown
 * only when there is more than one pay type, leads to the others. handleArguments reads the
 * arguments before onCreateView builds the view, so the fields are set when the buttons are made.
 * Clicks go to listeners that are given this page.
 */
package com.norlatix.ucashier.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatix.ucashier.R;
import com.norlatix.ucashier.data.PayType;

import java.util.ArrayList;

/**
 * The trade with the pay type used last time (or the only one): pay with it, or pick another.
 */
public class LastPayTypeFragment extends BaseUCashierActivity {
    String tradeId;
    String deviceId;
    String productName;
    long totalFee;
    ArrayList<PayType> payTypes;
    PayType lastPayType;

    @SuppressWarnings("unchecked")
    @Override
    protected void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        tradeId = bundle.getString("tradeId");
        deviceId = bundle.getString("deviceId");
        productName = bundle.getString("productName");
        totalFee = bundle.getLong("totalFee");
        payTypes = (ArrayList<PayType>) bundle.getSerializable("payTypes");
        lastPayType = (PayType) bundle.getSerializable("lastPayType");
        // With no last pay type given, the first in the list is offered; with an empty or missing
        // list it stays null.
        if (lastPayType == null && payTypes != null && !payTypes.isEmpty()) {
            lastPayType = payTypes.get(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView product = new TextView(getContext());
        // totalFee is divided by 100 and shown with two decimals and a dot in any locale, so 1999
        // shows as 19.99. Without a product name the line is empty, even when a fee is set.
        product.setText(productName == null ? "" : productName + "  " + String.format(java.util.Locale.US, "%.2f", totalFee / 100.0));
        root.addView(product);
        Button pay = new Button(getContext());
        pay.setText(getString(R.string.ucashier_pay_with, lastPayType == null ? "" : lastPayType.mName));
        // With no pay type at all, the pay button can't be clicked.
        pay.setEnabled(lastPayType != null);
        pay.setOnClickListener(new OpenLastPayListener(this));
        root.addView(pay);
        // A single pay type leaves nothing else to pick, so no second button is added.
        if (payTypes != null && payTypes.size() > 1) {
            Button others = new Button(getContext());
            others.setText(R.string.ucashier_other_pay_types);
            others.setOnClickListener(new OpenPayTypeListListener(this));
            root.addView(others);
        }
        return root;
    }
}
