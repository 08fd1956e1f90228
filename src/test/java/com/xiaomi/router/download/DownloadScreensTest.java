/*
 * Drives the download screens in a Robolectric sandbox of their own: the offline-download router
 * picker, the add-a-link dialog, the accelerator's enable, info and web pages, a VIP request's
 * error path, a failed task's retry icon and the download screen's first tab. setUp prepares the
 * app and starts transfers. It makes router-1 (private id private-1) the current router and clears
 * toasts. tearDown resets the ready flag, the accelerator's static id and key, and the bridge, so
 * no test sees another's state. The tests share nothing else.
 */
package com.xiaomi.router.download;

import static com.xiaomi.router.application.OlderScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.XunleiResponse;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.api.XunleiApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.cache.MemCache;
import com.xiaomi.router.db.VideoDao;
import com.xiaomi.router.download.task.CreateDownloadDialog;
import com.xiaomi.router.file.view.FileListView;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download screens: the router picker for offline downloads and the accelerator's screens.
 */
@RunWith(RobolectricTestRunner.class)
// They change process-wide state (the signed-in account, appReady, the accelerator's keys): a
// sandbox of their own.
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.download"})
public class DownloadScreensTest {
    // Set in setUp; the context for intents and for the video records.
    private Application app;

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        app = RuntimeEnvironment.getApplication();
        // The current router's routerId, router-1, is the suffix of the cache key the unbind test
        // expects to be dropped.
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // Cleared so any toast text checked later comes from the test itself.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // These are process-wide statics; left set, they would leak into the next test in the
        // sandbox.
        XMRouterApplication.appReady = false;
        XunleiApi.idForVendor = null;
        XunleiApi.accessKey = null;
        RouterBridge.getInstance().clearAll();
    }

    // Both ids get the private id, so a list that keys routers by private id and one that keys
    // them by routerId see the same value.
    private static CoreResponseData.RouterInfo router(String name, String privateId, String model) {
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerName = name;
        r.routerId = privateId;
        r.routerPrivateId = privateId;
        r.routerModel = model;
        return r;
    }

    /**
     * Links handed over for download get a name from their address where they have none and are
     * queued for the router picked; a model that cannot download offline is not offered.
     */
    @Test
    public void linksAreQueuedForThePickedRouter() {
        // Marked ready for this test only; tearDown turns it back off.
        XMRouterApplication.appReady = true;
        RouterBridge.getInstance().updatePassportAccount(true, "user-1", "c-1", "token");
        // Runs the work the account update posted before the router list is set.
        shadowOf(Looper.getMainLooper()).idle();
        // Two routers; per the test's own comment the R1CL model cannot download offline, so only
        // Study is expected in the picker.
        RouterBridge.getInstance().updateRouterList(Arrays.asList(
                router("Study", "private-1", "R1D"), router("Hall", "private-2", "R1CL")));
        shadowOf(Looper.getMainLooper()).idle();
        // The first link has no name and is expected to be stored as 000.mp4, the second keeps its
        // name clip; the source browser is the key the records are read back by.
        Intent intent = new Intent(app, ChooseDownloadTargetActivity.class)
                .setAction(ChooseDownloadTargetActivity.ACTION_DOWNLOAD_TO_ROUTER)
                .putExtra(ChooseDownloadTargetActivity.EXTRA_SOURCE, "browser")
                .putExtra(ChooseDownloadTargetActivity.EXTRA_URLS_JSON,
                        "[{\"path\":\"http://example.org/movie.mp4\"},{\"name\":\"clip\",\"path\":\"http://example.org/clip\"}]");

        ChooseDownloadTargetActivity activity = Robolectric.buildActivity(ChooseDownloadTargetActivity.class, intent).setup().get();
        ListView routers = activity.findViewById(R.id.router_list);
        assertEquals(1, routers.getAdapter().getCount());
        // Enabled because Study, the one router offered, can take the links.
        assertTrue(activity.findViewById(R.id.btn_confirm).isEnabled());
        activity.findViewById(R.id.btn_confirm).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked router goes back to the caller under router_id as its private id.
        assertEquals("private-1", shadowOf(activity).getResultIntent().getStringExtra("router_id"));
        List<String> queued = new ArrayList<>();
        for (VideoDao.VideoRecord video : VideoDao.getVideosBySource(app, "browser")) {
            assertEquals("private-1", video.routerId);
            queued.add(video.name + " " + video.path);
        }
        // Sorted so the check does not rely on the order the records come back in.
        queued.sort(null);
        assertEquals(Arrays.asList("000.mp4 http://example.org/movie.mp4", "clip http://example.org/clip"), queued);
    }

    /**
     * The add-a-link dialog's router list checks the current router, known to the list by its
     * private id, even where another router sorts first.
     */
    @Test
    public void addLinkDialogChecksTheCurrentRouter() {
        XMRouterApplication.appReady = true;
        RouterBridge.getInstance().updatePassportAccount(true, "user-1", "c-1", "token");
        shadowOf(Looper.getMainLooper()).idle();
        CoreResponseData.RouterInfo hall = router("Hall", "private-2", "R1D");
        // routerId now differs from the private id, so the check below shows the list knows
        // routers by private id: it reads private-2, not router-2.
        hall.routerId = "router-2";
        RouterBridge.getInstance().updateRouterList(Arrays.asList(router("Study", "private-1", "R2D"), hall));
        shadowOf(Looper.getMainLooper()).idle();
        // Made current after the list is set, while Study is still listed first.
        RouterBridge.getInstance().setCurrentRouter(hall);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        CreateDownloadDialog.showInputDialog(host, R.string.download_input_download_url, R.string.common_ok_button, null, true);
        ListView routers = ShadowDialog.getLatestDialog().findViewById(R.id.remote_create_router_list);
        ChooseDownloadTargetActivity.RouterAdapter adapter = (ChooseDownloadTargetActivity.RouterAdapter) routers.getAdapter();
        // Both routers are offered here, unlike the picker above, which left out one model.
        assertEquals(2, adapter.getCount());
        assertEquals("private-2", adapter.getSelectedItem().routerId);
    }

    @Test
    public void enableDialogOpensTheAcceleratorScreen() {
        // A tap on the enable button is expected to start XunleiInfoActivity and close the dialog.
        XuneliEnableDlg dialog = Robolectric.buildActivity(XuneliEnableDlg.class).setup().get();
        dialog.findViewById(R.id.enable_accelerate_btn).performClick();

        assertEquals(XunleiInfoActivity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    /** Without the router's id for the accelerator nothing can be asked: told, and closed. */
    @Test
    public void acceleratorScreenWithoutTheRoutersIdIsToldAndClosed() {
        // Cleared here as well, so the test does not rely on another test's tearDown.
        XunleiApi.idForVendor = null;
        // Android goes no further than onCreate with a screen that finishes there.
        ActivityController<XunleiInfoActivity> controller = Robolectric.buildActivity(XunleiInfoActivity.class).create();

        // Only created, not resumed; the finish and the toast happen inside onCreate.
        assertTrue(controller.get().isFinishing());
        assertEquals(controller.get().getString(R.string.download_xunlei_id_for_vendor_error), ShadowToast.getTextOfLatestToast());
    }

    /** The unbind page's answer is passed back: success drops the router's cached account state. */
    @Test
    public void unbindPageReportsItsResultAndDropsTheCachedState() {
        RouterBridge.getInstance().updatePassportAccount(true, "user-1", "c-1", "token");
        // The service key is given an expiry one hour ahead (3,600,000 ms).
        RouterBridge.getInstance().updatePluginServiceKey("plugin", "service-token", System.currentTimeMillis() + 3_600_000L);
        shadowOf(Looper.getMainLooper()).idle();
        // The access key fills the unbind page's URL template; the cache entry is keyed by
        // router-1, the current router from setUp.
        XunleiApi.accessKey = "key-1";
        MemCache.getInstance().put("xunlei_cache_router-1", new Object());
        Intent intent = new Intent(app, XunleiWebviewActivity.class)
                .putExtra(XunleiWebviewActivity.EXTRA_ACTION, XunleiWebviewActivity.ACTION_UNBIND);

        XunleiWebviewActivity activity = Robolectric.buildActivity(XunleiWebviewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        assertEquals(String.format(XunleiWebviewActivity.UNBIND_URL_TEMPLATE, "key-1"), shadowOf(web).getLastLoadedUrl());

        // The page's answer uses the xunlei scheme, which the client handles itself (true);
        // result=0 counts as success.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xunlei://accountunbind?result=0"));
        assertEquals(activity.getString(R.string.download_xunlei_unbind_success), ShadowToast.getTextOfLatestToast());
        assertFalse(MemCache.getInstance().containsKey("xunlei_cache_router-1"));
        // The finish comes after a delay, so the looper clock is moved 200 ms ahead before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** A VIP answer whose number is left empty ends in the error callback. */
    @Test
    public void vipAnswerWithAnEmptyNumberEndsInAnError() throws Exception {
        RouterStandIn standIn = RouterStandIn.start();
        standIn.state.put("xunlei.80001.vip", "");
        // A one-element array lets the anonymous callback store the error for the waiting test
        // thread.
        final RouterError[] failed = new RouterError[1];
        XunleiApi.getVipInfo("80001", new GenericRequest.Callback2<XunleiResponse.VIPInfo>() {
            @Override
            public void onSuccess(XunleiResponse.VIPInfo response) {
            }

            @Override
            public void onFailure(RouterError error) {
                failed[0] = error;
            }
        });
        // Passes only once onFailure has stored an error; onSuccess stores nothing.
        await(() -> failed[0] != null);
        standIn.stop();
    }

    /** The retry icon of a failed download asks the router to resume the task, not to pause it. */
    @Test
    public void retryOnAFailedDownloadResumesIt() throws Exception {
        RouterStandIn router = AppUnderTest.startSignedIn();
        List<String> asked = new CopyOnWriteArrayList<>();
        // Data center calls 505 and 506 are recorded as pause and resume with the task ids asked
        // for.
        router.onDataCenter(505, (params, r) -> { asked.add("pause " + params.get("idList")); return RouterStandIn.ok(); });
        router.onDataCenter(506, (params, r) -> { asked.add("resume " + params.get("idList")); return RouterStandIn.ok(); });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadItemViewV3 row = (DownloadItemViewV3) host.getLayoutInflater().inflate(R.layout.download_item_view_v3, null);
        // A proxy host: every boolean method answers false and every other method answers null.
        row.setHost(null, (FileListView) Proxy.newProxyInstance(FileListView.class.getClassLoader(),
                new Class<?>[] {FileListView.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null));
        // The task id task-1 is what the handler should see as idList.
        row.setItem(0, new Gson().fromJson("{\"id\":\"task-1\",\"downloadStatus\":16}", OngoingDownloadFileInfo.class));

        row.findViewById(R.id.download_item_view_status_icon).performClick();
        await(() -> !asked.isEmpty());
        // Stopped before the check so nothing more is recorded; the list must be exactly one
        // resume, so an extra pause would also fail.
        router.stop();
        assertEquals(Arrays.asList("resume task-1"), asked);
    }

    /** On a router abroad the market tab is left out: the screen opened on the downloaded tab activates that tab. */
    @Test
    public void theDownloadedTabIsActivatedOnARouterAbroad() {
        // A non-Chinese country code makes the router count as abroad.
        RouterBridge.getInstance().getRouterInfo().countryCode = "US";
        List<String> tabs = new ArrayList<>();
        DownloadFragment screen = new DownloadFragment();
        Bundle args = new Bundle();
        args.putInt(DownloadFragment.KEY_SHOW_TAB, DownloadFragment.TAB_DOWNLOADED);
        screen.setArguments(args);
        screen.mDownloadingFragment = new DownloadingTabFragment() {
            @Override
            public void activate() {
                tabs.add("downloading");
            }
        };
        screen.mDownloadedFragment = new DownloadedTabFragment() {
            @Override
            public void onActivate2() {
                tabs.add("downloaded");
            }
        };
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the fragment through its lifecycle at once, so the tab list is filled
        // before the check.
        host.getSupportFragmentManager().beginTransaction().add(screen, "download").commitNow();

        assertEquals(Arrays.asList("downloaded"), tabs);
    }
}
