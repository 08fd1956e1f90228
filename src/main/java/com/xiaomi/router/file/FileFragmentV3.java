/*
 * Hosts a sidebar of file tabs (phone, router folder, photos, videos, USB, downloads, transfers)
 * and shows one child fragment per tab in a shared container, creating each on first selection and
 * hiding the others. onCreateView binds views and builds the key-to-tab map; onActivityCreated
 * creates the presenters; onActivate starts badge polling and either checks USB status or loads
 * volumes. Load progress comes back through showTip, which updates tab visibility and picks a
 * requested or default tab through selectDefaultTab and selectTab. Edit mode and drags both push
 * tab visibility and enabled states on viewStateStack and pop them afterwards, and a drag listener
 * on the sidebar turns drops on tabs into paste, download or upload requests.
 */
package com.xiaomi.router.file;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.collect.ImmutableMap;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.RouterCommonStatusResponseData;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.api.model.download.OngoingDownloadCountResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.AppConstants;
import com.xiaomi.router.common.application.BadgeHelper;
import com.xiaomi.router.common.application.FileDragState;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.VolumeEvent;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.SharedPrefsHelper;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.util.RouterStatusCache;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.widget.FileSidebarIcon;
import com.xiaomi.router.common.widget.GroupButtonDivider;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.EditorProvider;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.download.DownloadFragmentV3;
import com.xiaomi.router.file.directory.DirectoryFragment;
import com.xiaomi.router.file.directory.DirectoryPresenter;
import com.xiaomi.router.file.directory.FileDragDispatcher;
import com.xiaomi.router.file.directory.UsbDirectoryFragment;
import com.xiaomi.router.file.gallery.GalleryFragment;
import com.xiaomi.router.file.mediafilepicker.LocalExplorerFragmentV3;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.file.movie.VideoTabFragment;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.transfermanager.TransferListFragmentV3;
import com.xiaomi.router.file.view.ViewSwitcher;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.module.badge.BadgeEvent;
import com.xiaomi.router.module.usbdriver.UDriverDetectFragment;
import com.xiaomi.router.toolbox.ToolManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Implements FileStateListener to receive USB and transfer monitoring callbacks, and VolumeView so
 * VolumePresenter can report progress and load state codes back.
 */
