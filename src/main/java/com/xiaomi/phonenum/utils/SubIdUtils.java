/*
 * Maps a SIM slot index to a subscription id, returning INVALID_SUB_ID (-1) when none can be
 * found. With READ_PHONE_STATE it asks SimInfoManager first. When the permission is missing or
 * that lookup yields -1, it falls back to permission-free paths chosen by SDK level: reflection on
 * SubscriptionManager.getSubId from Lollipop, then either matching default subscriptions to the
 * slot on Q and above, or the single-ready-SIM rule on O through P. Each step logs its outcome
 * through PhoneLog.
 */
package com.xiaomi.phonenum.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.xiaomi.phonenum.telephony.SimCardAccess;
import com.xiaomi.phonenum.telephony.SimInfoManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class SubIdUtils {
    public static final int INVALID_SUB_ID = -1;
    private static final String LOG_TAG = "SubId";

    public static int getSubId(Context context, int slotIndex) {
        PhoneLog.info(LOG_TAG, "get sub id with slotIndex=" + slotIndex);
        SimCardAccess access = SimInfoManager.getInstance(context);
        // Holding the permission does not guarantee a result: a -1 from the slot lookup still
        // falls through to the permission-free path.
        if (access.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            PhoneLog.info(LOG_TAG, "get sub id with permission");
            int subId = access.getSubIdForSlot(slotIndex);
            PhoneLog.info(LOG_TAG, "subId=" + subId);
            if (subId == INVALID_SUB_ID) {
                return getSubIdWithoutPermission(context, slotIndex);
            }
            return subId;
        } else {
            return getSubIdWithoutPermission(context, slotIndex);
        }
    }

    private static int getSubIdWithoutPermission(Context context, int slotIndex) {
        PhoneLog.info(LOG_TAG, "get sub id without permission slotIndex=" + slotIndex);
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int sdkInt = Build.VERSION.SDK_INT;

        int subId = INVALID_SUB_ID;
        // Reflection is tried first on every Lollipop-or-later device, and the SDK-specific
        // fallback runs only when it yields -1.
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            subId = getSubIdByReflection(manager, slotIndex);
            PhoneLog.info(LOG_TAG, "reflection subId=" + subId);
        }
        if (subId != INVALID_SUB_ID) {
            return subId;
        }

        // Q is tested before O because a Q device also passes the O test.
        if (sdkInt >= Build.VERSION_CODES.Q) {
            subId = getSubIdFromDefaults(manager, slotIndex);
        } else if (sdkInt >= Build.VERSION_CODES.O) {
            subId = getSubIdByInsertedSim(manager, slotIndex);
        } else {
            subId = getSubIdLegacy(manager, slotIndex);
        }

        PhoneLog.info(LOG_TAG, "sdkInt=" + sdkInt + ", subId=" + subId);
        return subId;
    }

    /**
     * Calls the static SubscriptionManager.getSubId(int) by reflection and accepts either a long[]
     * or an int[] result, using it only when it holds exactly one id; a long id is narrowed to
     * int. A null, empty or multi-element result, or any of the caught reflection errors, gives
     * -1, while other runtime exceptions propagate.
     */
    private static int getSubIdByReflection(TelephonyManager manager, int slotIndex) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new IllegalStateException("sdk int not satisfied");
        }

        try {
            Class<?> cls = Class.forName("android.telephony.SubscriptionManager");
            Method method = cls.getMethod("getSubId", int.class);
            method.setAccessible(true);

            Object retObj = method.invoke(null, slotIndex);
            if (retObj == null) {
                PhoneLog.error(LOG_TAG, "SubIdReflection ret=null");
            } else if (retObj instanceof long[]) {
                long[] subIdArr = (long[]) retObj;
                PhoneLog.info(LOG_TAG, "SubIdReflection ret=" + Arrays.toString(subIdArr));
                // Example: a result of {3} returns 3, while {3, 4} or {} falls through to -1.
                if (subIdArr.length == 1) {
                    return (int) subIdArr[0];
                }
            } else if (retObj instanceof int[]) {
                int[] subIdArr = (int[]) retObj;
                PhoneLog.info(LOG_TAG, "SubIdReflection ret=" + Arrays.toString(subIdArr));
                if (subIdArr.length == 1) {
                    return subIdArr[0];
                }
            }
        } catch (NoSuchMethodException e) {
            PhoneLog.error(LOG_TAG, "getSubIdByReflection", e);
        } catch (InvocationTargetException e) {
            PhoneLog.error(LOG_TAG, "getSubIdByReflection", e);
        } catch (IllegalAccessException e) {
            PhoneLog.error(LOG_TAG, "getSubIdByReflection", e);
        } catch (ClassNotFoundException e) {
            PhoneLog.error(LOG_TAG, "getSubIdByReflection", e);
        } catch (SecurityException e) {
            PhoneLog.error(LOG_TAG, "getSubIdByReflection", e);
        }

        return INVALID_SUB_ID;
    }

    /**
     * Checks the default data, SMS, voice and general subscriptions in that order and returns the
     * first whose slot equals slotIndex. Example: for slotIndex 1, with default data sub 2 on slot
     * 0 and default SMS sub 5 on slot 1, it returns 5. If none of them lies on slot 1, it returns
     * -1.
     */
    private static int getSubIdFromDefaults(TelephonyManager manager, int slotIndex) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            throw new IllegalStateException("sdk int not satisfied");
        }

        int defDataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
        if (SubscriptionManager.getSlotIndex(defDataSubId) == slotIndex) {
            return defDataSubId;
        }

        int defSmsSubId = SubscriptionManager.getDefaultSmsSubscriptionId();
        if (SubscriptionManager.getSlotIndex(defSmsSubId) == slotIndex) {
            return defSmsSubId;
        }

        int defVoiceSubId = SubscriptionManager.getDefaultVoiceSubscriptionId();
        if (SubscriptionManager.getSlotIndex(defVoiceSubId) == slotIndex) {
            return defVoiceSubId;
        }

        int defSubscriptionId = SubscriptionManager.getDefaultSubscriptionId();
        if (SubscriptionManager.getSlotIndex(defSubscriptionId) == slotIndex) {
            return defSubscriptionId;
        }

        return INVALID_SUB_ID;
    }

    /**
     * Gives a result only when exactly one SIM is ready and it sits in slotIndex. It then returns
     * the first default subscription id other than -1, checked in data, SMS, voice, general order,
     * without comparing its slot. Example: with two slots and only slot 0 ready, slotIndex 0 gives
     * the default data id. If slot 1 were also ready, insertedSimCount would be 2 and the result
     * -1.
     */
    private static int getSubIdByInsertedSim(TelephonyManager manager, int slotIndex) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new IllegalStateException("sdk int not satisfied");
        }

        int totalSimCount = manager.getPhoneCount();
        boolean simReady = false;
        int insertedSimCount = 0;
        for (int idx = 0; idx < totalSimCount; idx++) {
            // Only SIM_STATE_READY counts, so a locked or absent card is treated as neither
            // inserted nor ready here.
            if (manager.getSimState(idx) == TelephonyManager.SIM_STATE_READY) {
                insertedSimCount++;
                if (idx == slotIndex) {
                    simReady = true;
                }
            }
        }

        // Checked before the count, so a request for an unready slot is logged as such even when
        // another SIM is ready.
        if (!simReady) {
            PhoneLog.error(LOG_TAG, "slotIndex=" + slotIndex + " sim not ready");
            return INVALID_SUB_ID;
        }

        if (insertedSimCount != 1) {
            PhoneLog.error(LOG_TAG, "insertedSimCount=" + insertedSimCount);
            return INVALID_SUB_ID;
        }

        int defDataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
        if (defDataSubId != INVALID_SUB_ID) {
            return defDataSubId;
        }

        int defSmsSubId = SubscriptionManager.getDefaultSmsSubscriptionId();
        if (defSmsSubId != INVALID_SUB_ID) {
            return defSmsSubId;
        }

        int defVoiceSubId = SubscriptionManager.getDefaultVoiceSubscriptionId();
        if (defVoiceSubId != INVALID_SUB_ID) {
            return defVoiceSubId;
        }

        int defSubscriptionId = SubscriptionManager.getDefaultSubscriptionId();
        if (defSubscriptionId != INVALID_SUB_ID) {
            return defSubscriptionId;
        }

        return INVALID_SUB_ID;
    }

    private static int getSubIdLegacy(TelephonyManager manager, int slotIndex) {
        return INVALID_SUB_ID;
    }
}
