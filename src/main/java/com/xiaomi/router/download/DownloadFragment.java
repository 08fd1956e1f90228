/*
 * Hosts the router download screen: a title bar with up to three tab labels over a paging view of
 * child fragments for explore, downloading and downloaded, plus a USB disk panel that can cover
 * the pager. mCurrentTab holds the logical tab 0 to 2, while the pager position is one less in the
 * two-page layout used when the router's countryCode is non-empty; tab clicks, page swipes and the
 * adapter all convert between the two. onActivityCreated installs the adapter and picks the first
 * tab, onActivate refreshes the current child and checks disk state, and updateUsbState sets
 * mDiskUnavailable. That flag blocks tab switching, hides title bar buttons and stops paging.
 */
package com.xiaomi.router.download;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.RouterCommonStatusResponseData;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.api.model.download.BatchShareUrlResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.XunleiApi;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.BadgeHelper;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.RouterStatusCache;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.widget.CustomViewPager;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.popupwindow.ListPopupHelper;
import com.xiaomi.router.download.task.DownloadManager2;
import com.xiaomi.router.download.task.ResultCallback;
import com.xiaomi.router.download.widget.CreateDownloadInputView;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.module.badge.BadgeEvent;
import com.xiaomi.router.module.badge.BadgeManager;
import com.xiaomi.router.module.barcodescanner.CaptureActivity;
import com.xiaomi.router.module.resourcesearch.DownloadQueue;
import com.xiaomi.router.module.usbdriver.UDriverDetectFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadFragment extends LazyPermissionFragment {

    /**
     * Request code for the scanner activity; onActivityResult only handles results carrying it.
     */
    public static final int REQUEST_CODE_SCAN = 100;
    /**
     * Pages kept alive on each side of the current one; with at most three pages, 2 keeps every
     * tab fragment attached while swiping.
     */
    public static final int PAGE_LIMIT = 2;

    public static final String KEY_URL = "url";
    /**
     * Same key as KEY_URL: one bundle entry carries either a single URL string or a list of
     * UrlInfo, and showTabFromArguments tells them apart.
     */
    public static final String KEY_URL_LIST = "url";

    /**
     * Argument key whose int value is one of the TAB_ constants below; these are logical tabs, not
     * pager positions.
     */
    public static final String KEY_SHOW_TAB = "show_tab";
    public static final int TAB_EXPLORE = 0;
    public static final int TAB_DOWNLOADING = 1;
    public static final int TAB_DOWNLOADED = 2;

    @BindView(R.id.download_explore)
    TextView mDownloadExplore;

    @BindView(R.id.download_downloading)
    TextView mDownloadDownloading;

    @BindView(R.id.download_downloaded)
    TextView mDownloadDownloaded;

    @BindView(R.id.title_bar_more)
    ImageView mTitleBarMore;

    @BindView(R.id.title_bar_xunlei)
    ImageView mXunleiBtn;

    @BindView(R.id.view_pager)
    CustomViewPager mViewPager;

    /**
     * Created lazily by TabPagerAdapter.getItem and cached here, so each stays null until the
     * pager first asks for its page.
     */
    DownloadExploreFragment mExploreFragment;
    DownloadingTabFragment mDownloadingFragment;
    DownloadedTabFragment mDownloadedFragment;
    /**
     * Added over the pager in download_fragment_container when the router needs a system deployed
     * on USB; created once, then only shown or hidden until onActivate removes it.
     */
    UDriverDetectFragment mUsbDetectFragment;

    /**
     * Logical tab index; -1 until a tab is chosen, which onActivityCreated uses to apply the
     * default tab.
     */
    int mCurrentTab = -1;
    /**
     * True while no usable disk is present; blocks tab switching, hides mTitleBarMore and
     * mXunleiBtn, and disables paging.
     */
    boolean mDiskUnavailable = false;

    Activity mActivity;
    /**
     * Time of the last status fetch in onActivate, used to allow at most one fetch every 5
     * seconds.
     */
    private long mLastUsbCheckTime;

    /**
     * Delegates to whichever child fragment the pager currently shows; getItem returns the cached
     * instance, or creates it if that page has none yet. The cast requires every page fragment to
     * be a LazyPermissionFragment.
     */
    @Override
    public boolean shouldRefreshOnResume() {
        FragmentPagerAdapter tabPagerAdapter = (FragmentPagerAdapter) mViewPager.getAdapter();

        LazyPermissionFragment lazyPermissionFragment = (LazyPermissionFragment) tabPagerAdapter.getItem(mViewPager.getCurrentItem());

        return lazyPermissionFragment.shouldRefreshOnResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter has to be installed before the tab methods below call setCurrentItem, or the
        // selection would not reach any page.
        onDialogCancel();
        showTabFromArguments(getArguments());
        // When the arguments chose no tab, fall back to onExplore, which itself goes to
        // downloading when countryCode is non-empty.
        if (mCurrentTab == -1) {
            onExplore();
        }
    }

    @Override
    public void onLazyLoad(Bundle bundle) {
        super.onLazyLoad(bundle);
        // Applies the same tab and URL handling to the bundle passed at lazy load, so a later call
        // can switch tabs and add tasks.
        showTabFromArguments(bundle);
    }

    /**
     * A missing or unknown tab value (-1 by default) leaves the selection unchanged. Only the
     * downloading tab looks at the URL entry.
     */
    void showTabFromArguments(Bundle bundle) {
        if (bundle != null) {
            int tab = bundle.getInt(KEY_SHOW_TAB, -1);
            if (tab == TAB_EXPLORE) {
                onExplore();
            } else if (tab == TAB_DOWNLOADING) {
                onDownloading();
                // A non-empty string becomes one manual download. A list stored under the same key
                // is not a String, so getString yields null and the list falls through to the next
                // branch, where each UrlInfo is queued through DownloadQueue.
                if (!TextUtils.isEmpty(bundle.getString(KEY_URL))) {
                    List<String> list = new ArrayList<>(1);
                    list.add(bundle.getString(KEY_URL));
                    addDownloadTasks(list);
                } else if (bundle.get(KEY_URL) != null) {
                    ArrayList<BatchShareUrlResult.UrlInfo> urls = (ArrayList<BatchShareUrlResult.UrlInfo>) bundle.get(KEY_URL);
                    for (BatchShareUrlResult.UrlInfo info : urls) {
                        DownloadQueue.enqueue(getActivity(), info.name, info.url, 1, 0, true);
                    }
                }
            } else if (tab == TAB_DOWNLOADED) {
                onDownloaded();
            }
        }
    }

    /**
     * Submits each URL as its own manual download with its own callback, so one failure shows an
     * error toast while the others are still tried. A true result calls updateActivation(true) on
     * the downloading tab, but only if that fragment has been created.
     */
    private void addDownloadTasks(List<String> urls) {
        for (String url : urls) {
            DownloadManager2.getInstance().addManualDownload(getActivity(), url, 1, 0, "", new
                    ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        if (mDownloadingFragment != null) {
                            mDownloadingFragment.updateActivation(true);
                        }
                    }
                }

                @Override
                public void onError(RouterError error) {
                    // Uses mActivity captured in onCreateView, since the callback can arrive later
                    // than the call.
                    Toast.makeText(mActivity, R.string.download_add_task_error, Toast
                            .LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check avoids registering twice when the view is recreated; EventBus rejects a
        // duplicate registration. onDestroyView unregisters so events stop arriving once the bound
        // views are gone.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.download_fragment, container, false);
        ButterKnife.bind(this, view);
        // Re-posting the event delivers it to this fragment's own handler now that mTitleBarMore
        // is bound, restoring its red dot.
        if (BadgeManager.getInstance().isBadgeShown("DOWNLOAD_MARKET")) {
            EventBus.getDefault().post(new BadgeEvent("DOWNLOAD_MARKET", true));
        }

        //海外用户去掉下载市场
        if ("".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            mDownloadExplore.setVisibility(View.VISIBLE);
        } else {
            mDownloadExplore.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Installs a fresh TabPagerAdapter on the child fragment manager together with the page
     * listener that keeps mCurrentTab and the labels in step with swipes.
     */
    void onDialogCancel() {
        mViewPager.setOffscreenPageLimit(PAGE_LIMIT);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(tabPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // All labels are cleared first so only the one for the new page ends up selected.
                updateTabSelection();
                //适配海外的时候没市场的情况
                if (!"".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
                    // Converts a pager position back to a logical tab: in the two-page layout,
                    // position 0 becomes tab 1 (downloading) and 1 becomes tab 2.
                    position = position + 1;
                }
                mCurrentTab = position;
                if (position == 0) {
                    mDownloadExplore.setSelected(true);
                } else if (1 == position) {
                    mDownloadDownloading.setSelected(true);
                } else if (2 == position) {
                    mDownloadDownloaded.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Chooses between the disk panel and the pager from usbStatus, then applies mDiskUnavailable
     * to the title bar buttons and paging even when the outer condition skipped the update.
     */
    void updateUsbState(UDriverUsbStatus usbStatus) {
        if (RouterBridge.getInstance().getRouterInfo().isNeedExternalDisk() || isHidden()) {
            if (usbStatus != null
                    && RouterBridge.getInstance().getRouterInfo().needDeploySystemOnUsb()) {
                // System not deployed on USB: the panel covers an invisible pager and the disk
                // counts as unavailable. Otherwise the panel is hidden, the pager shown, and the
                // disk is unavailable exactly when hasDisk is false.
                if (!usbStatus.isSystemDeployed()) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    if (mUsbDetectFragment == null) {
                        mUsbDetectFragment = new UDriverDetectFragment();
                        transaction.add(R.id.download_fragment_container, mUsbDetectFragment);
                        // The finish action hides the panel again, shows the pager and clears
                        // mDiskUnavailable.
                        mUsbDetectFragment.setFinishAction(new Runnable() {
                            @Override
                            public void run() {
                                FragmentTransaction transactionDone = getFragmentManager().beginTransaction();
                                transactionDone.hide(mUsbDetectFragment);
                                transactionDone.commitAllowingStateLoss();
                                mViewPager.setVisibility(View.VISIBLE);
                                mDiskUnavailable = false;
                            }
                        });
                    }
                    transaction.show(mUsbDetectFragment);
                    // commitAllowingStateLoss lets this run from the asynchronous status callback
                    // even after state has been saved, at the cost of losing the change if the
                    // activity is recreated.
                    transaction.commitAllowingStateLoss();
                    mViewPager.setVisibility(View.INVISIBLE);
                    mDiskUnavailable = true;
                } else {
                    if (mUsbDetectFragment != null) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.hide(mUsbDetectFragment);
                        transaction.commitAllowingStateLoss();
                    }
                    mViewPager.setVisibility(View.VISIBLE);
                    if (!usbStatus.hasDisk()) {
                        // onExplore runs before mDiskUnavailable is updated, so it only switches
                        // tabs when the flag was false before this call.
                        onExplore();
                    }
                    mDiskUnavailable = !usbStatus.hasDisk();
                }
            } else {
                if (mUsbDetectFragment != null) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.hide(mUsbDetectFragment);
                    transaction.commitAllowingStateLoss();
                }
                mViewPager.setVisibility(View.VISIBLE);
                if (!usbStatus.hasDisk()) {
                    onExplore();
                }
                mDiskUnavailable = !usbStatus.hasDisk();
            }
        }

        if (mDiskUnavailable) {
            mTitleBarMore.setVisibility(View.GONE);
            mXunleiBtn.setVisibility(View.GONE);
        } else {
            mTitleBarMore.setVisibility(View.VISIBLE);
            mXunleiBtn.setVisibility(View.VISIBLE);
        }

        mViewPager.setPagingEnabled(!mDiskUnavailable);
    }

    @OnClick(R.id.title_bar_xunlei)
    void onXunleiClick() {
        if (!RouterBridge.getInstance().getRouterInfo().isSuperAdmin()) {
            Toast.makeText(mActivity, R.string.tool_not_support_share, Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (!XunleiApi.isAvailable() && !pref.contains("xunlei_enable_popup")) {
            Intent intent = new Intent(getActivity(), XuneliEnableDlg.class);
            startActivity(intent);

            SharedPreferences.Editor ed = pref.edit();
            ed.putBoolean("xunlei_enable_popup", true);
            // commit writes synchronously, so the flag is stored before the method returns.
            ed.commit();
            return;
        }

        Intent intent = new Intent(getActivity(), XunleiInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.title_bar_more)
    public void onMore() {
        if (mDiskUnavailable) {
            return;
        }
        String[] items = new String[]{};
        if ("".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            items = new String[]{getString(R.string.download_manual), getString(R.string.download_bar_code)};
        }

        ListPopupHelper.showListPopup(getActivity(), items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        final CreateDownloadInputView inputView = (CreateDownloadInputView) mActivity.getLayoutInflater().inflate(R.layout.download_create_input_view, null);

                        // Not cancelable, so the dialog closes only through its buttons; OK calls
                        // inputView.submit, which reports through the OnOkCallback registered
                        // below with this same dialog.
                        final MLAlertDialog dlg = new MLAlertDialog.MLAlertBuilder(mActivity)
                                .setTitle(R.string.download_input_download_url)
                                .setView(inputView)
                                .setCancelable(false)
                                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        inputView.submit();
                                    }
                                })
                                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((MLAlertDialog) dialog).setInverseBackground(true);
                                    }
                                }).show();

                        inputView.setCallbackAndDialog(new CreateDownloadInputView.OnOkCallback() {
                            @Override
                            public void onOk(String pickedDirectory, String path) {
                                // The first string from the input view is trimmed and added as a
                                // task through the downloading tab; errors are ignored and only
                                // success shows a toast.
                                mDownloadingFragment.addTask(pickedDirectory.trim(), 0, 0, "", new ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {
                                        Toast.makeText(mActivity, R.string.resourcesearch_add_task_complete, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onError(RouterError error) {

                                    }
                                });
                            }
                        },dlg);

                        break;
                    case 1:
                        // Camera permission is requested first; on consent the scanner starts and
                        // its result comes back to onActivityResult under REQUEST_CODE_SCAN.
                        requestPermission(mActivity, R.string.permission_camera__scan_qrcode, new PermissionCallback() {
                            @Override
                            public void onContinue() {
                                startActivityForResult(new Intent(mActivity, CaptureActivity.class), REQUEST_CODE_SCAN);
                            }

                            @Override
                            public void onCancel() {
                                UiHelper.showToastRes(R.string.toast_no_permission_camera);
                            }
                        }, new String[]{Manifest.permission.CAMERA});
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            String url = data.getStringExtra("result_url");
            if (!TextUtils.isEmpty(url)) {
                mDownloadingFragment.addTask(url.trim(), 0, 0, "", new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        Toast.makeText(mActivity, R.string.resourcesearch_add_task_complete, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(RouterError error) {

                    }
                });
            }
        }
    }

    @OnClick(R.id.download_explore)
    public void onExplore() {
        if (mDiskUnavailable) {
            return;
        }
        //适配海外没市场的情况，默认进入下载中
        if (!"".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            onDownloading();
        } else {
            mCurrentTab = TAB_EXPLORE;
            mViewPager.setCurrentItem(mCurrentTab);
            updateTabSelection();
            mDownloadExplore.setSelected(true);
        }
    }

    @OnClick(R.id.download_downloading)
    public void onDownloading() {
        if (mDiskUnavailable) {
            Toast.makeText(getActivity(), R.string.download_disable_no_storage, Toast.LENGTH_SHORT).show();
            return;
        }
        mCurrentTab = TAB_DOWNLOADING;
        int position = mCurrentTab;
        if (!"".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            position = mCurrentTab - 1;
        }
        mViewPager.setCurrentItem(position);
        updateTabSelection();
        mDownloadDownloading.setSelected(true);
    }

    @OnClick(R.id.download_downloaded)
    public void onDownloaded() {
        if (mDiskUnavailable) {
            Toast.makeText(getActivity(), R.string.download_disable_no_storage, Toast.LENGTH_SHORT).show();
            return;
        }
        mCurrentTab = TAB_DOWNLOADED;
        int position = mCurrentTab;
        if (!"".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            position = mCurrentTab - 1;
        }
        mViewPager.setCurrentItem(position);
        updateTabSelection();
        mDownloadDownloaded.setSelected(true);
    }

    /**
     * Clears all three labels; each caller then selects exactly one.
     */
    void updateTabSelection() {
        mDownloadExplore.setSelected(false);
        mDownloadDownloading.setSelected(false);
        mDownloadDownloaded.setSelected(false);
    }

    @Override
    protected void onActivate() {
        super.onActivate();

        RouterLog.debug3("Download onActivate");

        if (mCurrentTab == TAB_EXPLORE && mExploreFragment != null) {
            mExploreFragment.refresh();
        }

        if (mCurrentTab == TAB_DOWNLOADING && mDownloadingFragment != null) {
            mDownloadingFragment.activate();

            AnalyticsUtils.trackEvent(getActivity(), "download_downloading");
        }

        if (mCurrentTab == TAB_DOWNLOADED && mDownloadedFragment != null) {
            mDownloadedFragment.onActivate2();

            AnalyticsUtils.trackEvent(getActivity(), "download_downloaded");
        }

        if (RouterBridge.getInstance().getRouterInfo().isNeedExternalDisk()) {
            // The cached status is applied at once, so the screen reflects the last known disk
            // state before any network reply.
            if (RouterStatusCache.getInstance().get("usb_status") != null) {
                updateUsbState((UDriverUsbStatus) RouterStatusCache.getInstance().get("usb_status"));
            }
            // Throttle: activating at 0 s, 3 s and 6 s fetches only at 0 s and 6 s, since 3 s is
            // under the 5-second window.
            if (System.currentTimeMillis() - mLastUsbCheckTime >= TimeUnit.SECONDS.toMillis(5)) {
                mLastUsbCheckTime = System.currentTimeMillis();
                RouterStatusCache.getInstance().fetchStatus(null, new ApiRequest.ApiCallback<RouterCommonStatusResponseData>() {
                    @Override
                    public void onSuccess(RouterCommonStatusResponseData result) {
                        // The reply may arrive after the fragment has been detached; isAdded keeps
                        // it from touching views or the fragment manager then.
                        if (DownloadFragment.this.isAdded()) {
                            updateUsbState(result.usbStatus);
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                    }
                });
                // The panel is only activated together with a fetch, so it is not reactivated
                // within the 5-second window.
                if (mUsbDetectFragment != null && mUsbDetectFragment.isAdded() && !mUsbDetectFragment.isHidden()) {
                    mUsbDetectFragment.onActivate();
                }
            }
        } else {
            // Routers that need no external disk lose the panel entirely and every disk
            // restriction is lifted.
            if (mUsbDetectFragment != null && mUsbDetectFragment.isAdded()) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(mUsbDetectFragment);
                transaction.commitAllowingStateLoss();

                mUsbDetectFragment = null;
            }
            enablePaging();
            mDiskUnavailable = false;
            mTitleBarMore.setVisibility(View.VISIBLE);
            mXunleiBtn.setVisibility(View.VISIBLE);
        }

        //海外用户去掉下载市场
        if ("".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            mDownloadExplore.setVisibility(View.VISIBLE);
            mTitleBarMore.setVisibility(View.VISIBLE);
        } else {
            mDownloadExplore.setVisibility(View.GONE);
            mTitleBarMore.setVisibility(View.GONE);
        }
        AnalyticsUtils.onFragmentResumed(this);
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        if (mCurrentTab == TAB_DOWNLOADING && mDownloadingFragment != null) {
            mDownloadingFragment.deactivate();
        }

        if (mCurrentTab == TAB_DOWNLOADED && mDownloadedFragment != null) {
            mDownloadedFragment.onDeactivate2();
        }
        if (mUsbDetectFragment != null && mUsbDetectFragment.isAdded() && !mUsbDetectFragment.isHidden()) {
            mUsbDetectFragment.onDeactivate();
        }
        AnalyticsUtils.onFragmentPaused(this);
    }

    @Override
    public void onPause() {
        RouterLog.debug3("Download onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        RouterLog.debug3("Download onResume");
        super.onResume();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BadgeEvent event) {
        int offsetDP = 20;
        ImageView targetView = null;
        switch (event.key) {
            case "DOWNLOAD_MARKET":
                targetView = mTitleBarMore;
                offsetDP = 5;
                break;
        }
        int offset = (int) DisplayUtil.dpToPx(getActivity(), offsetDP);
        int diameter = (int) DisplayUtil.dpToPx(getActivity(), 10);
        if (targetView != null) {
            if (event.shown) {
                BadgeHelper.showBadge(targetView, offset, diameter);
            } else {
                BadgeHelper.hideRedPoint(targetView);
            }
        }
    }

    public void disablePaging() {
        mViewPager.setPagingEnabled(false);
    }

    public void enablePaging() {
        mViewPager.setPagingEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ErrorModel error) {
        DownloadManager2.getInstance().reset();
        mViewPager.getAdapter().notifyDataSetChanged();
        if (!"".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            onDownloading();
        } else {
            onExplore();
        }
        mDownloadingFragment.updateActivation(true);
        mDownloadingFragment.showContent();
        mDownloadedFragment.updateActivation(true);
        mDownloadedFragment.showContent();

        if (mUsbDetectFragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(mUsbDetectFragment);
            transaction.commitAllowingStateLoss();
            mViewPager.setVisibility(View.VISIBLE);
            mDiskUnavailable = false;
        }
    }

    /**
     * Two pages (downloading, downloaded) for a non-empty countryCode, else three. getItemId and
     * getItem add 1 in the two-page case so ids and fragments follow the logical tab: page 0 gets
     * id 1 and the downloading fragment. FragmentPagerAdapter tags each fragment by its item id,
     * so a tab's fragment keeps the same tag in either layout.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            //适配海外没市场的情况
            if (!"".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
                return 2;
            } else return 3;
        }

        @Override
        public long getItemId(int position) {
            //适配海外没市场的情况
            if (!"".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
                position = position + 1;
            }
            return super.getItemId(position);
        }

        @Override
        public Fragment getItem(int position) {
            //适配海外没市场的情况
            if (!"".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
                position = position + 1;
            }
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Reuses the cached instance, so the field on DownloadFragment and the
                    // fragment the pager shows are the same object.
                    if (mExploreFragment == null) {
                        mExploreFragment = new DownloadExploreFragment();
                    }
                    fragment = mExploreFragment;
                    break;
                case 1:
                    if (mDownloadingFragment == null) {
                        mDownloadingFragment = new DownloadingTabFragment();
                    }
                    fragment = mDownloadingFragment;
                    break;
                case 2:
                    if (mDownloadedFragment == null) {
                        mDownloadedFragment = new DownloadedTabFragment();
                    }
                    fragment = mDownloadedFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-add every page instead of
            // keeping it; getItem then hands back the same cached fragments.
            return PagerAdapter.POSITION_NONE;
        }
    }

}
