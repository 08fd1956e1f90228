package com.xiaomi.router.toolbox.tools.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.BlockSecurityStatus;
import com.xiaomi.router.common.application.RouterBridge;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The anti-hitchhiker screen leads to the black list of blocked devices while blocking is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class BlockHitchHikerSettingsActivity1Test {

    @Test
    public void theBlackListOpensOnlyWhileBlockingIsOn() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);

        BlockHitchHikerSettingsActivity1 activity = Robolectric.buildActivity(BlockHitchHikerSettingsActivity1.class).setup().get();
        // No status from the router yet: blocking is not known to be on, so the list does not open.
        ShadowToast.reset();
        activity.findViewById(R.id.black_list).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.client_block_disabled_do_nothing), ShadowToast.getTextOfLatestToast());

        // The router's answer: blocking is on.
        BlockSecurityStatus status = new BlockSecurityStatus();
        status.open = true;
        status.mode = BlockSecurityStatus.MODE_BLACK_LIST;
        activity.blockSecurityStatus = status;
        shadowOf(Looper.getMainLooper()).idle(); // clicks are taken again once the first one is handled
        activity.findViewById(R.id.black_list).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlockedClientListActivity1.class.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
