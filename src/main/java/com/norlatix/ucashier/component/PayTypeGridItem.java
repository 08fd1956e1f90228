package com.norlatix.ucashier.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.norlatix.ucashier.data.PayType;

/**
 * One cell of the pay-type grid: it shows a pay type's name and keeps the pay type.
 */
public class PayTypeGridItem extends TextView {
    private PayType payType;

    public PayTypeGridItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
        setText(payType == null ? null : payType.mName);
    }

    public PayType getPayType() {
        return payType;
    }
}
