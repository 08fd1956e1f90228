package com.xiaomi.router.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.xiaomi.router.common.codec.ByteCodec;
import com.xiaomi.router.common.crypto.ClientSigner;
import com.xiaomi.router.common.crypto.rc4coder.RC4DropCoder;
import com.xiaomi.router.common.util.job.BaseJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilRulesTest {

    @Test
    public void containerChecksTreatNullAsEmpty() {
        assertTrue(ContainerUtil.isEmpty((List<String>) null));
        assertTrue(ContainerUtil.isEmpty(""));
        assertEquals(0, ContainerUtil.size((Map<String, String>) null));
        assertEquals(2, ContainerUtil.sizeOf(Arrays.asList("a", "b")));
        assertTrue(ContainerUtil.isNotEmpty(new String[]{"x"}));
        assertTrue(CollectionUtils.isEmpty((CharSequence) null));
    }

    @Test
    public void splitAndJoinAreInverse() {
        List<String> parts = StringUtils.split("a,,b", ",");
        assertEquals(Arrays.asList("a", "", "b"), parts);
        assertEquals("a,,b", StringUtils.join(parts, ","));
        assertEquals("name(1).txt", StringUtils.join(".", "name(1)", "txt"));
        assertTrue(StringUtils.split(null, ",").isEmpty());
        assertTrue(StringUtils.isEqual(null, ""));
        assertEquals("ab...", StringUtils.ellipsize("abcdef", 2));
    }

    @Test
    public void hexCodingRoundTripsAndRejectsOddInput() {
        byte[] data = {0x00, 0x7b, (byte) 0xff};
        assertEquals("007bff", StringUtils.toHexString(data));
        assertArrayEquals(data, StringUtils.fromHexString("007bff"));
        assertArrayEquals(data, ByteCodec.decodeHex(String.valueOf(ByteCodec.encodeHex(data))));
        try {
            ByteCodec.decodeHex("abc");
            throw new AssertionError("odd hex accepted");
        } catch (IllegalArgumentException expected) {
            // an odd count of digits is an error
        }
    }

    @Test
    public void base64FlagsArePassedThrough() {
        byte[] data = "router?".getBytes();
        // 25 = NO_CLOSE | URL_SAFE | NO_PADDING: no '=' padding, one line ending in a newline.
        assertEquals("cm91dGVyPw\n", ByteCodec.encode(data, 25));
        assertArrayEquals(data, ByteCodec.decode(ByteCodec.encode(data, 16)));
    }

    @Test
    public void versionsCompareByNumberNotByText() {
        assertEquals(1, PackageUtils.compareVersions("1.0.35", "1.0.34"));
        assertEquals(-1, PackageUtils.compareVersions("1.2.9", "1.3.0"));
        assertEquals(1, PackageUtils.compareVersions("1.10.0", "1.9.0"));
        assertEquals(0, PackageUtils.compareVersions("1.2", "1.2.0"));
    }

    @Test
    public void signatureIgnoresParameterOrderButNotValues() {
        Map<String, String> a = new HashMap<String, String>();
        a.put("b", "2");
        a.put("a", "1");
        TreeMap<String, String> b = new TreeMap<String, String>(a);
        String key = "c2VjcmV0";
        assertEquals(ClientSigner.generateSignature("get", "/api", a, key),
                ClientSigner.generateSignature("GET", "/api", b, key));
        b.put("a", "3");
        assertNotEquals(ClientSigner.generateSignature("GET", "/api", a, key),
                ClientSigner.generateSignature("GET", "/api", b, key));
        assertNotEquals(ClientSigner.generateNonce(0), ClientSigner.generateNonce(0));
    }

    @Test
    public void rc4DropCoderDecryptsWhatItEncrypted() {
        RC4DropCoder coder = new RC4DropCoder("c2VjcmV0a2V5MTIzNDU2");
        String encrypted = coder.encrypt("hello router");
        assertNotEquals("hello router", encrypted);
        assertEquals("hello router", new String(coder.decrypt(ByteCodec.decode(encrypted))));
    }

    @Test
    public void preferencesStoreAndCount() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtil.putString(context, "k", "v");
        assertEquals("v", PreferenceUtil.getString(context, "k", null));
        assertTrue(PreferenceUtil.contains(context, "k"));
        PreferenceUtil.remove(context, "k");
        assertFalse(PreferenceUtil.contains(context, "k"));

        android.content.SharedPreferences sp = context.getSharedPreferences("stat_logs", Context.MODE_PRIVATE);
        PreferenceUtil.increaseCount(sp, "event");
        PreferenceUtil.addCount(sp, "event", 2);
        assertEquals(3, sp.getInt("event", 0));

        SharedPrefsHelper helper = new SharedPrefsHelper(context, "guide");
        helper.put("shown", true);
        assertEquals(Boolean.TRUE, helper.get("shown", false));
        assertEquals("none", helper.get("missing", "none"));
    }

    @Test
    public void pollerRunsOnlyForTheCurrentHandlerUntilStopped() {
        final int[] polls = {0};
        final Handler[] seen = new Handler[1];
        final Poller poller = new Poller(null, false);
        poller.setPollCallback(new Poller.PollCallback() {
            @Override
            public void onPoll(Handler handler) {
                polls[0]++;
                seen[0] = handler;
                poller.scheduleNext(handler);
            }
        }, 1000);
        poller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, polls[0]);
        assertTrue(poller.isActive(seen[0]));

        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, polls[0]);

        Handler stale = seen[0];
        poller.pause();
        assertFalse(poller.isActive(stale));
        poller.scheduleNext(stale);
        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, polls[0]);
    }

    @Test
    public void baseJobNamesFallBackOnEachOther() {
        BaseJob job = new BaseJob() {
            boolean started;

            @Override
            public void start() {
                started = true;
            }

            @Override
            public boolean isRunning() {
                return started;
            }
        };
        assertFalse(job.isBusy());
        job.execute();
        assertTrue(job.isBusy());
        assertFalse(job.isImmediate());
    }

    @Test
    public void statusBarPaddingKeepsWrapContentHeight() {
        android.view.View view = new android.view.View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        StatusBarUtils.addStatusBarPadding(view);
        assertEquals(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);
        assertTrue(view.getPaddingTop() > 0);
    }

    @Test
    public void handlerManagerGivesOneHandlerPerName() {
        Handler work = HandlerManager.getThreadHandler("Work");
        assertTrue(work == HandlerManager.getHandler("Work"));
        assertTrue(HandlerManager.getHandler().getLooper() == Looper.getMainLooper());
        HandlerManager.quitThreadHandler("Work");
        assertTrue(work != HandlerManager.getThreadHandler("Work"));
        HandlerManager.quitThread("Work");
    }
}
