/*
 * Immutable value for one subscription's id, slot, line-1 number and operator code; SimInfoManager
 * leaves the number and operator null when it cannot read them.
 */
package com.xiaomi.phonenum.bean;

/**
 * What the phone reports about one SIM subscription.
 */
public class SimSubscriptionInfo {
    public final int subId;
    public final int slotIndex;
    public final String line1Number;
    public final String mccMnc;

    public SimSubscriptionInfo(int subId, int slotIndex, String line1Number, String mccMnc) {
        this.subId = subId;
        this.slotIndex = slotIndex;
        this.line1Number = line1Number;
        this.mccMnc = mccMnc;
    }
}
