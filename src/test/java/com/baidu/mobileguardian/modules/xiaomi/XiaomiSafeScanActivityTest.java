package com.baidu.mobileguardian.modules.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.baidu.mobileguardian.GuardianServicesTest;
import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.common.utils.ApplicationUtils;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.modules.antivirus.presenter.AntivirusClient;
import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.toolbox.tools.security.SecurityCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The phone's virus scan: the security centre opens it by its action, and it scans the phone's
 * apps through the antivirus service, ending on the danger page with the risky app listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostServiceBinding.class,
        instrumentedPackages = {AppUnderTest.SANDBOX, "com.baidu.mobileguardian.modules.xiaomi"})
public class XiaomiSafeScanActivityTest {

    @Test
    public void theSecurityCentreOpensItAndItListsTheRiskyApp() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.checkManifest();
        AppUnderTest.startTransfers();
        ApplicationUtils.initApplication(RuntimeEnvironment.getApplication());
        GuardianServicesTest.installRiskyApp(RuntimeEnvironment.getApplication());
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // The scan waits for its connection to the antivirus service with SystemClock.sleep, which
        // Robolectric does not wait in: the client connects first (a stop request binds it).
        AntivirusClient.getInstance(RuntimeEnvironment.getApplication()).cancelTask(-1);
        shadowOf(Looper.getMainLooper()).idle();
        SecurityCenterActivity centre = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        centre.findViewById(com.xiaomi.router.R.id.tool_security_phone_virus_clean_item).performClick();

        XiaomiSafeScanActivity scan = AppUnderTest.started(XiaomiSafeScanActivity.class).setup().get();
        View danger = scan.findViewById(R.id.xiaomiav_scan_ret_danger_page);
        OlderScreens.await(() -> danger.getVisibility() == View.VISIBLE);
        ListView risks = scan.findViewById(R.id.xiaomi_danger_result_list_view);
        assertEquals(1, risks.getAdapter().getCount());
        assertEquals("com.example.bad", ((Risk) risks.getAdapter().getItem(0)).packageName);
    }
}
