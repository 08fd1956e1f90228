/*
 * Hosts the router's file browser: a title bar with volume-switch and more buttons, a tab pager
 * showing either one directory tab or directory, image and video tabs, a loading/error view, and a
 * USB detection child fragment. onCreateView binds the views and builds the message bar and
 * TransferNotifier; onActivityCreated builds the view switcher and VolumePresenter and reads the
 * arguments; onActivate either checks USB status or starts loading volumes. VolumePresenter
 * reports back through the VolumeView callbacks (showTip, onVolumeSelected, onVolumeSwitched,
 * showProgress), which rebuild the tabs and choose which view is shown. The static tracker is
 * shared by every instance and by refreshStorage.
 */
package com.xiaomi.router.file;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.FileResponseData.RouterVolumeInfo;
import com.xiaomi.router.common.api.model.RouterCommonStatusResponseData;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.BadgeHelper;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.RouterStatusCache;
import com.xiaomi.router.common.widget.CustomViewPager;
import com.xiaomi.router.common.widget.TabFragmentPager;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.popupwindow.ListPopupHelper;
import com.xiaomi.router.file.directory.DirectoryFragment;
import com.xiaomi.router.file.directory.DirectoryPresenter;
import com.xiaomi.router.file.gallery.GalleryFragment;
import com.xiaomi.router.file.movie.VideoTabFragment;
import com.xiaomi.router.file.view.FileMenuItem;
import com.xiaomi.router.file.view.MenuAdapter;
import com.xiaomi.router.file.view.ViewSwitcher;
import com.xiaomi.router.file.view.queue.ViewQueue;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.usbdriver.UDriverDetectFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileFragment extends LazyPermissionFragment implements TabFragmentPager.OnTagPagerSelectListener, FileStateMonitor.FileStateListener, VolumePresenter.VolumeView {

    public static String KEY_PATH = "path";
    public static String KEY_TAB = "tab";
    public static String KEY_EDIT_ENABLE = "edit_enable";
    /**
     * Builds the bundle that applyArguments reads. A tab of TAB_IMAGE or TAB_VIDEO selects that
     * tab in onVolumeSelected; any other non-null value selects the directory tab. editable false
     * hides both title-bar buttons and skips transfer listening.
     */
    public static Bundle newArguments(String path, String tab, boolean editable) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        bundle.putString(KEY_TAB, tab);
        bundle.putBoolean(KEY_EDIT_ENABLE, editable);
        return bundle;
    }

    /**
     * Set by the view binder in onCreateView and nulled again when it unbinds.
     */
    @BindView(R.id.title_bar_volume_switch) ImageView mBtnVolumeSwitch;
    @BindView(R.id.title_bar_more) ImageView mBtnMore;
    @BindView(android.R.id.tabhost) TabFragmentPager mTabHost;
    @BindView(R.id.title_bar) FrameLayout mTitleBar;
    @BindView(R.id.title_bar_title) TextView mTitleView;
    @BindView(R.id.fragment_pager) CustomViewPager mFragmentPager;
    @BindView(R.id.common_white_refresh_view) ViewGroup mRefreshView;
    @BindView(R.id.common_white_loading_view) LinearLayout mLoadingView;
    @BindView(R.id.file_router_no_external_disk_view) ViewGroup mNoExternalDiskView;
    @BindView(R.id.transfer_massage_container) FrameLayout mTransferMassageContainer;

    /**
     * Switches among the loading view, the refresh (error) view and the pager, in the order they
     * are added in onActivityCreated.
     */
    ViewSwitcher stateSwitcher;
    /**
     * path is handed to VolumePresenter.start and tab picks the starting tab in onVolumeSelected;
     * both are cleared at the end of refreshContent, so onVolumeSelected only sees tab if it runs
     * before that clear.
     */
    String path;
    String tab;

    public static final String TAB_DIRECTORY = "directory";
    public static final String TAB_IMAGE = "image";
    public static final String TAB_VIDEO = "video";

    /**
     * Looked up on the parent fragment first and then on the activity; a host that implements it
     * takes the title-bar buttons and gets the first chance at their clicks.
     */
    public interface ParentCallback {
        void setTopButtons(ImageView volumeButton, ImageView moreButton);
        boolean consumeClick(View view);
    }

    /**
     * Static, so every FileFragment and refreshStorage share one monitor; its listener is only set
     * when the host activity is MainActivity.
     */
    static final FileStateMonitor tracker = new FileStateMonitor();
    ViewQueue messageBar;
    TransferNotifier pageController;
    UDriverDetectFragment usbDetectFragment;
    VolumePresenter volumeManager;
    private CombinedProgressDialog progressDialog;
    /**
     * Starts at 0, so the first activation always fetches the status; later activations fetch at
     * most once every five seconds.
     */
    private long lastUsbCheckTime;
    /**
     * While true, both title-bar popups are suppressed because the USB detection screen covers the
     * file views.
     */
    boolean usbDetectShown = false;
    boolean editEnabled = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        View view = inflater.inflate(R.layout.file_fragment, container, false);
        // Must run before the ViewQueue and TransferNotifier are built, and before
        // onActivityCreated uses the bound views.
        ButterKnife.bind(this, view);
        // The message bar container is not a bound field; it is looked up directly and owned by
        // the ViewQueue.
        messageBar = new ViewQueue((FrameLayout) view.findViewById(R.id.message_bar_container));
        pageController = new TransferNotifier(this, messageBar);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        stateSwitcher = new ViewSwitcher(getActivity())
                .addViews(mLoadingView)
                .addViews(mRefreshView)
                .addViews(mFragmentPager);
        volumeManager = new VolumePresenter(getActivity(), this);
        // getArguments may be null; applyArguments then keeps the defaults (editEnabled true), so
        // transfer listening still starts.
        applyArguments(getArguments());
        // The host (a ParentCallback) takes the title bar's buttons.
        notifyParentButtons();
    }

    /**
     * The tabs' fragments, as the pager creates them, get what FileFragmentV3.createTabFragment
     * hands the same fragments: the volume provider, and the folder tab its controller and the
     * volume that is selected (the pager creates the tabs' fragments once the volume is selected).
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Every tab fragment reads volumes through the same VolumePresenter that drives this
        // screen.
        if (childFragment instanceof BaseFileFragment) {
            ((BaseFileFragment) childFragment).setVolumeInfoProvider(volumeManager);
        }
        // Only the directory tab also gets a presenter and the current volume at attach time; the
        // image and video tabs are given just the provider.
        if (childFragment instanceof DirectoryFragment) {
            ((DirectoryFragment) childFragment).loadMore(new DirectoryPresenter(getActivity(), null));
            ((DirectoryFragment) childFragment).onVolumeInfoChanged(volumeManager.getCurrentVolume(), true);
        }
    }

    @Override
    public void onLazyLoad(Bundle argument) {
        super.onLazyLoad(argument);
        // Re-reads the lazily delivered arguments, which can override those applied in
        // onActivityCreated; setListening(true) may therefore be called twice.
        applyArguments(argument);

    }

    /**
     * A null bundle leaves path, tab and editEnabled as they were; a bundle without
     * KEY_EDIT_ENABLE makes editing enabled.
     */
    private void applyArguments(Bundle argument) {
        if (argument != null) {
            path = argument.getString(KEY_PATH);
            tab = argument.getString(KEY_TAB);
            editEnabled = argument.getBoolean(KEY_EDIT_ENABLE, true);
        }
        if (editEnabled) {
            pageController.setListening(true);
        }

    }

    /**
     * Makes path and tab one-shot, so a later refresh or volume change doesn't reapply the
     * original request.
     */
    private void clearRequestParams() {
        path = null;
        tab = null;
    }

    /**
     * Ignored on routers that don't need an external disk and while detached. A null status, as
     * passed after a failed fetch, always shows the detection screen.
     */
    void onUsbStatusChanged(UDriverUsbStatus status) {
        if (!RouterBridge.getInstance().getRouterInfo().isNeedExternalDisk() || !isAdded()) {
            return;
        }
        boolean newUsbPlugged;
        if (status == null) {
            newUsbPlugged = true;
        } else {
            // Routers that deploy their system on USB show detection until isSystemDeployed is
            // true; others show it until hasDisk is true. For example, a deploying router with a
            // disk present but not yet deployed still shows detection.
            newUsbPlugged = RouterBridge.getInstance().getRouterInfo().needDeploySystemOnUsb() ? !status.isSystemDeployed() : !status.hasDisk();
        }
        if (newUsbPlugged) {
            showUsbDetect();
        } else {
            hideUsbDetect();
            // Content is only loaded once a usable disk is reported, so volumes aren't requested
            // while detection is on screen.
            refreshContent();
        }
    }

    public FileResponseData.RouterVolumeInfo getCurrentVolume() {
        return volumeManager.getCurrentVolume();
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        // EventBus throws if the same subscriber registers twice, and onActivate can run again
        // before onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tracker.startTransfer();
        if (RouterBridge.getInstance().getRouterInfo().isNeedExternalDisk()) {
            // The cached status is applied at once so the screen reflects the last known USB state
            // before the network answer arrives.
            final UDriverUsbStatus currentStatus = (UDriverUsbStatus) RouterStatusCache.getInstance().get("usb_status");
            if (currentStatus != null) {
                onUsbStatusChanged(currentStatus);
            }
            // Example: a check at t=0 and another activation at t=3s skips the fetch, while one at
            // t=6s fetches again and resets the timestamp.
            if (System.currentTimeMillis() - lastUsbCheckTime >= TimeUnit.SECONDS.toMillis(5)) {
                lastUsbCheckTime = System.currentTimeMillis();
                RouterStatusCache.getInstance().fetchStatus(null, new ApiRequest.ApiCallback<RouterCommonStatusResponseData>() {
                    @Override
                    public void onSuccess(RouterCommonStatusResponseData responseData) {
                        if (!isAdded()) {
                            return;
                        }
                        // The fresh status is only applied when there was no cached one or the
                        // status value differs, which avoids redoing the work done above.
                        if (currentStatus == null || responseData.usbStatus.status != currentStatus.status) {
                            onUsbStatusChanged(responseData.usbStatus);
                        }
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        // onUsbStatusChanged checks isAdded itself, so this failure path is
                        // ignored once the fragment is detached.
                        onUsbStatusChanged((UDriverUsbStatus) null);
                    }
                });
            }
        } else {
            // Routers without an external disk skip USB detection and load volumes directly.
            refreshContent();
        }
        AnalyticsUtils.onFragmentResumed(this);
        if (getActivity() instanceof MainActivity) {
            tracker.setListener(this);
        }
    }


    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        // stop is called here and again in onDestroy, so it may run twice for the same presenter.
        volumeManager.stop();
        tracker.stopTransfer();
        AnalyticsUtils.onFragmentPaused(this);
    }

    @Override
    public void onDestroy() {
        volumeManager.stop();
        tracker.stopTransfer();
        super.onDestroy();
    }

    private void refreshContent() {
        if (!isAdded()) {
            return;
        }
        // Starts volume loading for the requested path; the presenter answers through showTip,
        // onVolumeSelected or onVolumeSwitched.
        volumeManager.start(path == null ? null : path, null);
        if (editEnabled) {
            pageController.refreshState();
        }
        // Both buttons appear only when editing is enabled; showUsbDetect and hideUsbDetect change
        // this visibility too.
        mBtnVolumeSwitch.setVisibility(editEnabled ? View.VISIBLE : View.GONE);
        mBtnMore.setVisibility(editEnabled ? View.VISIBLE : View.GONE);
        clearRequestParams();
    }

    @Override
    public void onUsbActive() {
        if (!isAdded()) {
            return;
        }
        // The badge only goes on a visible button, so none appears while detection hides it or
        // when editing is disabled.
        if (mBtnVolumeSwitch.getVisibility() == View.VISIBLE) {
            // Both badge offsets are 5dp converted to pixels for the current display.
            BadgeHelper.showBadge(mBtnVolumeSwitch, (int) DisplayUtil.dpToPx(getActivity(), 5f), (int) DisplayUtil.dpToPx(getActivity(), 5f));
        }
    }


    @Override
    public void onUsbInactive() {
        if (!isAdded()) {
            return;
        }
        // The badge is removed whatever the button's visibility, so a badge added earlier never
        // lingers.
        BadgeHelper.hideRedPoint(mBtnVolumeSwitch);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivate; the next activation registers again.
        EventBus.getDefault().unregister(this);
        tracker.clearListener();
        // Stops the TransferNotifier started by applyArguments, since it posts into the message
        // bar of this view.
        pageController.stopListening();
    }

    /**
     * An API error resets the screen: pending messages are dropped, detection is hidden and
     * volumes reload with no path or tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ErrorModel errorModel) {
        messageBar.clear();
        hideUsbDetect();
        volumeManager.start((String) null, (String) null);
    }

    @Override
    public void showTip(int arg) {
        // 11 and 13 show the USB detection screen, 12 the refresh view, 10 the loading view and 14
        // the pager; any other value is ignored. onErrorClicked uses 10 to show loading before
        // reloading.
        switch (arg) {
            case 11:
            case 13:
                showUsbDetect();
                break;
            case 12:
                hideUsbDetect();
                stateSwitcher.showOnly(mRefreshView);
                break;
            case 10:
                hideUsbDetect();
                stateSwitcher.showOnly(mLoadingView);
                break;
            case 14:
                hideUsbDetect();
                stateSwitcher.showOnly(mFragmentPager);
                break;
        }
    }


    private void showUsbDetect() {
        if (!isAdded()) {
            return;
        }
        // INVISIBLE rather than GONE keeps the title bar's layout unchanged while the buttons are
        // hidden.
        mBtnVolumeSwitch.setVisibility(View.INVISIBLE);
        mBtnMore.setVisibility(View.INVISIBLE);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The detection fragment is created once and added to file_fragment_container through this
        // fragment's own FragmentManager, not its child manager.
        if (usbDetectFragment == null) {
            usbDetectFragment = new UDriverDetectFragment();
            transaction.add(R.id.file_fragment_container, usbDetectFragment);
            // When detection finishes, the file views return and loading restarts with whatever
            // path and tab remain.
            usbDetectFragment.setFinishAction(new Runnable() {
                @Override
                public void run() {
                    hideUsbDetect();
                    usbDetectShown = false;
                    refreshContent();
                }
            });
        }

        // If the fragment is already visible it is re-run by calling onResume; otherwise the show
        // is committed together with the add on first use. The state-loss variant allows this from
        // asynchronous callbacks after state is saved.
        if (usbDetectFragment.isAdded() && !usbDetectFragment.isHidden()) {
            usbDetectFragment.onResume();
        } else {
            transaction.show(usbDetectFragment).commitAllowingStateLoss();
        }
        showTitle(getString(R.string.file_volume_usb));
        usbDetectShown = true;
    }

    private void hideUsbDetect() {
        // The flag, buttons and tabs are reset before the isAdded check; only the fragment
        // transaction needs the fragment attached.
        usbDetectShown = false;
        mBtnVolumeSwitch.setVisibility(View.VISIBLE);
        mBtnMore.setVisibility(View.VISIBLE);
        showTabs();

        if (!isAdded() || usbDetectFragment == null) {
            return;
        }
        getFragmentManager().beginTransaction().hide(usbDetectFragment).commitAllowingStateLoss();
    }

    @Override
    public void onVolumeSelected(final RouterVolumeInfo volume, boolean changed, boolean canRewrite) {
        if (!isAdded()) {
            return;
        }
        int lastTab = mTabHost.getCurrentTab();
        // A requested tab overrides the current one: TAB_IMAGE gives 1, TAB_VIDEO 2 and any other
        // value 0; with no request the current tab is kept.
        if (tab != null) {
            if (tab.equals(TAB_IMAGE)) {
                lastTab = 1;
            } else if (tab.equals(TAB_VIDEO)) {
                lastTab = 2;
            } else {
                lastTab = 0;
            }
        }
        mTabHost.setOnTagPagerSelectListener(this);
        boolean rootInfoReady = FileVolumeHelper.hasCategoryViewCapability();
        // Three tabs need the category-view capability and a volume of type 0; every other case
        // gets a single directory tab.
        boolean showFullTabs = rootInfoReady && volume.type == 0;

        showTabs();

        Bundle args = new BaseFileFragment.ArgsBuilder().setEditEnable(editEnabled).build();
        // Tabs are rebuilt only when the current count doesn't match the wanted layout, e.g. going
        // from 1 tab to 3; new tab fragments receive the volume through onAttachFragment.
        if (mTabHost.getTabCount() != 3 && showFullTabs) {
            // build internal tabs
            mTabHost.clearAllTabs();
            mTabHost.addFragmentTab(mTabHost.newTabSpec(TAB_DIRECTORY).setIndicator(createTabIndicator(R.drawable.title_bar_title_bg_left,
                    getString(R.string.file_tab_title_directory))), DirectoryFragment.class, args);
            mTabHost.addFragmentTab(mTabHost.newTabSpec(TAB_IMAGE).setIndicator(createTabIndicator(R.drawable.title_bar_title_bg_middle,
                    getString(R.string.file_tab_title_image))), GalleryFragment.class, args);
            mTabHost.addFragmentTab(mTabHost.newTabSpec(TAB_VIDEO).setIndicator(createTabIndicator(R.drawable.title_bar_title_bg_right,
                    getString(R.string.file_tab_title_video))), VideoTabFragment.class, args);
            mTabHost.setupPager(getAppContext(), getChildFragmentManager(), R.id.fragment_pager);
            mTabHost.setCurrentTab(lastTab);
        } else if (mTabHost.getTabCount() != 1 && !showFullTabs) {
            // build simple tabs
            mTabHost.clearAllTabs();
            String usb = getString(R.string.file_volume_usb);
            // The single tab is labelled with the current volume's label, or with the USB string
            // when no volume is selected yet.
            View indicator = createTabIndicator(R.drawable.title_bar_title_bg_left,
                    volumeManager.getCurrentVolume() == null ? usb : volumeManager.getCurrentVolume().label);
            mTabHost.addFragmentTab(mTabHost.newTabSpec(TAB_DIRECTORY).setIndicator(indicator),
                    DirectoryFragment.class, args);
            mTabHost.setupPager(getActivity(), getChildFragmentManager(), R.id.fragment_pager);
        } else {
            // tab info is not changed
            if (mTabHost.getTabCount() == 1 && volumeManager.getCurrentVolume() != null) {
                ((TextView) mTabHost.getTabWidget().getChildTabViewAt(0)).setText(volumeManager.getCurrentVolume().label);
            } else if (mTabHost.getTabCount() == 3) {
                mTabHost.setCurrentTab(lastTab);
            }
            // we have to update all local tabs now
            for (int i = 0, length = mTabHost.getTabCount(); i < length; i++) {
                // Pages not yet created or not attached are skipped; they pick up the volume when
                // attached.
                BaseFileFragment fragment = (BaseFileFragment) mTabHost.getFragmentAt(i);
                if (fragment == null || !fragment.isAdded()) {
                    continue;
                }
                // Existing tabs are told about the volume only when it changed, passing canRewrite
                // through.
                if (changed) {
                    fragment.onVolumeInfoChanged(volume, canRewrite);
                }
            }
        }
        // Every branch ends on the pager, replacing the loading or refresh view.
        stateSwitcher.showOnly(mFragmentPager);
    }


    @Override
    public void onVolumeSwitched(RouterVolumeInfo oldVolume, RouterVolumeInfo newVolume, boolean mountChanged) {
        // Switching to a volume of type 1 starts USB tracking before the tabs are updated.
        if (newVolume.type == 1) {
            tracker.startUsb();
        }
        // changed is always true here, so attached tabs are notified; mountChanged is passed as
        // canRewrite.
        onVolumeSelected(newVolume, true, mountChanged);
        if (mTabHost.getTabCount() == 1) {
            ((TextView) mTabHost.getTabWidget().getChildTabViewAt(0)).setText(volumeManager.getCurrentVolume().label);
        }
    }

    @Override
    public void showProgress(String title) {
        if (getActivity() == null) {
            return;
        }
        // One dialog is created and reused; later calls only replace its message. It cannot be
        // cancelled, so it stays until hideProgress.
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setShowDelay(1000);
        }
        progressDialog.setMessage((CharSequence) title);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void notifyParentButtons() {
        ParentCallback callback = null;
        // The parent fragment takes precedence over the activity; with neither implementing
        // ParentCallback the buttons stay with this fragment.
        if (getParentFragment() != null && getParentFragment() instanceof ParentCallback) {
            callback = (ParentCallback) getParentFragment();
        } else if (getActivity() != null && getActivity() instanceof ParentCallback) {
            callback = (ParentCallback) getActivity();
        }
        if (callback != null) {
            callback.setTopButtons(mBtnVolumeSwitch, mBtnMore);
        }
    }

    private boolean parentConsumesClick(View view) {
        ParentCallback callback = null;
        if (getParentFragment() != null && getParentFragment() instanceof ParentCallback) {
            callback = (ParentCallback) getParentFragment();
        } else if (getActivity() != null && getActivity() instanceof ParentCallback) {
            callback = (ParentCallback) getActivity();
        }
        if (callback != null) {
            // true means the host handled the click and this fragment's own handling is skipped.
            return callback.consumeClick(view);
        } else {
            return false;
        }
    }

    @OnClick(R.id.common_white_refresh_view)
    public void onErrorClicked() {
        showTip(10);
        // Reloads the volume list with no path or tab after showing the loading view.
        volumeManager.loadVolumes((String) null, (String) null);
    }

    @OnClick(R.id.title_bar_more)
    public void onMenuMoreClicked(View view) {
        // No menu while detection is shown or before a volume is selected; the host is only asked
        // after these checks.
        if (usbDetectShown || getCurrentVolume() == null) {
            return;
        }
        if (parentConsumesClick(view)) {
            return;
        }
        final List<FileMenuItem> menuItems = new ArrayList<>();
        BaseFileFragment fragment = getCurrentTabFragment();
        if (fragment != null) {
            // The current tab fragment fills the menu; with no current tab fragment nothing is
            // shown.
            fragment.addUploadMenuItem(menuItems);
            ListPopupHelper.createListPopup(getActivity(),
                    new MenuAdapter(getActivity(), menuItems),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            final FileMenuItem item = menuItems.get(position);
                            // An item with sub-items opens a second popup whose selection is
                            // handled like a top-level item.
                            if (item.hasSubItems()) {
                                ListPopupHelper.createListPopup(getActivity(),
                                        new MenuAdapter(getActivity(), item.subItems),
                                        new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                performMenuItem(item.subItems.get(position));
                                            }
                                        });

                            } else {
                                performMenuItem(item);
                            }
                        }
                    });

        }
    }

    private void performMenuItem(FileMenuItem item) {
        // The current tab is read again at selection time, so the item goes to whichever tab is
        // current when it is chosen.
        BaseFileFragment fragment = getCurrentTabFragment();
        if (fragment != null) {
            fragment.onMenuItemSelected(item);
        }
    }

    @OnClick(R.id.title_bar_volume_switch)
    public void onVolumeSwitchButtonClicked(View view) {
        // Unlike onMenuMoreClicked, the host is asked before the detection and volume checks.
        if (parentConsumesClick(view)) {
            return;
        }
        final List<RouterVolumeInfo> volumes = volumeManager.getAllVolumes();
        if (usbDetectShown || volumes == null || volumes.isEmpty() || volumeManager.getCurrentVolume() == null) {
            return;
        }
        List<FileMenuItem> listItems = new ArrayList<>();
        for (final RouterVolumeInfo volume : volumes) {
            final FileMenuItem item = new FileMenuItem();
            // Volumes whose type isn't 0 get an unmount action that closes the popup and asks for
            // confirmation before unmounting.
            if (volume.type != 0) {
                item.actionIconRes = R.drawable.file_list_pushoff_btn;
                item.actionClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // volumePopup is assigned after the loop, before any item can be clicked,
                        // so this refers to the popup being shown.
                        if (volumePopup != null) {
                            volumePopup.dismiss();
                        }
                        new MLAlertDialog.MLAlertBuilder(getActivity())
                                .setTitle(R.string.common_hint)
                                .setMessage(getString(R.string.file_unmount_confirm_message, FileVolumeHelper.toVolumeDisplayPath(volume.path)))
                                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        volumeManager.unmountVolume(volume);
                                    }
                                })
                                .setNegativeButton(R.string.common_cancel, null)
                                .create().show();
                    }
                };
            }
            // Each row shows the volume label and its available space formatted from bytes.
            item.text = getString(R.string.file_volume_list_item_label, volume.label, StringFormatUtils.formatBytes(volume.available));
            // Marks the row whose path matches the current volume's path.
            item.selected = volume.path.equals(getCurrentVolume().path);
            listItems.add(item);
        }
        volumePopup = ListPopupHelper.createListPopup(getActivity(),
                new MenuAdapter(getAppContext(), listItems),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // volumes is the same list the rows were built from, so position maps
                        // straight to a volume.
                        volumeManager.selectVolume(volumes.get(position));
                    }
                });
        // USB tracking starts each time the volume list is opened.
        tracker.startUsb();
    }

    private PopupWindow volumePopup;

    private View createTabIndicator(int bgId, String title) {
        // Inflated with the tab widget as parent only for layout parameters; addFragmentTab
        // attaches it.
        TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.file_tab_title_item, mTabHost.getTabWidget(), false);
        view.setBackgroundResource(bgId);
        view.setText(title);
        return view;
    }

    private void showTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
        // Title text and tab widget take turns in the same title bar; INVISIBLE keeps the bar's
        // height fixed.
        mTabHost.getTabWidget().setVisibility(View.INVISIBLE);
    }

    private void showTabs() {
        mTitleView.setVisibility(View.INVISIBLE);
        mTabHost.getTabWidget().setVisibility(View.VISIBLE);
    }


    public BaseFileFragment getCurrentTabFragment() {
        // May return null when no tab fragment exists yet; callers check for that.
        return (BaseFileFragment) mTabHost.getCurrentFragment();
    }

    public void updateActivation(boolean active) {
        // Swiping between tabs is allowed only while active.
        mFragmentPager.setPagingEnabled(active);
    }

    @Override
    public boolean shouldRefreshOnResume() {
        BaseFileFragment fragment = getCurrentTabFragment();
        // Refreshes on resume only if a current tab exists and asks for it.
        return fragment != null && fragment.shouldRefreshOnResume();
    }

    @Override
    public void onTagSelected(int i) {
        // The logged names differ from the TAB_ constants: 1 gives "photo", 2 "movie" and any
        // other index "directory".
        String tab = i == 1 ? "photo" : i == 2 ? "movie" : "directory";
        StatLogUploader.logPair(false, "ui_file_tab_2", tab);
        // The image loader's memory cache is cleared on every tab switch.
        ImageLoader.getInstance().clearMemoryCache();
    }

    public static void refreshStorage() {
        // Does nothing on routers without storage support; otherwise checks USB status and
        // refreshes the shared tracker.
        if (RouterBridge.getInstance().getRouterInfo().isSupportStorage()) {
            VolumePresenter.checkUsbStatus();
            tracker.refresh();
        }
    }
}
