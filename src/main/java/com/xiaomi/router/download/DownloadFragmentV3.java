/*
 * Shows the router's download tasks as one sectioned list: a header and the ongoing tasks, then a
 * header and the completed tasks, with an empty row standing in for either section when it has no
 * tasks. Data comes from DownloadManager2 when the page activates and from DownloadCache on
 * ValueHolder events. refreshLists flattens it into adapter rows and keeps both lists for headers
 * and counts. A long press or a checkbox tap enters batch mode through the activity's
 * ActionBarEditController, whose bottom menu starts, pauses, saves to device or deletes the
 * checked tasks. Polling runs from onActivate to onDeactivate, and many actions end by calling
 * exitBatchMode.
 */
package com.xiaomi.router.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.DownloadCache;
import com.xiaomi.router.common.RouterErrorThrowable;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadDeleteTasksResult;
import com.xiaomi.router.common.api.model.download.DownloadFileInfo;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.AppConstants;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.ActivityUtils;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.ListUtils;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.widget.PinnedSectionListView;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.actionbaredit.EditorProvider;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.listview.BatchSelectHelper;
import com.xiaomi.router.common.widget.popupwindow.ListPopupHelper;
import com.xiaomi.router.file.ViewPagerItem;
import com.xiaomi.router.file.directory.DirectoryPresenter;
import com.xiaomi.router.file.explorer.ImageExplorerHost;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.mediafilepicker.FilePickExtras;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickerLauncher;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.file.transfer.FileTask;
import com.xiaomi.router.file.transfer.TransferStarter;
import com.xiaomi.router.file.transfer.core.TransferTask2;
import com.xiaomi.router.file.view.FileListView;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.module.barcodescanner.CaptureActivity;
import com.xiaomi.router.module.badge.BadgeEvent;
import com.xiaomi.router.download.task.CreateDownloadDialog;
import com.xiaomi.router.download.task.DownloadManager2;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Acts at once as the list's click and long-click listener, as the BatchSelectHelper click target,
 * as the host for item views and as DownloadManager2's poll condition, so all of these callbacks
 * work on the same list and selection state.
 */
public class DownloadFragmentV3 extends LazyPermissionFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BatchSelectHelper.ItemClickListener, DownloadManager2.PollCondition, ViewPagerItem, FileListView {
    /**
     * Request code for the barcode scanner; onActivityResult reads the scanned link from its
     * result_url extra.
     */
    public static final int REQUEST_SCAN_CODE = 100;
    /**
     * Equal to AbsListView.CHOICE_MODE_MULTIPLE, which onDialogCancel sets; isBatchMode compares
     * the list's choice mode against it.
     */
    public static final int MULTI_CHOICE_MODE = 2;

    /**
     * Row types. Header and empty values are also placed in the adapter data as Integer rows, and
     * getItemViewType returns such a value unchanged, so every value has to stay below the 6
     * reported by getViewTypeCount.
     */
    private static final int TYPE_DOWNLOADING_HEADER = 0;
    private static final int TYPE_ONGOING_ITEM = 1;
    private static final int TYPE_DOWNLOADED_HEADER = 2;
    private static final int TYPE_COMPLETED_ITEM = 3;
    private static final int TYPE_ONGOING_EMPTY = 4;
    private static final int TYPE_COMPLETED_EMPTY = 5;

    /**
     * Bottom-menu ids: onEditorReady creates items with them, updateBatchMenu toggles them and
     * onBatchAction dispatches on them.
     */
    private static final int MENU_START = 0;
    private static final int MENU_PAUSE = 1;
    private static final int MENU_DOWNLOAD = 2;
    private static final int MENU_SELECT_ALL = 3;
    private static final int MENU_DELETE = 4;

    /**
     * Request code for the directory picker opened from the save-path dialog.
     */
    private static final int REQUEST_SAVE_PATH = 7813;

    @BindView(R.id.list_view)
    PinnedSectionListView mListView;

    @BindView(R.id.common_white_loading_view)
    View mLoadingView;

    /**
     * Only the first activation shows the loading view while both lists are empty; later refreshes
     * show the empty rows instead.
     */
    private boolean firstActivation = true;
    /**
     * Counts shouldRefresh calls made outside batch mode; it decides the every-third-call refresh
     * when off the local network.
     */
    private int refreshCounter = 0;
    private DownloadListAdapter listAdapter;
    private ImageView xunleiButton;
    private ImageView addButton;
    private boolean isActionBarEditHost;
    private ActionBarEditController actionBarEdit;
    private BatchSelectHelper batchSelector;
    /**
     * Shared by deleteTasks and the downloading header's batch action; each new call overwrites
     * the reference.
     */
    private CombinedProgressDialog progressDialog;

    /**
     * Set to this fragment in onCreateView; asynchronous file-listing callbacks check isAdded on
     * it before touching the UI.
     */
    private Fragment currentFragment;
    /**
     * Target directory for saving to the device. showSavePathDialog resets it to the default, the
     * picker result replaces it, and startTransfers reads it only when a listing returns.
     */
    private String savePath;
    /**
     * The lists last shown by refreshLists. Headers, the select-all toggles and getSelectedCount
     * read them, and they may be null before the first non-loading refresh.
     */
    private List<OngoingDownloadFileInfo> ongoingTasks;
    private List<CompleteDownloadFileInfo> completedTasks;

