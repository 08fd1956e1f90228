package com.xiaomi.phonenum.telephony;

import com.xiaomi.phonenum.bean.SimSubscriptionInfo;

/**
 * Read access to the phone's SIM cards.
 */
public interface SimCardAccess {
    boolean hasPermission(String permission);

    int getPhoneCount();

    /** The subscription id in slotIndex, or -1 when there is none. */
    int getSubIdForSlot(int slotIndex);

    SimSubscriptionInfo getSubscriptionInfo(int subId);
}
