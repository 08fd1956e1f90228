/*
 * Lets the user browse local storage volumes and pick either one file, several files or a target
 * directory, then returns that choice to the caller as an activity result. A caller launches it
 * through start() with a FilePickParams; onCreate reads the mode and default upload path, wires
 * the list, title bar and path gallery, loads the volumes and opens the default one. Every listing
 * request (setRootPath, browseTo, browseChild, browseParent) goes through mNavigator and ends in
 * updateFileList, which filters, sorts and shows the entries and moves the path gallery.
 * mCurrentVolume and the navigator's current path are shared state: display-path conversion, back
 * navigation and the returned FilePickExtras all read them. A media broadcast receiver reloads the
 * volume list on mount changes and falls back to the default volume when the open one disappears.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.ActivityUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.helper.FileCategoryHelper;
import com.xiaomi.router.file.helper.FileSortHelper;
import com.xiaomi.router.file.helper.LocalStorageHelper;
import com.xiaomi.router.file.view.CreateFolderInputView;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The activity acts as its own listener for the edit title bar, the editable list's operations and
 * path-gallery clicks. The mode string decides whether it behaves as a file picker or a directory
 * picker.
 */
public class LocalExplorerActivity extends BaseActivity implements
        ActionBarEditTop.ActionBarEditTopListener,
        EditableListView.OperationListener,
        FilePathGallery.PathClickListener {

    /**
     * Besides being a request code, this value serves as the cancel action in createMenuItem and
     * onMenuItemClicked, where it finishes with RESULT_CANCELED.
     */
    public static final int REQUEST_CODE_FILE_PICK = 134132;

    /**
     * Action value for returning the current directory; the select_dir bottom button passes it to
     * onMenuItemClicked.
     */
    private static final int REQUEST_CODE_SAVE_TO_CURRENT = 134131;
    /**
     * Preference key under which finishWithResult stores the navigator's current path on cancel
     * exits.
     */
    private static final String LAST_UPLOAD_DIRECTORY_KEY = "last_upload_directory";
    /**
     * Request code for RouterPathSelectorActivity; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_SELECT_PATH = 1041;
    /**
     * Compared against "select_dir", "select_singla_file" and "select_files" in onCreate; it stays
     * "select_files" when the params carry an empty mode.
     */
    private String mMode = "select_files";
    private Context mContext;
    private EditableListView mListView;
    private View mEmptyView;
    private ProgressBar mRefreshProgress;
    private FilePathGallery mPathGallery;
    private LinearLayout mVolumeListContainer;
    private ImageView mVolumeExpandButton;
    /**
     * Drives the title bar during selection; onCreate overrides its refresh to slide the upload
     * path row in and out.
     */
    private ActionBarPresenter mEditModeCallback;
    @BindView(R.id.action_bar_menu)
    ActionBarEditBottomMenu mActionBottomMenu;
    @BindView(R.id.remote_download_action_bar_select_all)
    TextView mBtnSelectAll;
    @BindView(R.id.file_upload_path_selector_container)
    View mUploadPathSelectContainer;

    @BindView(R.id.file_upload_to_path_selector)
    LinearLayout mUploadPathSelector;

    @BindView(R.id.file_update_to_path)
    TextView mSelectedPathView;


    @BindView(R.id.remote_download_action_bar_title)
    TextView mTitleView;

    @BindView(R.id.file_directory_select_container)
    View mDirectorySelectMenuContainer;

    @BindView(R.id.btn_directory_choose)
    TextView mMenuSaveToCurrent;

    @BindView(R.id.menu_create_new_folder)
    View mMenuCreateNewFolder;

    /**
     * Stays null when the launch intent has no "params" extra; onCreate then returns early and
     * onDestroy uses the same null check to skip teardown of things never set up.
     */
    private FilePickParams mParams;
    private LocalFileListAdapter mFileAdapter;
    /**
     * The same list instance is handed to mFileAdapter, so updateFileList clears and refills it in
     * place rather than replacing it.
     */
    List<FileResponseData.FileInfo> mFileInfos = new ArrayList<>();
    /**
     * Holds the root and current path; every listing goes through it, and its sort helper supplies
     * the comparator.
     */
    private BaseFileBrowser mNavigator;
    /**
     * Never empty once loadVolumes has run, because it falls back to a single internal volume.
     */
    private List<LocalStorageHelper.LocalVolumeInfo> mVolumes;
    /**
     * Null until switchVolume commits a volume. toDisplayPath, fromDisplayPath and getVolumeLabel
     * dereference it, so they rely on a volume having been committed.
     */
    private LocalStorageHelper.LocalVolumeInfo mCurrentVolume;
    /**
     * Starts as the caller's default upload path, is replaced by the path selector's result, and
     * is written into FilePickExtras by finishWithSelection.
     */
    private String mUploadPath;

    /**
     * Holds the static Name sort order as it was before this screen changed it; mSortOrderSaved
     * makes sure it is captured only once.
     */
    private int mSavedSortOrder;
    private boolean mSortOrderSaved;

    /**
     * The params travel as the "params" extra, which onCreate reads back with
     * getSerializableExtra.
     */
    protected static void start(Activity activity, FilePickParams params, int requestCode) {
        Intent i = new Intent(activity, LocalExplorerActivity.class);
        i.putExtra("params", params);
        activity.startActivityForResult(i, requestCode);
    }

    protected static void start(Fragment fragment, FilePickParams params, int requestCode) {
        // Returns silently when the fragment is null or its context is already destroyed, so the
        // caller gets no activity result at all.
        if (null == fragment) return;
        if (ActivityUtils.isContextDestroyed(fragment.getContext())) return;
        Intent i = new Intent(fragment.getActivity(), LocalExplorerActivity.class);
        i.putExtra("params", params);
        fragment.startActivityForResult(i, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_local_explorer_activity);
        // The layout is inflated and bound before the params check, so a launch without params
        // still shows the screen but has no listeners, list data or receiver.
        ButterKnife.bind(this);

        mParams = (FilePickParams) getIntent().getSerializableExtra("params");
        if (mParams == null) {
            return;
        }
        String defaultUploadPath = mParams.defaultUploadPath;
        // The mode from the params replaces the default only when it is non-empty.
        if (!TextUtils.isEmpty(mParams.mode)) {
            mMode = mParams.mode;
        }

        mContext = this;

        ActionBarEditTop titleBar = (ActionBarEditTop) findViewById(R.id.remote_download_action_bar);
        titleBar.initViews();
        titleBar.configureCancelButton(R.id.remote_download_action_bar_select_cancel, R.drawable.title_bar_return, true);
        mVolumeExpandButton = (ImageView) findViewById(R.id.file_local_volume_expand);
        // Rows are rebuilt from mVolumes before the list is shown, so it reflects any reload done
        // by the media receiver.
        mVolumeExpandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVolumeListContainer.getVisibility() == View.VISIBLE) {
                    setVolumeListExpanded(false);
                } else {
                    refreshVolumeList();
                    setVolumeListExpanded(true);
                }
            }
        });
        mVolumeListContainer = (LinearLayout) findViewById(R.id.file_local_volume_list);

        mVolumeListContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Consume clicks on the volume list background.
            }
        });

        mPathGallery = (FilePathGallery) findViewById(R.id.file_path_gallery);
        mPathGallery.setPathItemClickListener(this);

        mRefreshProgress = (ProgressBar) findViewById(R.id.file_local_refresh_progress);

        mListView = (EditableListView) findViewById(R.id.file_local_list_view);
        mListView.setOperationListener(this);
        // Outside select_dir mode the upload path row follows the selection: it slides in when at
        // least one item is selected and slides out at zero.
        mEditModeCallback = new ActionBarPresenter(titleBar) {
            @Override
            public void refresh() {
                super.refresh();
                if (!mMode.equals("select_dir")) {
                    if (mListView.getSelectedCount() > 0) {
                        showUploadPathSelector();
                    } else {
                        hideUploadPathSelector();
                    }
                }
            }
        };
        // Presenter and list are wired both ways: the presenter reads the selection from the list,
        // and the list reports edit-mode changes back to it.
        mEditModeCallback.setSelection(mListView);
        mListView.setEditModeCallback(mEditModeCallback);
        mFileAdapter = new LocalFileListAdapter(mContext, mFileInfos);
        mListView.setAdapter(mFileAdapter);

        mEmptyView = findViewById(R.id.common_white_empty_view);
        ((TextView) mEmptyView.findViewById(R.id.common_white_empty_text)).setText(R.string.file_empty_message);

        // The category is set to All so the navigator is not limited to one file category.
        FileCategoryHelper fileCategoryHelper = new FileCategoryHelper(this);
        fileCategoryHelper.setCategory(FileCategoryHelper.FileCategory.All);
        mNavigator = new LocalFileBrowser(this, fileCategoryHelper);

        // Directory-pick mode asks for volumes with dirOnly set. This has to follow the
        // findViewById for mVolumeExpandButton, because loadVolumes sets its visibility.
        loadVolumes("select_dir".equals(mMode));
        // mCurrentVolume is still null on a fresh create, so a default volume is chosen and its
        // root listed here.
        if (mCurrentVolume == null) {
            selectDefaultVolume();
        }

        // Media mount broadcasts carry file: URIs, and an IntentFilter without a matching data
        // scheme does not match intents that have data, so addDataScheme("file") is needed for the
        // receiver to fire.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addDataScheme("file");
        registerReceiver(mMediaReceiver, iFilter);
        // Directory-pick mode uses edit type 2 without long-press and replaces the upload path
        // row, the bottom action menu and select-all with a bottom menu offering "save to current
        // path" and "create folder".
        if (mMode.equals("select_dir")) {
            titleBar.setVisibility(View.VISIBLE);
            mEditModeCallback.setPath(getString(R.string.file_title_long_click_to_select_item));
            titleBar.setDefaultTitle(getString(R.string.file_edit_select_target_dir));
            mListView.setEditModeType(2);
            mListView.setLongClickable(false);
            mUploadPathSelectContainer.setVisibility(View.GONE);
            mActionBottomMenu.setVisibility(View.GONE);
            mBtnSelectAll.setVisibility(View.GONE);
            mDirectorySelectMenuContainer.setVisibility(View.VISIBLE);
            mMenuSaveToCurrent.setText(R.string.file_menu_save_to_current_path);
            mMenuSaveToCurrent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClicked(REQUEST_CODE_SAVE_TO_CURRENT);
                }
            });
            mMenuCreateNewFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCreateFolderDialog();
                }
            });

        } else {
            // Single-file mode uses edit type 0 and hides select-all; multi-file mode uses edit
            // type 1. Any other mode string leaves the list's edit type untouched.
            if (mMode.equals("select_singla_file")) {
                titleBar.resetState();
                mListView.setEditModeType(0);
                mBtnSelectAll.setVisibility(View.GONE);
            } else if (mMode.equals("select_files")) {
                titleBar.resetState();
                mListView.setEditModeType(1);
            }
            titleBar.setVisibility(View.VISIBLE);
            mUploadPath = defaultUploadPath;
            // The upload path row is shown only when the caller supplied a default path, displayed
            // in volume form through FileVolumeHelper.
            if (!TextUtils.isEmpty(defaultUploadPath)) {
                mUploadPathSelector.setVisibility(View.VISIBLE);
                mSelectedPathView.setText(FileVolumeHelper.toVolumeDisplayPath(defaultUploadPath));
            } else {
                mUploadPathSelector.setVisibility(View.GONE);
            }

            mActionBottomMenu.setVisibility(View.GONE);
        }
    }

    private void resetState() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the early return in onCreate: without params the receiver was never registered
        // and the other teardown steps are skipped.
        if (mParams == null) {
            return;
        }
        // Name.order is static, so the value saved in updateFileList is written back to keep other
        // screens' name sort order intact; the temporary sort method is cleared afterwards for the
        // same reason.
        FileSortHelper.SortMethod.Name.order = mSavedSortOrder;
        unregisterReceiver(mMediaReceiver);
        mNavigator.getSortHelper().setTempSortMethod(null);
    }

    /**
     * When the helper returns null or an empty list, a single internal volume mounted at the
     * external storage directory is used instead. The expand button is shown only when there is
     * more than one volume to choose from.
     */
    private void loadVolumes(boolean dirOnly) {
        mVolumes = LocalStorageHelper.getInstance().getVolumeList(dirOnly);
        if (mVolumes == null || mVolumes.isEmpty()) {
            LocalStorageHelper.LocalVolumeInfo defaultVolume = new LocalStorageHelper.LocalVolumeInfo();
            defaultVolume.mountPoint = Environment.getExternalStorageDirectory().getAbsolutePath();
            defaultVolume.isInternal = true;
            mVolumes = new ArrayList<>(1);
            mVolumes.add(defaultVolume);
        }

        if (mVolumes.size() <= 1) {
            mVolumeExpandButton.setVisibility(View.GONE);
        } else {
            mVolumeExpandButton.setVisibility(View.VISIBLE);
        }
    }

    private void showCreateFolderDialog() {
        // Inflated with a null root; attachDialog ties the input view to the dialog so it can show
        // its error text.
        final CreateFolderInputView inputView = (CreateFolderInputView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.file_create_folder_input_view, null);
        inputView.attachDialog(new MLAlertDialog.MLAlertBuilder(this)
                .setTitle(R.string.file_menu_create_new_folder)
                .setView(inputView)
                .setCancelable(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = inputView.getInput();
                        // Names are checked before anything is created: an empty name or one of 51
                        // or more characters sets an error, while a name of exactly 50 characters
                        // passes.
                        if (TextUtils.isEmpty(input)) {
                            inputView.setError(getApplicationContext().getString(R.string.file_menu_create_folder_name_empty));
                        } else if (input.length() > 50) {
                            inputView.setError(getApplicationContext().getString(R.string.file_menu_create_folder_name_too_long));
                        } else {
                            // The dialog is dismissed explicitly only on valid input.
                            MLAlertDialog alertDialog = (MLAlertDialog) dialog;
                            alertDialog.dismiss();
                            // On success, browseChild is called with the entered name, so the list
                            // opens the new folder without asking the list to open a selection.
                            if (mNavigator.createDirectory(input)) {
                                onItemChecked(input, false);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final MLAlertDialog alertDialog = (MLAlertDialog) dialog;
                        alertDialog.dismiss();
                    }
                })
                .create());
    }

    /**
     * Prefers the first internal volume and otherwise takes the first entry. For example, with
     * [external, internal] the internal one is opened, and with [external1, external2] external1
     * is opened. get(0) relies on loadVolumes having left the list non-empty.
     */
    private void selectDefaultVolume() {
        boolean found = false;
        for (LocalStorageHelper.LocalVolumeInfo volume : mVolumes) {
            if (volume.isInternal) {
                switchVolume(volume, true);
                found = true;
                break;
            }
        }
        if (!found) {
            switchVolume(mVolumes.get(0), true);
        }
    }

    /**
     * Rebuilt from scratch each time the list expands, so no row outlives a volume reload.
     */
    private void refreshVolumeList() {
        mVolumeListContainer.removeAllViews();
        for (LocalStorageHelper.LocalVolumeInfo volume : mVolumes) {
            mVolumeListContainer.addView(createVolumeView(volume));
        }
    }

    private View createVolumeView(LocalStorageHelper.LocalVolumeInfo volume) {
        View view = LayoutInflater.from(this).inflate(R.layout.file_volume_item, null);
        if (volume.isInternal) {
            ((ImageView) view.findViewById(R.id.file_volume_item_icon)).setImageResource(R.drawable.file_volume_internal);
            ((TextView) view.findViewById(R.id.file_volume_item_name)).setText(R.string.file_volume_local_internal);
        } else {
            ((ImageView) view.findViewById(R.id.file_volume_item_icon)).setImageResource(R.drawable.file_volume_external);
            ((TextView) view.findViewById(R.id.file_volume_item_name)).setText(R.string.file_volume_local_external);
        }
        view.findViewById(R.id.file_volume_item_unmount).setVisibility(View.GONE);
        // The volume object itself is stored as the tag; mVolumeClickListener reads it back to
        // know which volume was tapped.
        view.setTag(volume);
        view.setOnClickListener(mVolumeClickListener);
        return view;
    }

    /**
     * Collapses the list first, then ignores a tap on the volume already open (by equals) so its
     * listing is not reloaded.
     */
    private View.OnClickListener mVolumeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setVolumeListExpanded(false);
            LocalStorageHelper.LocalVolumeInfo volume = (LocalStorageHelper.LocalVolumeInfo) v.getTag();
            if (volume.equals(mCurrentVolume)) {
                return;
            }
            switchVolume(volume, true);
        }
    };

    /**
     * Without animation the volume is committed at once and the root is set with a null callback,
     * so the shown list is not updated. With animation, which every caller here uses, a spinner is
     * shown and mCurrentVolume changes only on success, so a failed switch keeps the previous
     * volume for path display and back navigation.
     */
    private void switchVolume(final LocalStorageHelper.LocalVolumeInfo volume, boolean animation) {
        if (!animation) {
            mCurrentVolume = volume;
            mNavigator.setRootPath(volume.mountPoint, null);
            return;
        }
        setLoadingVisible(true);
        mNavigator.setRootPath(volume.mountPoint, new ResultCallback<List<FileResponseData.FileInfo>>() {
            @Override
            public void onSuccess(List<FileResponseData.FileInfo> fileInfos) {
                mCurrentVolume = volume;
                updateFileList(fileInfos);
            }

            @Override
            public void onError(RouterError routerError) {
                setLoadingVisible(false);
            }
        });
    }

    /**
     * Lists an absolute path; the spinner is hidden either by updateFileList or by onError.
     */
    private void loadDirectory(String path) {
        setLoadingVisible(true);
        mNavigator.browseTo(path, new ResultCallback<List<FileResponseData.FileInfo>>() {
            @Override
            public void onSuccess(List<FileResponseData.FileInfo> fileInfos) {
                updateFileList(fileInfos);
            }

            @Override
            public void onError(RouterError routerError) {
                setLoadingVisible(false);
            }
        });
    }

    /**
     * Same flow as loadDirectory, using the navigator's current path so the open folder is listed
     * again.
     */
    private void reloadCurrentDirectory() {
        setLoadingVisible(true);
        mNavigator.browseTo(mNavigator.getCurrentPath(), new ResultCallback<List<FileResponseData.FileInfo>>() {
            @Override
            public void onSuccess(List<FileResponseData.FileInfo> fileInfos) {
                updateFileList(fileInfos);
            }

            @Override
            public void onError(RouterError routerError) {
                setLoadingVisible(false);
            }
        });
    }

    /**
     * The list is reloaded on every mount, unmount or bad-removal broadcast; the work touches
     * views, so it is routed through runOnUiThread.
     */
    private BroadcastReceiver mMediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)
                    || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setVolumeListExpanded(false);
                        loadVolumes("select_dir".equals(mMode));
                        // Stays true unless a reloaded volume has the same mount point as the open
                        // one. It also stays true when no volume has been committed yet, and in
                        // either case the default volume is opened.
                        boolean error = true;
                        for (LocalStorageHelper.LocalVolumeInfo volume : mVolumes) {
                            // With no current volume yet, the default volume is selected.
                            if (mCurrentVolume != null && volume.mountPoint.equals(mCurrentVolume.mountPoint)) {
                                error = false;
                                break;
                            }
                        }
                        if (error) {
                            selectDefaultVolume();
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back steps go in a fixed order: close the volume list, then leave selection when the
        // list cannot go back itself, then finish at the volume root, and otherwise move up one
        // folder.
        if (mVolumeListContainer.getVisibility() == View.VISIBLE) {
            setVolumeListExpanded(false);
            return;
        }
        if (mListView.isEditing()&& !mListView.canGoBack()) {
            mEditModeCallback.exitSelectMode();
            return;
        }
        // With no committed volume, or at the volume root, back ends the screen as a cancel, which
        // also stores the current path in preferences.
        if (mCurrentVolume == null || mNavigator.isAtRoot()) {
            finishWithResult(RESULT_CANCELED, null);
        } else {
            setLoadingVisible(true);
            mNavigator.browseParent(new ResultCallback<List<FileResponseData.FileInfo>>() {
                @Override
                public void onSuccess(List<FileResponseData.FileInfo> fileInfos) {
                    // An empty parent listing ends the screen as a cancel instead of showing an
                    // empty folder.
                    if (fileInfos != null && fileInfos.size() > 0) {
                        updateFileList(fileInfos);
                    } else {
                        finishWithResult(RESULT_CANCELED, null);
                    }
                }

                @Override
                public void onError(RouterError routerError) {
                    setLoadingVisible(false);
                }
            });
        }
    }

    @Override
    public void onPathClicked(final String displayPath) {
        // The gallery gives back display paths such as the volume label followed by "/DCIM"; they
        // are mapped back to absolute paths under the current mount point before comparing.
        String path = fromDisplayPath(displayPath);
        if (path.equals(mNavigator.getCurrentPath())) {
            return;
        }
        loadDirectory(path);
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onItemChecked(String path, final boolean withOpen) {
        // No spinner is shown here, and errors are ignored, so a failed browse leaves the list
        // unchanged. When withOpen is set, the list is asked to open its selection only after the
        // new listing is in place.
        mNavigator.browseChild(path, new ResultCallback<List<FileResponseData.FileInfo>>() {
            @Override
            public void onSuccess(List<FileResponseData.FileInfo> fileInfos) {
                updateFileList(fileInfos);
                if (withOpen) {
                    mListView.openSelected();
                }
            }

            @Override
            public void onError(RouterError routerError) {

            }
        });
    }

    @Override
    public void onItemChanged(Object information) {

    }

    @Override
    public void onOperationEnabled(boolean enabled) {

    }

    @Override
    public void onOperationDone() {
        // A finished list operation moves the view up to the parent folder; errors leave the list
        // as it is.
        mNavigator.browseParent(new ResultCallback<List<FileResponseData.FileInfo>>() {
            @Override
            public void onSuccess(List<FileResponseData.FileInfo> fileInfos) {
                updateFileList(fileInfos);
            }

            @Override
            public void onError(RouterError routerError) {

            }
        });
    }

    /**
     * Every successful listing passes through here, so its steps define what the user sees:
     * directory-only filtering in select_dir mode, removal of null and hidden entries, the name
     * sort, exit from edit mode, the adapter refresh, the path gallery, the empty view and the
     * spinner.
     */
    private void updateFileList(List<FileResponseData.FileInfo> fileInfos) {
        // The filter removes entries from the list the navigator passed in, so the caller's list
        // is changed.
        List filteredFileList = filterDirectoriesOnly(fileInfos);
        Iterator<FileResponseData.FileInfo> iter = filteredFileList.iterator();
        while (iter.hasNext()) {
            FileResponseData.FileInfo fi = iter.next();
            if (fi == null || fi.isHide()) {
                iter.remove();
            }
        }

        // Sort by name with order 0 while this screen is open; the saved order is put back in onDestroy.
        if (!mSortOrderSaved) {
            // Saved only on the first listing; later calls see the forced 0 and would otherwise
            // overwrite the real saved order.
            mSavedSortOrder = FileSortHelper.SortMethod.Name.order;
            mSortOrderSaved = true;
        }
        FileSortHelper.SortMethod.Name.order = 0;
        mNavigator.getSortHelper().setTempSortMethod(FileSortHelper.SortMethod.Name);
        // The comparator comes from the navigator's sort helper after the temporary Name method
        // has been set, so it sorts by name with order 0.
        Collections.sort(filteredFileList, mNavigator.getSortHelper().getComparator());
        mFileInfos.clear();
        mFileInfos.addAll(filteredFileList);
        // Edit mode is left on every new listing, so selected positions from the previous folder
        // are not carried into the new one.
        mListView.exitEditMode();

        mFileAdapter.notifyDataSetChanged();
        // The absolute current path is shown in display form, with the mount point replaced by the
        // volume label.
        mPathGallery.setPath(toDisplayPath(mNavigator.getCurrentPath()));
        setEmptyViewVisible(mFileInfos.isEmpty());
        setLoadingVisible(false);
    }

    private void setEmptyViewVisible(boolean isEmpty) {
        if (isEmpty) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            mRefreshProgress.setVisibility(View.VISIBLE);
        } else {
            mRefreshProgress.setVisibility(View.GONE);
        }
    }

    private void setVolumeListExpanded(boolean expanded) {
        if (expanded) {
            mVolumeExpandButton.setImageResource(R.drawable.file_volume_expand_up);
            mVolumeListContainer.setVisibility(View.VISIBLE);
        } else {
            mVolumeExpandButton.setImageResource(R.drawable.file_volume_expand_down);
            mVolumeListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A path under the current mount point has that prefix swapped for the label. For example,
     * with mount point "/storage/emulated/0", the path "/storage/emulated/0/DCIM" becomes the
     * label plus "/DCIM". Paths outside the volume are returned unchanged.
     */
    private String toDisplayPath(String path) {
        if (path.startsWith(mCurrentVolume.mountPoint)) {
            return getVolumeLabel() + path.substring(mCurrentVolume.mountPoint.length());
        }
        return path;
    }

    /**
     * Reverses toDisplayPath: a leading volume label is replaced by the current mount point, and
     * any other string is returned unchanged.
     */
    private String fromDisplayPath(String displayPath) {
        if (displayPath.startsWith(getVolumeLabel())) {
            return mCurrentVolume.mountPoint + displayPath.substring(getVolumeLabel().length());
        }
        return displayPath;
    }

    /**
     * Uses the same string resources as the volume rows, so gallery labels match the volume list.
     */
    private String getVolumeLabel() {
        if (mCurrentVolume.isInternal) {
            return getString(R.string.file_volume_local_internal);
        }
        return getString(R.string.file_volume_local_external);
    }

    private void finishWithResult(int resultCode, Intent returnObject) {
        // The current path is stored before the result is set. Only cancel exits routed through
        // here store it; finishWithSelection and onMenuItemClicked do not.
        PreferenceUtil.putString2(XMRouterApplication.sContext, LAST_UPLOAD_DIRECTORY_KEY, mNavigator.getCurrentPath());
        setResult(resultCode, returnObject);
        finish();
    }

    @Override
    public void onSelectCancel(View view) {
        finishWithResult(RESULT_CANCELED, null);
    }

    @Override
    public void onSelectAll(View v) {

    }

    @Override
    public void onEditModeExit() {
        // Leaving edit mode from the title bar closes the whole screen as a cancel.
        finishWithResult(RESULT_CANCELED, null);
    }

    @Override
    public void onEndEdit() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEditModeEnter() {
        // Select-all is shown on entering edit mode and hidden again in onSelectionCleared; in
        // single-file and directory modes onCreate hides it at startup.
        mBtnSelectAll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectAll2() {

    }

    @Override
    public void onDeselectAll() {

    }

    @Override
    public void onSelectionCleared() {
        mBtnSelectAll.setVisibility(View.GONE);
    }

    /**
     * Maps the list's selected positions to adapter entries in the order the list reports them; it
     * returns an empty list, not null, when nothing is selected.
     */
    private List<FileResponseData.FileInfo> getCheckedFiles() {
        List<FileResponseData.FileInfo> checkedFiles = new ArrayList<>();
        for (Integer position : mListView.getEditableListViewCheckable().getSelectedPositions()) {
            FileResponseData.FileInfo file = mFileAdapter.getFileInfo(position);
            checkedFiles.add(file);
        }
        return checkedFiles;
    }

    @OnClick(R.id.file_upload_path_selector_container)
    public void onSelectPathClicked(View v) {
        // Opens the path selector starting from the current upload path; the answer arrives in
        // onActivityResult under REQUEST_CODE_SELECT_PATH.
        RouterPathSelectorActivity.startWithPath(this, mUploadPath, REQUEST_CODE_SELECT_PATH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_PATH) {
            if (resultCode == RESULT_OK) {
                // The new path is read from the "selected_path" extra and shown at once.
                mUploadPath = data.getStringExtra("selected_path");
                mSelectedPathView.setText(FileVolumeHelper.toVolumeDisplayPath(mUploadPath));
                List<FileResponseData.FileInfo> list = getCheckedFiles();
                // With no files selected, the screen only updates the path label; if files are
                // already selected, choosing a path finishes straight away with them.
                if (list == null || list.isEmpty()) {
                    return;
                }
                finishWithSelection(list);
            }
        }
    }

    @OnClick(R.id.remote_download_action_bar_select_ok)
    public void onUploadClicekd(View v) {
        List<FileResponseData.FileInfo> list = getCheckedFiles();
        // Confirming with nothing selected shows a toast and keeps the screen open.
        if (list == null || list.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.file_action_none_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        finishWithSelection(list);
    }

    /**
     * Only file paths are returned; FilePickExtras also carries the upload path and the folder
     * open at the moment of picking, and writes them into the result intent.
     */
    public void finishWithSelection(List<FileResponseData.FileInfo> files) {
        ArrayList<String> paths = new ArrayList<>();
        for (FileResponseData.FileInfo file : files) {
            paths.add(file.getPath());
        }

        Intent data = new Intent();
        FilePickExtras extras = new FilePickExtras(paths, mUploadPath, mNavigator.getCurrentPath());
        extras.writeToIntent(data);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Works only in select_dir mode, and removes nulls and non-directories in place. It walks
     * backward so each removal shifts only indices already visited. The same list instance is
     * returned, so callers and the navigator share the changes.
     */
    public List filterDirectoriesOnly(List<FileResponseData.FileInfo> fileInfos) {
        if (mMode.equals("select_dir")) {
            for (int i = fileInfos.size() - 1; i >= 0; i--) {
                FileResponseData.FileInfo fi = fileInfos.get(i);
                if (fi == null || !fi.isDirectory()) {
                    fileInfos.remove(i);
                }
            }
        }
        return fileInfos;
    }

    private void showUploadPathSelector() {
        // Calling it again while the row is visible does nothing, so repeated selection refreshes
        // do not restart the animation.
        if (mUploadPathSelectContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        mUploadPathSelectContainer.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.action_menu_in);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bottom of the last checked row is measured before the sibling views shrink,
                // and checked again one frame later through post, after the new heights are laid
                // out.
                final int lastCheck = mListView.getLastCheckPosition();
                View childView = ViewUtils.getVisibleChildView((AbsListView) mListView, lastCheck);
                final int bottomOffset = childView != null ? childView.getBottom() : 0;
                setSiblingHeights(mUploadPathSelectContainer, true);
                mListView.post(new Runnable() {

                    @Override
                    public void run() {
                        View v = ViewUtils.getVisibleChildView((AbsListView) mListView, lastCheck);
                        if (v != null) {
                            int bottom = v.getBottom();
                            // No scroll is needed when the row is still visible and its bottom
                            // lies above the list's bottom.
                            if (bottom < mListView.getBottom()) {
                                return;
                            }
                        }
                        // Otherwise the list scrolls by the overflow plus 100 pixels over 500 ms.
                        // For example, a bottomOffset of 900 with a list bottom of 800 gives 100 +
                        // 100 = 200 pixels; with no visible row, bottomOffset is 0 and the scroll
                        // is just 100.
                        int dist = Math.max(bottomOffset - mListView.getBottom(), 0);
                        mListView.smoothScrollBy(dist + 100, 500);

                    }
                });

            }
        });
        mUploadPathSelectContainer.startAnimation(animation);
    }

    private void hideUploadPathSelector() {
        if (mUploadPathSelectContainer.getVisibility() == View.GONE) {
            return;
        }

        // Siblings get their full height back before the slide-out starts; the row is set to GONE
        // right after the animation begins.
        setSiblingHeights(mUploadPathSelectContainer, false);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.action_menu_out);
        mUploadPathSelectContainer.startAnimation(animation);
        mUploadPathSelectContainer.setVisibility(View.GONE);
    }

    /**
     * Every other child of v's parent gets the parent's height, minus v's height when minus is
     * set. For example, a parent of 1600 and v of 200 give 1400 when shrinking and 1600 when
     * restoring.
     */
    private void setSiblingHeights(View v, boolean minus) {
        ViewGroup parent = (ViewGroup) v.getParent();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child == v) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            lp.height = minus ? parent.getHeight() - v.getHeight() : parent.getHeight();
            child.setLayoutParams(lp);
        }
    }

    /**
     * Maps an action value to an icon and label: save-to-current gets the download icon, and the
     * pick code gets the cancel icon and label. The item's onScroll callback forwards the action
     * to onMenuItemClicked.
     */
    private ActionBarEditBottomMenuItem createMenuItem(final int action) {
        int iconResId = 0;
        int labelResId = 0;
        if (action == REQUEST_CODE_SAVE_TO_CURRENT) {
            iconResId = R.drawable.common_menu_icon_download;
            labelResId = R.string.file_menu_save_to_current_path;
        } else if (action == REQUEST_CODE_FILE_PICK) {
            iconResId = R.drawable.common_menu_icon_cancel;
            labelResId = R.string.common_cancel;
        }
        ActionBarEditBottomMenuItem menuItem = ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(getApplicationContext(), iconResId, getApplicationContext().getString(labelResId), new ActionBarEditMenuBase.ListViewCallback() {
            @Override
            public void onScroll(AbsListView absListView) {
                onMenuItemClicked(action);
            }
        });
        return menuItem;
    }

    /**
     * The pick code cancels without storing the last directory. Save-to-current returns the open
     * folder in the upload-path slot of FilePickExtras, with null file paths and null current
     * directory. Any other value does nothing.
     */
    public void onMenuItemClicked(int action) {
        if (action == REQUEST_CODE_FILE_PICK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (action == REQUEST_CODE_SAVE_TO_CURRENT) {
            String currentPath = mNavigator.getCurrentPath();
            FilePickExtras extras = new FilePickExtras(null, currentPath, null);
            Intent intent = new Intent();
            extras.writeToIntent(intent);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