public class FileFragmentV3 extends LazyPermissionFragment implements FileStateMonitor.FileStateListener,
		VolumePresenter.VolumeView {
	/**
	 * Preference file name and key recording whether the hint banner was closed; onCreateView
	 * reads it and the close icon writes true.
	 */
	public static final String RELAY_ROUTER_TYPE_TIP="relay_router_type_tip";
	public static final String RELAY_ROUTER_TYPE_TIP_VALUE="relay_router_type_tip_value";
	public static final String FILE_TAB = "FILE_TAB";// key
	public static final String PATH = "path";// key
	public static final String HIDE_SIDEBAR = "hide_sidebar";
	public static String EDIT_ENABLE = "edit_enable";
	/**
	 * Tab keys: each is set as the tag of its sidebar view and used as the child fragment tag, so
	 * a tag lookup finds the fragment for a tab.
	 */
	public static final String PHONE = "phone";
	public static final String DIRECTORY = "directory";
	public static final String IMAGE = "image";
	public static final String VIDEO = "video";
	public static final String USB = "usb";
	public static final String DOWNLOAD = "download";
	public static final String TRANSFER = "transfer";
	/**
	 * Seconds between ongoing-download count requests after the first, immediate one.
	 */
	private static final int POLL_INTERVAL_SECONDS = 15;
	private VolumePresenter volumeManager;
	private DirectoryPresenter directoryAdapter;
	/**
	 * Switches among the loading view, refresh view and tab container; showTip shows one of them
	 * at a time.
	 */
	ViewSwitcher loadingStateHelper;
	@BindView(R.id.title_bar)
	TitleBar mTitleBar;
	@BindView(R.id.title_bar_title)
	TextView mTitleView;
	@BindView(R.id.title_bar_more)
	ImageView mBtnMore;
	@BindView(R.id.file_router_no_external_disk_view)
	View mNoDiskView;
	@BindView(R.id.file_usb_detect_container)
	View mUsbDetectContainer;
	@BindView(R.id.file_sidebar)
	View mSidebar;
	@BindView(R.id.file_tab_container)
	View mTabContainer;
	@BindView(R.id.file_tab_phone)
	FileSidebarIcon mTabPhone;
	@BindView(R.id.file_tab_folder)
	FileSidebarIcon mTabFolder;
	@BindView(R.id.file_tab_photo)
	FileSidebarIcon mTabPhoto;
	@BindView(R.id.file_tab_video)
	FileSidebarIcon mTabVideo;
	@BindView(R.id.file_tab_usb)
	FileSidebarIcon mTabUsb;
	@BindView(R.id.file_tab_download)
	FileSidebarIcon mTabDownload;
	@BindView(R.id.file_tab_transfer)
	FileSidebarIcon mTabTransfer;
	@BindView(R.id.tab_sidebar)
	View mTabSidebar;
	@BindView(R.id.tv_tips)
	TextView tips;
	@BindView(R.id.layoutHintDevicesCError)
	FrameLayout layoutHintDevicesCError;
	@BindView(R.id.common_white_refresh_view)
	ViewGroup mRefreshView;
	@BindView(R.id.common_white_loading_view)
	LinearLayout mLoadingView;
	@BindView(R.id.fragment_container)
	FrameLayout fragmentContainer;
	@BindView(R.id.file_tab_resource_divider)
	GroupButtonDivider mResourceDivider;
	@BindView(R.id.file_tab_file_divider)
	GroupButtonDivider mFileDivider;
	@BindView(R.id.file_tab_transfer_divider)
	GroupButtonDivider mTransferDivider;

	/**
	 * Filled by the injection call in onCreateView; tab availability and USB handling read disk
	 * capabilities from it.
	 */
	@Inject
	CoreResponseData.RouterInfo routerInfo;
	/**
	 * Time of the last USB status fetch, used to start at most one fetch per five seconds.
	 */
	private long lastUsbCheckTime;

	public static Intent createIntent(Intent intent, String path, String tab, boolean allowEdit) {
		return createIntent(intent, path, tab, allowEdit, false);
	}

	/**
	 * Adds the tab arguments to the caller's intent and returns that same intent.
	 */
	public static Intent createIntent(Intent intent, String path, String mFileTab, boolean allowEdit,
									  boolean hideSidebar) {
		intent.putExtras(createArguments(path, mFileTab, allowEdit, hideSidebar));
		return intent;
	}

	public static Bundle createArguments(String path, String mFileTab, boolean allowEdit) {
		return createArguments(path, mFileTab, allowEdit, false);
	}

	/**
	 * FILE_TAB picks the tab to open, EDIT_ENABLE controls title bar buttons and HIDE_SIDEBAR
	 * hides the sidebar; the whole bundle, PATH included, is later handed to the chosen tab's
	 * fragment.
	 */
	public static Bundle createArguments(String path, String mFileTab, boolean allowEdit, boolean hideSidebar) {
		Bundle bundle = new Bundle();
		bundle.putString(PATH, path);
		bundle.putString(FILE_TAB, mFileTab);
		bundle.putBoolean(EDIT_ENABLE, allowEdit);
		bundle.putBoolean(HIDE_SIDEBAR, hideSidebar);
		return bundle;
	}

	/**
	 * Each entry maps a tab view to a two-item list of visibility and enabled flag; saveViewState
	 * pushes and restoreViewState pops, so saves and restores must pair up.
	 */
	protected Stack<HashMap<View, ArrayList<Object>>> viewStateStack = new Stack<>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
			savedInstanceState) {
		View view = inflater.inflate(R.layout.file_fragment_v3, container, false);
		// Binding must come before any of the annotated fields below are used.
		unbinder = ButterKnife.bind(this, view);
		XMRouterApplication.getImageLoader().injectFileFragment(this);
		// The banner shows only on tri-band routers and only until the user closes it, which
		// stores true under this key.
		boolean isShow = (boolean) new SharedPrefsHelper(getAppContext(), RELAY_ROUTER_TYPE_TIP).get(RELAY_ROUTER_TYPE_TIP_VALUE, false);
		CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
		if(routerInfo.isSupportTridBandRouter()&&!isShow){
			layoutHintDevicesCError.setVisibility(View.VISIBLE);
			tips.setText(getString(R.string.usb_download_tips));
		}else{
			layoutHintDevicesCError.setVisibility(View.GONE);
		}
		// Each tab's key becomes its view tag, so selectTab and createTabFragment can go from a
		// view back to its key and fragment.
		tabViews = ImmutableMap.<String, View>builder()
				.put(PHONE, mTabPhone)
				.put(DIRECTORY, mTabFolder)
				.put(IMAGE, mTabPhoto)
				.put(VIDEO, mTabVideo)
                .put(DOWNLOAD, mTabDownload)
				.put(USB, mTabUsb)
				.put(TRANSFER, mTabTransfer)
				.build();
		for (Map.Entry<String, View> e : tabViews.entrySet()) {
			e.getValue().setTag(e.getKey());
		}
		// Dividers group tabs into sections; updateDividers has each refresh its visibility after
		// tabs are shown or hidden.
		mResourceDivider.addView(mTabDownload);
		mFileDivider.addView(mTabFolder).addViews(mTabPhoto, mTabVideo, mTabUsb);
		mTransferDivider.addView(mTabTransfer);
		StatusBarUtil.applyTitleBarStyle(getActivity(), mTitleBar);
		mTitleBar.showReturnButton().setTitle(getString(R.string.main_file));
		// Built once here; onActivate subscribes and onDeactivate unsubscribes, so each activation
		// starts a fresh poll.
		downloadCountObservable = createDownloadCountObservable();
		transferObserver = new TransferObserver();
		// The observer stays registered until onDestroy removes it.
		TransferManager.getInstance().addListener(transferObserver);
		// Edit mode events arrive only when the host activity supplies an editor.
		if (getActivity() instanceof EditorProvider) {
			((EditorProvider) getActivity()).getEditor().addModeListener(new ActionBarEditController.EditModeListener() {
				@Override
				public void onEditModeChanged(boolean pop, Object callbackData) {
					// While editing, the bottom padding equals the editor's top bar height so
					// content is not hidden behind it; it is 0 otherwise.
					fragmentContainer.setPadding(0, 0, 0, pop ? ((EditorProvider) getActivity()).getEditor().topBar.getHeight() : 0);
					if (pop) {
						// sidebarEnabled holds the previous pop value, so state is saved once on
						// entering edit mode and not on repeated pop events; the restore branch
						// pops it when editing ends.
						if (!sidebarEnabled) {
							saveViewState();
							RouterLog.debug("sidebar_enable {}", !pop);
							View[] views;
							// On tri-band routers the download tab is left out of the list, so its
							// state is not touched.
							if (RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter()) {
								views = new View[]{mTabPhone, mTabFolder, mTabPhoto, mTabVideo, mTabUsb, mTabTransfer};
							} else {
								views = new View[]{mTabPhone, mTabFolder, mTabPhoto, mTabVideo, mTabDownload, mTabUsb, mTabTransfer};
							}
							// Every tab except the selected one is disabled (setEnabled(!pop)
							// passes false here), keeping the user on the current tab while
							// editing.
							for (int i = 0; i < views.length; i++) {
								if (!views[i].equals(selectedTabView)) {
									views[i].setEnabled(!pop);
								}
							}
						}
						if (null != callbackData) {
							if (callbackData instanceof Integer) {
								int cd = (int) callbackData;
								// callback data 2 or 3 keeps the USB and folder tabs usable while editing
								if (cd == 2 || cd == 3) {
									mTabUsb.setEnabled(true);
									mTabFolder.setEnabled(true);
								}
							}
						}
						updateDividers();
					} else {
						restoreViewState();
					}
					CoreResponseData.RouterInfo router = RouterBridge.getInstance().getRouterInfo();
					String country = router.countryCode;
					sidebarEnabled = pop;
				}
			});
		}
		// Created here, but its listener is only set in onActivityCreated.
		stateTracker = new FileStateMonitor();
		// FileDragListener builds its target map at construction, so the tab fields must already
		// be bound at this point.
		mTabSidebar.setOnDragListener(new FileDragListener());
		// Refreshes both market tool lists; the same refresh runs again on an error event.
		ToolManager.getInstance().refreshMarketTools(ToolManager.TOOL_CATEGORY);
		ToolManager.getInstance().refreshMarketTools(ToolManager.RESOURCE_CATEGORY);
		return view;
	}

	/**
	 * Tapping the banner opens a web page; tapping the close icon hides the banner and stores the
	 * dismissal, so onCreateView keeps it hidden on later visits.
	 */
	@OnClick({R.id.imgHintDevicesCErrorClose, R.id.layoutHintDevicesCError})
	public void onViewClicked(View view) {
	    switch (view.getId()){
			case R.id.layoutHintDevicesCError:
				CommonWebActivity.start(getActivity(), "https://forum.example/post/19180994");
				break;
			case R.id.imgHintDevicesCErrorClose:
				layoutHintDevicesCError.setVisibility(View.GONE);
				new SharedPrefsHelper(getAppContext(), RELAY_ROUTER_TYPE_TIP).put(RELAY_ROUTER_TYPE_TIP_VALUE,true);
			default:break;
		}

	}

	/**
	 * Mirrors the last edit mode pop flag.
	 */
	private boolean sidebarEnabled;

	/**
	 * Records the visibility and enabled state of all seven tabs as one stack entry.
	 */
	private void saveViewState() {
		HashMap<View, ArrayList<Object>> map = new HashMap<>();
		for (View view : tabViews.values()) {
			ArrayList<Object> list = new ArrayList<>();
			list.add(view.getVisibility());
			list.add(view.isEnabled());
			map.put(view, list);
		}
		viewStateStack.push(map);
	}

	private void restoreViewState() {
		// An empty stack is tolerated: nothing is restored, but the dividers are still refreshed.
		if (viewStateStack.size() > 0) {
			HashMap<View, ArrayList<Object>> map = viewStateStack.pop();
			for (Map.Entry<View, ArrayList<Object>> entry : map.entrySet()) {
				View view = entry.getKey();
				ArrayList<Object> list = entry.getValue();
				// Index 0 holds visibility and index 1 the enabled flag, matching the order in
				// saveViewState.
				view.setVisibility((Integer) list.get(0));
				view.setEnabled((Boolean) list.get(1));
			}
		}
		updateDividers();
	}

	private Observable<Integer> downloadCountObservable;

	/**
	 * Emits once right away through startWith, then once every POLL_INTERVAL_SECONDS; flatMap
	 * turns each tick into a one-shot count request. A failed request emits -1 instead of an
	 * error, so the stream keeps running: a failure on the 15 s tick yields -1 and the 30 s tick
	 * asks again.
	 */
	private Observable<Integer> createDownloadCountObservable() {
		return Observable.interval(POLL_INTERVAL_SECONDS, TimeUnit.SECONDS)
				.startWith(1L)
				.flatMap(new Func1<Long, Observable<Integer>>() {
					@Override
					public Observable<Integer> call(Long aLong) {
						return Observable.create(new Observable.OnSubscribe<Integer>() {
							@Override
							public void call(Subscriber<? super Integer> subscriber) {
								emitCount(subscriber);
							}

							void emitCount(final Subscriber<? super Integer> subscriber) {
								DownloadApi.getOngoingCount(new ApiRequest.Callback2<OngoingDownloadCountResult>() {
									@Override
									public void onResponse(OngoingDownloadCountResult result) {
										// Answers that arrive after onDeactivate unsubscribed are
										// dropped.
										if (!subscriber.isUnsubscribed()) {
											subscriber.onNext(result.count);
											subscriber.onCompleted();
										}
									}

									@Override
									public void onError(RouterError error) {
										if (!subscriber.isUnsubscribed()) {
											subscriber.onNext(-1);
											subscriber.onCompleted();
										}
									}
								});
							}
						});
					}
				});
	}

	private FileStateMonitor stateTracker;
	private Bundle arguments;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers the three views the switcher manages; showTip later shows exactly one of them.
		loadingStateHelper = new ViewSwitcher(getActivity())
				.addViews(mLoadingView)
				.addViews(mRefreshView)
				.addViews(mTabContainer);
		// The presenters need the activity, so they are made here rather than in onCreateView.
		volumeManager = new VolumePresenter(getActivity(), FileFragmentV3.this);
		directoryAdapter = new DirectoryPresenter(getActivity(), null);

        showTabBadge(mTabDownload, "download_ongoing_number");
        showTabBadge(mTabTransfer, "transfer_ongoing_number");

		// From here on, stateTracker reports to this fragment's listener callbacks such as
		// onUsbActive and onUsbInactive.
		stateTracker.setListener(FileFragmentV3.this);
		// Kept for showTip, which applies them once volumes have loaded.
		arguments = getArguments();
	}

	private Subscription subscription;

	@Override
	protected void onActivate() {
		super.onActivate();
        // onActivate can run many times, while onDestroy is the only place that unregisters, hence
        // the check.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        subscription = downloadCountObservable.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer count) {
            	// Negative counts come from failed requests and are not posted, so the badge keeps
            	// its previous value.
            	if (count >= 0) {
            		EventBus.getDefault().post(new BadgeEvent.BadgeCount("download_ongoing_number", count));
				}
            }
        });
		// Routers that need an external disk check USB status first; handleUsbStatus loads volumes
		// once the disk is ready.
		if (routerInfo.isNeedExternalDisk()) {
			refreshUsbStatus();
		} else {
			loadVolumes();
		}
		updateTransferCount();
		stateTracker.startTransfer();
		AnalyticsUtils.onFragmentResumed(FileFragmentV3.this);
	}

	/**
	 * Applies the cached status at once, then fetches a new one unless a fetch started less than
	 * five seconds ago (3 s later only the cache is applied). The new status is applied only when
	 * there was no cache or its status differs, so an unchanged status leaves the screen as the
	 * cache drew it.
	 */
	private void refreshUsbStatus() {
		if (routerInfo.isNeedExternalDisk()) {
			final UDriverUsbStatus cachedStatus = (UDriverUsbStatus) RouterStatusCache.getInstance().get("usb_status");
			handleUsbStatus(cachedStatus);
			long interval = System.currentTimeMillis() - lastUsbCheckTime;
			if (interval >= TimeUnit.SECONDS.toMillis(5)) {
				lastUsbCheckTime = System.currentTimeMillis();
				RouterStatusCache.getInstance().fetchStatus(null,
						new ApiRequest.ApiCallback<RouterCommonStatusResponseData>() {
					@Override
					public void onResponse(RouterCommonStatusResponseData result) {
						// The fragment may have been detached by the time the response arrives.
						if (!isAdded()) return;
						if (cachedStatus == null || result.usbStatus.status != cachedStatus.status) {
							handleUsbStatus(result.usbStatus);
						}
					}

					@Override
					public void onError(RouterError error) {
						// A failed fetch counts as no device, which shows the detect screen.
						handleUsbStatus((UDriverUsbStatus) null);
					}
				});
			}
		}
	}

	@Override
	protected void onDeactivate() {
		super.onDeactivate();
		// Ends the download count polling; the next onActivate subscribes again.
		subscription.unsubscribe();
		volumeManager.stop();
		stateTracker.stopTransfer();
		AnalyticsUtils.onFragmentPaused(FileFragmentV3.this);
	}

	@Override
	public void onStop() {
		super.onStop();
		stateTracker.stopTransfer();
	}

	/**
	 * Readiness depends on the router: one that deploys its system on USB needs it deployed, any
	 * other needs a disk, and a null status counts as not ready. Not ready shows the detect
	 * fragment; ready hides it and loads volumes.
	 */
	private void handleUsbStatus(UDriverUsbStatus usbStatus) {
		if (!routerInfo.isNeedExternalDisk()) return;
		if (!isAdded()) return;
		boolean deviceNotReady;
		if (usbStatus == null) {
			deviceNotReady = true;
		} else {
			deviceNotReady =
					routerInfo.needDeploySystemOnUsb() ? !usbStatus.isSystemDeployed() : !usbStatus.hasDisk();
		}

		if (deviceNotReady) {
			showUsbDetect();
		} else {
			hideUsbDetect();
			loadVolumes();
		}
	}

	@Override
	public void onLazyLoad(Bundle argu) {
		super.onLazyLoad(argu);
		// The requested tab key is remembered so selectDefaultTab can pick it once it is
		// available.
		pendingTabKey = argu != null ? argu.getString(FILE_TAB) : null;
		arguments = argu;
		// Before the view exists (a restored screen), the tab is selected once volumes load.
		if (!TextUtils.isEmpty(pendingTabKey) && getView() != null) {
			selectDefaultTab();
		}
	}

	private Bundle pendingArguments;
	private boolean editEnabled = true;

	/**
	 * Keeps the whole bundle in pendingArguments so selectTab can hand it to the requested tab's
	 * fragment, and reads the edit and sidebar flags. editEnabled is reset to true on each call,
	 * so a null bundle turns editing back on. Requesting USB with no USB volume shows a toast, and
	 * the key stays pending.
	 */
	private void applyArguments(Bundle argu) {
		pendingArguments = argu;
		editEnabled = true;
		if (null != argu) {
			pendingTabKey = argu.getString(FILE_TAB);
			editEnabled = argu.getBoolean(EDIT_ENABLE, true);
			if (argu.getBoolean(HIDE_SIDEBAR, false)) {
				mSidebar.setVisibility(View.GONE);
			} else {
				mSidebar.setVisibility(View.VISIBLE);
			}
		}
		if (!TextUtils.isEmpty(pendingTabKey)) {
			if (USB.equals(pendingTabKey)) {
				if (!isTabAvailable(tabViews.get(USB))) {
					Toast.makeText(getContext(), R.string.file_load_fail_directory_not_exist, Toast.LENGTH_SHORT).show();
				}
				if (argu.getBoolean(HIDE_SIDEBAR, false)) {
					mSidebar.setVisibility(View.GONE);
				} else {
					mSidebar.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Starts loading volumes, picks a tab from what is known now and refreshes the transfer badge;
	 * later load states reach showTip.
	 */
	private void loadVolumes() {
		if (!isAdded()) return;
		volumeManager.start(null, null);
		selectDefaultTab();
		updateTransferCount();
	}

	/**
	 * Created once and afterwards only shown or hidden, until an error event drops it.
	 */
	private UDriverDetectFragment usbDetectFragment;

	/**
	 * The first call adds the fragment and runs the transaction at once so it exists before its
	 * finish action is set; that action hides it and loads volumes. Later calls show it if hidden,
	 * or call its onResume again if it is already visible.
	 */
	private void showUsbDetect() {
		if (!isAdded()) return;
		// The more button and custom buttons belong to tab content, so they are cleared while the
		// detect screen shows.
		mBtnMore.setVisibility(View.INVISIBLE);
		mTitleBar.clearCustomButtons();
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (usbDetectFragment == null) {
			usbDetectFragment = new UDriverDetectFragment();
			transaction.replace(R.id.file_usb_detect_container, usbDetectFragment).commitAllowingStateLoss();
			usbDetectFragment.setFinishAction(new Runnable() {
				@Override
				public void run() {
					hideUsbDetect();
					loadVolumes();
				}
			});
			// executePendingTransactions can throw IllegalStateException; it is printed here and
			// the commit stays queued.
			try {
				getChildFragmentManager().executePendingTransactions();
			}catch (IllegalStateException e){
				e.printStackTrace();
			}
		} else {
			if (usbDetectFragment.isAdded()) {
				if (usbDetectFragment.isHidden()) {
					transaction.show(usbDetectFragment).commitAllowingStateLoss();
				} else {
					usbDetectFragment.onResume();
				}
			}
		}
	}

	private void hideUsbDetect() {
		// Nothing to hide before the first showUsbDetect has created the fragment.
		if (!isAdded() || usbDetectFragment == null) return;
		FragmentManager manager = getChildFragmentManager();
		manager.beginTransaction().hide(usbDetectFragment).commitAllowingStateLoss();
	}

	private Unbinder unbinder;

	@Override
	public void onDestroy() {
		// All removals share one try block, so an exception in one step skips the later steps; it
		// is logged and super.onDestroy still runs.
		try {
			if (stateTracker != null) {
				stateTracker.clearListener();
			}
			EventBus.getDefault().unregister(FileFragmentV3.this);
			if (transferObserver != null) {
				TransferManager.getInstance().removeListener(transferObserver);
			}
		} catch (Exception ex) {
			RouterLog.info(ex.getMessage());
		}
		super.onDestroy();
	}

	/**
	 * Resets the screen on an error event: zeroes both badges, removes every child fragment
	 * including the detect fragment, and clears selection, buttons and title. Fields are nulled so
	 * the next selection creates fresh fragments; if the fragment is active, the detect screen
	 * shows and USB status is checked again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ApiModels.ErrorModel errorModel) {
		ToolManager.getInstance().refreshMarketTools(ToolManager.TOOL_CATEGORY);
		ToolManager.getInstance().refreshMarketTools(ToolManager.RESOURCE_CATEGORY);
		EventBus.getDefault().post(new BadgeEvent.BadgeCount("transfer_ongoing_number", 0));
		EventBus.getDefault().post(new BadgeEvent.BadgeCount("download_ongoing_number", 0));
		hideUsbDetect();
		XMRouterApplication.getImageLoader().injectFileFragment(this);
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				if (fragments.get(i) != null)
					transaction.remove(fragments.get(i));
			}
			transaction.commitAllowingStateLoss();
			try {
				getChildFragmentManager().executePendingTransactions();
			}catch (IllegalStateException e){
				e.printStackTrace();
			}
		}
		usbDetectFragment = null;
		if (null != selectedTabView) {
			selectedTabView.setSelected(false);
			selectedTabView = null;
			currentTabFragment = null;
		}

		mTitleBar.clearCustomButtons();
		mTitleBar.setTitle(getString(R.string.main_file));
		if (isLazyActive()) {
			showUsbDetect();
			refreshUsbStatus();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(VolumeEvent event) {
		updateTabVisibility();
	}

	/**
	 * Phone and transfer tabs need storage permission; without it the selection waits for the
	 * permission callback, and a refusal only shows a toast. Other tabs are selected at once.
	 */
	@OnClick({R.id.file_tab_photo, R.id.file_tab_video, R.id.file_tab_download, R.id.file_tab_folder, R.id.file_tab_transfer, R.id.file_tab_usb, R.id.file_tab_phone})
	void onPhoneTabClick(final View view) {
		if ((view.getId() == R.id.file_tab_phone || view.getId() == R.id.file_tab_transfer) &&
				!AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
			checkAndRequestPermissions(getActivity(), R.string.operating_photo_need_stone_permission, true,
					new PermissionCallback() {
						@Override
						public void onContinue() {
							selectTab(view);
						}

						@Override
						public void onCancel() {
							UiHelper.showToastRes(R.string.toast_no_permission_storage);
						}
					}, Permission.Group.STORAGE);
		} else {
			selectTab(view);
		}
	}

	/**
	 * selectedTabView and currentTabFragment change together in selectTab and are cleared together
	 * on an error event.
	 */
	private View selectedTabView;
	private LazyPermissionFragment currentTabFragment;
	private ImmutableMap<String, View> tabViews;
	/**
	 * Last code passed to showTip, so tab visibility is rebuilt only when the code changes.
	 */
	private int lastLoadState;

	// message is a load state code reported by VolumePresenter
	@Override
	public void showTip(int message) {
		if (!isAdded()) return;
		if (message != 11 && message != 13) {
			if (message == 10) {
				hideUsbDetect();
				loadingStateHelper.showOnly(mLoadingView);
			} else if (message == 14 || message == 12) {
				hideUsbDetect();
				loadingStateHelper.showOnly(mTabContainer);
				// The folder tab's tag doubles as its fragment tag.
				if (getChildFragmentManager().findFragmentByTag((String) mTabFolder.getTag()) != null) {
					DirectoryFragment fragment = (DirectoryFragment) getChildFragmentManager().findFragmentByTag((String) mTabFolder.getTag());
					if (fragment.getCurrentVolume() == null) {
						if (routerInfo.isHasInnerDisk() && volumeManager.getInternalVolumes() != null && volumeManager.getInternalVolumes().size() > 0) {
							fragment.onVolumeInfoChanged(volumeManager.getInternalVolumes().get(0), true);
						}
					}
				}
				if (lastLoadState != message) {
					updateTabVisibility();
				}
				// Runs on every 12 or 14, so pendingArguments is set again each time.
				applyArguments(arguments);
			}
		} else {
			if (selectedTabView != null) {
				selectedTabView.setSelected(false);
				selectedTabView = null;
			}
			showUsbDetect();
		}
		lastLoadState = message;
	}

	private String pendingTabKey;

	/**
	 * Tries in order: the pending requested tab if available, which then clears the key;
	 * otherwise, with nothing selected, the folder tab, or USB when there is no inner disk;
	 * otherwise, if USB is selected but has no volumes left, the folder tab. An unavailable
	 * requested tab stays pending for later calls.
	 */
	private void selectDefaultTab() {
		if (!TextUtils.isEmpty(pendingTabKey) && isTabAvailable(tabViews.get(pendingTabKey))) {
			selectTab(tabViews.get(pendingTabKey));
			pendingTabKey = null;
		} else if (selectedTabView == null) {
			final View tabFolderView = mTabFolder;
			if (isTabAvailable(tabFolderView)) {
				selectTab(tabFolderView);
			} else if (isTabAvailable(mTabUsb)) {
				selectTab(mTabUsb);
			}
		} else if (selectedTabView.equals(mTabUsb)) {
			if (!isTabAvailable(mTabUsb) && isTabAvailable(mTabFolder)) {
				selectTab(mTabFolder);
			}
		}
	}

	/**
	 * USB needs at least one USB volume and the folder tab needs an inner disk; every other view,
	 * null included, counts as available.
	 */
	private boolean isTabAvailable(View view) {
		if (mTabUsb.equals(view)) {
			return volumeManager.getUsbVolumes().size() > 0;
		} else if (mTabFolder.equals(view)) {
			return routerInfo.isHasInnerDisk();
		}

		return true;
	}

	/**
	 * Reselecting the current tab only forwards pending arguments to its fragment. Otherwise the
	 * old fragment is hidden and the tab's fragment is shown, or created and added under the tab
	 * key. Pending arguments go only to the requested tab: through onLazyLoad to an existing
	 * fragment, or setArguments to a new one. The transaction runs at once, then the title bar is
	 * rebuilt.
	 */
	private void selectTab(View view) {
		if (selectedTabView != null) {
			if (selectedTabView.equals(view)) {
				if (null != pendingArguments && view.equals(selectedTabView)) {
					currentTabFragment.onLazyLoad(pendingArguments);
					pendingArguments = null;
				}
				return;
			}
			selectedTabView.setSelected(false);
		}

		if (mTabUsb == view) {
			stateTracker.startUsb();
		}

		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (currentTabFragment != null) {
			transaction.hide(currentTabFragment);
		}
		view.setSelected(true);
		selectedTabView = view;
		// Looking up by tag lets a hidden fragment be shown again instead of being recreated.
		currentTabFragment = (LazyPermissionFragment) manager.findFragmentByTag(view.getTag().toString());
		if (currentTabFragment != null) {
			transaction.show(currentTabFragment);
			if (null != pendingArguments && view.getTag().equals(pendingTabKey)) {
				currentTabFragment.onLazyLoad(pendingArguments);
				pendingArguments = null;
			}
		} else {
			currentTabFragment = (LazyPermissionFragment) createTabFragment((String) view.getTag());
			if (null != pendingArguments && view.getTag().equals(pendingTabKey)) {
				currentTabFragment.setArguments(pendingArguments);
				pendingArguments = null;
			}
			transaction.add(R.id.fragment_container, currentTabFragment, view.getTag().toString());
			transaction.show(currentTabFragment);
		}
		transaction.commitAllowingStateLoss();
		try {
			getChildFragmentManager().executePendingTransactions();
		}catch (IllegalStateException e){
			e.printStackTrace();
		}
		onDialogCancel();
	}

	/**
	 * Clears custom buttons, then, if the current tab is a ViewPagerItem and editing is enabled,
	 * installs its buttons and title. When the stored arguments name USB as FILE_TAB, the USB
	 * title is used instead of the item's title.
	 */
	void onDialogCancel() {
		mTitleBar.clearCustomButtons();
		if (currentTabFragment instanceof ViewPagerItem && editEnabled) {
			ViewPagerItem editItem = (ViewPagerItem) currentTabFragment;
			List<View> viewList = editItem.createViews(getContext());
			if (viewList != null) {
				mTitleBar.setCustomButtons(viewList);
			}
			if (!TextUtils.isEmpty(editItem.getTitle())) {
				if (arguments != null) {
					if (arguments.getString(FILE_TAB) != null && arguments.getString(FILE_TAB).equals(USB)) {
						mTitleBar.setTitle(getContext().getString(R.string.file_tab_title_usb));
					} else {
						mTitleBar.setTitle(editItem.getTitle());
					}
				} else {
					mTitleBar.setTitle(editItem.getTitle());
				}

			}
		}
	}

	/**
	 * Maps a tab key to a new fragment; volume-based tabs get the volume presenter, folder and USB
	 * also get the directory presenter, and the folder tab starts on the first internal volume if
	 * there is one. An unknown key leaves fragment null, so the log line throws
	 * NullPointerException.
	 */
	public Fragment createTabFragment(String tag) {
		LazyPermissionFragment fragment = null;

		switch (tag) {
			case PHONE:
				fragment = new LocalExplorerFragmentV3();
				((LocalExplorerFragmentV3) fragment).setVolumeInfoProvider(volumeManager);
				break;
			case DIRECTORY:
				fragment = new DirectoryFragment();
				((DirectoryFragment) fragment).setVolumeInfoProvider(volumeManager);
				((DirectoryFragment) fragment).loadMore(directoryAdapter);
				if (volumeManager.getInternalVolumes().size() > 0) {
					((DirectoryFragment) fragment).onVolumeInfoChanged(volumeManager.getInternalVolumes().get(0), true);
				}
				break;
			case IMAGE:
				fragment = new GalleryFragment();
				((GalleryFragment) fragment).setVolumeInfoProvider(volumeManager);
				break;
			case VIDEO:
				fragment = new VideoTabFragment();
				((VideoTabFragment) fragment).setVolumeInfoProvider(volumeManager);
				break;
			case USB:
				fragment = new UsbDirectoryFragment();
				((UsbDirectoryFragment) fragment).setVolumeInfoProvider(volumeManager);
				((UsbDirectoryFragment) fragment).loadMore(directoryAdapter);
				break;
			case DOWNLOAD:
				fragment = new DownloadFragmentV3();
				break;
			case TRANSFER:
				fragment = new TransferListFragmentV3();
				break;
		}
		RouterLog.info(fragment.getClass().getSimpleName() + " recreate");
		return fragment;
	}

	/**
	 * Folder, photo and video need an inner disk, USB needs a USB volume, and transfer and
	 * download need either; download is also hidden on tri-band routers and for country code EU,
	 * and phone always shows. With no inner disk and one USB volume, phone, USB, transfer and
	 * download show. Default tab selection runs afterwards.
	 */
	private void updateTabVisibility() {
		boolean hasInternal = routerInfo.isHasInnerDisk();
		int usbVolumes = volumeManager.getUsbVolumes().size();
		boolean hasUsb = usbVolumes > 0;
		boolean hasTransfer = hasInternal || hasUsb;
		mTabFolder.setVisibility(hasInternal ? View.VISIBLE : View.GONE);
		mTabPhoto.setVisibility(hasInternal ? View.VISIBLE : View.GONE);
		mTabVideo.setVisibility(hasInternal ? View.VISIBLE : View.GONE);
		mTabTransfer.setVisibility(hasTransfer ? View.VISIBLE : View.GONE);
		if (hasTransfer) {
			showTabBadge(mTabTransfer, "transfer_ongoing_number");
		} else {
			BadgeHelper.hideRedPoint(mTabTransfer);
		}
		mTabUsb.setVisibility(hasUsb ? View.VISIBLE : View.GONE);
		mTabDownload.setVisibility(hasInternal || hasUsb ? View.VISIBLE : View.GONE);
		if(RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter()){
			mTabDownload.setVisibility(View.GONE);
		}
		if ("EU".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
			mTabDownload.setVisibility(View.GONE);
		}
		mTabPhone.setVisibility(View.VISIBLE);
		selectDefaultTab();
	}

	/**
	 * Removes the child fragment tagged with the tab's key, if one exists; the commit is not run
	 * at once.
	 */
	private void removeTabFragment(View tab) {
		Fragment oldFg = getChildFragmentManager().findFragmentByTag(tab.getTag().toString());
		if (oldFg != null) {
			FragmentManager manager = getChildFragmentManager();
			manager.beginTransaction().remove(oldFg).commitAllowingStateLoss();
		}
	}

	@Override
	public void onVolumeSelected(FileResponseData.RouterVolumeInfo volume, boolean changed, boolean fromHistory) {

	}

	@Override
	public void onVolumeSwitched(FileResponseData.RouterVolumeInfo from, FileResponseData.RouterVolumeInfo to, boolean fromHistory) {

	}

	private CombinedProgressDialog progressDialog;

	/**
	 * One dialog is reused: the first call builds it indeterminate, not cancelable and with a 1000
	 * ms show delay; later calls only change the message and show it if it is not already showing.
	 */
	@Override
	public void showProgress(String message) {
		if (getActivity() == null) return;
		if (progressDialog == null) {
			progressDialog = new CombinedProgressDialog(getActivity());
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setShowDelay(1000);
		}
		progressDialog.setMessage(message);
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

	/**
	 * Delegates to the selected tab's fragment and falls back to the base class when no tab is
	 * selected.
	 */
	@Override
	public boolean shouldRefreshOnResume() {
		if (currentTabFragment != null) {
			return currentTabFragment.shouldRefreshOnResume();
		}
		return super.shouldRefreshOnResume();
	}

	private TransferObserver transferObserver;

	private void showTabBadge(FileSidebarIcon item, String badge) {
		item.setBadge(badge, true);
	}

	/**
	 * Counts completed tasks and posts only while active; the sticky post lets subscribers that
	 * register later still get the last value.
	 */
	void updateTransferCount() {
		if (isLazyActive()) {
			int count = TransferManager.getInstance().getCompletedTasks().size();
			EventBus.getDefault().postSticky(new BadgeEvent.BadgeCount("transfer_ongoing_number", count));
		}
	}

	@Override
	public void onUsbActive() {
		if (!isAdded()) return;
		// The red point is shown only when the USB tab is not the selected one.
		if (!mTabUsb.equals(selectedTabView)) {
			mTabUsb.setBadge("red_point", true);
		}
	}

	@Override
	public void onUsbInactive() {
		// Null-checked because unbinding sets mTabUsb to null.
		if (mTabUsb != null) {
			mTabUsb.setBadge("red_point", false);
		}
	}

	/**
	 * A plain prefix test: paths starting with /userdisk/data map to the folder tab, anything else
	 * to USB, so "/userdisk/data/a" gives DIRECTORY and "/mnt/x" gives USB; a null path throws.
	 */
	public static String tabForPath(String path) {
		return path.startsWith("/userdisk/data") ? DIRECTORY : USB;
	}

	/**
	 * Called after any change to tab visibility so each section's divider matches its visible
	 * tabs.
	 */
	private void updateDividers() {
		mResourceDivider.updateVisibility();
		mFileDivider.updateVisibility();
		mTransferDivider.updateVisibility();
	}

	/**
	 * Keeps the transfer badge in step with TransferManager; registered in onCreateView and
	 * removed in onDestroy.
	 */
	class TransferObserver implements TransferManager.TransferListener {
		@Override
		public void onAdded(TransferTask... tasks) {
			updateTransferCount();
		}

		@Override
		public void onRemoved(TransferTask... tasks) {
			updateTransferCount();
		}

		@Override
		public void onChanged(TransferTask... tasks) {
			if (getContext() == null)
				return;
			// The transfer service reports newly added tasks through onChanged (registerTask),
			// so the add-success toast shows here. It is skipped once the fragment is detached.
			updateTransferCount();
			Toast.makeText(getContext(), R.string.file_transfer_message_add_success, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onEmpty() {
			updateTransferCount();
		}

		@Override
		public void onProgress(TransferTask task, long currentBytes, long totalBytes) {
		}
	}

	/**
	 * Each drag source has an anchor tab and drop target tabs; at drag start only those stay
	 * visible, while moving the hovered target gets its hover background, on drop the source and
	 * target pick the action and path for FileDragDispatcher, and at drag end backgrounds and tab
	 * states are restored.
	 */
	class FileDragListener implements View.OnDragListener {
		/**
		 * A tab with the backgrounds it shows while hovered and otherwise.
		 */
		class DropTarget {
			private final View view;
			private final int hoverRes;
			private final int normalRes;

			public DropTarget(View view, @DrawableRes int hoverRes, @DrawableRes int normalRes) {
				this.view = view;
				this.hoverRes = hoverRes;
				this.normalRes = normalRes;
			}

			public View getView() {
				return view;
			}

			public int getHoverRes() {
				return hoverRes;
			}

			public int getNormalRes() {
				return normalRes;
			}
		}

		/**
		 * anchorView is the source's own tab; it stays visible during the drag but is not a drop
		 * target.
		 */
		class DropTargetGroup {
			View anchorView;
			List<DropTarget> targets = new ArrayList<>();

			public DropTargetGroup(View anchor) {
				this.anchorView = anchor;
			}
		}

		/**
		 * Reused list of views under the current drag point.
		 */
		List<View> hitViews = new ArrayList<>();
		DropTarget hoveredTarget = null;
		HashMap<FileDragState.DragSource, DropTargetGroup> targetsBySource;
		{
			// Runs when the listener is built in onCreateView after binding, so the tab fields are
			// already set.
			targetsBySource = buildTargetMap();
		}

		/**
		 * Each of the three sources can drop onto the other two places: router disk to phone or
		 * USB, USB to phone or folder, phone to USB or folder. A source missing from the map is
		 * refused at drag start.
		 */
		HashMap<FileDragState.DragSource, DropTargetGroup> buildTargetMap() {
			HashMap<FileDragState.DragSource, DropTargetGroup> map = new HashMap<>();
			DropTargetGroup group = null;
			group = new DropTargetGroup(mTabFolder);
			group.targets.add(new DropTarget(mTabPhone,
					R.drawable.file_tab_phone_hover,
					R.drawable.file_tab_phone));
			group.targets.add(new DropTarget(mTabUsb,
					R.drawable.file_tab_usb_hover,
					R.drawable.file_tab_usb));
			map.put(FileDragState.DragSource.ROUTER_DISK, group);

			group = new DropTargetGroup(mTabUsb);
			group.targets.add(new DropTarget(mTabPhone,
					R.drawable.file_tab_phone_hover,
					R.drawable.file_tab_phone));
			group.targets.add(new DropTarget(mTabFolder,
					R.drawable.file_tab_folder_hover,
					R.drawable.file_tab_folder));
			map.put(FileDragState.DragSource.ROUTER_USB, group);

			group = new DropTargetGroup(mTabPhone);
			group.targets.add(new DropTarget(mTabUsb,
					R.drawable.file_tab_usb_hover,
					R.drawable.file_tab_usb));
			group.targets.add(new DropTarget(mTabFolder,
					R.drawable.file_tab_folder_hover,
					R.drawable.file_tab_folder));
			map.put(FileDragState.DragSource.LOCAL_PHONE, group);
			return map;
		}

		/**
		 * The first target, in list order, that lies under the pointer wins, and the previous
		 * hover gets its normal background back; if no target is hit, the current hover stays.
		 */
		private void highlightTarget(FileDragState stateObj, List<View> hitViews) {
			for (DropTarget target : targetsBySource.get(stateObj.getSource()).targets) {
				if (hitViews.contains(target.getView())) {
					if (hoveredTarget != null && hoveredTarget != target) {
						hoveredTarget.getView().setBackgroundResource(hoveredTarget.getNormalRes());
					}
					target.getView().setBackgroundResource(target.getHoverRes());
					hoveredTarget = target;
					return;
				}
			}
		}

		@Override
		public boolean onDrag(View v, DragEvent event) {
			FileDragState stateObj = (FileDragState) event.getLocalState();
			switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					// Returning true only for known sources asks for the later events of this
					// drag; any other drag is declined.
					if (event.getLocalState() != null && event.getLocalState() instanceof FileDragState) {
						if (!targetsBySource.containsKey(stateObj.getSource())) {
							return false;
						}
						// Pushed before tabs are hidden; ACTION_DRAG_ENDED pops it.
						saveViewState();
						DropTargetGroup group = targetsBySource.get(stateObj.getSource());
						for (View view : tabViews.values()) {
							boolean contained = false;
							for (DropTarget target : group.targets) {
								if (view.equals(target.getView())) {
									contained = true;
									break;
								}
							}
							if (view.equals(group.anchorView)) {
								contained = true;
							}
							// Kept tabs are also enabled, overriding any edit-mode disabling for
							// the drag.
							if (contained && isTabAvailable(view)) {
								view.setVisibility(View.VISIBLE);
								view.setEnabled(true);
							} else {
								view.setVisibility(View.GONE);
							}
						}
						updateDividers();
						return true;
					}
					break;
				// The target path is the first USB volume, the inner disk root /userdisk/data, or
				// the phone's external storage root; a router-disk drop on USB with no USB volume
				// shows a toast and refuses the drop.
				case DragEvent.ACTION_DROP:
					if (hoveredTarget != null) {
						if (stateObj.getSource() == FileDragState.DragSource.ROUTER_DISK) {
							if (hoveredTarget.getView().equals(mTabUsb)) {
								if (volumeManager.getUsbVolumes().size() == 0) {
									Toast.makeText(getContext(), R.string.udriver_please_insert_usb, Toast.LENGTH_SHORT).show();
									return false;
								}
								stateObj.setAction(FileDragState.Action.PASTE);
								stateObj.setTargetPath(volumeManager.getUsbVolumes().get(0).path);
								FileDragDispatcher.dispatch(stateObj);
							} else if (hoveredTarget.getView().equals(mTabPhone)) {
								stateObj.setAction(FileDragState.Action.DOWNLOAD);
								stateObj.setTargetPath(AppConstants.EXTERNAL_STORAGE_ROOT);
								FileDragDispatcher.dispatch(stateObj);
							}
						} else if (stateObj.getSource() == FileDragState.DragSource.ROUTER_USB) {
							if (hoveredTarget.getView().equals(mTabFolder)) {
								stateObj.setAction(FileDragState.Action.PASTE);
								stateObj.setTargetPath("/userdisk/data");
								FileDragDispatcher.dispatch(stateObj);
							} else if (hoveredTarget.getView().equals(mTabPhone)) {
								stateObj.setAction(FileDragState.Action.DOWNLOAD);
								stateObj.setTargetPath(AppConstants.EXTERNAL_STORAGE_ROOT);
								FileDragDispatcher.dispatch(stateObj);
							}
						} else if (stateObj.getSource() == FileDragState.DragSource.LOCAL_PHONE) {
							if (hoveredTarget.getView().equals(mTabFolder)) {
								stateObj.setAction(FileDragState.Action.UPLOAD);
								stateObj.setTargetPath("/userdisk/data");
								FileDragDispatcher.dispatch(stateObj);
							} else if (hoveredTarget.getView().equals(mTabUsb)) {
								stateObj.setAction(FileDragState.Action.UPLOAD);
								stateObj.setTargetPath(volumeManager.getUsbVolumes().get(0).path);
								FileDragDispatcher.dispatch(stateObj);
							}
						}
						return true;
					}
					break;
				case DragEvent.ACTION_DRAG_LOCATION:
					// Event coordinates are relative to the sidebar, so its screen position is
					// added: sidebar at (0, 200) with event (40, 30) probes screen point (40,
					// 230).
					int wx = (int) event.getX();
					int wy = (int) event.getY();
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					hitViews.clear();
					ViewUtils.collectVisibleChildren(location[0] + wx, location[1] + wy, (ViewGroup) v, hitViews);
					highlightTarget(stateObj, hitViews);
					return true;
				// Leaving the sidebar clears the hover but keeps the reduced tab set until the
				// drag ends.
				case DragEvent.ACTION_DRAG_EXITED:
					if (hoveredTarget != null) {
						hoveredTarget.getView().setBackgroundResource(hoveredTarget.getNormalRes());
						hoveredTarget = null;
					}
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					if (hoveredTarget != null) {
						hoveredTarget.getView().setBackgroundResource(hoveredTarget.getNormalRes());
						hoveredTarget = null;
					}
					// Pops the state pushed at drag start, bringing back the earlier tab
					// visibility and enabled flags.
					restoreViewState();
					return true;
			}
			return false;
		}
	}
}