    /**
     * Kept so that onActivityResult can update the path label of the save dialog after the picker
     * returns.
     */
    private MLAlertDialog savePathDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus refuses to register the same object twice, and the view may be created again
        // for the same fragment; onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.download_fragment_v3, container, false);
        ButterKnife.bind(this, view);
        listAdapter = new DownloadListAdapter();
        mListView.setAdapter(listAdapter);
        mListView.setShadowVisible(false);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnItemClickListener(this);
        // BatchSelectHelper reports checkbox taps through onItemTouchClick, separately from
        // ordinary row clicks.
        batchSelector = new BatchSelectHelper.Builder(mListView).
                setClickListener(this).
                setTagResId(R.id.download_item_view_checkbox_container).
                build();
        mListView.setBatchSelectFeature(batchSelector);
        currentFragment = this;
        // Without an editor host, setItemSelected and onDialogCancel return early, so batch mode is
        // never entered.
        isActionBarEditHost = getActivity() instanceof EditorProvider;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFromBundle(getArguments());
    }

    @Override
    public void onLazyLoad(Bundle arg) {
        super.onLazyLoad(arg);
        initFromBundle(arg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        RouterLog.debug3("Download onActivate");
        AnalyticsUtils.onFragmentResumed(this);
        // Shows whatever DownloadManager2 already holds right away. On the first activation, two
        // empty lists show the loading view instead of the empty rows.
        refreshLists(DownloadManager2.getInstance().getOngoingList(), DownloadManager2.getInstance().getCompleteList(), firstActivation);
        if (firstActivation) {
            firstActivation = false;
        }
        // Passes this fragment as the PollCondition; onDeactivate stops the polling again.
        DownloadManager2.getInstance().startPolling(this);
    }

    /**
     * Flattens both lists into adapter rows. For example, no ongoing tasks and two completed ones
     * give [0, 4, 2, c1, c2]: downloading header, ongoing-empty row, downloaded header, then both
     * tasks. When the loading view is shown instead, the stored lists and the adapter keep their
     * previous contents.
     */
    private void refreshLists(List<OngoingDownloadFileInfo> ongoingTasks, List<CompleteDownloadFileInfo> completedTasks, boolean showLoadingifEmpty) {
        if (showLoadingifEmpty &&
                ((ongoingTasks == null || ongoingTasks.size() == 0) && (completedTasks == null || completedTasks.size() == 0))) {
            mLoadingView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            List<Object> listData = new ArrayList<Object>();
            listData.add(Integer.valueOf(TYPE_DOWNLOADING_HEADER));
            if (ongoingTasks == null || ongoingTasks.size() == 0) {
                listData.add(Integer.valueOf(TYPE_ONGOING_EMPTY));
            } else {
                listData.addAll(ongoingTasks);
            }
            listData.add(Integer.valueOf(TYPE_DOWNLOADED_HEADER));
            if (completedTasks == null || completedTasks.size() == 0) {
                listData.add(Integer.valueOf(TYPE_COMPLETED_EMPTY));
            } else {
                listData.addAll(completedTasks);
            }
            // Stored before setItems, so the header rows drawn from the new data read the matching
            // lists.
            this.ongoingTasks = ongoingTasks;
            this.completedTasks = completedTasks;
            listAdapter.setItems(listData);
            // Publishes the ongoing count as a badge, with 0 for a null list.
            EventBus.getDefault().post(new BadgeEvent.BadgeCount("download_ongoing_number",
                    ongoingTasks != null ? ongoingTasks.size() : 0));
        }
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        // exitBatchMode uses the editor, which exists only after batch mode has been entered,
        // hence the check.
        if (isBatchMode()) {
            exitBatchMode();
        }
        DownloadManager2.getInstance().stopPolling();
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
    public void onEventMainThread(ApiModels.ErrorModel errorModel) {
        // Any API error event makes the download manager reset its state.
        DownloadManager2.getInstance().reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolder holder) {
        // Cache updates that arrive while the page is inactive are skipped; the next onActivate
        // reloads from DownloadManager2.
        if (isLazyActive()) {
            refreshLists(DownloadCache.getInstance().getOngoingDownloads(), DownloadCache.getInstance().getCompleteDownloads(), false);
        }
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.download_fragment_title);
    }

    @Override
    public List<View> createViews(Context context) {
        List<View> views = new ArrayList<>();
        // On tri-band routers both title buttons are still created, but neither is returned, so
        // the list can be empty.
        boolean isTridRouter = RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter();

        // Both buttons are built once and reused on later calls.
        if (xunleiButton == null) {
            xunleiButton = new ImageView(context);
            xunleiButton.setImageResource(R.drawable.titlebar_xunlei_button);
            xunleiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), XunleiInfoActivity.class);
                    startActivity(intent);
                }
            });
        }
        if (!isTridRouter) {
            views.add(xunleiButton);
        }

        if (addButton == null) {
            addButton = new ImageView(context);
            addButton.setImageResource(R.drawable.title_bar_add);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gives the add button an 8 dp margin on each side.
            int padding = (int) DisplayUtil.dpToPx(context, 8.0F);
            params.setMargins(padding, 0, padding, 0);
            addButton.setLayoutParams(params);
            addButton.setOnClickListener(this::onAddClick);
        }
        if (!isTridRouter) {
            views.add(addButton);
        }
        return views;
    }

    private void onAddClick(View v) {
        showAddMenu();
    }

    /**
     * Checks or unchecks every row of the given type. Each match goes through setItemSelected, so
     * menus, counts and headers are recomputed per row. Batch mode may be exited and re-entered
     * along the way.
     */
    void setItemTypeChecked(int type, boolean check) {
        List<Object> items = listAdapter.getItems();
        for (int index = 0; index < items.size(); index++) {
            int itemType = listAdapter.getItemViewType(index);
            if (type == itemType) {
                setItemSelected(index, check);
            }
        }
    }

    /**
     * Recomputes which bottom-menu items are visible from the checked rows. A checked-positions
     * array can keep false entries for rows that were unchecked, hence the value test. Example:
     * one paused ongoing task and one completed file checked give Start visible, Pause hidden,
     * Download hidden because an ongoing row is checked, and Delete visible.
     */
    private void updateBatchMenu() {
        SparseBooleanArray checkArray = mListView.getCheckedItemPositions();
        if (checkArray != null) {
            int checkedSize = checkArray.size();
            int downloadingItemsNumber = 0;
            int completedItemsNumber = 0;
            boolean hasDownloading = false;
            boolean hasPaused = false;
            for (int index = checkedSize - 1; index >= 0; index--) {
                int key = checkArray.keyAt(index);
                boolean value = checkArray.get(key);
                if (value) {
                    if (listAdapter.getItemViewType(key) == TYPE_COMPLETED_ITEM) {
                        completedItemsNumber++;
                    } else if (listAdapter.getItemViewType(key) == TYPE_ONGOING_ITEM) {
                        downloadingItemsNumber++;
                        // Each flag needs only one matching task, so its lookup is skipped once it
                        // is set.
                        if (!hasDownloading) {
                            OngoingDownloadFileInfo info = (OngoingDownloadFileInfo) listAdapter.getItem(key);
                            if (info.isDownloading() || info.isWaiting()) {
                                hasDownloading = true;
                            }
                        }
                        if (!hasPaused) {
                            OngoingDownloadFileInfo info = (OngoingDownloadFileInfo) listAdapter.getItem(key);
                            if (info.isPaused() || info.isDownloadFailed()) {
                                hasPaused = true;
                            }
                        }
                    }
                }
            }

            actionBarEdit.setChildVisibleDelayed(MENU_START, hasPaused);
            actionBarEdit.setChildVisibleDelayed(MENU_PAUSE, hasDownloading);
            // Saving to the device is offered only when every checked row is a completed task.
            actionBarEdit.setChildVisibleDelayed(MENU_DOWNLOAD, downloadingItemsNumber == 0 && completedItemsNumber > 0);
            actionBarEdit.setChildVisibleDelayed(MENU_SELECT_ALL, (completedItemsNumber + downloadingItemsNumber) > 0);
            actionBarEdit.setChildVisibleDelayed(MENU_DELETE, (completedItemsNumber + downloadingItemsNumber) > 0);
        }
    }

    private void showAddMenu() {
        String[] lables = {
                getString(R.string.download_manual),
                getString(R.string.download_bar_code)
        };
        // Menu position 0 opens manual link entry; position 1 first asks for camera permission and
        // then opens the scanner, or shows a toast if permission is refused.
        ListPopupHelper.showListPopup(getActivity(), lables, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        CreateDownloadDialog.showDefaultInputDialog(getContext());
                        break;
                    case 1:
                        requestPermission(getActivity(), R.string.permission_camera__scan_qrcode, new PermissionCallback() {
                            @Override
                            public void onContinue() {
                                startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQUEST_SCAN_CODE);
                            }

                            @Override
                            public void onCancel() {
                                UiHelper.showToastRes(R.string.toast_no_permission_camera);
                            }
                        }, new String[]{Manifest.permission.CAMERA});


                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty or missing result_url is reported as a failed add instead of creating a task.
        if (requestCode == REQUEST_SCAN_CODE && resultCode == Activity.RESULT_OK) {
                String resultUrl = data.getStringExtra("result_url");
                if (!TextUtils.isEmpty(resultUrl)) {
                    DownloadManager2.getInstance().addTask(getContext(), resultUrl);
                } else {
                    UiHelper.showToastRes(R.string.resourcesearch_add_task_fail);
                }
        } else if (requestCode == REQUEST_SAVE_PATH && resultCode == Activity.RESULT_OK) {
            // The picked directory replaces savePath and, while the save dialog exists, its
            // displayed label.
            FilePickExtras extras = FilePickExtras.fromIntent(data);
            savePath = extras.path;
            if (savePathDialog != null) {
                TextView savePathView = (TextView) savePathDialog.findViewById(R.id.file_download_save_path);
                savePathView.setText(FileVolumeHelper.toLocalDisplayPath(savePath));
            }
        }
    }


    /**
     * Enters batch mode. It takes the activity's editor and installs a selection callback whose
     * cancel exits batch mode. It adds a state listener that builds the four-item bottom menu and
     * the title bar once the editor is ready, then switches the list to multiple choice and starts
     * editing. It does nothing unless the activity is an EditorProvider.
     */
    @Override
    public void onDialogCancel() {
        if (!isActionBarEditHost) {
            return;
        }
        actionBarEdit = ((EditorProvider) getActivity()).getEditor();
        ActionBarEditController.SelectionCallback callback = new ActionBarEditController.SelectionCallback() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void onItemCancelled(int position) {
                exitBatchMode();
            }
        };
        actionBarEdit.setSelectionCallback(callback);
        ActionBarEditController.EditorStateListener selectListener = new ActionBarEditController.EditorStateListener() {
            @Override
            public void onCountChanged(int selectCount) {
            }

            @Override
            public void onEditorReady(ActionBarEditController controller, ActionBarEditTop top, ActionBarEditBottomMenu menu, Object arg) {
                controller.resetBottomMenu();
                int[][] menus = {
                        {MENU_START, R.drawable.common_menu_icon_start, R.string.common_menu_start},
                        {MENU_PAUSE, R.drawable.common_menu_icon_suspend, R.string.common_menu_pause},
                        {MENU_DOWNLOAD, R.drawable.common_menu_icon_download, R.string.common_download},
                        {MENU_DELETE, R.drawable.common_menu_icon_delete, R.string.common_delete}};
                for (int index = 0; index < menus.length; index++) {
                    // Copied into a final local so that each item's callback sends its own id to
                    // onBatchAction.
                    final int menuId = menus[index][0];
                    ActionBarEditBottomMenuItem item = ActionBarEditBottomMenuItem.createMenuItem(
                            XMRouterApplication.sContext, menuId, menus[index][1], getString(menus[index][2]), new ActionBarEditMenuBase.ListViewCallback() {
                                @Override
                                public void onScroll(AbsListView view) {
                                    onBatchAction(menuId);
                                }
                            });
                    controller.setBottomMenu(item);
                }

                top.setDefaultTitle(XMRouterApplication.sContext.getString(R.string.common_select_0));
                top.configureCancelButton(R.id.remote_download_action_bar_select_cancel, R.drawable.title_bar_return, true);
                top.configureSelectAllButton(0, 0, -1, false);
                controller.setBottomMenuVisible(true);
                // The second argument is the total number of tasks from getSelectedCount, not a
                // checked count.
                controller.updateCount(getSelectedItems().size(), getSelectedCount());
            }
        };
        actionBarEdit.setStateListener(selectListener);

        // This choice mode is exactly what isBatchMode tests.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        actionBarEdit.startEditingWithData(mListView, null);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Single path for taps, long presses and select-all. It enters batch mode on the first
     * selection, applies the check, and refreshes the menu, the count and both visible headers. It
     * leaves batch mode once nothing is checked. It does nothing without an editor host.
     */
    @Override
    public void setItemSelected(int position, boolean isChecked) {
        if (!isActionBarEditHost) {
            return;
        }
        if (!isBatchMode()) {
            onDialogCancel();
        }
        mListView.setItemChecked(position, isChecked);
        mListView.invalidateViews();
        updateBatchMenu();
        actionBarEdit.updateCount(getSelectedItems().size(), getSelectedCount());

        // Header rows are found through the type tag that getView writes; their holder is the
        // view's plain tag.
        List<View> viewList = mListView.findViewsWithTag(R.id.list_item_type, TYPE_DOWNLOADING_HEADER);
        for (View view : viewList) {
            DownloadingHeaderViewHolder holder = (DownloadingHeaderViewHolder) view.getTag();
            holder.refreshHeader();
        }
        viewList = mListView.findViewsWithTag(R.id.list_item_type, TYPE_DOWNLOADED_HEADER);
        for (View view : viewList) {
            DownloadedHeaderViewHolder holder = (DownloadedHeaderViewHolder) view.getTag();
            holder.refreshHeader();
        }

        // Unchecking the last checked row ends batch mode.
        if (getSelectedItems().size() == 0) {
            exitBatchMode();
        }
    }

    /**
     * Requires actionBarEdit, which onDialogCancel sets. Clearing the choices and returning to
     * CHOICE_MODE_NONE drops every check and makes isBatchMode false; the data-change call redraws
     * rows and headers for normal mode.
     */
    @Override
    public void exitBatchMode() {
        actionBarEdit.reset();
        mListView.clearChoices();
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        mListView.setMultiChoiceModeListener(null);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isBatchMode() {
        return mListView.getChoiceMode() == MULTI_CHOICE_MODE;
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    /**
     * Outside batch mode no row counts as selected.
     */
    @Override
    public boolean isItemSelected(int position) {
        if (isBatchMode()) {
            RouterLog.info8("{}", mListView.getCheckedItemPositions());
            return mListView.getCheckedItemPositions().get(position);
        }
        return false;
    }

    /**
     * Start and pause act only on the checked ongoing tasks; the other actions take every checked
     * task, ongoing ones first.
     */
    private void onBatchAction(int menuItemId) {
        switch (menuItemId) {
            case MENU_START:
                resumeTasks(getSelectedOngoing());
                break;
            case MENU_PAUSE:
                pauseTasks(getSelectedOngoing());
                break;
            case MENU_DOWNLOAD:
                saveFilesToDevice(getSelectedItems());
                break;
            case MENU_SELECT_ALL:
                showDownloadOptions(getSelectedItems());
                break;
            case MENU_DELETE:
                showDeleteConfirm(getSelectedItems(), -1);
                break;
        }
    }

    /**
     * Batch mode is left only on success; an error shows a toast and keeps the selection so the
     * user can retry.
     */
    private void resumeTasks(List<OngoingDownloadFileInfo> items) {
        com.xiaomi.router.download.task.ResultCallback<List<String>> toastCallback = new com.xiaomi.router.download.task.ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> successUrls) {
                exitBatchMode();
            }


            @Override
            public void onError(RouterError error) {
                UiHelper.showToastRes(R.string.download_resume_task_error);
            }
        };
        DownloadManager2.getInstance().resumeTasks(items, toastCallback);
    }

    /**
     * Same flow as resumeTasks, with the pause error message.
     */
    private void pauseTasks(List<OngoingDownloadFileInfo> items) {
        com.xiaomi.router.download.task.ResultCallback<List<String>> toastCallback = new com.xiaomi.router.download.task.ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> successUrls) {
                exitBatchMode();
            }


            @Override
            public void onError(RouterError error) {
                UiHelper.showToastRes(R.string.download_pause_task_error);
            }
        };
        DownloadManager2.getInstance().pauseTasks(items, toastCallback);
    }

    /**
     * A messageRes of -1 selects the default delete message. Batch mode is left before the dialog
     * opens, after the items have already been read from the selection. The reminder's checkbox
     * decides whether files are deleted along with the tasks.
     */
    private void showDeleteConfirm(final List<DownloadFileInfo> items, int messageRes) {
        if (isBatchMode()) {
            exitBatchMode();
        }
        final DeleteDownloadReminder reminder = (DeleteDownloadReminder) getActivity().getLayoutInflater().inflate(R.layout.download_delete_reminder, null);
        new MLAlertDialog.MLAlertBuilder(getContext())
                .setMessageRes(messageRes == -1 ? R.string.download_delete_reminder : messageRes)
                .setView(reminder)
                .setButtonBarEnabled(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTasks(items, reminder.getCheckBox().isChecked());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MLAlertDialog alertDialog = (MLAlertDialog) dialog;
                        alertDialog.setInverseBackground(true);
                    }
                })
                .show();
    }

    /**
     * Shows a progress dialog, then redraws from DownloadCache when the result arrives. The
     * failure toast appears only when every item failed: deleting 3 items with 2 failures still
     * reports success, and so does a null failed list.
     */
    private void deleteTasks(final List<DownloadFileInfo> items, boolean deleteFile) {
        progressDialog = CombinedProgressDialog.createDialog(getContext(),
                null, XMRouterApplication.sContext.getString(R.string.download_delete_loading), true, false);
        DownloadManager2.getInstance().deleteTasks(items, deleteFile).subscribe(new Action1<DownloadDeleteTasksResult>() {
            @Override
            public void call(DownloadDeleteTasksResult result) {
                // A result that arrives after the screen is gone is dropped without touching
                // dialogs or views.
                if (ActivityUtils.isContextDestroyed(getContext())) {
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                refreshLists(DownloadCache.getInstance().getOngoingDownloads(), DownloadCache.getInstance().getCompleteDownloads(), false);
                if (result.mfailedList != null && result.mfailedList.size() == items.size()) {
                    UiHelper.showToastRes(R.string.download_delete_failed);
                } else {
                    UiHelper.showToastRes(R.string.download_delete_success);
                }
            }
        });

    }

    /**
     * Hands the tasks to ShareLinkHelper and leaves batch mode when it reports back, whether or
     * not sharing worked.
     */
    private void showDownloadOptions(List<DownloadFileInfo> items) {
        new ShareLinkHelper(getContext(), items, new ShareLinkHelper.ShareResultListener() {
            @Override
            public void onResult(boolean success) {
                exitBatchMode();
            }
        });
    }

    /**
     * Needs storage permission first, and batch mode ends either way. MENU_DOWNLOAD is visible
     * only when no ongoing row is checked, so the items passed here are completed tasks.
     */
    private void saveFilesToDevice(final List<DownloadFileInfo> items) {
        checkAndRequestPermissions(getActivity(), 0, true, new PermissionCallback() {
            @Override
            public void onContinue() {
                List<CompleteDownloadFileInfo> completedTasks = ListUtils.copyInto(items, new ArrayList<CompleteDownloadFileInfo>());
                showSavePathDialog(completedTasks);
                exitBatchMode();
            }

            @Override
            public void onCancel() {
                UiHelper.showToastRes(R.string.toast_no_permission_storage);
                exitBatchMode();
            }
        }, Permission.Group.STORAGE);
    }

    /**
     * Each call resets savePath to AppConstants.DOWNLOAD_DIR. Tapping the dialog content opens a
     * directory picker under REQUEST_SAVE_PATH. OK starts expandAndDownload for each entry, and
     * each entry uses whatever savePath holds when its listing returns.
     */
    public void showSavePathDialog(final List<CompleteDownloadFileInfo> save) {
        savePath = AppConstants.DOWNLOAD_DIR;
        LayoutInflater li = LayoutInflater.from(getContext());
        View dialogView = li.inflate(R.layout.file_download_save_path_selected, null, false);
        TextView downloadPathDirView = (TextView) dialogView.findViewById(R.id.file_download_save_path);
        downloadPathDirView.setText(FileVolumeHelper.toLocalDisplayPath(savePath));

        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilePickParams params = new FilePickParams();
                params.mode = "select_dir";
                FilePickerLauncher.startLocalExplorer(DownloadFragmentV3.this, params, REQUEST_SAVE_PATH);
            }
        });

        int padding = DisplayUtil.dipToPx(getContext(), 15f);
        savePathDialog = new MLAlertDialog.MLAlertBuilder(getContext())
                .setView(dialogView, padding, 0, padding, 0)
                .setMessage(XMRouterApplication.sContext.getString(R.string.file_file_download_select_save_directory))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        for (CompleteDownloadFileInfo info : save) {
                            expandAndDownload(info);
                        }
                    }
                }).create();
        savePathDialog.show();
    }

    /**
     * Treats the path as a directory first, with one paged listing request using arguments 0 and
     * 100. Each plain file becomes a transfer saved as path, separator, name, and subdirectories
     * are skipped. If the router answers that the path is not a directory, the entry itself is
     * transferred. Callbacks that arrive after the fragment is detached are ignored.
     */
    private void expandAndDownload(final CompleteDownloadFileInfo fileInfo) {
        // Logged once per selected entry, before the listing is known.
        StatLogUploader.log(getContext(), true, "download_file_download_count");
        final String path = fileInfo.path();
        FileApi.getFileListPaged(path, 0, 100, null, new TypedCallback<FileResponseData.GetFileListRepsponse>() {

            @Override
            public void onSuccess(FileResponseData.GetFileListRepsponse repsponse) {
                if (currentFragment == null || !currentFragment.isAdded()) {
                    return;
                }
                List<CompleteDownloadFileInfo> save = new ArrayList<>();
                for (int i = 0; i < repsponse.fileList.size(); i++) {
                    FileResponseData.FileInfo fileInfo = repsponse.fileList.get(i);
                    if (!fileInfo.isDirectory()) {
                        CompleteDownloadFileInfo downloadFileInfo = new CompleteDownloadFileInfo(path + File.separator + fileInfo.getName(),
                                fileInfo.getName(), fileInfo.getSize());
                        save.add(downloadFileInfo);
                    }
                }
                startTransfers(save);
            }

            @Override
            public void onFailure(RouterError error) {
                if (currentFragment == null || !currentFragment.isAdded()) {
                    return;
                }
                if (error == RouterError.ERROR_DATACENTER_DIRECTORY_NOT_EXIST) {
                    UiHelper.showToastRes(R.string.file_error_download_file_not_found);
                } else if (error == RouterError.ERROR_DATACENTER_TARGET_NOT_DIRECTORY) {
                    List<CompleteDownloadFileInfo> save = new ArrayList<>();
                    save.add(fileInfo);
                    startTransfers(save);
                } else {
                    UiHelper.showToastRes(R.string.common_failed);
                }
            }
        });
    }

    /**
     * Builds one FileTask per entry into savePath. The file name is the last path segment, so
     * dir/a.mp4 gives a.mp4, and the declared size is the entry's total size.
     */
    void startTransfers(List<CompleteDownloadFileInfo> save) {
        List<TransferTask2> tasks = new ArrayList<>();
        for (CompleteDownloadFileInfo download : save) {
            FileTask fileTask = new FileTask.Builder(getContext()).setSourcePath(download.path()).setSaveDir(savePath).setFileName(org.apache.commons.io.FilenameUtils.getName(download.path())).setFileSize(download.totalSize()).build();
            tasks.add(fileTask);
        }
        TransferStarter.startTransfer(getActivity(), tasks);
    }


    private List<OngoingDownloadFileInfo> getSelectedOngoing() {
        return ListUtils.copyInto(getSelectedItemsOfType(TYPE_ONGOING_ITEM), new ArrayList<OngoingDownloadFileInfo>());
    }

    private List<CompleteDownloadFileInfo> getSelectedCompleted() {
        return ListUtils.copyInto(getSelectedItemsOfType(TYPE_COMPLETED_ITEM), new ArrayList<CompleteDownloadFileInfo>());
    }

    /**
     * Returns the total number of ongoing and completed tasks held, not the checked count, with
     * null lists counting as 0. Example: 3 ongoing and 2 completed give 5.
     */
    private int getSelectedCount() {
        int count = 0;

        List<OngoingDownloadFileInfo> ongoing = ongoingTasks;
        if (ongoing != null) {
            count += ongoing.size();
        }

        List<CompleteDownloadFileInfo> complete = completedTasks;
        if (complete != null) {
            count += complete.size();
        }

        return count;
    }

    /**
     * Ongoing rows come first, then completed ones, each group in ascending list position.
     */
    private List<DownloadFileInfo> getSelectedItems() {
        List<DownloadFileInfo> downloadFileInfos = getSelectedItemsOfType(TYPE_ONGOING_ITEM);
        List<DownloadFileInfo> selectedCompleted = getSelectedItemsOfType(TYPE_COMPLETED_ITEM);
        downloadFileInfos.addAll(selectedCompleted);
        return downloadFileInfos;
    }

    /**
     * Returns an empty list when the list has no checked-positions array, as outside
     * multiple-choice mode; false entries left by unchecking are skipped.
     */
    @NonNull
    private List<DownloadFileInfo> getSelectedItemsOfType(final int itemType) {
        SparseBooleanArray checkArray = mListView.getCheckedItemPositions();

        List<DownloadFileInfo> fileInfos = new ArrayList<>();
        if (checkArray != null) {
            for (int i = 0; i < checkArray.size(); i++) {
                int position = checkArray.keyAt(i);
                if (checkArray.get(position) && listAdapter.getItemViewType(position) == itemType) {
                    DownloadFileInfo fileInfo = (DownloadFileInfo) listAdapter.getItem(position);
                    fileInfos.add(fileInfo);
                }
            }
        }
        return fileInfos;
    }

    /**
     * On resume, an open batch mode is closed and a refresh is requested; otherwise no refresh is
     * asked for.
     */
    @Override
    public boolean shouldRefreshOnResume() {
        if (isBatchMode()) {
            exitBatchMode();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldRefresh() {
        // Batch mode blocks refreshes without advancing the counter. Off the local network, the
        // calls that see counter values 0, 3, 6 and so on refresh.
        if (isBatchMode()) {
            return false;
        }
        // Otherwise refresh only on every third call; the counter advances on every call.
        boolean refresh = NetworkUtils.isLocalNetwork(getContext()) || refreshCounter % 3 == 0;
        refreshCounter++;
        return refresh;
    }

    /**
     * A checkbox tap flips the row against its current checked state.
     */
    @Override
    public void onItemTouchClick(AdapterView<?> parent, View view, int position, long id) {
        setItemSelected(position, !isItemSelected(position));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In multiple-choice mode the list toggles the row before calling this listener, so the
        // current state is already the new one. setItemSelected reapplies it to update menus,
        // counts and headers.
        if (isBatchMode()) {
            RouterLog.info7("onItemClick {} {}", position, isItemSelected(position));
            setItemSelected(position, isItemSelected(position));
        } else if (mListView.getAdapter().getItem(position) instanceof CompleteDownloadFileInfo) {
            // Outside batch mode only completed files open on tap; header, empty and ongoing rows
            // ignore it.
            final CompleteDownloadFileInfo fileInfo = (CompleteDownloadFileInfo) mListView.getAdapter().getItem(position);

            FileOpenHelper.openPathWithSize(getActivity(), fileInfo.path(), fileInfo.totalSize(), new FileOpenHelper.NoOpOpenCallback() {
                @Override
                public LazyPermissionFragment getActivityHost() {
                    return DownloadFragmentV3.this;
                }

                @Override
                public ImageExplorerHost getExplorerHost() {

                    // The image viewer gets a single-entry source holding just this file.
                    FileResponseData.FileInfo file = new FileResponseData.FileInfo();
                    file.setPath(fileInfo.path());
                    List<FileResponseData.FileInfo> fileInfos = new ArrayList<>();
                    fileInfos.add(file);
                    return new DirectoryPresenter.ImagePagerSource(fileInfos, file);
                }

            });
        }
    }

    /**
     * Always checks the row, never toggles it; returning true consumes the long press so no click
     * follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        RouterLog.info8("onItemLongClick {}", position);
        setItemSelected(position, true);
        return true;
    }

    void initFromBundle(Bundle bundle) {

    }

    /**
     * Holds a mixed list of Integer marker rows and task objects built by refreshLists, and
     * derives each row's view type from that mix.
     */
    class DownloadListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {

        private List<Object> items;

        public void setItems(List<Object> items) {
            // Keeps the given list itself; refreshLists builds a new one on every call.
            this.items = items;
            notifyDataSetChanged();
        }

        public List<Object> getItems() {
            return items;
        }

        @Override
        public int getViewTypeCount() {
            // One type per TYPE_ constant, so recycled views are only reused for rows with the
            // same layout.
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            // An Integer row is its own type only when its value is below getViewTypeCount(). Any
            // other object that is not a task, including null past the end, becomes
            // TYPE_COMPLETED_EMPTY.
            Object item = getItem(position);
            if (item instanceof Integer) {
                Integer value = (Integer) item;
                if (value < getViewTypeCount()) {
                    return value.intValue();
                }
            }
            if (item instanceof CompleteDownloadFileInfo) {
                return TYPE_COMPLETED_ITEM;
            } else if (item instanceof OngoingDownloadFileInfo) {
                return TYPE_ONGOING_ITEM;
            } else {
                return TYPE_COMPLETED_EMPTY;
            }
        }

        @Override
        public boolean isItemViewTypePinned(int position) {
            // Pinning is decided by position; position 0 is always the downloading header.
            return position == 0 || position == 2;
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end, or any position before setItems, give null.
            if (items != null && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            View view = convertView;
            switch (type) {
                case TYPE_DOWNLOADING_HEADER:
                    // Each layout is inflated only when no recycled view is supplied; header
                    // holders live in the view's plain tag.
                    if (view == null) {
                        view = getActivity().getLayoutInflater().inflate(R.layout.download_downloading_header_v3, null);
                        view.setTag(new DownloadingHeaderViewHolder(view));
                    }
                    DownloadingHeaderViewHolder holder = (DownloadingHeaderViewHolder) view.getTag();
                    holder.refreshHeader();
                    break;
                case TYPE_COMPLETED_ITEM:
                case TYPE_ONGOING_ITEM:
                    if (view == null) {
                        view = getActivity().getLayoutInflater().inflate(R.layout.download_item_view_v3, null);
                        ((DownloadItemViewV3) view).setHost(DownloadFragmentV3.this, DownloadFragmentV3.this);

                    }
                    ((DownloadItemViewV3) view).setItem(position, (DownloadFileInfo) getItem(position));
                    break;
                case TYPE_DOWNLOADED_HEADER:
                    if (view == null) {
                        view = getActivity().getLayoutInflater().inflate(R.layout.download_downloaded_header_v3, null);
                        view.setTag(new DownloadedHeaderViewHolder(view));
                    }
                    DownloadedHeaderViewHolder dholder = (DownloadedHeaderViewHolder) view.getTag();
                    dholder.refreshHeader();
                    break;
                case TYPE_COMPLETED_EMPTY:
                case TYPE_ONGOING_EMPTY:
                    if (view == null) {
                        view = getActivity().getLayoutInflater().inflate(R.layout.download_empty_view_v3, null);
                    }
                    // Both empty types share one layout and differ only in their message.
                    TextView title = (TextView) view.findViewById(R.id.common_empty_text);
                    if (type == TYPE_ONGOING_EMPTY) {
                        title.setText(R.string.download_ongoing_empty_message);
                    } else {
                        title.setText(R.string.download_complete_empty_message);
                    }
                    break;
            }

            // Written on every return so setItemSelected can find header views by type.
            view.setTag(R.id.list_item_type, type);
            return view;
        }
    }

    /**
     * Header above the completed tasks: outside batch mode it offers clearing the history, inside
     * it a select-all toggle.
     */
    class DownloadedHeaderViewHolder {
        @BindView(R.id.download_downloaded_header_clear_history)
        TextView clearHistory;
        @BindView(R.id.download_downloaded_header_batch_select)
        TextView batchSelect;
        private int headerPosition;

        public DownloadedHeaderViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        /**
         * Collects every completed task in the adapter, not just the checked ones, and asks for
         * delete confirmation with the history message.
         */
        @OnClick(R.id.download_downloaded_header_clear_history)
        public void onClearHistoryClick() {
            List<DownloadFileInfo> infos = new ArrayList<>();
            for (Object info : listAdapter.getItems()) {
                if (info instanceof CompleteDownloadFileInfo) {
                    infos.add((DownloadFileInfo) info);
                }
            }
            showDeleteConfirm(infos, R.string.download_delete_history);
        }

        @OnClick(R.id.download_downloaded_header_batch_select)
        public void onSelectAllClick() {
            // Selects all completed rows unless all are already checked, in which case it unchecks
            // them. With 2 of 5 checked, all 5 become checked.
            if (getSelectedCompleted().size() < completedTasks.size()) {
                setItemTypeChecked(TYPE_COMPLETED_ITEM, true);
            } else {
                setItemTypeChecked(TYPE_COMPLETED_ITEM, false);
            }
        }

        /**
         * Skips until the views are bound. batchSelect shows only in batch mode with completed
         * tasks, and clearHistory only outside batch mode with completed tasks. The toggle's label
         * matches what the next click will do.
         */
        public void refreshHeader() {
            if (batchSelect == null) {
                return;
            }
            int completedNumber = completedTasks == null ? 0 : completedTasks.size();
            boolean hasCompletedItems = completedNumber > 0;
            batchSelect.setVisibility(isBatchMode() && hasCompletedItems ? View.VISIBLE : View.GONE);
            clearHistory.setVisibility(isBatchMode() || !hasCompletedItems ? View.GONE : View.VISIBLE);
            if (isBatchMode() && hasCompletedItems) {
                RouterLog.info7("getSelectedCompleteTasks().size() {} {} ", getSelectedCompleted().size(), completedTasks.size());
                if (getSelectedCompleted().size() < completedTasks.size()) {
                    batchSelect.setText(R.string.common_select_all);
                } else {
                    batchSelect.setText(R.string.common_select_none);
                }
            }
        }
    }

    /**
     * Header above the ongoing tasks: outside batch mode it shows the total speed and a pause-all
     * or resume-all button, inside it a select-all toggle.
     */
    class DownloadingHeaderViewHolder {

        public static final int ACTION_RESUME = 0;
        public static final int ACTION_PAUSE = 1;
        @BindView(R.id.download_downloading_header_total_progress)
        TextView totalProgress;
        @BindView(R.id.download_downloading_header_batch_action)
        TextView batchAction;
        @BindView(R.id.download_downloading_header_batch_select)
        TextView batchSelect;

        int batchState = 0;
        /**
         * Set by refreshHeader to ACTION_PAUSE or ACTION_RESUME; it holds -1 until the first
         * refresh.
         */
        int action = -1;

        public DownloadingHeaderViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void setAction(int action) {
            this.action = action;
        }


        /**
         * Switches every task on the router, passing true when the header last offered resume all
         * and false otherwise. Both the success and error paths dismiss and clear the shared
         * progressDialog.
         */
        @OnClick(R.id.download_downloading_header_batch_action)
        void onBatchActionClick() {
            progressDialog = CombinedProgressDialog.createDialog(getContext(),
                    null, XMRouterApplication.sContext.getString(R.string.common_setting), true, false);
            DownloadManager2.getInstance().switchAllTasks(action == ACTION_RESUME)
                    .subscribe(new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse response) {
                            if (ActivityUtils.isContextDestroyed(getContext())) {
                                return;
                            }
                            UiHelper.showToastRes(R.string.common_setting_success);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (ActivityUtils.isContextDestroyed(getContext())) {
                                return;
                            }
                            boolean actionFail = true;
                            // One specific RouterError is reported as success; any other error or
                            // throwable shows the failure toast.
                            if (throwable instanceof RouterErrorThrowable) {
                                RouterError error = ((RouterErrorThrowable) throwable).getRouterError();
                                if (error.equals(RouterError.ERROR_DATACENTER_DOWNLOAD_NOT_BIND_IQIYI_ACCOUNT)) {
                                    actionFail = false;
                                }
                            }
                            if (actionFail) {
                                UiHelper.showToastRes(R.string.common_setting_fail);
                            } else {
                                UiHelper.showToastRes(R.string.common_setting_success);
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    });
        }

        @OnClick(R.id.download_downloading_header_batch_select)
        void onSelectAllClick(View view) {
            // Selects all ongoing rows unless all are already checked, in which case it unchecks
            // them.
            if (getSelectedOngoing().size() < ongoingTasks.size()) {
                setItemTypeChecked(TYPE_ONGOING_ITEM, true);
            } else {
                setItemTypeChecked(TYPE_ONGOING_ITEM, false);
            }
        }


        /**
         * Sums the current speed of downloading tasks; waiting tasks count as active but add no
         * speed. Example: one task downloading at 200, one waiting and one paused give speed 200
         * and count 2, so the button reads pause all. With no active task it offers resume all.
         */
        public void refreshHeader() {
            if (batchSelect == null) {
                return;
            }
            long totalSpeed = 0;
            int count = 0;
            List<OngoingDownloadFileInfo> ongoing = ongoingTasks != null ? ongoingTasks : new ArrayList<OngoingDownloadFileInfo>();
            for (OngoingDownloadFileInfo info : ongoing) {
                if (info.isDownloading()) {
                    totalSpeed += info.currentSpeed();
                    count++;
                } else if (info.isWaiting()) {
                    count++;
                }
            }
            totalProgress.setText(StringFormatUtils.formatSpeed(totalSpeed));
            boolean hasOngoingItems = ongoing.size() > 0;
            if (count > 0) {
                setAction(ACTION_PAUSE);
                batchAction.setText(R.string.file_btn_pause_all);
            } else {
                setAction(ACTION_RESUME);
                batchAction.setText(R.string.file_btn_resume_all);
            }
            if (isBatchMode()) {
                if (getSelectedOngoing().size() < ongoing.size()) {
                    batchSelect.setText(R.string.common_select_all);
                } else {
                    batchSelect.setText(R.string.common_select_none);
                }
            }

            batchSelect.setVisibility(isBatchMode() && hasOngoingItems ? View.VISIBLE : View.GONE);
            batchAction.setVisibility(!isBatchMode() && hasOngoingItems ? View.VISIBLE : View.GONE);
            // The speed is shown only outside batch mode while at least one task is downloading or
            // waiting.
            totalProgress.setVisibility(isBatchMode() || count <= 0 ? View.GONE : View.VISIBLE);
        }

    }
}
