/*
 * Answers SimCardAccess queries from the system telephony services. Slot lookups go through the
 * slot's active SubscriptionInfo. A subscription's details come first from a TelephonyManager
 * created for that subscription, with SubscriptionInfo as a second source for the number. A
 * SecurityException is logged through PhoneLog and becomes -1 or null fields instead of being
 * thrown.
 */
package com.xiaomi.phonenum.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.xiaomi.phonenum.bean.SimSubscriptionInfo;
import com.xiaomi.phonenum.utils.PhoneLog;

/**
 * Reads the SIM cards through TelephonyManager and SubscriptionManager. Without the phone-state
 * permission a subscription reads as empty.
 */
public class SimInfoManager implements SimCardAccess {
    private static final String LOG_TAG = "SimInfoManager";
    private static volatile SimInfoManager instance;

    private final Context context;

    private SimInfoManager(Context context) {
        // Keeps the application context when there is one, so the shared instance holds no
        // shorter-lived context; otherwise it keeps the given one.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The manager of this application (a new one when the application changed). */
    public static SimInfoManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SimInfoManager current = instance;
        // Identity check, not equals: a different application context object replaces the cached
        // manager. The check repeats inside the lock so that two racing threads build only one
        // instance, and volatile makes the published one visible.
        if (current == null || current.context != app) {
            synchronized (SimInfoManager.class) {
                current = instance;
                if (current == null || current.context != app) {
                    current = new SimInfoManager(app);
                    instance = current;
                }
            }
        }
        return current;
    }

    @Override
    public boolean hasPermission(String permission) {
        // True only when this app holds the permission; no telephony call is made.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public int getPhoneCount() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 0 when the device offers no telephony service.
        return manager == null ? 0 : manager.getPhoneCount();
    }

    @SuppressLint("MissingPermission")
    @Override
    public int getSubIdForSlot(int slotIndex) {
        SubscriptionInfo info = activeInfoForSlot(slotIndex);
        // -1 both for an empty slot and for a lookup that was refused.
        return info == null ? -1 : info.getSubscriptionId();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public SimSubscriptionInfo getSubscriptionInfo(int subId) {
        SubscriptionManager subs = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String line1 = null;
        String mccMnc = null;
        // Read before the try, so the slot is set even when the later reads throw.
        int slot = SubscriptionManager.getSlotIndex(subId);
        try {
            if (manager != null) {
                TelephonyManager forSub = manager.createForSubscriptionId(subId);
                line1 = forSub.getLine1Number();
                mccMnc = forSub.getSimOperator();
            }
            // Tried only when the first source gave no number or was missing; an empty string from
            // the first source is kept as it is.
            if (line1 == null && subs != null) {
                SubscriptionInfo info = subs.getActiveSubscriptionInfo(subId);
                if (info != null) {
                    line1 = info.getNumber();
                }
            }
        } catch (SecurityException e) {
            // Whatever was read before the exception stays, and the rest remain null.
            PhoneLog.error(LOG_TAG, "getSubscriptionInfo subId=" + subId, e);
        }
        return new SimSubscriptionInfo(subId, slot, line1, mccMnc);
    }

    @SuppressLint("MissingPermission")
    private SubscriptionInfo activeInfoForSlot(int slotIndex) {
        SubscriptionManager subs = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (subs == null) {
            return null;
        }
        try {
            // Null when the slot holds no active subscription.
            return subs.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
        } catch (SecurityException e) {
            PhoneLog.error(LOG_TAG, "getSubIdForSlot slotIndex=" + slotIndex, e);
            return null;
        }
    }
}
