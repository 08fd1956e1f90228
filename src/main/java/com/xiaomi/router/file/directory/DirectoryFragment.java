/*
 * Shows one folder of a router disk as a list and lets the user browse, sort, select, drag and run
 * file operations on its entries. A DirectoryPresenter held in controller owns the path, listing,
 * selection and operations: this fragment renders its results through callbacks such as showFiles
 * and showLoadState, and sends taps, editor buttons and dialog choices back to it. Checked rows
 * live in the ListView's check state through CheckStateHelper and are copied into the presenter
 * with selectChecked before most batch actions. The presenter must be attached with loadMore
 * before onActivityCreated and onActivate, which call it without a null check. Volume changes,
 * added copy transfers and image-viewer events reload the list or reset its selector.
 */
package com.xiaomi.router.file.directory;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.FileDragState;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.stat.StatReporter;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.CheckStateHelper;
import com.xiaomi.router.common.widget.DeepRadioGroup;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.actionbaredit.ButtonStyleBottomMenuItem;
import com.xiaomi.router.common.widget.dialog.CenterDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.listview.BatchDragListener;
import com.xiaomi.router.common.widget.listview.BatchSelectHelper;
import com.xiaomi.router.common.widget.listview.BatchSelectListView;
import com.xiaomi.router.common.widget.popupwindow.ListPopupHelper;
import com.xiaomi.router.file.BaseFileFragment;
import com.xiaomi.router.file.FileBrowserView;
import com.xiaomi.router.file.FileFragmentV3;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.ViewPagerItem;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;
import com.xiaomi.router.file.helper.FileSortHelper;
import com.xiaomi.router.file.mediafilepicker.FilePickExtras;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickerLauncher;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.file.transfer.CopyTask;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.view.CreateFolderInputView;
import com.xiaomi.router.file.view.FileMenuAdapter;
import com.xiaomi.router.file.view.FileMenuItem;
import com.xiaomi.router.file.view.ViewSwitcher;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as list listener, action-bar editor listener, batch-drag callback and presenter view at
 * once, so gestures, editor buttons and drag events all end in onItemSelected or in controller
 * calls.
 */
