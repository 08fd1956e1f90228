/*
 * Checks how PhoneNumberObtainHelper reads the number of an active SIM: it tries the given
 * obtainers in order for the subscription, takes the first number one returns, and caches it by
 * subscription id so a later call can answer without the obtainers. Setup grants READ_PHONE_STATE
 * and gives Robolectric one active subscription, id 7 in slot 0, so entry 0 of the result belongs
 * to that SIM and is null when no number was found.
 */
package com.xiaomi.phonenum.procedure.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.SubscriptionManager;

import com.xiaomi.phonenum.data.PhoneNumberCache;
import com.xiaomi.phonenum.data.PlainPhoneNumber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneNumberObtainHelperTest {
    private Application app;

    @Before
    public void oneSimInSlotZero() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SubscriptionManager subs = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        shadowOf(subs).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo());
    }

    @Test
    public void theFirstObtainerThatSucceedsGivesTheNumberAndItIsCached() {
        // Throws for any subscription, so the helper must move on to the next obtainer.
        PhoneNumberObtainer failing = (context, subId) -> {
            throw new PhoneNumberObtainException("no line1 for " + subId);
        };
        // Returns the number with the subscription id it was asked for, which lets the test check
        // that the helper passed id 7.
        PhoneNumberObtainer reading = (context, subId) -> new PlainPhoneNumber(subId, "+8613800000000");
        PlainPhoneNumber[] numbers = PhoneNumberObtainHelper.obtainPlainPhoneNumbers(app, failing, reading);
        assertEquals(1, numbers.length);
        assertEquals(7, numbers[0].subId);
        assertEquals("+8613800000000", numbers[0].number);
        // the cached number is used: no obtainer runs the second time
        PlainPhoneNumber[] again = PhoneNumberObtainHelper.obtainPlainPhoneNumbers(app, failing);
        assertEquals("+8613800000000", again[0].number);
    }

    @Test
    public void whenEveryObtainerFailsTheSlotStaysEmptyAndNothingIsCached() {
        // Clears any number cached for id 7, so the result cannot come from an earlier cached
        // number.
        PhoneNumberCache.remove(app, 7);
        PhoneNumberObtainer failing = (context, subId) -> {
            throw new PhoneNumberObtainException("no number");
        };
        assertNull(PhoneNumberObtainHelper.obtainPlainPhoneNumbers(app, failing)[0]);
        // A failed lookup leaves no cache entry for id 7.
        assertNull(PhoneNumberCache.get(app, 7));
    }
}
