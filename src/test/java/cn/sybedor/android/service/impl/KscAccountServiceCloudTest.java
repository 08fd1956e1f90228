/*
 * Runs the account service against a local cloud server started once for the class and checks two
 * calls the service makes to it. Each test prepares its provider rows and then starts the service
 * the way the app does at launch. It does this by delivering a date-change broadcast to
 * AutoBackupReceiver and building whatever service that broadcast started. One test waits for an
 * expired account's stored token time to be reset to -1. The other asks for the register SMS and
 * reads the answer, which arrives through a callback, from a bounded queue.
 */
package cn.sybedor.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;

import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.KssUser;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.ICallback$Stub;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.android.service.backup.common.AutoBackupReceiver;

import com.xiaomi.router.stub.RouterStandIn;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The account service's own calls to the cloud (its stand-in, setting ksc.sdk.host). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KscAccountServiceCloudTest {
    /**
     * Shared by every test in the class; startCloud starts it and stopCloud stops it.
     */
    private static RouterStandIn cloud;

    /**
     * Callback results arrive on another thread and are handed to the test through this queue. The
     * test polls with a timeout, so a missing answer fails the test instead of hanging it. With
     * capacity 4, add throws if a fifth result arrives while the first four are still unread.
     */
    private final BlockingQueue<Result> answers = new ArrayBlockingQueue<Result>(4);

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = RouterStandIn.start();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    /** What the app's own Application does at start; the account service reads its rows then. */
    private static KscAccountService startService() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is expected to start KscService. getNextStartedService returns that start
        // intent, and building the service with it and calling create and startCommand runs the
        // same steps a real start would.
        new AutoBackupReceiver().onReceive(app, new Intent("android.intent.action.DATE_CHANGED"));
        KscService service = Robolectric.buildService(KscService.class,
                Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        return service.getSubService("account");
    }

    @Test
    @Config(instrumentedPackages = "cn.sybedor.android.service.impl.KscAccountServiceCloudTest.token")
    public void anExpiredAccountsOldTokenIsMarkedSoTheCheckSkipsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        KssProvider.loadAuthority(app, KssProvider.class);
        KssUser ann = KssUser.getUser(resolver, "ann");
        ann.setToken("token", "secret");
        // The token time is set eight days back: 8 * 24 * 60 * 60 * 1000 = 691,200,000 ms before
        // now.
        ann.setLong("token_time", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
        ann.setExpired();
        ann.commitChange(resolver);

        startService();
        // Polls for up to 10 seconds, idling the main looper each round so that work posted to it
        // runs, until the stored token time reads -1.
        long end = System.currentTimeMillis() + 10000;
        while (KssUser.getUser(resolver, "ann").getLong("token_time") != -1L && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Asserted again after the loop because the loop also ends when the time runs out.
        assertEquals(-1L, KssUser.getUser(resolver, "ann").getLong("token_time"));
    }

    @Test
    @Config(instrumentedPackages = "cn.sybedor.android.service.impl.KscAccountServiceCloudTest.sms")
    public void theRegisterSmsIsAnsweredWithTheNumberAndTextToSend() throws Exception {
        // Counts calls to the one-key register route; the test expects exactly one such call
        // during requestRegisterSms.
        AtomicInteger requests = new AtomicInteger();
        cloud.on("/open/requestOneKeyRegister", (params, r) -> {
            requests.incrementAndGet();
            return RouterStandIn.ok().put("msg", "ok");
        });
        cloud.on("/open/getRegisterSmsInfo", (params, r) -> RouterStandIn.ok().put("msg", "ok")
                .put("sms_center", "10690000").put("sms_content", "REG 42"));
        KssProvider.loadAuthority(RuntimeEnvironment.getApplication(), KssProvider.class);
        KscAccountService account = startService();

        account.requestRegisterSms(new ICallback$Stub() {
            @Override
            public void done(Result result) {
                answers.add(result);
            }
        });
        Result result = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("requestRegisterSms gave no answer", result);
        assertNull(result.getError());
        assertEquals(1, requests.get());
        // The service is expected to copy sms_center and sms_content from the server's reply into
        // the result bundle under these keys.
        assertEquals("10690000", result.getBundle().getString("IAccountService.SMS_CENTER"));
        assertEquals("REG 42", result.getBundle().getString("IAccountService.SMS_CONTENT"));
    }
}
