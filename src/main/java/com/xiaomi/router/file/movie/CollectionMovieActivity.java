/*
 * Shows the movie entries the router's file API returns for a root path and movie id, sorted by
 * name with a Chinese collator. The user can open one, or select several to download to local
 * storage or to delete. showState keeps exactly one of the loading, error, empty or list views
 * visible. A long press enters edit mode, where ActionBarEditController and the list's multiple
 * choice mode track the checked rows. The download and delete actions copy the checked items into
 * selectedMovies before leaving edit mode, and the dialogs and callbacks that run later read that
 * copy. A successful delete sets dataChanged, which finishWithResult reports to the caller as
 * RESULT_OK.
 */
package com.xiaomi.router.file.movie;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.AuthorizeXunleiActivity;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.ChoiceModeCompat;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.helper.FileInfoParser;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.mediafilepicker.FilePickExtras;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickerLauncher;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.file.transfer.FileTask;
import com.xiaomi.router.file.transfer.TransferStarter;
import com.xiaomi.router.file.transfer.core.TransferTask2;
import com.xiaomi.router.file.view.ViewSwitcher;
import com.xiaomi.router.main.BaseActivity;
import com.yanzhenjie.permission.runtime.Permission;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CollectionMovieActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ActionBarEditController.EditorStateListener,
        ActionBarEditController.SelectionCallback {
    /**
     * Request codes passed to startActivityForResult and the file picker, then matched in
     * onActivityResult.
     */
    private static final int REQUEST_AUTHORIZE_XUNLEI = 3142;
    private static final int REQUEST_PICK_DIR = 3143;

    /**
     * These ids serve both as bottom-menu item ids and as the action handed to onCountChanged.
     * onCountChanged tests the two action bar button ids first, so these values must not equal
     * either of them.
     */
    private static final int ACTION_DOWNLOAD = 101;
    private static final int ACTION_DELETE = 102;

    /**
     * Intent keys read in onCreate: root path and movie id go to the fetch request, and the name
     * becomes the title text.
     */
    public static final String EXTRA_ROOT_PATH = "bundle_root_path";
    public static final String EXTRA_MOVIE_ID = "bundle_movie_id";
    public static final String EXTRA_MOVIE_NAME = "bundle_movie_name";

    /**
     * Values for showState; any value other than the first three shows the list.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_CONTENT = 3;

    @BindView(R.id.remote_download_action_bar)
    ActionBarEditTop mActionBarEditTop;

    @BindView(R.id.action_bar_menu)
    ActionBarEditBottomMenu mActionBarEditBottomMenu;

    @BindView(R.id.common_white_loading_view)
    View mLoadingView;

    @BindView(R.id.common_white_refresh_view)
    View mRefreshView;

    @BindView(R.id.common_white_empty_view)
    View mEmptyView;

    @BindView(R.id.common_white_empty_text)
    TextView mEmptyText;

    @BindView(R.id.file_collection_movie_list_view)
    ListView mListView;

    private String rootPath;

    private String movieId;

    ViewSwitcher stateSwitcher;

    MovieListAdapter adapter;

    /**
     * Passed to the adapter when it is created and then changed in place, each change followed by
     * notifyDataSetChanged, so this field is never reassigned.
     */
    private List<FileResponseData.MovieInfo> movies = new ArrayList<FileResponseData.MovieInfo>();

    ActionBarEditController actionBarEditHelper;

    /**
     * Decides whether a row tap toggles selection or opens the movie, and whether Back leaves edit
     * mode or closes the screen.
     */
    boolean isEditMode;

    private CombinedProgressDialog progressDialog;

    /**
     * A copy of the checked rows taken before exitEditMode runs; the save-path dialog and the
     * delete confirmation act on it later.
     */
    List<FileResponseData.MovieInfo> selectedMovies = new ArrayList<FileResponseData.MovieInfo>();

    /**
     * Set to the default folder when the save dialog opens, replaced by a directory picked in the
     * file picker, and read when OK is pressed.
     */
    private String downloadSavePath;

    /**
     * Kept so that a directory chosen in the picker can update the label inside the dialog that is
     * still open.
     */
    private MLAlertDialog saveDirDialog;
    /**
     * Becomes true only after a successful delete, and stays true for the rest of the activity's
     * life.
     */
    private boolean dataChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_collection_movie_activity);
        // Binding must come before any use of the annotated fields below.
        ButterKnife.bind(this);
        rootPath = getIntent().getStringExtra(EXTRA_ROOT_PATH);
        movieId = getIntent().getStringExtra(EXTRA_MOVIE_ID);
        ((TextView) findViewById(R.id.module_a_3_return_title)).setText(getIntent().getStringExtra(EXTRA_MOVIE_NAME));
        mEmptyText.setText(R.string.file_empty_collection_movie);
        adapter = new MovieListAdapter(this, movies);
        mListView.setAdapter(adapter);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnItemClickListener(this);
        // All four state views are registered so that showOnly can hide the other three.
        stateSwitcher = new ViewSwitcher(this).addViews(mListView)
                .addViews(mRefreshView).addViews(mEmptyView)
                .addViews(mLoadingView);
        actionBarEditHelper = new ActionBarEditController(mActionBarEditTop, mActionBarEditBottomMenu);
        // Runs last, because loadMovies calls showState and updates the adapter, both of which
        // must already exist.
        loadMovies();
    }

    private void loadMovies() {
        // The loading view stays until one of the callbacks switches state.
        showState(STATE_LOADING);
        FileApi.getMovieInfo(rootPath, movieId, new TypedCallback<FileResponseData.GetMovieInfoResponse>() {
            @Override
            public void onSuccess(FileResponseData.GetMovieInfoResponse result) {
                // Clearing first makes a reload from the refresh icon replace the list instead of
                // appending to it.
                movies.clear();
                // Sort movies by name using Chinese collation
                Collections.sort(result.movies, new Comparator() {
                    @Override
                    public int compare(Object obj1, Object obj2) {
                        return compareByName((FileResponseData.MovieInfo) obj1,
                                (FileResponseData.MovieInfo) obj2);
                    }

                    public int compareByName(FileResponseData.MovieInfo t1,
                                             FileResponseData.MovieInfo t2) {
                        return Collator.getInstance(Locale.CHINESE).compare(
                                t1.getName(), t2.getName());
                    }
                });
                // The sort reorders result.movies in place, so the items are copied into movies
                // already in name order.
                movies.addAll(result.movies);
                adapter.notifyDataSetChanged();
                // An empty result shows the empty view with its text rather than a blank list.
                if (movies.size() > 0) {
                    showState(STATE_CONTENT);
                } else {
                    showState(STATE_EMPTY);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                // The refresh view is shown on failure; its icon calls onRefreshCliced, which runs
                // loadMovies again.
                showState(STATE_ERROR);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // In multiple choice mode the ListView has already toggled the row's check before this
        // listener runs, so only the counter and the row's appearance need updating.
        if (isEditMode) {
            actionBarEditHelper.updateCounts();
            ViewUtils.refreshListItem(mListView, position);
        } else {
            openMovie((FileResponseData.MovieInfo) parent.getAdapter().getItem(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning true consumes the long press, so no item click follows it. In edit mode long
        // clicks are disabled, so the false branch is a fallback.
        if (!isEditMode) {
            enterEditMode(position);
            return true;
        }
        return false;
    }

    private void enterEditMode(int checkPosition) {
        isEditMode = true;
        initEditBar(checkPosition);
        adapter.setSelectionMode(true);
        // Disabled while editing; exitEditMode turns it back on.
        mListView.setLongClickable(false);
    }

    private void exitEditMode() {
        actionBarEditHelper.stopEditing();
        mListView.setLongClickable(true);
        adapter.setSelectionMode(false);
        isEditMode = false;
    }

    private void initEditBar(int checkPosition) {
        actionBarEditHelper.setStateListener(this);
        actionBarEditHelper.setSelectionCallback(this);
        actionBarEditHelper.startEditingWithData(mListView, Integer.valueOf(-1));
        // Multiple choice is switched on before the pressed row is checked, so the row that was
        // long-pressed starts out selected and updateCounts shows one.
        ChoiceModeCompat.setChoiceMode(mListView, AbsListView.CHOICE_MODE_MULTIPLE);
        ChoiceModeCompat.setItemChecked(mListView, checkPosition, true);
        actionBarEditHelper.updateCounts();
    }

    @Override
    public void onEditorReady(ActionBarEditController controller,
                              ActionBarEditTop top,
                              ActionBarEditBottomMenu bottomMenu,
                              Object data) {

        // The bottom menu is rebuilt with download then delete each time the editor reports ready.
        actionBarEditHelper.resetBottomMenu();
        actionBarEditHelper.setBottomMenu(createMenuItem(ACTION_DOWNLOAD));
        actionBarEditHelper.setBottomMenu(createMenuItem(ACTION_DELETE));

        // The selected count is taken from the list's checked-item count, which already includes
        // the row checked in initEditBar.
        top.setSelectedCount(ChoiceModeCompat.getCheckedItemCount(mListView));
        top.configureCancelButton(
                R.id.remote_download_action_bar_select_cancel,
                R.drawable.title_bar_return,
                true);
        top.configureSelectAllButton(
                R.id.remote_download_action_bar_select_all,
                R.drawable.title_bar_button,
                R.string.common_select_all,
                true);
    }

    @Override
    public void onItemCancelled(int position) {
        onCountChanged(R.id.remote_download_action_bar_select_cancel);
    }

    @Override
    public void onItemSelected(int position) {
        onCountChanged(R.id.remote_download_action_bar_select_all);
    }

    @Override
    public void onCountChanged(int action) {
        if (action == R.id.remote_download_action_bar_select_cancel) {
            exitEditMode();
        } else if (action == R.id.remote_download_action_bar_select_all) {
            int totalCount = adapter.getCount();
            int checkCount = ChoiceModeCompat.getCheckedItemCount(mListView);
            // Toggles select-all. With 5 rows and all 5 checked, checked becomes false, every row
            // is unchecked and the count shows 0. With 3 of 5 checked, every row is checked and
            // the count shows 5.
            boolean checked = checkCount != totalCount;
            for (int index = 0; index < totalCount; ++index) {
                ChoiceModeCompat.setItemChecked(mListView, index, checked);
            }
            actionBarEditHelper.updateCount(checked ? totalCount : 0, totalCount);
            adapter.notifyDataSetChanged();
        } else if (action == ACTION_DOWNLOAD) {
            // The selection is copied before exitEditMode runs, so the permission and dialog
            // callbacks still have it after edit mode ends.
            selectedMovies.clear();
            selectedMovies.addAll(getSelectedMovies());
            exitEditMode();
            // Storage permission is required before the save-path dialog opens. If it is refused,
            // only a toast is shown and nothing is downloaded.
            requestPermissionsInternal(this, 0, true, new PermissionCallback() {
                @Override
                public void onContinue() {
                    showSavePathDialog();
                }

                @Override
                public void onCancel() {
                    UiHelper.showToastRes(R.string.toast_no_permission_storage);
                }
            }, Permission.Group.STORAGE);
        } else if (action == ACTION_DELETE) {
            // Same snapshot as for download; deleteSelected runs only if the user confirms the
            // dialog.
            selectedMovies.clear();
            selectedMovies.addAll(getSelectedMovies());
            exitEditMode();
            new MLAlertDialog.MLAlertBuilder(this).setMessageRes(
                    R.string.common_hint)
                    .setTitleRes(R.string.file_delete_confirm_message)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            deleteSelected();
                        }
                    })
                    .setNegativeButton(R.string.common_cancel,
                            null).create().show();
        }
    }

    private List<FileResponseData.MovieInfo> getSelectedMovies() {
        SparseBooleanArray checks = ChoiceModeCompat.getCheckedItemPositions(mListView);
        List<FileResponseData.MovieInfo> selected = new ArrayList<FileResponseData.MovieInfo>(10);
        // A SparseBooleanArray can keep entries whose value is false for rows that were checked
        // and then unchecked, so each value is tested. For example, keys {0:true, 2:false, 4:true}
        // yield the movies at rows 0 and 4.
        int checkCount = checks.size();
        for (int index = 0; index < checkCount; ++index) {
            int position = checks.keyAt(index);
            if (checks.get(position, false)) {
                selected.add(adapter.getMovie(position));
            }
        }
        return selected;
    }

    public void openMovie(final FileResponseData.MovieInfo movie) {
        // Without a login the toast is shown and the method returns, before any stat is logged or
        // the file is opened.
        if (!RouterBridge.getInstance().isLoggedIn()) {
            Toast.makeText(getApplicationContext(),
                    R.string.file_error_unsupported_operation_in_remote,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        StatLogUploader.log(getApplicationContext(), true, "file_videoView_vidclick");

        // Once the file is ready, a progress dialog is shown and an authorization activity is
        // started with the path. onActivityResult dismisses the progress and reopens the path with
        // the extras returned.
        FileOpenHelper.openPath(this, movie.getPath(), new FileOpenHelper.NoOpOpenCallback() {
            @Override
            public void onFileReady(FileResponseData.FileInfo result) {
                showProgress(getString(R.string.xunlei_kankan_authorize_loading));
                Intent intent = new Intent(getApplicationContext(), AuthorizeXunleiActivity.class);
                intent.putExtra("file_path", movie.getPath());
                startActivityForResult(intent, REQUEST_AUTHORIZE_XUNLEI);
            }
        });
    }

    /**
     * Builds one FileTask per selected movie, using the source path, the size from the listing and
     * the file name taken from the path, and starts them all in a single call.
     */
    private void createDownloadTasks(String saveDir) {

        List<TransferTask2> tasks = new ArrayList<>();
        for (FileResponseData.MediaInfo info : selectedMovies) {
            tasks.add(new FileTask.Builder(getApplicationContext())
                    .setSourcePath(info.getPath())
                    .setSaveDir(saveDir)
                    .setFileSize(info.getSize())
                    .setFileName(FileInfoParser.getFileName(info.getPath()))
                    .build());
        }
        TransferStarter.startTransfer(this, tasks);
        Toast.makeText(getApplicationContext(), R.string.file_tip_new_download_task_added,
                Toast.LENGTH_SHORT).show();
    }

    private void deleteSelected() {
        // The progress starts at 0 percent; onProgress replaces the message as batches finish.
        showProgress(getString(R.string.file_deletting_message_with_progress, 0));
        StatLogUploader.log(getApplicationContext(), true, "file_delete_count");
        // Computed from the sizes before the request is sent. If every movie is deleted, the
        // activity finishes with its result instead of showing an empty list.
        final boolean deleteAll = (selectedMovies.size() == movies.size());
        List<String> paths = new ArrayList<>();
        for (FileResponseData.MovieInfo item: selectedMovies) {
            paths.add(item.getPath());
        }
        FileVolumeHelper.sendInBatches(paths, null, null, rootPath,
                new FileVolumeHelper.ProgressCallback<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse result) {
                        dismissProgress();
                        dataChanged = true;
                        if (deleteAll) {
                            finishWithResult();
                        } else {
                            // A partial delete removes the snapshot's items from movies and
                            // refreshes the list in place; no new fetch is made.
                            movies.removeAll(selectedMovies);
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(CollectionMovieActivity.this,
                                R.string.file_delete_success,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        dismissProgress();
                        Toast.makeText(CollectionMovieActivity.this,
                                R.string.file_tip_message_delete_failed,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(int current, int total) {
                        // The percentage uses integer division, for example 3 of 4 batches gives 3
                        // * 100 / 4 = 75.
                        showProgress(getString(R.string.file_deletting_message_with_progress, current * 100 / total));
                    }
                });
    }

    private void showSavePathDialog() {
        // The default target is the Download folder under external storage, reset each time the
        // dialog opens.
        downloadSavePath = Environment.getExternalStorageDirectory() + "/Download";
        LayoutInflater inflater = LayoutInflater.from(this);
        View customContent = inflater.inflate(R.layout.file_download_save_path_selected, null, false);

        ((TextView) customContent.findViewById(R.id.file_download_save_path))
                .setText(FileVolumeHelper.toLocalDisplayPath(downloadSavePath));

        // Tapping the path area opens the local explorer in directory mode; the chosen folder
        // comes back in onActivityResult under REQUEST_PICK_DIR.
        customContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilePickParams params = new FilePickParams();
                params.mode = "select_dir";
                FilePickerLauncher.startLocalExplorer(CollectionMovieActivity.this, params, REQUEST_PICK_DIR);
            }
        });

        saveDirDialog = new MLAlertDialog.MLAlertBuilder(this)
                .setView(customContent, 45, 0, 45, 0)
                .setMessage(getResources().getString(R.string.file_file_download_select_save_directory))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads downloadSavePath when the button is pressed, so a directory picked
                        // while the dialog was open is used.
                        createDownloadTasks(downloadSavePath);
                    }
                }).create();
        saveDirDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The progress is dismissed for every result, which closes the dialog shown in openMovie
        // whether or not authorization succeeded.
        dismissProgress();
        if (requestCode == REQUEST_AUTHORIZE_XUNLEI && resultCode == RESULT_OK) {
            // Reopens the path returned by the authorization activity, passing that activity's
            // extras through getExtras.
            FileOpenHelper.openPath(this, data.getStringExtra("file_path"), new FileOpenHelper.NoOpOpenCallback() {
                @Override
                public Bundle getExtras() {
                    return data.getExtras();
                }
            });
        } else if (requestCode == REQUEST_PICK_DIR && resultCode == RESULT_OK) {
            // Only the path and the label change; the dialog stays open, and its OK button then
            // downloads to the new folder.
            downloadSavePath = FilePickExtras.fromIntent(data).path;
            if (saveDirDialog != null) {
                ((TextView) saveDirDialog.findViewById(R.id.file_download_save_path))
                        .setText(FileVolumeHelper.toLocalDisplayPath(downloadSavePath));
            }
        }
    }

    private void showProgress(String message) {
        // The dialog is created once, indeterminate and not cancelable, and reused for both
        // opening and deleting.
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setShowDelay(1000);
        }
        progressDialog.setMessage(message);
        // Showing only when hidden lets repeated progress updates just change the message.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode Back only leaves edit mode; the activity stays open.
        if (isEditMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.common_white_refresh_icon)
    public void onRefreshCliced(View view) {
        loadMovies();
    }

    @OnClick(R.id.module_a_3_return_btn)
    public void onBtnBackCliced(View view) {
        finishWithResult();
    }

    private void showState(int state) {
        if (state == STATE_LOADING) {
            stateSwitcher.showOnly(mLoadingView);
        } else if (state == STATE_ERROR) {
            stateSwitcher.showOnly(mRefreshView);
        } else if (state == STATE_EMPTY) {
            stateSwitcher.showOnly(mEmptyView);
        } else {
            stateSwitcher.showOnly(mListView);
        }
    }

    private void finishWithResult() {
        // RESULT_OK tells the caller that at least one delete succeeded; otherwise it gets
        // RESULT_CANCELED.
        if (dataChanged) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Maps the action to its icon and title. The callback's onScroll forwards the same action id
     * to onCountChanged, where the download and delete branches run. Any other action keeps icon
     * and title at 0.
     */
    ActionBarEditBottomMenuItem createMenuItem(int action) {
        int icon = 0, title = 0;

        if (action == ACTION_DOWNLOAD) {
            icon = R.drawable.common_menu_icon_download;
            title = R.string.download_downloaded_item_menu_download;
        } else if (action == ACTION_DELETE) {
            icon = R.drawable.common_menu_icon_delete;
            title = R.string.common_delete;
        }
        
        ActionBarEditBottomMenuItem item = ActionBarEditBottomMenuItem.createMenuItem(getApplicationContext(),
                action,
                icon,
                getApplicationContext().getString(title),
                new ActionBarEditMenuBase.ListViewCallback() {

                    @Override
                    public void onScroll(AbsListView view) {
                        onCountChanged(action);
                    }
                });
        return item;
    }
}
