/*
 * Tracks the storage volumes of the router currently held by RouterBridge, and which volume is
 * selected, and keeps a VolumeView in step with them. Volume lists are kept per routerPrivateId in
 * a static in-memory map and mirrored into the persistent Cache. loadVolumes shows the cached list
 * first, then fetches from FileApi. checkUsbStatus and a 10-second VolumeLoop refresh the list in
 * the background. Each new list is diffed against the previous one to post USB added or removed
 * VolumeEvents on EventBus, and updateVolumeState picks the selection and drives the view's tips
 * and callbacks. start registers the presenter for refresh events and stop unregisters it.
 */
package com.xiaomi.router.file;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.application.VolumeEvent;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.cache.Cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VolumePresenter {
    /**
     * Type codes compared with RouterVolumeInfo.type; fillVolumeLabels gives any code other than
     * INTERNAL or PRIVATE the USB label.
     */
    private static final int TYPE_INTERNAL = 0;
    private static final int TYPE_USB = 1;
    private static final int TYPE_PRIVATE = 2;

    /**
     * The only VolumeEvent kind onEventMainThread acts on; events of other kinds are ignored here.
     */
    private static final int EVENT_REFRESH = 3;
    /**
     * Key for the persistent copy of a router's list; for example, id "abc" gives
     * "volume_list_of_abc_v2".
     */
    private static final String VOLUME_LIST_KEY_FORMAT = "volume_list_of_%s_v2";
    private static final String LOG_TAG = "VolumePresenter";

    /**
     * Static, so lists outlive any one presenter. A missing key means the router's list was never
     * loaded, and getVolumeList returns null, which leads to TIP_LOAD_FAILED. An empty list means
     * a load that found no volumes.
     */
    private static HashMap<String, List<FileResponseData.RouterVolumeInfo>> volumeListCache
            = new HashMap<>();
    private static CoreResponseData.RouterInfo lastRouter;
    /**
     * The view must be non-null, because most methods call it without a check.
     */
    public VolumePresenter(Activity activity, VolumeView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Looks up by routerPrivateId; returns null for a null router or when nothing is selected.
     */
    public FileResponseData.RouterVolumeInfo getSelectedVolume(CoreResponseData.RouterInfo router) {
        if (router != null && selectedVolumes.containsKey(router.routerPrivateId)) {
            return selectedVolumes.get(router.routerPrivateId);
        }
        return null;
    }

    /**
     * A null volume removes the router's selection, and a null router makes the call do nothing.
     */
    public void setSelectedVolume(CoreResponseData.RouterInfo router, FileResponseData.RouterVolumeInfo volume) {
        FileResponseData.RouterVolumeInfo lastVolume = getSelectedVolume(router);

        if (router != null) {
            if (volume != null) {
                // Clears the incoming preferPath when the volume equals the last selection and its
                // prefer path matches that selection's comsumedPreferPath, so the same prefer path
                // is not carried forward a second time.
                if (volume.equals(lastVolume) && lastVolume != null && lastVolume.comsumedPreferPath != null && lastVolume.comsumedPreferPath.equals(volume.preferPath)) {
                    volume.preferPath = null;
                }

                selectedVolumes.put(router.routerPrivateId, volume);
            } else {
                selectedVolumes.remove(router.routerPrivateId);
            }
        }
    }

    /**
     * Shares the map with router-keyed selections but keys by a path string; a null or empty
     * prefer is ignored, and a null volume is stored as is.
     */
    public void setVolumeForPath(String prefer, FileResponseData.RouterVolumeInfo volume) {
        if (!TextUtils.isEmpty(prefer)) {
            selectedVolumes.put(prefer, volume);
        }
    }

    public FileResponseData.RouterVolumeInfo getCurrentVolume() {
        return getSelectedVolume(RouterBridge.getInstance().getRouterInfo());
    }

    /**
     * Returns null, leaving the selection untouched, when no list is cached. Otherwise it returns
     * the first volume whose path prefixes prefer, or the first volume when prefer is empty or
     * nothing matches, and makes it the selection. For example, prefer "/mnt/usb1/a" with volumes
     * [/data, /mnt/usb1] gives /mnt/usb1, and prefer "/x" gives /data. An empty list gives null,
     * which clears the selection.
     */
    public FileResponseData.RouterVolumeInfo findVolumeForPath(String prefer) {
        FileResponseData.RouterVolumeInfo lastVolume = null;
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getRouterInfo();

        if (getVolumeList(router) == null) {
            return null;
        }

        for (FileResponseData.RouterVolumeInfo volume : getVolumeList(RouterBridge.getInstance().getRouterInfo())) {
            if (lastVolume == null) {
                lastVolume = volume;
            }

            // This is a plain string prefix test, so list order decides which matching volume
            // wins.
            if (TextUtils.isEmpty(prefer) || prefer.startsWith(volume.path)) {
                lastVolume = volume;
                break;
            }
        }

        setSelectedVolume(router, lastVolume);

        return lastVolume;
    }

    public List<FileResponseData.RouterVolumeInfo> getUsbVolumes() {
        return getVolumesOfType(TYPE_USB);
    }

    public List<FileResponseData.RouterVolumeInfo> getInternalVolumes() {
        return getVolumesOfType(TYPE_INTERNAL);
    }

    /**
     * Never returns null; the result is empty when no list is cached for the current router.
     */
    @NonNull
    private List<FileResponseData.RouterVolumeInfo> getVolumesOfType(int type) {
        List<FileResponseData.RouterVolumeInfo> list = new ArrayList<>();
        List<FileResponseData.RouterVolumeInfo> volumes = getVolumeList(RouterBridge.getInstance().getRouterInfo());

        if (volumes != null) {
            for (FileResponseData.RouterVolumeInfo volume : volumes) {
                if (volume.type == type) {
                    list.add(volume);
                }
            }
        }

        return list;
    }

    /**
     * May return null before the first load, and it hands back the cached list object itself.
     */
    public List<FileResponseData.RouterVolumeInfo> getAllVolumes() {
        return getVolumeList(RouterBridge.getInstance().getRouterInfo());
    }

    /**
     * Callbacks come on the thread of the caller; the EventBus subscriber and the loop run on the
     * main thread.
     */
    public interface VolumeView {
        int TIP_LOADING = 10;
        int TIP_NO_HDD_VOLUME = 11;
        int TIP_LOAD_FAILED = 12;
        int TIP_NO_VOLUME = 13;
        int TIP_LOADED = 14;

        /**
         * 提示为
         * @param tip
         * TIP_LOADING 正在加载
         * TIP_NO_HDD_VOLUME 没有插入硬盘
         * TIP_LOAD_FAILED 硬盘加载失败
         * TIP_NO_VOLUME 没有可用硬盘存储空间
         */
        void showTip(int tip);

        /**
         * from may be null when nothing was selected before; animate is true only when the user
         * picks a volume through selectVolume.
         */
        void onVolumeSwitched(FileResponseData.RouterVolumeInfo from, FileResponseData.RouterVolumeInfo to, boolean animate);
        void showProgress(String text);
        void hideProgress();

        /**
         * Used with load and animate both false when a refresh keeps the same selection.
         */
        void onVolumeSelected(FileResponseData.RouterVolumeInfo info, boolean load, boolean animate);

        /**
         * Checked before each loop tick and when deciding whether to start the loop.
         */
        boolean isVisible();
    }

    public interface VolumeFilter {
        List<FileResponseData.RouterVolumeInfo> filterVolumes(List<FileResponseData.RouterVolumeInfo> origin);
    }

    /**
     * Keys are router ids from setSelectedVolume or paths from setVolumeForPath.
     */
    private HashMap<String, FileResponseData.RouterVolumeInfo> selectedVolumes = new HashMap<>();
    /**
     * Holds the router whose request from loadVolumes is in flight; it is reset to null on
     * success, on failure and on the offline shortcut.
     */
    private static CoreResponseData.RouterInfo loadingRouter;

    /**
     * Refreshes the stored list and posts add or remove events without touching the selection or
     * the view. A NO_FORMATTED_STORAGE failure is stored as an empty list, and any other failure
     * leaves the cache as it was.
     */
    public static void checkUsbStatus() {
        final CoreResponseData.RouterInfo router = RouterBridge.getInstance().getRouterInfo();

        if (router == null) {
            return;
        }

        Log.d(LOG_TAG, "checkUsbStatus()");

        FileApi.getVolumeList(new TypedCallback<FileResponseData.RouterVolumeList>() {
            @Override
            public void onSuccess(FileResponseData.RouterVolumeList response) {
                // allPath must be non-null, since fillVolumeLabels iterates over it.
                List<FileResponseData.RouterVolumeInfo> volumes = response.allPath;
                fillVolumeLabelsAndCache(volumes);
            }

            @Override
            public void onFailure(RouterError error) {
                if (error == RouterError.ERROR_DATACENTER_NO_FORMATTED_STORAGE) {
                    fillVolumeLabelsAndCache(new ArrayList<FileResponseData.RouterVolumeInfo>());
                }
            }

            private void fillVolumeLabelsAndCache(List<FileResponseData.RouterVolumeInfo> volumes) {
                // the previous list has to be read before it gets replaced
                List<FileResponseData.RouterVolumeInfo> lastVolumes = volumeListCache.get(router.routerPrivateId);

                fillVolumeLabels(router, volumes);
                putVolumeList(router, volumes);

                // On the first load the previous list is null, and both diff helpers then return
                // null, so no event is posted.
                notifyVolumeChange(router, volumes, lastVolumes);
            }

        });


    }

    /**
     * Mutates each entry in place: it stamps the router id and fills empty labels from string
     * resources chosen by type. A null list throws.
     */
    private static void fillVolumeLabels(CoreResponseData.RouterInfo router, List<FileResponseData.RouterVolumeInfo> list) {
        for (FileResponseData.RouterVolumeInfo info : list) {
            info.routerPrivateId = router.routerPrivateId;

            if (TextUtils.isEmpty(info.label)) {
                int type = info.type;

                info.label = XMRouterApplication.sContext.getString(
                        type == TYPE_INTERNAL ? R.string.file_volume_internal
                                : type == TYPE_PRIVATE ? R.string.file_volume_privace
                                : R.string.file_volume_usb);
            }
        }
    }

    /**
     * Posts at most one event per call, and an added USB volume wins. If one USB volume is added
     * while another is removed, only the add is posted.
     */
    private static void notifyVolumeChange(CoreResponseData.RouterInfo router,
                                           List<FileResponseData.RouterVolumeInfo> volumes,
                                           List<FileResponseData.RouterVolumeInfo> lastVolumes) {

        FileResponseData.RouterVolumeInfo volume = findAddedUsbVolume(lastVolumes, volumes);
        if (volume != null) {
            Log.d(LOG_TAG, "find volume add : " + volume.path);
            EventBus.getDefault().post(VolumeEvent.createVolumeAdded(volume.path));
        } else {
            volume = findRemovedUsbVolume(lastVolumes, volumes);
            if (volume != null) {
                Log.d(LOG_TAG, "find volume remove : " + volume.path);
                EventBus.getDefault().post(VolumeEvent.createVolumeRemoved(volume.path));
            }
        }
    }


    /**
     * Shows TIP_LOADING, applies any cached list at once in MODE_AUTO, then fetches a fresh list.
     * The fresh list is applied in MODE_ONCE only if it differs from the cached one, and the
     * polling loop is started or stopped on success.
     */
    public void loadVolumes(final String prefer, String defaultPath) {
        view.showTip(VolumeView.TIP_LOADING);

        final CoreResponseData.RouterInfo router = RouterBridge.getInstance().getRouterInfo();
        if (router == null) {
            return;
        }

        final List<FileResponseData.RouterVolumeInfo> cached;

        // A non-empty defaultPath replaces the request with one internal volume at that path. It
        // is applied in MODE_AUTO, which neither stores it in the map nor posts events.
        if (defaultPath != null && defaultPath.length() > 0) {

            List<FileResponseData.RouterVolumeInfo> volumes = new ArrayList<>();
            FileResponseData.RouterVolumeInfo volume = new FileResponseData.RouterVolumeInfo();
            volume.path = defaultPath;
            volume.type = TYPE_INTERNAL;
            volumes.add(volume);

            RouterLog.debug("{} volume loaded, default path : {}", LOG_TAG, prefer);

            applyVolumeList(router, volumes, prefer, MODE_AUTO);
            return;
        } else {
            RouterLog.debug("{} start load volume list", LOG_TAG);

            // The cached list is both shown early and used as the baseline that decides whether
            // the fresh result is applied again.
            cached = loadVolumeListFromCache(router);

            if (cached != null) {
                applyVolumeList(router, cached, prefer, MODE_AUTO);

                RouterLog.debug("{} loaded volume form cache", LOG_TAG);
            }
        }

        loadingRouter = router;

        // An offline router skips the request and goes through handleLoadError with
        // RouterError.fromCode(4) in MODE_ONCE.
        if ("offline".equals(RouterBridge.getInstance().getRouterInfo().status)) {
            loadingRouter = null;

            handleLoadError(router, RouterError.fromCode(4), MODE_ONCE);

            return;
        }

        FileApi.getVolumeList(new TypedCallback<FileResponseData.RouterVolumeList>() {
            @Override
            public void onSuccess(FileResponseData.RouterVolumeList response) {
                loadingRouter = null;

                lastLoadTime = System.currentTimeMillis();

                List<FileResponseData.RouterVolumeInfo> volumes = response.allPath;

                fillVolumeLabels(router, volumes);

                // isVolumeListChanged sorts both lists in place, including the one held in the
                // map. An unchanged list is only stored again, so the view state from the cached
                // pass stays.
                if (isVolumeListChanged(cached, response.allPath)) {
                    applyVolumeList(router, response.allPath, prefer, MODE_ONCE);
                } else {
                    putVolumeList(router, response.allPath);
                }

                // loopController exists only if start created it while the view was visible.
                if (loopController != null) {
                    if (view.isVisible() && router != null && router.isSupportStorage()) {
                        loopController.startLoop();
                    } else {
                        loopController.stopLoop();
                    }
                }
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.error("{} load volume failed. error {}", LOG_TAG, error.toString());

                loadingRouter = null;

                handleLoadError(router, error, MODE_ONCE);
            }
        });
    }

    /**
     * start 时开启 10s loop 机制
     */
    private VolumeLoop loopController;
    /**
     * Used for toasts and the unmount progress text.
     */
    private Activity activity;
    private VolumeView view;

    /**
     * NO_FORMATTED_STORAGE becomes an empty stored list, so the view shows a no-volume tip instead
     * of a failure. Other errors keep the cached list, and a router that was never loaded shows
     * TIP_LOAD_FAILED.
     */
    private void handleLoadError(CoreResponseData.RouterInfo router, RouterError error, int loadingMode) {
        RouterLog.error("{} load volume failure : {}", LOG_TAG, error.toString());

        if (error == RouterError.ERROR_DATACENTER_NO_FORMATTED_STORAGE) {
            putVolumeList(router, new ArrayList<FileResponseData.RouterVolumeInfo>());

            saveVolumeListToCache(router, new ArrayList<FileResponseData.RouterVolumeInfo>());
        }

        updateVolumeState(router, null, loadingMode);
    }

    /**
     * Selection precedence: a volume whose path prefixes prefer, which also gets preferPath set
     * and overrides a later previous-selection match; then a volume equal to the last selection;
     * then the first volume. With several prefix matches the last one in the list wins. For
     * example, with [/a, /b], /b selected and prefer "/a/x", the result is /a with preferPath
     * "/a/x".
     */
    public void updateVolumeState(CoreResponseData.RouterInfo router, String prefer, int loadingMode) {
        List<FileResponseData.RouterVolumeInfo> volumeInfos = getVolumeList(router);
        FileResponseData.RouterVolumeInfo lastVolume = getSelectedVolume(router);

        FileResponseData.RouterVolumeInfo selectedVolume = null;

        if (volumeInfos == null) {
            view.showTip(VolumeView.TIP_LOAD_FAILED);
        } else if (volumeInfos.isEmpty()) {
            // Uses the current bridged router's capability to pick between the two empty-list
            // tips.
            if (RouterBridge.getInstance().getRouterInfo().hasCapability("builtin_hdd")) {
                view.showTip(VolumeView.TIP_NO_HDD_VOLUME);
            } else {
                view.showTip(VolumeView.TIP_NO_VOLUME);
            }
        } else {
            for (FileResponseData.RouterVolumeInfo volumeInfo : volumeInfos) {
                volumeInfo.routerPrivateId = router.routerPrivateId;

                if (!TextUtils.isEmpty(prefer) && prefer.startsWith(volumeInfo.path)) {
                    selectedVolume = volumeInfo;
                    volumeInfo.preferPath = prefer;
                }

                if (selectedVolume == null && lastVolume != null && lastVolume.equals(volumeInfo)) {
                    selectedVolume = volumeInfo;
                }
            }

            if (selectedVolume == null) {
                selectedVolume = volumeInfos.get(0);
            }

            // The toast appears only in MODE_ONCE, when a prefer was given but the chosen volume
            // carries no preferPath.
            if (loadingMode == MODE_ONCE && !TextUtils.isEmpty(prefer)
                    && TextUtils.isEmpty(selectedVolume.preferPath)) {
                Toast.makeText(activity, R.string.file_load_fail_volume_not_exist, Toast.LENGTH_LONG).show();
                RouterLog.error("{} prefer volume not found : {}", LOG_TAG, prefer);
            }

            // An unchanged selection without a new prefer is reported through onVolumeSelected in
            // MODE_ONCE and MODE_AUTO only, and the polling loop's MODE_PASSIVE stays silent. Any
            // other outcome is stored and reported as a switch without animation.
            if (lastVolume != null && TextUtils.isEmpty(selectedVolume.preferPath) && selectedVolume.equals(lastVolume)) {
                if (loadingMode == MODE_ONCE || loadingMode == MODE_AUTO) {
                    view.onVolumeSelected(selectedVolume, false, false);
                }
            } else {
                setSelectedVolume(router, selectedVolume);

                view.onVolumeSwitched(lastVolume, selectedVolume, false);
            }

            view.showTip(VolumeView.TIP_LOADED);
            lastRouter = router;
        }
    }

    /**
     * Compares references, so an equal but distinct volume object still counts as a switch.
     */
    public void selectVolume(FileResponseData.RouterVolumeInfo info) {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getRouterInfo();
        FileResponseData.RouterVolumeInfo lastVolume = getSelectedVolume(router);

        if (info != lastVolume) {
            setSelectedVolume(router, info);
            view.onVolumeSwitched(lastVolume, info, true);
        }
    }

    /**
     * Shows progress, asks the router to unmount, and on success drops the unmounted paths from
     * the cached list and refreshes the selection.
     */
    public void unmountVolume(final FileResponseData.RouterVolumeInfo info) {
        if (info == null) {
            return;
        }

        view.showProgress(activity.getString(R.string.file_volume_unmount_inprogress));

        FileVolumeHelper.unmountVolume(info.path, new TypedCallback<FileResponseData.UnmountResponse>() {
            @Override
            public void onSuccess(FileResponseData.UnmountResponse response) {

                view.hideProgress();

                CoreResponseData.RouterInfo router = RouterBridge.getInstance().getRouterInfo();

                // With no paths in the response, the requested path is taken as the one unmounted.
                if (response.umountPaths == null || response.umountPaths.length == 0) {
                    response.umountPaths = new String[] {info.path};
                }

                // Three outcomes: a non-positive errorCode with a cached list posts a removed
                // event for info.path, shows a toast and reselects; a positive errorCode shows a
                // failure toast; no cached list only logs.
                if (response.errorCode <= 0 && removeVolumesByPath(router, response.umountPaths)) {
                    EventBus.getDefault().post(VolumeEvent.createVolumeRemoved(info.path));
                    Toast.makeText(activity.getApplicationContext(), R.string.file_volume_unmount_success, Toast.LENGTH_SHORT).show();

                    updateVolumeState(router, null, MODE_ONCE);

                } else if (response.errorCode > 0) {
                    Toast.makeText(activity.getApplicationContext(), R.string.file_volume_unmount_failed, Toast.LENGTH_SHORT).show();
                } else {
                    RouterLog.info("{} volume unmount failed, maybe router changed, not found : {}", LOG_TAG, info.path);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                view.hideProgress();

                Toast.makeText(activity.getApplicationContext(), R.string.file_volume_unmount_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses a list difference by equals: entries of newList not found in oldList, scanning for the
     * first USB one. For example, old [A] and new [A, U] give U. A null oldList returns null, and
     * a null newList counts as empty.
     */
    private static FileResponseData.RouterVolumeInfo findAddedUsbVolume(List<FileResponseData.RouterVolumeInfo> oldList,
                                                                        List<FileResponseData.RouterVolumeInfo> newList) {
        if (oldList == null) {
            return null;
        }

        if (newList == null) {
            newList = new ArrayList<>();
        }

        List<FileResponseData.RouterVolumeInfo> diff = new ArrayList<>();
        diff.addAll(newList);
        diff.removeAll(oldList);

        FileResponseData.RouterVolumeInfo info = null;
        for (FileResponseData.RouterVolumeInfo volume: diff) {
            if (volume.type == TYPE_USB) {
                info = volume;
                break;
            }
        }

        return info;
    }

    /**
     * Mirrors findAddedUsbVolume. For example, old [A, U] and new [A] give U; a null newList makes
     * every USB entry of oldList a candidate.
     */
    private static FileResponseData.RouterVolumeInfo findRemovedUsbVolume(List<FileResponseData.RouterVolumeInfo> oldList,
                                                                          List<FileResponseData.RouterVolumeInfo> newList) {
        if (oldList == null) {
            return null;
        }

        if (newList == null) {
            newList = new ArrayList<>();
        }

        List<FileResponseData.RouterVolumeInfo> diff = new ArrayList<>();
        diff.addAll(oldList);
        diff.removeAll(newList);

        FileResponseData.RouterVolumeInfo info = null;
        for (FileResponseData.RouterVolumeInfo volume: diff) {
            if (volume.type == TYPE_USB) {
                info = volume;
                break;
            }
        }

        return info;
    }

    /**
     * Either null counts as different; otherwise routerPrivateId decides, and the first router's
     * id must be non-null.
     */
    private static boolean isDifferentRouter(CoreResponseData.RouterInfo lastRouter, CoreResponseData.RouterInfo currentRouter) {
        return lastRouter == null
                || currentRouter == null
                || !lastRouter.routerPrivateId.equals(currentRouter.routerPrivateId);
    }

    private static FileResponseData.RouterVolumeInfo lastVolume;

    /**
     * Does nothing without a router that supports storage. It creates the loop controller only
     * while the view is visible but does not start it, because a successful load starts it.
     * Registration is guarded so repeated calls register once.
     */
    public void start(String prefer, String defaultPath) {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getRouterInfo();
        if (router == null || !router.isSupportStorage()) {
            return;
        }

        if (view.isVisible()) {
            if (loopController == null) {
                loopController = new VolumeLoop();
            }
        } else {
            if (loopController != null) {
                loopController.stopLoop();
            }
        }

        loadVolumes(prefer, defaultPath);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Cancels polling and drops the controller, so the next start builds a new one.
     */
    public void stop() {
        if (loopController != null) {
            loopController.stopLoop();
            loopController = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VolumeEvent event) {
        // The event value is a volume path; its volume becomes the selection before the view is
        // refreshed in MODE_ONCE.
        if (event.kind == EVENT_REFRESH) {
            // This local shadows the static field of the same name.
            CoreResponseData.RouterInfo lastRouter = RouterBridge.getInstance().getRouterInfo();

            setSelectedVolume(RouterBridge.getInstance().getRouterInfo(), findVolumeForPath(event.value));

            // With prefer null, updateVolumeState keeps the selection just set if that volume is
            // in the list.
            updateVolumeState(lastRouter, null, MODE_ONCE);
        }
    }

    /**
     * AUTO, for cached or default data, does not store the list or post events. ONCE stores, posts
     * events and may show the missing-prefer toast. PASSIVE, from the loop, stores and posts
     * events but does not report an unchanged selection.
     */
    private static final int MODE_AUTO = 0;
    private static final int MODE_ONCE = 1;
    private static final int MODE_PASSIVE = 2;

    private long lastLoadTime = 0;
    /**
     * Outside MODE_AUTO the list is stored and diffed first. The view is updated only if router is
     * still the bridged router, so a response for a router switched away from is stored but not
     * shown.
     */
    private void applyVolumeList(CoreResponseData.RouterInfo router,
                                 List<FileResponseData.RouterVolumeInfo> volumes,
                                 String prefer,
                                 int mode) {

        if (mode != MODE_AUTO) {
            // Read before putVolumeList replaces it, so the diff sees the old list.
            List<FileResponseData.RouterVolumeInfo> lastVolume = volumeListCache.get(router.routerPrivateId);

            putVolumeList(router, volumes);

            notifyVolumeChange(router, volumes, lastVolume);
        }

        CoreResponseData.RouterInfo lastRouter = RouterBridge.getInstance().getRouterInfo();

        if (!isDifferentRouter(router, lastRouter)) {
            updateVolumeState(lastRouter, prefer, mode);

            // Label updates follow the view update and are skipped as well for a stale router.
            FileVolumeHelper.updateVolumeLabels(volumes);
        }
    }

    /**
     * Writes both the in-memory map and the persistent Cache; a null router is ignored.
     */
    private static void putVolumeList(CoreResponseData.RouterInfo router, List<FileResponseData.RouterVolumeInfo> volumes) {
        if (router != null) {
            volumeListCache.put(router.routerPrivateId, volumes);

            saveVolumeListToCache(router, volumes);
        }
    }

    /**
     * The containsKey check keeps a never-loaded router, which returns null, apart from an empty
     * list.
     */
    private static List<FileResponseData.RouterVolumeInfo> getVolumeList(CoreResponseData.RouterInfo router) {
        if (router != null && volumeListCache.containsKey(router.routerPrivateId)) {
            return volumeListCache.get(router.routerPrivateId);
        } else {
            return null;
        }
    }

    /**
     * Removes matching entries from the cached list in place, walking backwards so that removals
     * do not shift entries still to be visited. It returns true whenever a list exists, even if
     * nothing matched. An empty list, or removing the selected volume, clears the selection so
     * updateVolumeState falls back to the first volume.
     */
    private boolean removeVolumesByPath(CoreResponseData.RouterInfo router, String... paths) {
        if (router == null || paths == null || paths.length <= 0) {
            return false;
        }

        List<FileResponseData.RouterVolumeInfo> volumes = getVolumeList(router);

        if (volumes == null) {
            return false;
        }

        boolean needChangeCurrentVolume = volumes.isEmpty();

        for (int i = volumes.size() - 1; i >= 0; i--) {
            FileResponseData.RouterVolumeInfo info = volumes.get(i);

            for (String path : paths) {
                if (info.path.equals(path)) {
                    volumes.remove(info);

                    if (info.equals(getSelectedVolume(router))) {
                        needChangeCurrentVolume = true;
                    }
                }
            }
        }

        if (needChangeCurrentVolume) {
            setSelectedVolume(router, null);
        }

        return true;
    }

    /**
     * A null list removes the stored entry instead of writing one.
     */
    private static void saveVolumeListToCache(CoreResponseData.RouterInfo router, List<FileResponseData.RouterVolumeInfo> volumes) {
        String key = String.format(VOLUME_LIST_KEY_FORMAT, router.routerPrivateId);

        if (volumes != null) {
            Cache.put(String.format(VOLUME_LIST_KEY_FORMAT, router.routerPrivateId), volumes);
        } else {
            Cache.remove(key);
        }
    }

    /**
     * Checks memory first, then the persistent Cache. A list found on disk is put into the map as
     * read, without running fillVolumeLabels.
     */
    private static List<FileResponseData.RouterVolumeInfo> loadVolumeListFromCache(CoreResponseData.RouterInfo router) {
        if (volumeListCache.containsKey(router.routerPrivateId)) {
            return volumeListCache.get(router.routerPrivateId);
        } else {
            String key = String.format(VOLUME_LIST_KEY_FORMAT, router.routerPrivateId);

            if (Cache.contains(key)) {
                @SuppressWarnings("unchecked")
                List<FileResponseData.RouterVolumeInfo> volumes =
                        (List<FileResponseData.RouterVolumeInfo>) Cache.get(key, Serializable.class);

                volumeListCache.put(router.routerPrivateId, volumes);

                return volumes;
            }
        }

        return null;
    }


    /**
     * A null on either side counts as changed. Both lists are sorted in place by
     * RouterVolumeInfo's natural order, so order alone never counts as a change, and elements are
     * then compared with equals.
     */
    private boolean isVolumeListChanged(List<FileResponseData.RouterVolumeInfo> volumes, List<FileResponseData.RouterVolumeInfo> volumes1) {
        if (volumes == null || volumes1 == null) {
            return true;
        }

        Collections.sort(volumes);
        Collections.sort(volumes1);

        return !volumes.equals(volumes1);
    }

    /**
     * Polls on the main looper. Each task reposts itself only after its response arrives, so ticks
     * start 10 seconds after the previous reply, not at a fixed rate.
     */
    private class VolumeLoop {
        private static final int LOOP_INTERVAL_MS = 10 * 1000;
        private Handler handler = new Handler(Looper.getMainLooper());

        private LoopTask loopTask;

        private class LoopTask implements Runnable {

            /**
             * removeCallbacks cannot stop a request already in flight, whose callback would repost
             * the task; this flag turns that reposted run into a no-op.
             */
            private boolean stopped = false;

            public void cancel() {
                stopped = true;
            }

            @Override
            public void run() {
                // A hidden view ends the chain here without rescheduling.
                if (!stopped && view.isVisible()) {
                    Log.d(LOG_TAG, "volume looping");

                    final CoreResponseData.RouterInfo router = RouterBridge.getInstance().getRouterInfo();
                    FileApi.getVolumeList(new TypedCallback<FileResponseData.RouterVolumeList>() {
                        @Override
                        public void onSuccess(FileResponseData.RouterVolumeList response) {
                            fillVolumeLabels(router, response.allPath);
                            applyVolumeList(router, response.allPath, null, MODE_PASSIVE);

                            handler.postDelayed(LoopTask.this, LOOP_INTERVAL_MS);
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            handleLoadError(router, error, MODE_PASSIVE);

                            handler.postDelayed(LoopTask.this, LOOP_INTERVAL_MS);
                        }
                    });
                }
            }
        }

        /**
         * Does nothing while a task exists, and the first tick runs 10 seconds after the call.
         */
        public void startLoop() {
            if (loopTask == null) {
                Log.d(LOG_TAG, "start volume loop");

                loopTask = new LoopTask();

                handler.postDelayed(loopTask, LOOP_INTERVAL_MS);
            }
        }

        /**
         * Both cancels the task and removes its pending post, then clears it so startLoop can
         * create a new one.
         */
        public void stopLoop() {
            Log.d(LOG_TAG, "stop volume loop");

            if (loopTask != null) {
                loopTask.cancel();

                handler.removeCallbacks(loopTask);
                loopTask = null;
            }
        }
    }
}
