/*
 * Checks which tab the transfer list opens on, and that its back button finishes it. The boolean
 * given to createIntent picks the tab: false gives the "transferring" tab with a
 * TransferringFragment, and true gives the "transferred" tab with a TransferDeleteFragment. Each
 * test builds the activity through setup() after prepare and startTransfers have run, and it reads
 * the visible fragment through the shown helper.
 */
package com.xiaomi.router.file.transfermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The transfer list: it opens on the transfers in progress, or on the finished ones when asked,
 * and the back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferListActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
    }

    /**
     * Fragment transactions are committed asynchronously, so pending main-looper work runs first.
     * Only then is the fragment in the realtabcontent container looked up.
     */
    private static Fragment shown(TransferListActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    @Test
    public void opensOnTheTransfersInProgress() {
        TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class,
                TransferListActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();

        FragmentTabHost tabs = activity.findViewById(android.R.id.tabhost);
        // The tag is compared as a literal string, so it must match the tag the activity gives
        // each tab.
        assertEquals("transferring", tabs.getCurrentTabTag());
        assertTrue(shown(activity) instanceof TransferringFragment);

        // isFinishing turns true as soon as finish is called, so no looper idle is needed before
        // the check.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensOnTheFinishedTransfersWhenAsked() {
        TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class,
                TransferListActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();

        FragmentTabHost tabs = activity.findViewById(android.R.id.tabhost);
        assertEquals("transferred", tabs.getCurrentTabTag());
        assertTrue(shown(activity) instanceof TransferDeleteFragment);
    }
}