public class DirectoryFragment extends BaseFileFragment implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        ActionBarEditController.EditorStateListener,
        ActionBarEditController.SelectionCallback,
        BatchDragListener.BatchDragCallback,
        BatchSelectHelper.ItemClickListener,
        FileBrowserView, ViewPagerItem {

    /**
     * Bundle key under which onSaveInstanceState stores editEnabled and onCreate reads it back;
     * when the key is absent, the inherited value of editEnabled is kept.
     */
    public static final String EDIT_MODE_KEY = "enable_editmode";

    static final int NEW_FOLDER_MENU_ID = R.id.menu_new_folder;
    static final int SORT_MENU_ID = R.id.menu_sort;

    /**
     * Request code shared by the folder picker that showDownloadPathDialog opens and by the branch
     * of onActivityResult that reads the chosen folder; any other code, or this one with a non-OK
     * result, is passed to the presenter instead.
     */
    public static final int PICK_DIR_REQUEST_CODE = 321;

    /**
     * Resource ids of the toolbar entries for this tab; onMenuItemSelected handles the new-folder
     * and sort ids itself after the base class declines them.
     */
    static final int[] TOOLBAR_MENU_IDS = {
            NEW_FOLDER_MENU_ID,
            SORT_MENU_ID,
            R.id.menu_transfer_manager
    };

    /**
     * The same two titles, in the same order, that showAddMenu builds for its popup, where index 0
     * uploads and index 1 creates a folder.
     */
    static final int[] UPLOAD_MENU_TITLES = {
            R.string.file_menu_upload_to_router,
            R.string.file_menu_create_new_folder
    };

    /**
     * Parallel to SORT_MENU_TITLES: entry i of both arrays describes the same sort option, so they
     * must change together; the ids match the sort branches of onMenuItemSelected.
     */
    static final int[] SORT_MENU_IDS = {
            R.id.file_dropdown_menu_sort_by_name,
            R.id.file_dropdown_menu_sort_by_time,
            R.id.file_dropdown_menu_sort_by_format,
            R.id.file_dropdown_menu_sort_by_size,
    };

    static final int[] SORT_MENU_TITLES = {
            R.string.file_dropdown_menu_sort_by_name,
            R.string.file_dropdown_menu_sort_by_time,
            R.string.file_dropdown_menu_sort_by_format,
            R.string.file_dropdown_menu_sort_by_size,
    };

    @BindView(R.id.file_list)
    protected BatchSelectListView mFileListView;

    /**
     * Shown while loading or empty when the adapter's first entry is a back row of type 99, so
     * that row's space stays reserved over the message or spinner.
     */
    @BindView(R.id.file_back_item_placeholder)
    View mBackItemPlaceHolder;
    @BindView(R.id.file_category_message_view)
    View mCategoryMessageView;
    @BindView(R.id.common_white_loading_view)
    View mLoadingView;
    @BindView(R.id.btn_add_file)
    View mBtnAddFile;
    @BindView(R.id.file_category_message_text)
    TextView mCategoryMessageText;

    /**
     * Header row holding the disk usage text and the sort button; it is added as a non-selectable
     * list header and stays hidden until showHeader has volume figures to show.
     */
    View headerView;
    ViewSwitcher viewSwitcher;
    TextView diskUsageText;
    protected View sortButton;
    FileListAdapter fileAdapter;
    protected DirectoryPresenter controller;

    /**
     * Created once by showProgressDialog and reused for every later message.
     */
    MLAlertDialog detailDialog;

    /**
     * Last volume handed to onVolumeInfoChanged, stored even while the tab is inactive so
     * onActivate can use it; it is separate from the inherited volumeInfo that showFiles copies
     * from the presenter.
     */
    protected FileResponseData.RouterVolumeInfo volumeInfo2;
    /**
     * Path requested through saved state or arguments; onActivate opens it through
     * applyPreferredPath, which then clears it so the jump happens once.
     */
    protected String currentPath;
    /**
     * Row currently painted as a drop target together with its original background, so
     * canDragOnItem, onDragEvent and onDragFinish can restore it.
     */
    protected Pair<View, Drawable> highlightedPair;

    /**
     * Folder of the last listing that finished rendering; the loading state returns before it is
     * updated, and showFiles compares it with the incoming path to tell a new folder from a reload
     * of the same one.
     */
    private String lastLoadedPath;
    private BatchSelectHelper batchSelectFeature;
    private Unbinder unbinder;
    private ImageView addButton;

    /**
     * Raw screen coordinates and the event of the latest touch on the list; the end of
     * startDragAnimation reads the event to see whether the finger was lifted and touchX to place
     * the drag shadow under the finger.
     */
    private int touchX;
    private int touchY;
    private MotionEvent lastTouchEvent;
    private long lastActionTime;

    /**
     * Saved scroll state of one folder: the first visible position and that row's top offset in
     * pixels. extra is always stored as 0 and not applied on restore.
     */
    private class ScrollPosition {
        int position,
                top,
                extra;

        ScrollPosition(int position, int top, int extra) {
            this.position = position;
            this.top = top;
            this.extra = extra;
        }
    }

    /**
     * Folder path to saved scroll state. An entry is written when a refresh load leaves a folder,
     * consumed once when that folder is shown again by a non-refresh load, and the whole map is
     * cleared each time the root is shown.
     */
    private final HashMap<String, ScrollPosition> scrollPositions = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a saved bundle that holds the key overrides editEnabled, so a first creation keeps
        // the inherited value.
        if (savedInstanceState != null && savedInstanceState.containsKey(EDIT_MODE_KEY)) {
            this.editEnabled = savedInstanceState.getBoolean(EDIT_MODE_KEY, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(EDIT_MODE_KEY, editEnabled);
    }

    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
        // Runs when the tab first loads: restores the pending path and edit flag from the saved
        // bundle, then drops any leftover selection so the tab does not start in selection mode.
        super.onLazyLoad(savedInstanceState);
        restoreState(savedInstanceState);
        if (null != controller && controller.isSelectionMode()) {
            controller.exitSelectionMode();
        }
    }

    /**
     * Reads the pending path and edit permission from a bundle; onLazyLoad passes saved state and
     * onActivityCreated passes the arguments. A null bundle changes nothing, and the batch-select
     * helper is updated only once onCreateView has built it.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentPath = savedInstanceState.getString("path");
            editEnabled = savedInstanceState.getBoolean(FileFragmentV3.EDIT_ENABLE, true);
            if (null != batchSelectFeature) {
                batchSelectFeature.setEnabled(editEnabled);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                R.layout.file_directory_fragment, container, false
        );
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        // The add-file button is only offered on editable tabs; showLoadState narrows it further
        // to the empty state.
        int refreshItemVisible = editEnabled ? View.VISIBLE : View.GONE;
        mBtnAddFile.setVisibility(refreshItemVisible);

        mFileListView.setOnItemClickListener(this);
        mFileListView.setOnItemLongClickListener(this);
        // The message and loading views are registered as alternatives that showOnly switches
        // between; showFiles and showLoadState depend on this set.
        viewSwitcher =
                getViewSwitcher()
                        .addViews(new View[]{mCategoryMessageView})
                        .addViews(new View[]{mLoadingView});

        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.file_directory_fragment_header_v3, null, false
        );
        // Added with isSelectable false, the header takes list position 0 ahead of the adapter
        // rows, which is why later code subtracts or adds getHeaderViewsCount when moving between
        // list and adapter positions.
        headerView.setVisibility(View.GONE);
        mFileListView.addHeaderView(headerView, null, false);

        // Starts empty; showFiles fills it with each listing.
        fileAdapter = new FileListAdapter(getActivity(), new ArrayList<FileResponseData.FileInfo>());
        mFileListView.setAdapter(fileAdapter);
        diskUsageText = (TextView) headerView.findViewById(R.id.file_disk_usage);
        sortButton = headerView.findViewById(R.id.file_topbar_sort);

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });

        // Only records the touch: returning false leaves scrolling, clicks and the batch helpers'
        // gestures to the list itself.
        mFileListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
                lastTouchEvent = event;
                return false;
            }
        });
        // Taps on the view tagged file_item_action inside a row come back through
        // onItemTouchClick.
        batchSelectFeature = new BatchSelectHelper.Builder(mFileListView)
                .setTagResId(R.id.file_item_action)
                .setClickListener(this)
                .build();
        mFileListView.setBatchSelectFeature(batchSelectFeature);

        // Holding a dragged selection over a row for 1000 ms triggers onLongMoveOnItem, which
        // opens that row.
        BatchDragListener batchDragHelper = new BatchDragListener.Builder(mFileListView)
                .setFragment(this)
                .setHoldDelay(1000)
                .build();
        mFileListView.setBatchDragFeature(batchDragHelper);

        // Registered here and removed in onDestroy; the listener reloads the folder when a
        // matching copy transfer is added.
        transferListener = new TransferRefreshListener();
        TransferManager.getInstance().addListener(transferListener);

        return view;
    }

    @NonNull
    public ViewSwitcher getViewSwitcher() {
        if (viewSwitcher == null) {
            viewSwitcher = new ViewSwitcher(getContext());
        }
        return viewSwitcher;
    }

    /**
     * Attaches the presenter; it must happen before onActivityCreated and onActivate, which use
     * controller without a null check.
     */
    public void loadMore(DirectoryPresenter presenter) {
        controller = presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Covers a fragment that has no adapter yet; in both cases the same adapter is set on the
        // list again.
        if (null == fileAdapter) {
            fileAdapter = new FileListAdapter(getAppContext(),
                    new ArrayList<FileResponseData.FileInfo>());
        }
        mFileListView.setAdapter(fileAdapter);
        controller.onDestroy();

        // Arguments may carry the initial path and edit flag; setRefreshing(false) then puts the
        // list in its non-selecting choice mode.
        restoreState(getArguments());
        setRefreshing(false);
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        controller.setFileView(this);

        if (!TextUtils.isEmpty(currentPath)) {
            applyPreferredPath();
        } else if (getCurrentVolume() != null) {
            showHeader(formatDiskUsage(getCurrentVolume()), true);
            controller.refresh(false);
        }

        // Sorting stays disabled while a selection is active; refresh enables it again.
        if (null != controller) {
            sortButton.setEnabled(!controller.isSelectionMode());
        }
    }

    /**
     * Hands the pending path to the volume as preferPath and asks the presenter for a refresh with
     * true; clearing currentPath afterwards makes the jump happen once. Without a volume the path
     * stays pending for the next activation.
     */
    protected void applyPreferredPath() {
        if (getCurrentVolume() != null) {
            showHeader(formatDiskUsage(getCurrentVolume()), true);
            getCurrentVolume().preferPath = currentPath;
            controller.refresh(true);
            currentPath = null;
        }
    }

    @Override
    public FileResponseData.RouterVolumeInfo getCurrentVolume() {
        return this.volumeInfo2;
    }

    @Override
    public void onVolumeInfoChanged(FileResponseData.RouterVolumeInfo volume, boolean refreshing) {
        if (!isLazyActive()) {
            this.volumeInfo2 = volume;
            return;
        }
        if (volume != null) {
            if (!refreshing) {
                exitEditMode();
            }
            this.volumeInfo2 = volume;
            controller.refresh(false);
            showHeader(formatDiskUsage(volumeInfo2), true);
            if (addButton != null) {
                addButton.setVisibility(View.VISIBLE);
            }
        }
        this.volumeInfo2 = volume;
    }

    /**
     * Fills the usage string with the available bytes first and the capacity second, each
     * formatted by StringFormatUtils.
     */
    protected String formatDiskUsage(FileResponseData.RouterVolumeInfo volume) {
        return this.getString(R.string.file_directory_disk_usage,
                StringFormatUtils.formatBytes(volume.available),
                StringFormatUtils.formatBytes(volume.capacity));
    }

    /**
     * Makes the header visible with the given usage text; showSort false hides only the sort
     * button.
     */
    public void showHeader(String volumeInfo, boolean showSort) {
        headerView.setVisibility(View.VISIBLE);
        diskUsageText.setText(volumeInfo);
        sortButton.setVisibility(showSort ? View.VISIBLE : View.GONE);
    }

    public void hideHeader() {
        headerView.setVisibility(View.GONE);
    }

    // Remembers the scroll position of the list for the given path
    private void uploadMedia(String path) {
        // Nothing is saved when there is no path or no row laid out yet, such as before the first
        // listing. Check states are reset first, and top is the pixel offset of the first visible
        // row, so a restore puts the same row at the same height.
        View firstItem = mFileListView.getChildAt(0);
        if (TextUtils.isEmpty(path) || firstItem == null) {
            return;
        }

        CheckStateHelper.resetChoices(mFileListView);
        int position = mFileListView.getFirstVisiblePosition();
        int top = mFileListView.getCount() > 0 ? mFileListView.getChildAt(0).getTop() : 0;

        scrollPositions.put(path, new ScrollPosition(
                position, top, 0));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void restoreScrollPosition(String path) {
        if (TextUtils.isEmpty(path) || !scrollPositions.containsKey(path)) {
            return;
        }

        ScrollPosition position = scrollPositions.get(path);

        int pos = position.position;
        int top = position.top;
        int extra = position.extra;

        mFileListView.setSelectionFromTop(pos, top);
        scrollPositions.remove(path);
    }

    public void clearScrollPositions() {
        scrollPositions.clear();
    }

    @Override
    public void showFiles(final String path, final List<FileResponseData.FileInfo> files,
                          boolean refresh, boolean refreshing) {
        if (!isAdded()) {
            return;
        }

        // Copies the presenter's volume into the inherited volumeInfo field, which is separate
        // from volumeInfo2.
        volumeInfo = controller.getVolumeInfo();

        if (refresh) {
            // More than one row is required before saving, so leaving a folder whose list holds a
            // single entry saves no position.
            if (fileAdapter != null && fileAdapter.getCount() > 1) {
                uploadMedia(lastLoadedPath);
            }
        }
        fileAdapter.setFiles(files);

        // Example: a refresh delivering /a/b after /a differs from lastLoadedPath, so the list
        // resets to row 0.
        if (refresh && !path.equals(lastLoadedPath)) {
            mFileListView.setSelection(0);
        }

        if (refreshing) {
            showLoadState(1);
            return;
        }

        // Example: the list sat at row 20 of /a when a refresh loaded /a/b, saving /a's position;
        // when a non-refresh result for /a arrives, row 20 and its offset come back, and
        // smoothScrollBy moves the list by one pixel.
        if (!refresh && !path.equals(lastLoadedPath)) {
            // Restore the scroll position saved for this path
            restoreScrollPosition(path);
            mFileListView.smoothScrollBy(1, 0);
        }

        // The root has nothing above it, so every saved position is dropped there.
        if (controller.isRootPath()) {
            clearScrollPositions();
        }

        // Index of the entry whose path equals the presenter's previous path, or -1 when there is
        // no previous path or no match; it marks the folder the user came from.
        int previousIndex = -1;
        if (!TextUtils.isEmpty(controller.getPreviousPath())) {
            for (int index = 0; index < files.size(); index++) {
                if (files.get(index).getPath().equals(controller.getPreviousPath())) {
                    previousIndex = index;
                    break;
                }
            }
        }

        // Highlight the previously opened entry once the list has been laid out
        if (!path.equals(lastLoadedPath)) {
            final int highlightIndex = previousIndex;
            // Posted so the highlight is applied after the new adapter data has been laid out; the
            // null check covers a view torn down before the post runs.
            mFileListView.post(new Runnable() {
                @Override
                public void run() {
                    if (mFileListView != null) {
                        mFileListView.setHightlight(highlightIndex);
                    }
                }
            });
        }

        // The list becomes the only visible alternative; the empty state below may replace it
        // again.
        viewSwitcher.showOnly(mFileListView);

        // 没有文件的文件夹，显示空界面
        if (controller.shouldShowEmptyView()) {
            // State 3 also decides, through canAddFile, whether the add-file button appears.
            showLoadState(3);
        } else {
            mBackItemPlaceHolder.setVisibility(View.GONE);
            mCategoryMessageView.setVisibility(View.GONE);
        }
        // Recorded last so every comparison above saw the folder shown before this call.
        lastLoadedPath = path;
    }

    @Override
    public void onItemTouchClick(AdapterView<?> parent, View view, int position, long id) {
        if (!controller.isSelectionMode()) {
            onItemLongClick(parent, view, position, id);
            return;
        }

        selectedItemId = id;
        controller.onItemOpen((ListView) parent, view, position,
                (FileResponseData.FileInfo) parent.getItemAtPosition(position));
    }

    private long selectedItemId = -1;

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        checkAndRequestPermissions(getActivity(),
                R.string.operating_photo_need_stone_permission,
                true,
                new PermissionCallback() {
                    @Override
                    public void onContinue() {
                        mFileListView.setSelector(getContext().getResources().
                                getDrawable(R.color.file_list_drag_hover));
                        selectedItemId = id;
                        controller.onItemClick((ListView) parent, view, position,
                                (FileResponseData.FileInfo) parent.getItemAtPosition(position));
                    }

                    @Override
                    public void onCancel() {
                        UiHelper.showToastRes(R.string.toast_no_permission_storage);
                    }
                }, Permission.Group.STORAGE);
    }

    /**
     * Finds the volume whose path equals target with or without a trailing slash, e.g. target
     * /mnt/usb matches a volume path of /mnt/usb/. Returns null when the provider has no volume
     * list or nothing matches.
     */
    private FileResponseData.RouterVolumeInfo findVolume(String target) {
        if (volumeInfoProvider.getAllVolumes() == null) {
            return null;
        }

        for (FileResponseData.RouterVolumeInfo info : volumeInfoProvider.getAllVolumes()) {
            if (info.path.equals(target) || info.path.equals(target + "/")) {
                return info;
            }
        }
        return null;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (!editEnabled) {
            return false;
        }

        if (!controller.isSelectionMode()) {
            if (parent.getCount() <= position) {
                ((Activity) getContext()).finish();
                return false;
            }
            FileResponseData.FileInfo fileInfo;
            try {
                fileInfo = (FileResponseData.FileInfo) parent.getItemAtPosition(position);
            } catch (Exception e) {
                ((Activity) getContext()).finish();
                return false;
            }
            return controller.onItemLongPress((ListView) parent, view, position, fileInfo);
        }

        if (CheckStateHelper.isItemChecked(mFileListView, position)) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // startDragAnimation works in adapter positions, so the header count is subtracted
            // from the list position.
            startDragAnimation(position - mFileListView.getHeaderViewsCount(), view);
            return true;
        }
        return false;
    }

    /**
     * Builds a full-screen overlay window holding fresh copies of the checked rows, slides them
     * onto the pressed row, then snapshots that row into dragBitmap and starts a platform drag
     * carrying createDragState. dragging and the adapter's drag state are set first so rows can
     * render for the drag.
     */
    protected void startDragAnimation(final int position, final View view) {
        dragging = true;
        fileAdapter.onDragStateChanged(dragging, true);
        ArrayList<Integer> checkedList = CheckStateHelper.getCheckedPositions(mFileListView);

        Rect rect = new Rect();
        mFileListView.getGlobalVisibleRect(rect);
        final WindowManager windowManager =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
        windowManagerParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManagerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The overlay takes neither touches nor focus, so the finger's events keep reaching the
        // list, and the screen stays on while it is shown.
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManagerParams.format = PixelFormat.TRANSLUCENT;
        windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        windowManagerParams.windowAnimations = 0;


        // The container matches the list's size and sits at the list's screen position, so copies
        // can use the pressed row's coordinates inside the list.
        final FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        mFileListView.getWidth(),
                        mFileListView.getHeight()
                )
        );
        frameLayout.setX(rect.left);
        frameLayout.setY(rect.top);


        // Copies are made only for checked rows near the screen: two positions beyond each visible
        // end, clamped. Example: first visible 5, last visible 12 and 13 adapter rows give the
        // range 3 to 13.
        int firstVisiblePosition = Math.max(
                mFileListView.getFirstVisiblePosition() - 2, 0
        );
        int lastVisiblePosition = Math.min(
                mFileListView.getLastVisiblePosition() + 2, fileAdapter.getCount()
        );

        ArrayList<Animator> animators = new ArrayList<>();
        Rect itemViewRect = new Rect();
        view.getHitRect(itemViewRect);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        View highlightView = null;
        // Each copy starts at its distance from the pressed row: with rows 120 px high, the
        // pressed row at top 300 and position 5, checked index 7 starts at y 540 and index 3 at y
        // 60. Every copy animates translationY toward the pressed row in 500 ms.
        for (Integer index : checkedList) {
            if (index >= firstVisiblePosition
                    && index <= lastVisiblePosition) {
                View itemView = fileAdapter.getView(index, null, mFileListView);
                itemView.setBackgroundResource(R.color.white);
                itemView.setAlpha(1f);
                itemView.setLayoutParams(layoutParams);
                itemView.setX(itemViewRect.left);
                itemView.setY(itemViewRect.top +
                        (index - position) * itemViewRect.height());
                RouterLog.info("BatchDrag  {} {} {}", itemView.hashCode(), itemViewRect.top, itemView.getY());
                frameLayout.addView(itemView);
                // The copy of the pressed row becomes the snapshot source and gets the stacked
                // background.
                if (position == index) {
                    highlightView = itemView;
                }
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                        itemView, "translationY",
                        itemView.getY(), view.getY()
                );
                objectAnimator.setDuration(500);
                animators.add(objectAnimator);
            }
        }

        final View finalHighlightView = highlightView;
        if (null != finalHighlightView) finalHighlightView.setBackgroundResource(R.drawable.file_drag_stack_bg_3);

        windowManager.addView(frameLayout, windowManagerParams);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A width of 0 means the copy has not been measured yet, so the snapshot waits for
                // the next layout pass through post.
                if (finalHighlightView.getWidth() == 0) {
                    finalHighlightView.post(endAction);
                } else {
                    endAction.run();
                }
            }

            // Draws the pressed row's copy into an ARGB bitmap, removes the overlay, and pushes
            // the checked positions to the presenter so createDragState sees the current
            // selection. If the finger is already up or no touch was recorded, the drag is
            // abandoned and selection ends; otherwise the system drag starts with the shadow
            // anchored at the finger's x inside the list.
            Runnable endAction = new Runnable() {
                @Override
                public void run() {
                    finalHighlightView.setAlpha(1f);
                    Bitmap bitmap = Bitmap.createBitmap(finalHighlightView.getWidth(),
                            finalHighlightView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    finalHighlightView.layout(finalHighlightView.getLeft(), finalHighlightView.getTop(),
                            finalHighlightView.getRight(), finalHighlightView.getBottom());
                    finalHighlightView.draw(canvas);
                    // Must be set before PositionDragShadowBuilder is constructed below, because
                    // its field initializer reads dragBitmap through getDragBitmap.
                    dragBitmap = bitmap;
                    frameLayout.setAlpha(0);
                    windowManager.removeView(frameLayout);
                    controller.selectChecked(
                            mFileListView, CheckStateHelper.getCheckedItemPositions(mFileListView));
                    Rect rect = new Rect();
                    mFileListView.getGlobalVisibleRect(rect);
                    if (lastTouchEvent == null || lastTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                        dragging = false;
                        fileAdapter.onDragStateChanged(dragging, true);
                        exitEditMode();
                        return;
                    }
                    mFileListView.startDrag(null, new PositionDragShadowBuilder(touchX - rect.left),
                            createDragState(), 0
                    );
                }
            };

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }}
        );
    }

    private MLAlertDialog saveDirDialog;
    /**
     * Folder for the next download: set to the default by showDownloadPathDialog and replaced by
     * the picker result in onActivityResult before the OK button reads it.
     */
    private String downloadPath;
    /**
     * Folder that was current when a picker opened; onUploadFinished reloads only if the user is
     * still in it.
     */
    private String uploadPath;
    private Bitmap dragBitmap;
    private boolean dragging;
    /**
     * Last status passed to updateStatus.
     */
    private int editMode;

    /**
     * Describes the drag for its drop target: the router disk as source, the volume root as source
     * path, the shown folder as target dir and the presenter's selection as files. onDragEvent
     * compares the source path with the volume to choose move or paste.
     */
    protected FileDragState createDragState() {
        return new FileDragState.Builder()
                .setSource(FileDragState.DragSource.ROUTER_DISK)
                .setSourcePath(this.getCurrentVolume().path)
                .setDirectory(controller)
                .setTargetDir(controller.getCurrentPath())
                .setFiles(controller.getSelectedFiles())
                .build();
    }

    /**
     * Marks the snapshot opaque before handing it out; it relies on endAction having filled
     * dragBitmap first.
     */
    protected Bitmap getDragBitmap() {
        dragBitmap.setHasAlpha(false);
        return dragBitmap;
    }

    /**
     * The shadow is the snapshot at full size, held at the given x offset and at half its height.
     * Example: a 1080 by 150 snapshot with touchX 300 puts the touch point at (300, 75).
     */
    class PositionDragShadowBuilder extends View.DragShadowBuilder {
        BitmapDrawable dragDrawable =
                new BitmapDrawable(getDragBitmap());

        private int touchOffsetX;

        public PositionDragShadowBuilder(int touchX) {
            this.touchOffsetX = touchX;
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            int width = dragDrawable.getBitmap().getWidth();
            int height = dragDrawable.getBitmap().getHeight();
            dragDrawable.setBounds(0, 0, width, height);
            outShadowSize.set(width, height);
            outShadowTouchPoint.set(touchOffsetX, height / 2);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            dragDrawable.draw(canvas);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (editEnabled && getActionBarEditor() != null) {
            CheckStateHelper.setChoiceMode(
                    mFileListView,
                    refreshing ? ListView.CHOICE_MODE_MULTIPLE :
                            ListView.CHOICE_MODE_NONE);

            getActionBarEditor().updateCount(CheckStateHelper.getCheckedItemCount(mFileListView), getSelectableCount());
            getActionBarEditor().setBottomMenuVisible(!refreshing || CheckStateHelper.getCheckedItemCount(mFileListView) > 0);
            fileAdapter.setEditMode(this.editEnabled, refreshing);
        } else {
            fileAdapter.setEditMode(this.editEnabled, false);
        }
    }

    @Override
    public boolean isMultiChoice() {
        return (CheckStateHelper.getChoiceMode(mFileListView) == ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public void setViewMode(int mode) {
        CheckStateHelper.setItemChecked(mFileListView, mode, !CheckStateHelper.isItemChecked(mFileListView, mode));
        ViewUtils.refreshListItem(mFileListView, mode);
        getActionBarEditor().updateCount(CheckStateHelper.getCheckedItemCount(mFileListView), getSelectableCount());
        controller.selectChecked(mFileListView, CheckStateHelper.getCheckedItemPositions(mFileListView));
        getActionBarEditor().setBottomMenuVisible(CheckStateHelper.getCheckedItemCount(mFileListView) > 0);
        if (controller.getSelectedFiles().size() > 1 && controller.getDirectories().isEmpty()) {
            getActionBarEditor().setChildVisibleDelayed(5, false);
        }
        if (controller.getSelectedFiles().size() == 0) {
            exitEditMode();
        }
    }

    @Override
    public void setItemSelected(int mode, boolean enable) {
        if (getActionBarEditor() != null) {
            getActionBarEditor().setChildVisibleDelayed(mode, enable);
        }
    }

    @Override
    public void updateStatus(int status, int position) {
        editMode = status;

        final ActionBarEditController editor = getActionBarEditor();
        if (null == editor) {
            return;
        }

        updateActivation(true);

        editor.setStateListener(this);
        editor.setSelectionCallback(this);
        editor.startEditingWithData(mFileListView, status);

        if (status == 2 || status == 3) {
            CheckStateHelper.setChoiceMode(mFileListView, ListView.CHOICE_MODE_NONE);
        } else {
            CheckStateHelper.setChoiceMode(mFileListView, ListView.CHOICE_MODE_MULTIPLE);

            if (position >= 0) {
                CheckStateHelper.setItemChecked(mFileListView, position, true);
            }
        }

        this.sortButton.setEnabled(false);
    }

    @Override
    public void onEditorReady(ActionBarEditController editController,
                              ActionBarEditTop top,
                              ActionBarEditBottomMenu bottom,
                              Object status) {
        int curStatus = -1;
        if (status instanceof Integer) {
            curStatus = (Integer) status;
        }

        ActionBarEditController editor = getActionBarEditor();
        editor.resetBottomMenu();

        if (curStatus == 4) {
            // file select download option mode
            top.setDefaultTitle(getString(R.string.file_title_select_download_files));
            top.configureCancelButton(R.id.remote_download_action_bar_select_cancel,
                    R.drawable.title_bar_return, true);
            top.configureSelectAllButton(R.id.remote_download_action_bar_select_all,
                    R.drawable.title_bar_button, R.string.common_select_all, true);
            getActionBarEditor().setBottomMenuVisible(CheckStateHelper.getCheckedItemCount(mFileListView) > 0);

        } else if (curStatus == 1) {
            editor.setBottomMenu(createBottomMenuItem(1));
            editor.setBottomMenu(createBottomMenuItem(2));
            editor.setBottomMenu(createBottomMenuItem(3));
            editor.setBottomMenu(createBottomMenuItem(4));
            editor.setBottomMenu(createBottomMenuItem(5));

            top.setDefaultTitle(getString(R.string.common_select_0));
            top.configureCancelButton(R.id.remote_download_action_bar_select_cancel,
                    R.drawable.title_bar_return, true);
            top.configureSelectAllButton(R.id.remote_download_action_bar_select_all,
                    R.drawable.title_bar_button, R.string.common_select_all, true);
            getActionBarEditor().setBottomMenuVisible(CheckStateHelper.getCheckedItemCount(mFileListView) > 0);

        } else if (curStatus == 2) {
            // file select move option mode
            editor.setBottomMenu(createBottomMenuItem(7));
            editor.setBottomMenu(createBottomMenuItem(6));

            top.setDefaultTitle(getString(R.string.file_edit_select_target_dir));
            top.configureCancelButton(R.id.remote_download_action_bar_select_cancel,
                    R.drawable.title_bar_return, true);
            top.configureSelectAllButton(0, 0, -1, false);

            // The confirm button is disabled while the presenter reports that the target is the
            // folder being moved or copied from.
            setItemSelected(6, !controller.isMovingInCurrentDir());

        } else if (curStatus == 3) {
            // file select copy option mode
            editor.setBottomMenu(createBottomMenuItem(7));
            editor.setBottomMenu(createBottomMenuItem(8));

            top.setDefaultTitle(getString(R.string.file_edit_select_target_dir));
            top.configureCancelButton(R.id.remote_download_action_bar_select_cancel,
                    R.drawable.title_bar_return, true);
            top.configureSelectAllButton(0, 0, -1, false);

            setItemSelected(8, !controller.isMovingInCurrentDir());
        }

        editor.updateCount(CheckStateHelper.getCheckedItemCount(mFileListView), getSelectableCount());
    }

    @Override
    public void onCountChanged(int menuResId) {
        onItemSelected(menuResId);
    }

    @Override
    public void onItemCancelled(int menuResId) {
        onItemSelected(R.id.remote_download_action_bar_select_cancel);
    }

    @Override
    public void onItemSelected(int menuId) {
        if (menuId == R.id.remote_download_action_bar_select_cancel) {
            exitEditMode();
        } else if (menuId == R.id.remote_download_action_bar_select_all) {
            int selectableCount = getSelectableCount();
            // Select-all toggles: when every selectable row is already checked it ends selection,
            // otherwise it checks all.
            boolean selectAll = !(CheckStateHelper.getCheckedItemCount(this.mFileListView) == selectableCount);
            if (selectAll) {
                int start;
                // Reduces to starting at 0 only at the root without a back row; elsewhere the
                // first adapter row, the back entry, is skipped. hasBackItem is false here, so at
                // the root every row is checked.
                if (controller.isRootPath() && (!controller.isRootPath() || !hasBackItem())) {
                    start = 0;
                } else {
                    start = 1;
                }
                int count = fileAdapter.getCount();
                // Adapter indexes are shifted by the header count to address list positions in the
                // check state.
                for (; start < count; start++) {
                    CheckStateHelper.setItemChecked(mFileListView,
                            mFileListView.getHeaderViewsCount() + start, selectAll);
                }
                getActionBarEditor().updateCount(selectAll ? selectableCount : 0, selectableCount);
                getActionBarEditor().setBottomMenuVisible(CheckStateHelper.getCheckedItemCount(this.mFileListView) != 0);
                controller.selectChecked(mFileListView, CheckStateHelper.getCheckedItemPositions(mFileListView));
                if (controller.getSelectedFiles().size() > 1 && controller.getDirectories().isEmpty()) {
                    getActionBarEditor().setChildVisibleDelayed(5, false);
                }
                fileAdapter.notifyDataSetChanged();
            } else {
                exitEditMode();
            }
        } else if (menuId != 1 && menuId != 13) {
            if (menuId == 2) {
                controller.selectChecked(mFileListView, CheckStateHelper.getCheckedItemPositions(mFileListView));
                controller.enterMoveMode();
            } else if (menuId == 8) {
                exitEditMode();
                controller.copySelected();
            } else if (menuId == 3) {
                controller.selectChecked(mFileListView, CheckStateHelper.getCheckedItemPositions(mFileListView));
                controller.enterCopyMode();
            } else if (menuId == 6) {
                // Move and copy confirmations end selection before the presenter starts the
                // operation.
                exitEditMode();
                controller.moveSelected();
            } else if (menuId == 4) {
                // The presenter receives the selection before selection mode ends, and
                // confirmation is asked only when that selection is non-empty; on OK the selector
                // returns to transparent and the remembered row id is cleared.
                controller.selectChecked(mFileListView, CheckStateHelper.getCheckedItemPositions(mFileListView));
                exitEditMode();
                List<FileResponseData.FileInfo> selectedFiles = controller.getSelectedFiles();
                if (selectedFiles != null && !selectedFiles.isEmpty()) {
                    new MLAlertDialog.MLAlertBuilder(getActivity())
                            .setTitle(R.string.common_hint)
                            .setMessage(R.string.file_delete_confirm_message)
                            .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    controller.deleteSelected();
                                    mFileListView.setSelector(getContext().getResources()
                                            .getDrawable(R.color.black_00_transparent));
                                    selectedItemId = -1L;
                                }
                            })
                            .setNegativeButton(R.string.common_cancel, null)
                            .create()
                            .show();
                }
            } else if (menuId == 7) {
                exitEditMode();
            } else if (menuId == 5) {
                controller.selectChecked(mFileListView, CheckStateHelper.getCheckedItemPositions(mFileListView));
                showBatchMenu();
            } else if (menuId != 9 && menuId != 10) {
                if (menuId == 11) {
                    controller.showDetails();
                } else if (menuId == 12) {
                    controller.selectChecked(mFileListView, CheckStateHelper.getCheckedItemPositions(mFileListView));
                    exitEditMode();
                    List<FileResponseData.FileInfo> selectedFiles = controller.getSelectedFiles();
                    if (selectedFiles == null || selectedFiles.size() != 1) {
                        return;
                    }
                    final FileResponseData.FileInfo fileInfo = selectedFiles.get(0);
                    // Only a single selected entry can be renamed. The input preselects the part
                    // before the last dot: photo.jpg selects 0 to 5, the word photo, while a name
                    // without a dot such as notes is selected whole.
                    String name = fileInfo.getName();
                    int lastIndexOf = name.lastIndexOf(".");
                    int selectionEnd = lastIndexOf == -1 ? name.length() : lastIndexOf;
                    final MLAlertDialog renameDialog = new MLAlertDialog.MLAlertBuilder(getActivity())
                            .setInputText(fileInfo.getName(), 0, selectionEnd, true)
                            .setTitle(getResources().getString(R.string.file_menu_rename))
                            .setNegativeButton(R.string.common_cancel, null)
                            .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Empty input shows a toast and keeps the old name, an
                                    // unchanged name does nothing, and anything else goes to the
                                    // presenter.
                                    String newName = ((MLAlertDialog) dialog).getInputField().getText().toString();
                                    if (newName.length() == 0) {
                                        Toast.makeText(getContext(),
                                                R.string.file_empty_name_not_allowed, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (newName.equals(fileInfo.getName())) {
                                        return;
                                    }
                                    controller.rename(fileInfo, newName);
                                }
                            })
                            .create();
                    renameDialog.show();
                    // The keyboard is requested 200 ms later, after the dialog has shown its input
                    // field.
                    this.mFileListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((InputMethodManager) getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .showSoftInput(renameDialog.getInputField(), InputMethodManager.SHOW_FORCED);
                        }
                    }, 200L);
                }
            } else {
                // Id 10 sets cancelShare and id 9 leaves it false. Only selected directories are
                // used; with none selected, no dialog appears.
                boolean cancelShare;
                if (menuId == 10) {
                    cancelShare = true;
                } else {
                    cancelShare = false;
                }
                controller.selectChecked(mFileListView, CheckStateHelper.getCheckedItemPositions(mFileListView));
                exitEditMode();
                final List<FileResponseData.FileInfo> directories = controller.getDirectories();
                if (directories == null || directories.size() == 0) {
                    return;
                }
                // Example: three folders starting with Music give "Music" plus the plural suffix
                // formatted with 3, while a single folder uses the single-folder suffix.
                String quotedName = "\"" + directories.get(0).getName() + "\"";
                String target;
                if (directories.size() > 1) {
                    target = quotedName + getResources()
                            .getQuantityString(R.plurals.file_batch_folder_operation_suffix, directories.size(),
                                    Integer.valueOf(directories.size()));
                } else {
                    target = quotedName + getResources().getString(R.string.file_single_folder_operation_suffix);
                }
                String message = cancelShare
                        ? getResources().getString(R.string.file_share_cancel_share_folder_tip, target)
                        : getResources().getString(R.string.file_share_set_share_folder_tip, target);
                final boolean cancel = cancelShare;
                new MLAlertDialog.MLAlertBuilder(getActivity())
                        .setMessage(message)
                        .setNegativeButton(R.string.common_cancel, null)
                        .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                controller.setShared(directories, cancel);
                            }
                        })
                        .create()
                        .show();
            }
        } else {
            // Ids 1 and 13 sync the selection, end selection mode and ask for storage permission
            // before the save-folder dialog; refusal only shows a toast.
            controller.selectChecked(mFileListView, CheckStateHelper.getCheckedItemPositions(mFileListView));
            exitEditMode();
            checkAndRequestPermissions(getActivity(), 0, true, new PermissionCallback() {
                @Override
                public void onContinue() {
                    showDownloadPathDialog();
                }

                @Override
                public void onCancel() {
                    UiHelper.showToastRes(R.string.toast_no_permission_storage);
                }
            }, Permission.Group.STORAGE);
        }
    }

    /**
     * Ends selection through the presenter; callers rely on it to reset the editor and list state.
     */
    protected void exitEditMode() {
        controller.exitSelectionMode();
    }

    @Override
    public void clearSelection() {
        CheckStateHelper.clearChoices(mFileListView);
        exitEditMode();
    }

    @Override
    public void showToast(String message) {
        // Skipped when the fragment is not added, since there is no host to show it on.
        if (isAdded()) {
            Toast.makeText(getAppContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by the presenter at the volume root; the router directory has no level above it.
     */
    @Override
    public void goBack() {
    }

    /**
     * Number of rows that can be checked. At the root every adapter row counts unless hasBackItem,
     * which is false here; elsewhere the first row is excluded. Example: 11 rows in a subfolder
     * give 10.
     */
    protected int getSelectableCount() {
        if (controller.isRootPath()) {
            return !hasBackItem() ? fileAdapter.getCount() : fileAdapter.getCount() - 1;
        }
        return fileAdapter.getCount() - 1;// 减去返回按钮
    }

    /**
     * Opens the More list built by addMenuItems; taps on disabled entries are ignored and enabled
     * ones go to onItemSelected by their id.
     */
    private void showBatchMenu() {
        ArrayList<FileMenuAdapter.Item> items = new ArrayList<FileMenuAdapter.Item>(4);
        addMenuItems(items);
        final FileMenuAdapter menuAdapter = new FileMenuAdapter(getActivity(), items);

        MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(getActivity())
                .setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (menuAdapter.isItemEnabled(which)) {
                            onItemSelected((int) menuAdapter.getItemId(which));
                        }
                    }
                })
                .create();
        Drawable divider = getResources().getDrawable(R.drawable.common_list_padding_divider);
        ListView listView = dialog.getListView();
        listView.setDivider(divider);
        listView.setDividerHeight(2);
        dialog.show();
    }

    @Override
    public void addUploadMenuItem(List<FileMenuItem> items) {
        super.addUploadMenuItem(items);
    }

    @Override
    public boolean onMenuItemSelected(FileMenuItem item) {
        if (super.onMenuItemSelected(item)) return true;

        if (item.id == R.id.menu_new_folder) {
            showCreateFolderDialog();
        } else if (item.id == R.id.menu_sort) {
            showSortDialog();
        } else if (item.id == R.id.file_dropdown_menu_sort_by_name) {
            controller.sortBy(FileSortHelper.SortMethod.Name);
        } else if (item.id == R.id.file_dropdown_menu_sort_by_time) {
            controller.sortBy(FileSortHelper.SortMethod.Date);
        } else if (item.id == R.id.file_dropdown_menu_sort_by_format) {
            controller.sortBy(FileSortHelper.SortMethod.Type);
        } else if (item.id == R.id.file_dropdown_menu_sort_by_size) {
            controller.sortBy(FileSortHelper.SortMethod.Size);
        }

        return true;
    }

    /**
     * Folder names must be non-empty and at most 50 characters, so a 51-character name shows the
     * too-long error; valid names go to the presenter. The dialog cannot be dismissed by back or
     * outside taps, and the input view receives the shown dialog.
     */
    public void showCreateFolderDialog() {
        StatReporter.log(getAppContext(), false, "ui_file_newfolder");

        final CreateFolderInputView inputView = (CreateFolderInputView) LayoutInflater
                .from(getAppContext())
                .inflate(R.layout.file_create_folder_input_view, null);

        MLAlertDialog.MLAlertBuilder builder = new MLAlertDialog.MLAlertBuilder(getActivity());
        builder.setTitle(R.string.file_menu_create_new_folder)
                .setView(inputView)
                .setCancelable(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String inputText = inputView.getInput();
                        if (TextUtils.isEmpty(inputText)) {
                            inputView.setError(getAppContext().getString(R.string.file_menu_create_folder_name_empty));
                        } else if (inputText.length() > 50) {
                            inputView.setError(getAppContext().getString(R.string.file_menu_create_folder_name_too_long));
                        } else {
                            ((MLAlertDialog) dialog).setInverseBackground(true);
                            controller.createFolder(inputText);
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setInverseBackground(true);
                    }
                });

        inputView.setDialog(builder.show());
    }

    @Override
    public void refresh() {
        if (!editEnabled) return;
        updateActivation(false);
        if (getActionBarEditor() != null) {
            getActionBarEditor().reset();
        }
        sortButton.setEnabled(true);
    }

    @Override
    public void showProgressDialog(final String msg, final boolean allowBack,
                                   final DialogInterface.OnCancelListener callback) {
        if (!isLazyActive()) {
            return;
        }

        if (detailDialog == null) {
            MLAlertDialog.MLAlertBuilder builder = new MLAlertDialog.MLAlertBuilder(getActivity());
            builder.setTitle(R.string.file_menu_detail);
            builder.setPositiveButton(R.string.common_ok_button, null);
            detailDialog = builder.create();
        }
        detailDialog.setMessage(msg);
        detailDialog.setOnCancelListener(callback);
        if (!allowBack) detailDialog.show();
    }

    @Override
    public void showLoadState(int state) {
        if (!isAdded() || isDetached()) return;

        boolean hasBackItem = false;
        if (fileAdapter != null && fileAdapter.getCount() >= 1 &&
                fileAdapter.getFileInfo(0).getType() == 99) {
            hasBackItem = true;
        }

        if (state == 1) {
            viewSwitcher.showOnly(mLoadingView);
            mBackItemPlaceHolder.setVisibility(hasBackItem ? View.VISIBLE : View.GONE);
        } else if (state == 3 || state == 4) {
            viewSwitcher.showOnly(mCategoryMessageView);
            mBackItemPlaceHolder.setVisibility(hasBackItem ? View.VISIBLE : View.GONE);

            // The state is stored as the view's tag so it can be read back from the view.
            mCategoryMessageView.setTag(state);
            boolean btnAddFileVisible = state == 3 && canAddFile();
            mBtnAddFile.setVisibility(btnAddFileVisible ? View.VISIBLE : View.GONE);
            mCategoryMessageText.setText(state == 3 ?
                    R.string.file_category_empty : R.string.file_load_fail_click_to_retry);
            mCategoryMessageView.setOnClickListener(state == 3 ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.refresh(true);
                }
            });
        }
    }

    /**
     * Adding is offered only on editable tabs and never during a selection.
     */
    protected boolean canAddFile() {
        return editEnabled && !controller.isSelectionMode();
    }

    /**
     * Preselects the radio button matching the current method and order, where order 1 means
     * descending; any method other than name, size or type maps to the time buttons.
     */
    public void showSortDialog() {
        FileSortHelper sortHelper = controller.getSortHelper();
        FileSortHelper.SortMethod method = sortHelper.getSortMethod();
        boolean descending = method.order == 1;
        int menuId;
        if (method == FileSortHelper.SortMethod.Name) {
            menuId = descending ? R.id.checbox_sort_by_name_desc : R.id.checbox_sort_by_name_asc;
        } else if (method == FileSortHelper.SortMethod.Size) {
            menuId = descending ? R.id.checbox_sort_by_size_desc : R.id.checbox_sort_by_size_asc;
        } else if (method == FileSortHelper.SortMethod.Type) {
            menuId = descending ? R.id.checbox_sort_by_type_desc : R.id.checbox_sort_by_type_asc;
        } else {
            menuId = descending ? R.id.checbox_sort_by_time_desc : R.id.checbox_sort_by_time_asc;
        }

        DeepRadioGroup rg = (DeepRadioGroup) LayoutInflater.from(getAppContext()).inflate(
                R.layout.dialog_sort_method_choose, null, false);
        rg.setChecked(menuId);

        final CenterDialog dialog = new CenterDialog.Builder(getActivity())
                .setView(rg)
                .build();
        dialog.setCanceledOnTouchOutside(true);

        rg.setOnCheckClickedListener(new DeepRadioGroup.OnCheckClickedListener() {
            @Override
            public void onCheckClicked(final RadioButton radioButton, boolean clicked) {
                int menuId = radioButton.getId();
                if (clicked) {
                    FileSortHelper.SortMethod method = FileSortHelper.SortMethod.Date;
                    switch (menuId) {
                        case R.id.checbox_sort_by_size_asc:
                            method = FileSortHelper.SortMethod.Size;
                            method.setOrder(0);
                            break;

                        case R.id.checbox_sort_by_size_desc:
                            method = FileSortHelper.SortMethod.Size;
                            method.setOrder(1);
                            break;

                        case R.id.checbox_sort_by_name_desc:
                            method = FileSortHelper.SortMethod.Name;
                            method.setOrder(1);
                            break;

                        case R.id.checbox_sort_by_type_asc:
                            method = FileSortHelper.SortMethod.Type;
                            method.setOrder(0);
                            break;

                        case R.id.checbox_sort_by_type_desc:
                            method = FileSortHelper.SortMethod.Type;
                            method.setOrder(1);
                            break;

                        case R.id.checbox_sort_by_time_asc:
                            method.setOrder(0);
                            break;

                        case R.id.checbox_sort_by_name_asc:
                            method = FileSortHelper.SortMethod.Name;
                            method.setOrder(0);
                            break;
                        default:
                            method.setOrder(1);
                            break;
                    }
                    controller.sortBy(method);
                }
                dialog.dismiss();
            }
        });

        dialog.showWithCode(0);
    }

    @Override
    public void setFilter(int filter) {
        if (isAdded()) {
            ViewUtils.refreshListItem(mFileListView, filter);
        }
    }

    @OnClick(R.id.btn_add_file)
    public void onAddFileClicked(View view) {
        uploadToRouter();
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        if (null != controller) {
            if (!(controller.getCurrentMode() == 2
                    || controller.getCurrentMode() == 3)
                    && controller.isSelectionMode()) {
                controller.exitSelectionMode();
            }
        }
    }

    @Override
    public boolean shouldRefreshOnResume() {
        return controller.exitSelectionMode() || controller.goBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

        TransferManager.getInstance().removeListener(transferListener);
    }

    @Override
    public SparseBooleanArray getSelectedItems() {
        return CheckStateHelper.getCheckedItemPositions(mFileListView);
    }

    /**
     * Builds a bottom menu button whose tap re-enters onItemSelected with menuId. Defaults are the
     * paste title and removal icon: 2 keeps the icon with a move title, 8 keeps both defaults, 6
     * swaps only the icon, and 13 becomes a button-style download item. Ids not listed get title
     * and icon 0.
     */
    protected ActionBarEditMenuBase createBottomMenuItem(final int menuId) {
        int titleRes = R.string.common_menu_paste;
        int iconRes = R.drawable.common_menu_icon_removal;

        if (menuId == 1) {
            iconRes = R.drawable.common_menu_icon_download;
            titleRes = R.string.common_download;
        } else if (menuId == 2) {
            titleRes = R.string.common_menu_move;
        } else if (menuId != 8) {
            if (menuId == 3) {
                iconRes = R.drawable.common_menu_icon_copy;
                titleRes = R.string.common_menu_copy;
            } else if (menuId == 4) {
                iconRes = R.drawable.common_menu_icon_delete;
                titleRes = R.string.common_delete;
            } else if (menuId == 5) {
                iconRes = R.drawable.common_menu_icon_more;
                titleRes = R.string.common_menu_more;
            } else if (menuId == 6) {
                iconRes = R.drawable.common_menu_icon_paste;
            } else if (menuId == 7) {
                iconRes = R.drawable.common_menu_icon_cancel;
                titleRes = R.string.common_cancel;
            } else {
                if (menuId == 13) {
                    return ButtonStyleBottomMenuItem.createMenuItem(
                            getAppContext(),
                            menuId,
                            R.drawable.common_button,
                            getAppContext().getString(R.string.download_downloaded_item_menu_download),
                            new ActionBarEditMenuBase.ListViewCallback() {
                                @Override
                                public void onScroll(AbsListView view) {
                                    onItemSelected(menuId);
                                }
                            });
                }
                titleRes = 0;
                iconRes = 0;
            }
        }
        return ActionBarEditBottomMenuItem.createMenuItem(
                getAppContext(),
                menuId,
                iconRes,
                getAppContext().getString(titleRes),
                new ActionBarEditMenuBase.ListViewCallback() {
                    @Override
                    public void onScroll(AbsListView view) {
                        onItemSelected(menuId);
                    }
                });
    }

    /**
     * Fills the More list: rename and details are enabled only for exactly one selected file, id 9
     * is enabled when any selected folder is not shared and id 10 when any is shared. Sorting by
     * id yields the order 9, 10, 11, 12.
     */
    void addMenuItems(List<FileMenuAdapter.Item> items) {
        List<FileResponseData.FileInfo> files = controller.getSelectedFiles();
        List<FileResponseData.FileInfo> directories = controller.getDirectories();
        boolean hasSingle = (files.size() == 1);
        boolean hasShared = false;
        boolean hasNonShared = false;
        for (FileResponseData.FileInfo directory : directories) {
            if (directory.isShared()) {
                hasShared = true;
            } else {
                hasNonShared = true;
            }
        }

        items.add(new FileMenuAdapter.Item(12,
                getResources().getString(R.string.file_menu_rename),
                false,
                hasSingle));
        items.add(new FileMenuAdapter.Item(11,
                getResources().getString(R.string.file_menu_detail),
                false,
                hasSingle));
        items.add(new FileMenuAdapter.Item(9,
                getResources().getString(R.string.file_menu_cancel_share),
                false,
                hasNonShared));
        items.add(new FileMenuAdapter.Item(10,
                getResources().getString(R.string.file_menu_set_share),
                false,
                hasShared));

        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareItems((FileMenuAdapter.Item) lhs, ((FileMenuAdapter.Item) rhs));
            }

            public int compareItems(FileMenuAdapter.Item item1, FileMenuAdapter.Item item2) {
                // Plain subtraction orders correctly because these ids are small positive ints.
                return item1.id - item2.id;
            }
        });
    }

    /**
     * Starts from the default download folder; tapping the path opens the local folder picker with
     * PICK_DIR_REQUEST_CODE, whose result updates downloadPath and this dialog's label. OK
     * downloads the selection to whatever downloadPath holds at that moment.
     */
    public void showDownloadPathDialog() {
        downloadPath = getDefaultDownloadPath();

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.file_download_save_path_selected, null, false);
        TextView path = (TextView) view.findViewById(R.id.file_download_save_path);
        path.setText(FileVolumeHelper.toLocalDisplayPath(downloadPath));
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FilePickParams params = new FilePickParams();
                params.mode = "select_dir";
                FilePickerLauncher
                        .startLocalExplorer(DirectoryFragment.this, params, PICK_DIR_REQUEST_CODE);
            }
        });

        saveDirDialog = new MLAlertDialog.MLAlertBuilder(getActivity())
                .setView(view, 45, 0, 45, 0)
                .setTitle(getResources().getString(R.string.file_file_download_select_save_directory))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        controller.downloadSelected(downloadPath);
                    }
                })
                .create();
        saveDirDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_DIR_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            FilePickExtras extras = FilePickExtras.fromIntent(data);
            downloadPath = extras.path;

            if (saveDirDialog != null) {
                // saveDirDialog is kept in a field so its label can change while it is still open.
                TextView pathText = (TextView) saveDirDialog.findViewById(R.id.file_download_save_path);
                pathText.setText(FileVolumeHelper.toLocalDisplayPath(downloadPath));
            }
        } else {
            controller.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public String getCurrentPath() {
        return controller.getCurrentPath();
    }

    @Override
    public void openFilePicker(boolean isUpload, String selectType) {
        this.uploadPath = getCurrentPath();

        if (isUpload) {
            FilePickParams params = new FilePickParams();
            params.mediaType = selectType;
            params.defaultUploadPath = uploadPath;
            FilePickerLauncher.startUploadPicker(this, params, 3130);
        } else {
            FilePickParams params = new FilePickParams();
            params.defaultUploadPath = uploadPath;
            FilePickerLauncher.startLocalExplorer(this, params, 3131);
        }
    }

    @Override
    public void onUploadFinished() {
        if (getCurrentPath().equals(uploadPath)) {
            controller.refresh(false);
        }
    }

    private TransferRefreshListener transferListener;

    /**
     * Only onAdded acts; the other callbacks are empty.
     */
    class TransferRefreshListener implements TransferManager.TransferListener {

        @Override
        public void onAdded(TransferTask... tasks) {
            boolean refresh = false;
            for (int i = 0; i < tasks.length; i++) {
                TransferTask task = tasks[i];
                if (task.getTask() instanceof CopyTask) {
                    CopyTask copyTask = (CopyTask) task.getTask();
                    if (copyTask.getState() == 20 && copyTask.getCopyType() == 1) {
                        if (copyTask.getTargetPath().equals(getCurrentPath()) ||
                                (copyTask.getPaths().get(0) != null
                                        && getCurrentPath() != null
                                        && getCurrentPath() != null
                                        && ((String) copyTask.getPaths().get(0))
                                        .startsWith(getCurrentPath()))) {
                            refresh = true;
                        }
                    }
                }
            }

            if (refresh && controller != null) {
                controller.refresh(false);
            }
        }

        @Override
        public void onRemoved(TransferTask... tasks) {

        }

        @Override
        public void onChanged(TransferTask... tasks) {

        }
        @Override
        public void onProgress(TransferTask task, long transmitted, long remain) {

        }

        @Override
        public void onEmpty() {

        }
    }

    @Override
    public boolean isTabVisible() {
        return getParentFileFragment() != null
                && getParentFileFragment().isVisible()
                && super.isVisible();
    }

    public void onPageHidden() {

    }

    @Override
    public String getTitle() {
        return getString(R.string.file_tab_title_directory);
    }

    @Override
    public List<View> createViews(Context context) {
        List<View> views = new ArrayList<View>();
        if (this.addButton == null) {
            addButton = new ImageView(context);
            addButton.setImageResource(R.drawable.title_bar_add);
            LinearLayout.LayoutParams addParams
                    = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            addParams.setMargins(
                    0, 0,
                    (int) DisplayUtil.dpToPx(context, 8.0F), 0
            );
            addButton.setLayoutParams(addParams);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddMenu();
                }
            });

        }
        views.add(addButton);

        return views;
    }

    public void showAddMenu() {
        final String[] choices = new String[2];
        choices[0] = getString(R.string.file_menu_upload_to_router);
        choices[1] = getString(R.string.file_menu_create_new_folder);

        ListPopupHelper
                .showListPopup(getActivity(),
                        choices, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(
                                    AdapterView<?> parent, View view, int position, long id
                            ) {
                                // Position 0 uploads and 1 creates a folder, matching the order of
                                // choices above.
                                switch (position) {
                                    case 0:
                                        uploadToRouter();
                                        break;
                                    case 1:
                                        showCreateFolderDialog();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                );
    }

    public String getDefaultDownloadPath() {
        // Download folder directly under the primary external storage directory.
        return Environment.getExternalStorageDirectory() + "/Download";
    }

    @Override
    public boolean canDragOnItem(View view, int position) {
        if (null != highlightedPair) {
            highlightedPair.first.setBackgroundDrawable(highlightedPair.second);
        }
        boolean accept = (position != ListView.INVALID_POSITION
                && position >= mFileListView.getHeaderViewsCount()
                && view != null
                && ((FileResponseData.FileInfo) mFileListView.getItemAtPosition(position)).isDirectory()
                && !CheckStateHelper.isItemChecked(mFileListView, position));

        if (accept) {
            highlightedPair = new Pair<>(view, view.getBackground());
            view.setBackgroundResource(R.color.file_list_drag_hover);
            return true;
        }
        RouterLog.debug("BatchDrag onMoveOnItem {} accept:{}", position, false);
        return false;
    }

    @Override
    public void onLongMoveOnItem(View view, int position) {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }

        CheckStateHelper.resetChoices(mFileListView);
        controller.onItemOpen(mFileListView, view, position,
                (FileResponseData.FileInfo) mFileListView.getItemAtPosition(position));
    }

    @Override
    public void onDragEvent(DragEvent event, View view, int position) {
        if (null != highlightedPair) {
            highlightedPair.first.setBackgroundDrawable(highlightedPair.second);
            highlightedPair = null;
        }
        if (null == event) {
            return;
        }
        FileDragState dragState = (FileDragState) event.getLocalState();
        if (getCurrentVolume() == null) {
            return;
        }
        if (dragState.getSourcePath().equals(getCurrentVolume().path)) {
            dragState.setAction(FileDragState.Action.MOVE);
        } else {
            dragState.setAction(FileDragState.Action.PASTE);
        }

        // A drop outside any row targets the current folder. A drop on a row targets that row's
        // path; canDragOnItem only lets directories light up. In both cases, nothing is dispatched
        // when the target equals the state's own target dir, so a drop back where the drag started
        // does nothing.
        if (position == ListView.INVALID_POSITION) {
            if (!getCurrentPath().equals(dragState.getTargetDir())) {
                dragState.setTargetPath(getCurrentPath());
                FileDragDispatcher.dispatch(dragState);
            }
        } else {
            FileResponseData.FileInfo directory = (FileResponseData.FileInfo) mFileListView.getItemAtPosition(position);
            if (!directory.getPath().equals(dragState.getTargetDir())) {
                dragState.setTargetPath(directory.getPath());
                FileDragDispatcher.dispatch(dragState);
            }
        }
    }

    @Override
    public void onDragFinish(boolean success, int position) {
        if (null != highlightedPair) {
            highlightedPair.first.setBackgroundDrawable(highlightedPair.second);
            highlightedPair = null;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitEditMode();
            }
        }, 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageEvent(ImageExplorerActivity.ImageEvent event) {
        if (event.getValue() == 0) {
            List<FileResponseData.FileInfo> fileList = controller.getFileList();
            if (fileList != null && fileList.size() <= selectedItemId) {
                mFileListView.setSelector(getContext().getResources().
                        getDrawable(R.color.black_00_transparent));
            }
        }
    }

    @Override
    public boolean hasBackItem() {
        return false;
    }
}
