/*
 * Checks the rules under the guardian's scan and clean jobs: progress-line parsing, size
 * formatting, risk masks and trust filters, and the trusted-app store. It also checks the
 * background thread pool's parallelism and the cloud scan's refusal to start. Each test calls the
 * code directly. Only the cloud scan needs the main looper idled before its callback fires.
 */
package com.baidu.mobileguardian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.mobileguardian.common.threadpool.ThreadPoolManager;
import com.baidu.mobileguardian.engine.GarbageCollector.IndexedPartInfo;
import com.baidu.mobileguardian.engine.GarbageCollector.PartTimesInfo;
import com.baidu.mobileguardian.engine.GarbageCollector.ProgressInfoParser;
import com.baidu.mobileguardian.engine.antivirus.cache.AntivirusUtils;
import com.baidu.mobileguardian.engine.antivirus.cache.RiskCache;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.modules.garbageCollector.format.SizeFormatter;
import com.baidu.security.scansdk.cloudscan.CloudScanCallback;
import com.baidu.security.scansdk.cloudscan.CloudScanEngine;
import com.baidu.security.scansdk.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The rules the guardian's scan and clean jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuardianRulesTest {

    @Test
    public void progressLinesParseIntoTheirParts() {
        ProgressInfoParser parser = new ProgressInfoParser();
        // A line has four '|' fields: id, progress, part data and a label. Id 2 carries
        // comma-separated times that are parsed into a PartTimesInfo. Id 64 carries "3:4096",
        // which is read as index 3 and last bytes 4096 of an IndexedPartInfo.
        parser.addLine(7, "2|50|10,20,30|cleaned");
        assertEquals(2, parser.getCurrentId());
        assertEquals(50, parser.getProgress());
        assertArrayEquals(new long[]{10, 20, 30}, ((PartTimesInfo) parser.getCurrentPart()).times);
        parser.addLine(7, "64|60|3:4096|proc");
        assertEquals(3, ((IndexedPartInfo) parser.getCurrentPart()).index);
        assertEquals(4096, parser.getCurrentPart().lastBytes);
        // A non-numeric id throws NumberFormatException and leaves the current id at 64, from the
        // previous line.
        try {
            parser.addLine(2, "x|1|2|bad");
            throw new AssertionError("a bad id must not parse");
        } catch (NumberFormatException expected) {
            assertEquals(64, parser.getCurrentId());
        }
    }

    @Test
    public void sizesShowWithTheirUnit() {
        // Units step by 1024. 512 stays in bytes with no decimals, 1536 / 1024 = 1.5 KB, and 2L <<
        // 30 = 2 * 2^30 = 2,147,483,648 bytes = 2.0 GB.
        assertArrayEquals(new String[]{"512", "B"}, SizeFormatter.formatSize(512));
        assertArrayEquals(new String[]{"1.5", "KB"}, SizeFormatter.formatSize(1536));
        assertArrayEquals(new String[]{"2.0", "GB"}, SizeFormatter.formatParts(2L << 30));
    }

    /**
     * The apk path is derived from the package name; only the level and the trust flag vary
     * between fixtures.
     */
    private static Risk risk(String pkg, int level, boolean trusted) {
        Risk risk = new Risk();
        risk.packageName = pkg;
        risk.apkPath = "/data/app/" + pkg + ".apk";
        risk.level = level;
        risk.trusted = trusted;
        return risk;
    }

    @Test
    public void riskFiltersFollowMaskAndTrust() {
        List<Risk> risks = Arrays.asList(risk("a", 32, false), risk("b", 32, true), risk("c", 2, false));
        // Two risks are at level 32 and one is at level 2. With this mask the count is expected to
        // be 2, and filtering by trust puts "a" first among the untrusted and "b" first among the
        // trusted.
        int mask = AntivirusUtils.getRiskMask(16);
        assertEquals(2, AntivirusUtils.countRisks(risks, mask, 1));
        assertEquals("a", AntivirusUtils.filterRisks(risks, mask, AntivirusUtils.TRUST_UNTRUSTED).get(0).packageName);
        assertEquals("b", AntivirusUtils.filterRisks(risks, mask, AntivirusUtils.TRUST_TRUSTED).get(0).packageName);
        // The expected mask is 1 << 1 | 1 = 3, so only two of the three names add a bit.
        assertEquals(1 << 1 | 1, AntivirusUtils.getRiskMask(Arrays.asList("Privacy", "payment", "unknown")));
    }

    @Test
    public void trustedAppsAreRememberedUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        // The last argument scopes the entry: saved with 1, the app is trusted for 1 but not for
        // 0, and removal clears it for 1 as well.
        RiskCache.saveIgnoreEntry(app, "com.example.trusted", true, 1);
        assertTrue(RiskCache.isTrusted(app, "com.example.trusted", 1));
        assertFalse(RiskCache.isTrusted(app, "com.example.trusted", 0));
        RiskCache.removeIgnoreEntry(app, "com.example.trusted");
        assertFalse(RiskCache.isTrusted(app, "com.example.trusted", 1));
    }

    @Test
    public void resizedBackgroundPoolRunsTasksSideBySide() throws Exception {
        // Both tasks must start within 5 seconds while the first one still blocks on release,
        // which needs at least two background threads after resizePools.
        ThreadPoolManager.getInstance().resizePools();
        final CountDownLatch started = new CountDownLatch(2);
        final CountDownLatch release = new CountDownLatch(1);
        Runnable task = new Runnable() {
            @Override public void run() {
                started.countDown();
                try {
                    // The 10-second cap frees the pool threads even if release is never counted
                    // down.
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
        };
        ThreadPoolManager.getInstance().postBkg(task);
        ThreadPoolManager.getInstance().postBkg(task);
        boolean both = started.await(5, TimeUnit.SECONDS);
        // Released before the assert, so the blocked tasks finish whether or not the assert
        // passes.
        release.countDown();
        assertTrue(both);
    }

    @Test
    public void cloudScanRefusesToStartBeforeTheSdkIsInitialised() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the avcloudscan_sdk preferences leaves the SDK uninitialised before the scan
        // starts.
        app.getSharedPreferences("avcloudscan_sdk", 0).edit().clear().commit();
        final int[] finished = {-1, -1};
        CloudScanEngine engine = new CloudScanEngine(app, new CloudScanCallback() {
            @Override public int onStart(int count) { return 0; }
            @Override public int onProgress(int first, int last) { return 0; }
            @Override public int onFinish(int status, List<AppInfo> apps, int code) {
                finished[0] = status;
                finished[1] = code;
                return 0;
            }
        });
        engine.scan(Collections.singletonList("/data/app/x.apk"));
        shadowOf(Looper.getMainLooper()).idle();
        // onFinish is expected with status 1 and code 1008; the starting values of -1 show whether
        // it ran at all.
        assertArrayEquals(new int[]{1, 1008}, finished);
    }
}
