/*
 * Signs in and calls one router-manager method per test, checking which field of the router's JSON
 * reply lands in which field of the parsed result. Replies are registered once before the class,
 * keyed either by data-center number or by API path. Each test reads its reply back through
 * answer(), which blocks on the callback. Each test names its own instrumented package, so each
 * gets a fresh sandbox and Application and must sign in again.
 */
package com.xiaomi.router.api;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.backup.StorageChecker;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.stub.RouterStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The older generation's router API reads the router's replies with its own parsers
 * (HttpBasedRouterApi$N): the fields the screens read come from the router's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class,
        shadows = HostServiceBinding.class)
public class HttpBasedRouterApiRepliesTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        // Starts the router once for the class. The first reply below, status 2 and progress 45,
        // is what the USB status test reads back.
        router = OlderScreens.startRouter();
        // The router answers these data-center calls in the shape the $N parsers read.
        router.onDataCenter(62, (params, r) -> RouterStandIn.ok().put("status", 2).put("progress", 45));
        // finish true, tempsize 512 and totalsize 2048 come back in the paste-progress test as
        // finished, uploaded and total.
        router.onDataCenter(30, (params, r) -> RouterStandIn.ok().put("finish", true)
                .put("totalsize", 2048).put("tempsize", 512));
        // The sync-info test reads syncRate 0.5 as progress and remainTime 120 as errorCount. The
        // down and up counts are not checked.
        router.onDataCenter(23, (params, r) -> RouterStandIn.ok().put("downCount", 3).put("upCount", 4)
                .put("remainTime", 120).put("syncRate", 0.5));
        // A single task whose taskType "up" makes isUpload() true and whose path is checked as
        // given.
        router.onDataCenter(24, (params, r) -> RouterStandIn.ok().put("taskList", new JSONArray().put(new JSONObject()
                .put("currentSize", 1).put("speed", 2).put("path", "/userdisk/data/a").put("totalSize", 10)
                .put("taskType", "up"))));
        // The file-tree test expects this path as its first entry. The value "5" is not checked.
        router.state.put("file./userdisk/data/a.txt", "5");
        // The listing entry carries only the name b.txt, so the client must join it with the
        // requested folder.
        router.onDataCenter(3, (params, r) -> RouterStandIn.ok().put("info", new JSONArray().put(new JSONObject()
                .put("name", "b.txt").put("type", 0).put("size", 5).put("modifyTime", 1))));
        // The single volume's type 2 and label USB are read back as index and label.
        router.onDataCenter(17, (params, r) -> RouterStandIn.ok().put("allpath", new JSONArray().put(new JSONObject()
                .put("path", "/extdisks/sda1").put("type", 2).put("label", "USB"))));
        // Comma-separated hashes, which the query test expects back as a two-element list.
        router.onDataCenter(54, (params, r) -> RouterStandIn.ok().put("dupHash", "h1,h2"));
        router.onDataCenter(67, (params, r) -> RouterStandIn.ok().put("existHash", "t1"));
        // cursor 21 is read back as the page's total, and hasMore is read back as true.
        router.onDataCenter(55, (params, r) -> RouterStandIn.ok().put("cursor", 21).put("hasMore", true)
                .put("isIndexing", false).put("items", new JSONArray()));
        // needUserInstruction true is what makes the share-guide check answer true.
        router.onDataCenter(72, (params, r) -> RouterStandIn.ok().put("needUserInstruction", true));
        // Two calls share this one account reply, used by the cloud-disk sign-in test and the
        // account test.
        router.onDataCenter(18, (params, r) -> account());
        router.onDataCenter(32, (params, r) -> account());
        // The status string is passed through as the sync state.
        router.onDataCenter(22, (params, r) -> RouterStandIn.ok().put("globalStatus", "tokenInvalid"));
        router.onDataCenter(21, (params, r) -> RouterStandIn.ok().put("task", "sync-1"));
        // Read back as the web token's token field.
        router.onDataCenter(49, (params, r) -> RouterStandIn.ok().put("webToken", "web-token"));
        // The account sits two levels down, in info.details. The WAN-info test reads wanType,
        // username and password from there.
        router.on("/api/xqnetwork/wan_info", (params, r) -> RouterStandIn.ok().put("info", new JSONObject()
                .put("status", 1).put("link", 1).put("details", new JSONObject()
                        .put("wanType", "pppoe").put("username", "ann").put("password", "pw"))));
    }

    /**
     * Returns a success reply with the fields both account tests read: the space figures as the
     * strings "1000" and "333", and the sync path.
     */
    private static JSONObject account() throws org.json.JSONException {
        return RouterStandIn.ok().put("email", "a@b.c").put("uid", "7").put("username", "user").put("nickname", "nick")
                .put("syncPath", "/userdisk/data/cloud").put("totalSpace", "1000").put("usedSpace", "333");
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    /**
     * Runs call with a handler that stores whichever callback arrives, then waits for it. On a
     * RouterError it fails the test with the error code; otherwise it returns the data as T. A
     * success with null data never ends the wait, so calls that answer Void cannot use it.
     */
    private static <T> T answer(java.util.function.Consumer<AsyncResponseHandler<T>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new AsyncResponseHandler<T>() {
            @Override
            public void onSuccess(T data) {
                result.set(data);
            }

            @Override
            public void onFailure(RouterError error) {
                result.set(error);
            }
        });
        await(() -> result.get() != null);
        if (result.get() instanceof RouterError) {
            // The message carries the error code, so a failing test shows what the router
            // answered.
            throw new AssertionError("the router answered " + ((RouterError) result.get()).getCode());
        }
        // The cast is unchecked because T is erased, so a wrong type shows up only where the
        // caller uses the value.
        @SuppressWarnings("unchecked")
        T data = (T) result.get();
        return data;
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.usbstatus") // an Application of its own
    public void theUsbDriverScreenGetsTheStatusAndProgress() {
        signIn(router);
        RouterApi.UsbStatus status = answer(h -> XMRouterApplication.routerManager.getUsbStatus(h));
        assertEquals(2, status.status);
        assertEquals(45, status.progress);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.pasteprogress") // an Application of its own
    public void aFinishedPasteReadsAsFinished() {
        signIn(router);
        RouterApi.PasteProgressInfo info = answer(h -> XMRouterApplication.routerManager.getPasteProgress(h));
        assertTrue(info.finished);
        assertEquals(512, info.uploaded);
        assertEquals(2048, info.total);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.backupstorage") // an Application of its own
    public void theBackupStorageNamesTheRouterAndItsRootPath() {
        signIn(router);
        // queryStorageInfo takes the handler as its only argument, so the method reference fits
        // answer()'s Consumer.
        RouterApi.BackupStorageInfo info = answer(StorageChecker::queryStorageInfo);
        // Compared with whatever the router's state holds, so the test does not depend on the id
        // or volume path chosen at start-up.
        assertEquals(router.state.get("routerId"), info.deviceId);
        assertEquals(router.state.get("volume.path"), info.rootPath);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.unmount") // an Application of its own
    public void anUnmountNamesThePathsThatWentAway() {
        signIn(router);
        RouterApi.UnmountDiskResult result = answer(h -> XMRouterApplication.routerManager.unmountDisk("/userdisk/data", h));
        assertEquals(0, result.code);
        // Dropping one leading slash lets either form pass: "/userdisk/data" and "userdisk/data"
        // both become "userdisk/data".
        assertEquals("userdisk/data", result.paths.get(0).replaceFirst("^/", ""));
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.syncinfo") // an Application of its own
    public void theCloudSyncShowsItsRateAndRemainingTime() {
        signIn(router);
        RouterApi.SybedorSyncInfo info = answer(h -> XMRouterApplication.routerManager.getSybedorSyncInfo(h));
        // A delta of 0.0 demands exactly 0.5, the reply's syncRate.
        assertEquals(0.5, info.progress, 0.0);
        assertEquals(120, info.errorCount);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.synctasks") // an Application of its own
    public void theCloudSyncTasksTellUploadsApart() {
        signIn(router);
        ArrayList<RouterApi.SybedorSyncTask> tasks = answer(h -> XMRouterApplication.routerManager.getSybedorSyncTasks(h));
        assertTrue(tasks.get(0).isUpload());
        assertEquals("/userdisk/data/a", tasks.get(0).path);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.listing") // an Application of its own
    public void aListingWithoutPathsNamesEachEntryInItsFolder() {
        signIn(router);
        List<FileInfo> files = answer(h -> XMRouterApplication.routerManager.getFileList("/userdisk/data", h));
        // b.txt from the reply, joined with the requested folder, gives "/userdisk/data/b.txt".
        assertEquals("/userdisk/data/b.txt", files.get(0).getPath());
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.filetree") // an Application of its own
    public void theFileTreeListsTheFolder() {
        signIn(router);
        List<RouterApi.BasicFileInfo> files = answer(h -> XMRouterApplication.routerManager.getBasicFileList("/userdisk/data", h));
        assertEquals("/userdisk/data/a.txt", files.get(0).path);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.volumes") // an Application of its own
    public void aUsbVolumeKeepsItsType() {
        signIn(router);
        List<RouterApi.RouterVolumeInfo> volumes = answer(h -> XMRouterApplication.routerManager.getVolumeInfoList(h));
        assertEquals(2, volumes.get(0).index);
        assertEquals("USB", volumes.get(0).label);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.duphash") // an Application of its own
    public void theUploadLearnsWhichPhotosTheRouterHolds() {
        signIn(router);
        // The reply decides the result, not the request. h1 and h3 are asked for, yet h1 and h2
        // come back because the router answered "h1,h2".
        List<String> held = answer(h -> XMRouterApplication.routerManager.queryFileNames(Arrays.asList("h1", "h3"), "device", h));
        assertEquals(Arrays.asList("h1", "h2"), held);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.thumbhash") // an Application of its own
    public void theThumbUploadLearnsWhichThumbsTheRouterHolds() {
        signIn(router);
        // Of t1 and t2, only t1 is in the router's existHash, so the list holds t1 alone.
        List<String> held = answer(h -> XMRouterApplication.routerManager.checkThumbsExist(Arrays.asList("t1", "t2"), h));
        assertEquals(Arrays.asList("t1"), held);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.media") // an Application of its own
    public void aMediaPageSaysWhetherMoreFollow() {
        signIn(router);
        RouterApi.MediaFileInformation page = answer(h -> XMRouterApplication.routerManager.getMediaFiles(
                RouterApi.MediaCategory.MEDIA_CATEGORY_IMAGE, 0, 21, "/userdisk/data", null, h));
        assertTrue(page.hasMore);
        // Here 21 is the reply's cursor, not a count of items, since the reply's items array is
        // empty.
        assertEquals(21, page.total);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.shareguide") // an Application of its own
    public void theShareGuideIsShownWhenTheRouterAsks() {
        signIn(router);
        Boolean needed = answer(h -> XMRouterApplication.routerManager.checkShareGuideNeeded(h));
        assertTrue(needed);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.sybedorlogin") // an Application of its own
    public void theCloudDiskSignInGetsTheAccountsSpace() {
        signIn(router);
        // The user name and password sent here do not shape the reply, because its handler returns
        // the same account whatever the parameters.
        RouterApi.SybedorAccountInfo info = answer(h -> XMRouterApplication.routerManager.bindSybedorAccount("user", "secret", h));
        assertEquals("1000", info.totalSpace);
        assertEquals("333", info.usedSpace);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.sybedoraccount") // an Application of its own
    public void theCloudDiskAccountGetsItsSpace() {
        signIn(router);
        RouterApi.SybedorAccountInfo info = answer(h -> XMRouterApplication.routerManager.getSybedorAccount(h));
        // The account test also checks syncPath, which the sign-in test leaves out.
        assertEquals("1000", info.totalSpace);
        assertEquals("/userdisk/data/cloud", info.syncPath);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.syncstate") // an Application of its own
    public void theCloudSyncStateIsTheRoutersGlobalStatus() {
        signIn(router);
        String state = answer(h -> XMRouterApplication.routerManager.getSybedorSyncState(h));
        assertEquals("tokenInvalid", state);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.startsync") // an Application of its own
    public void aStartedCloudSyncReportsSuccess() {
        signIn(router);
        // answer() cannot serve here. onSuccess receives a Void, which can only be null, so this
        // handler records the marker "started" instead.
        AtomicReference<Object> result = new AtomicReference<>();
        XMRouterApplication.routerManager.startSybedorSync(new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void data) {
                result.set("started");
            }

            @Override
            public void onFailure(RouterError error) {
                result.set(error);
            }
        });
        // Waits until either callback has run. An error leaves the RouterError in place, and the
        // equality below then fails.
        await(() -> result.get() != null);
        assertEquals("started", result.get());
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.webtoken") // an Application of its own
    public void theCloudDownloadGetsTheWebToken() {
        signIn(router);
        RouterApi.SybedorWebToken token = answer(h -> XMRouterApplication.routerManager.getSybedorWebToken(h));
        assertEquals("web-token", token.token);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.movies") // an Application of its own
    public void aCollectionsMoviesCarryTheirSize() {
        signIn(router);
        // The file's state value 700 is read back as the movie's fileSize, and the m1 entry lists
        // that file as the collection's single path.
        router.state.put("file./userdisk/data/m.mkv", "700");
        router.state.put("movie.m1.files", "/userdisk/data/m.mkv");
        List<RouterApi.MovieInformation> movies = answer(h -> XMRouterApplication.routerManager.getMovieInformation("m1", null, h));
        assertEquals("/userdisk/data/m.mkv", movies.get(0).path);
        assertEquals(700, movies.get(0).fileSize);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.wantype") // an Application of its own
    public void theWanCheckNamesTheTypeAndThePppoeAccount() {
        signIn(router);
        // The router's answer when it detects a PPPoE line (reached through the cloud, without its login token).
        router.on("/api/xqnetwork/check_wan_type", (params, r) -> RouterStandIn.ok().put("wanType", 1)
                .put("pppoeName", "ann").put("pppoePassword", "pw"));
        // wanType 1 comes back as type, while pppoeName and pppoePassword are read back as ip and
        // gateway.
        RouterApi.DetectedWanInfo info = answer(h -> XMRouterApplication.routerManager.detectWanInfo(h));
        assertEquals(1, info.type);
        assertEquals("ann", info.ip);
        assertEquals("pw", info.gateway);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.api.waninfo") // an Application of its own
    public void theWanInfoCarriesThePppoeAccount() {
        signIn(router);
        RouterApi.WanInfo info = answer(h -> XMRouterApplication.routerManager.getWanInfo(h));
        assertEquals("pppoe", info.wanType);
        assertEquals("ann", info.username);
        assertEquals("pw", info.password);
    }
}
