package com.xiaomi.router.toolbox.tools.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.BlockSecurityStatus;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.file.transfer.DatabaseTransferManager;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferTaskFactory;
import com.xiaomi.router.file.transfer.core.TransferConfig;
import com.xiaomi.router.file.transfer.core.TransferService;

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
    public void theBlackListOpensOnlyWhileBlockingIsOn() {
        AppUnderTest.prepare();
        // Android's part: it creates the transfer service and hands its binder to whoever binds.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), TransferService.class);
        TransferService service = Robolectric.buildService(TransferService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TransferService.class), service.onBind(bind));
        // What the application does at its start: the router switch reaches RouterStatusReceiver.
        TransferManager.getInstance().init(RuntimeEnvironment.getApplication(), new TransferConfig.Builder()
                .setFactory(new TransferTaskFactory()).setStore(new DatabaseTransferManager()).build());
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
    }
}
