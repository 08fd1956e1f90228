/*
 * Starts CreateTradeActivity hosted in CounterActivity with a bundle of order arguments and checks
 * the result it finishes with. run builds the intent through BootstrapBaseActivity.intentFor. It
 * then pumps the main looper for at most 200 rounds of about 10 ms each until the activity is
 * finishing, and returns the shadow that holds the result code and result intent. The first test
 * expects a failure when no payment server can be reached. The second expects a refusal when
 * userId is missing.
 */
package com.norlatix.ucashier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.norlatix.common.activity.BootstrapBaseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateTradeActivityTest {
    private static ShadowActivity run(Bundle args) throws InterruptedException {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = BootstrapBaseActivity.intentFor(app, CounterActivity.class, CreateTradeActivity.class, args);
        Activity activity = Robolectric.buildActivity(CounterActivity.class, intent).setup().get();
        // Each round idles the looper and sleeps 10 ms, which gives background work time to post
        // its finish; the assertion fails if the finish never comes.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }

    @Test
    public void withoutThePaymentServerTheTradeFailsAndNothingIsPaid() throws Exception {
        Bundle args = new Bundle();
        args.putString("order", "order-1");
        args.putString("userId", "10001");
        ShadowActivity shadow = run(args);
        // Result code 0 is RESULT_CANCELED, and the code extra of 1 marks the failure.
        assertEquals(0, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(1, result.getIntExtra("code", -1));
        assertEquals("payment server not reachable", result.getStringExtra("message"));
        // fullResult is a JSON string whose own code field must agree with the code extra.
        JSONObject full = new JSONObject(result.getStringExtra("fullResult"));
        assertEquals(1, full.getInt("code"));
    }

    @Test
    public void anOrderWithoutAUserIsRefused() throws Exception {
        Bundle args = new Bundle();
        args.putString("order", "order-2");
        ShadowActivity shadow = run(args);
        assertEquals(1, shadow.getResultIntent().getIntExtra("code", -1));
        assertEquals("order and userId are required", shadow.getResultIntent().getStringExtra("message"));
    }
}
