/*
 * Follows a mobile-number binding from the cloud-disk account page to the router. The test signs
 * in and opens SybedorAccountActivity with the account's extras. It presses the mobile row, then
 * builds the binding screen that row started. The test requests a code and waits for the code-sent
 * toast. It then enters the code the router stored for that number, together with a password, and
 * waits for the screen to finish. The router's stored mobile and the screen's RESULT_BOUND result
 * are checked at the end.
 */
package com.xiaomi.router.sybedor;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a mobile number to the router's cloud-disk account: the account page opens the binding
 * screen, the router sends a code to the number, and the number with that code is bound on the
 * router. It rests on the older generation's router manager (OlderScreens); a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.sybedor.SybedorMobileBindActivityTest")
public class SybedorMobileBindActivityTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        // OlderScreens.startRouter returns the RouterStandIn that the whole class shares. It is
        // stopped after the last test.
        router = OlderScreens.startRouter();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void theAccountPageOpensItAndTheNumberIsBoundOnTheRouter() {
        // Signs in first, since the binding requests go through the signed-in router.
        signIn(router);
        AppUnderTest.checkManifest();
        Intent account = new Intent(RuntimeEnvironment.getApplication(), SybedorAccountActivity.class)
                .putExtra("account_uid", "u1").putExtra("account_type", "deviceAccount")
                .putExtra("account_name", "cloud-user").putExtra("account_mobile", "");
        Robolectric.buildActivity(SybedorAccountActivity.class, account).setup().get()
                .findViewById(R.id.sybedor_mobile_view).performClick();

        // AppUnderTest.started builds the binding screen from the intent that the account page's
        // click started.
        SybedorMobileBindActivity bind = AppUnderTest.started(SybedorMobileBindActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.sybedor_bind_mobile)).setText("13812345678");
        bind.findViewById(R.id.sybedor_bind_get_code).performClick();
        // await re-checks until the last toast is the code-sent text, which means the router has
        // answered the code request.
        await(() -> bind.getString(R.string.sybedor_bind_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.sybedor_bind_code)).setText(router.state.get("sybedor.code.13812345678"));
        ((EditText) bind.findViewById(R.id.sybedor_bind_password)).setText("secret-1");
        bind.findViewById(R.id.sybedor_bind_button).performClick();
        // The binding screen closes once the router has bound the number.
        await(bind::isFinishing);
        assertEquals("13812345678", router.state.get("sybedor.mobile"));
        assertEquals(SybedorMobileBindActivity.RESULT_BOUND, shadowOf(bind).getResultCode());
    }
}
