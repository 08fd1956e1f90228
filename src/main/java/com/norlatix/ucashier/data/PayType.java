package com.norlatix.ucashier.data;

import java.io.Serializable;

/**
 * A way to pay that the cashier offers for a trade.
 */
public class PayType implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String mId;
    public final String mName;

    public PayType(String id, String name) {
        mId = id;
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
