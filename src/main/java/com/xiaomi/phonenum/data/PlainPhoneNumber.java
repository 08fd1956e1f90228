package com.xiaomi.phonenum.data;

/**
 * A phone number read in plain text for one SIM subscription.
 */
public class PlainPhoneNumber {
    public final int subId;
    public final String number;

    public PlainPhoneNumber(int subId, String number) {
        this.subId = subId;
        this.number = number;
    }

    @Override
    public String toString() {
        return "PlainPhoneNumber{subId=" + subId + "}";
    }
}
