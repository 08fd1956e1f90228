/*
 * Shows the movie entries for one root path and movie id, loaded from the router, and lets the
 * user play, download or delete them. loadMovies fills the shared movies list and showState picks
 * which of the list, refresh, empty or loading views is visible. A long press enters a
 * multi-select edit mode. Its bottom menu copies the checked rows into selectedMovies before
 * leaving edit mode, and the download and delete dialogs then act on that copy. A successful
 * delete sets deleted, which finishWithResult turns into the result code.
 */
package com.xiaomi.router.file;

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

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.AuthorizeXunleiActivity;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.statistics.RouterStatistics;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.ListViewChoiceCompat;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.helper.FileUtil;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickResult;
import com.xiaomi.router.file.mediafilepicker.FilePicker;
import com.xiaomi.router.file.transfer.FileTask;
import com.xiaomi.router.file.transfer.TransferStarter;
import com.xiaomi.router.file.transfer.core.TransferTask2;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own item click and long-click listener and its own edit-menu callback, so
 * every list and edit-bar event comes back to the methods below.
 */
public class CollectionMovieActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionBarEditor.EditMenuCallback {
    /**
     * Both values come from the launching intent and are sent unchanged to the movie-info request;
     * rootPath is also passed to the batch delete.
     */
    private String rootPath;
    private String movieId;

    /**
     * These view fields are null until ButterKnife.inject runs in onCreate.
     */
    ActionBarEditTop mActionBarEditTop;
    ActionBarEditBottomMenu mActionBarEditBottomMenu;

    View mLoadingView;
    View mRefreshView;
    View mEmptyView;
    TextView mEmptyText;
    ListView mListView;

    /**
     * The adapter holds this same list object, so any change to it must be followed by
     * notifyDataSetChanged.
     */
    List<FileResponseData.MovieInfo> movies = new ArrayList<FileResponseData.MovieInfo>();
    CollectionMovieListAdapter adapter;

    ViewSwitcher viewSwitcher;
    ActionBarEditor editor;

    /**
     * Decides whether a row tap toggles its check or plays the movie.
     */
    boolean editMode;
    private boolean deleted = false;
    /**
     * Snapshot of the rows checked when a bottom-menu action was chosen; it stays filled until the
     * next action replaces it.
     */
    List<FileResponseData.MovieInfo> selectedMovies = new ArrayList<FileResponseData.MovieInfo>();
    private XQProgressDialog progressDialog;
    private MLAlertDialog downloadDirDialog;

    /**
     * Reset to the default folder each time the download dialog opens, replaced by a folder picked
     * in the local explorer, and read when OK is pressed.
     */
    String downloadDir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_movie_list);
        // Must run before the injected fields are used, starting with mEmptyText two lines below.
        ButterKnife.inject(this);

        rootPath = getIntent().getStringExtra("bundle_root_path");
        movieId = getIntent().getStringExtra("bundle_movie_id");
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getIntent().getStringExtra("bundle_movie_name"));
        mEmptyText.setText(R.string.empty_collection_movie);

        adapter = new CollectionMovieListAdapter(this, movies);
        mListView.setAdapter(adapter);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnItemClickListener(this);

        // Registers the four state views so showState can show exactly one of them at a time.
        viewSwitcher = new ViewSwitcher(this)
                .addView(mListView)
                .addView(mRefreshView)
                .addView(mEmptyView)
                .addView(mLoadingView);

        editor = new ActionBarEditor(mActionBarEditTop, mActionBarEditBottomMenu);

        loadMovies();
    }

    /**
     * Shows the loading view, then on success replaces the list contents and shows either the list
     * or the empty view. On failure it shows the refresh view, whose icon calls this method again.
     */
    private void loadMovies() {
        showState(LOADING);
        FileApi.getMovieInfo(rootPath, movieId, new TypedCallback<FileResponseData.GetMovieInfoResponse>() {
            @Override
            public void onSuccess(FileResponseData.GetMovieInfoResponse response) {
                // Clearing and refilling keeps the list object the adapter already holds, so no
                // new adapter is needed.
                movies.clear();
                movies.addAll(response.movies);

                adapter.notifyDataSetChanged();
                if (movies.size() > 0) {
                    showState(NORMAL);
                } else {
                    showState(EMPTY);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                showState(FAIL);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // In edit mode a tap changes the row's check state instead of opening the movie.
        if (editMode) {
            editor.refreshCount();
            ViewUtils.toggleItemChecked(mListView, position);
        } else {
            playMovie((FileResponseData.MovieInfo) parent.getAdapter().getItem(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!editMode) {
            enterSelectMode(position);
            return true;
        }
        return false;
    }

    /**
     * Long click is disabled while selecting, so further long presses cannot start edit mode
     * again.
     */
    private void enterSelectMode(int position) {
        editMode = true;
        setupEditBar(position);
        adapter.setSelectMode(true);
        mListView.setLongClickable(false);
    }

    private void exitEditMode() {
        editor.endEdit();
        mListView.setLongClickable(true);
        adapter.setSelectMode(false);
        editMode = false;
    }

    /**
     * Switches the list to multiple choice and checks the pressed row, so edit mode opens with one
     * item already selected.
     */
    private void setupEditBar(int position) {
        editor.setCallback(this);
        editor.startEditWithData(mListView, null);
        ListViewChoiceCompat.setChoiceMode(mListView, AbsListView.CHOICE_MODE_MULTIPLE);
        ListViewChoiceCompat.setItemChecked(mListView, position, true);
        editor.refreshCount();
    }

    @Override
    public void onCreateEditMenu(ActionBarEditTop editTop, ActionBarEditBottomMenu editBottom, Object dataSource) {
        editor.resetBottomMenu();

        editBottom.addMenuItem(createMenuItem(ACTION_MENU_ID_DOWNLOAD_ALL));
        editBottom.addMenuItem(createMenuItem(ACTION_MENU_ID_DELETE_ALL));

        editTop.setSelectedCount(ListViewChoiceCompat.getCheckedItemCount(mListView));
        editTop.configureCancelButton(R.id.action_edit_top_left_button, R.drawable.action_bar_edit_icon_cancle, true);
        editTop.configureSelectAllButton(R.id.action_edit_top_right_button, R.drawable.action_bar_edit_btn_background, R.string.select_all, true);

    }

    @Override
    public void onEditMenuItemClick(int menuId) {
        if (menuId == R.id.action_edit_top_left_button) {
            exitEditMode();
        } else if (menuId == R.id.action_edit_top_right_button) {
            int totalCount = adapter.getCount();
            // The button toggles: with 5 rows and 3 checked, every row becomes checked and the
            // count shows 5; with all 5 checked, every row is cleared and the count shows 0.
            boolean selectAll = ListViewChoiceCompat.getCheckedItemCount(mListView) != totalCount;
            for (int i = 0; i < totalCount; i++) {

                ListViewChoiceCompat.setItemChecked(mListView, i, selectAll);
            }
            editor.updateSelectedCount(selectAll ? totalCount : 0, totalCount);
            adapter.notifyDataSetChanged();
        } else if (menuId == ACTION_MENU_ID_DOWNLOAD_ALL) {
            // The selection is copied before edit mode ends, and the download dialog later works
            // from this copy rather than from the list's check state.
            selectedMovies.clear();
            selectedMovies.addAll(getSelectedMovies());

            exitEditMode();

            showDownloadDirDialog();

        } else if (menuId == ACTION_MENU_ID_DELETE_ALL) {
            selectedMovies.clear();
            selectedMovies.addAll(getSelectedMovies());

            exitEditMode();

            // The delete request is sent only after the user confirms; cancelling leaves both the
            // list and the router untouched.
            new MLAlertDialog.Builder(this)
                    .setTitle(R.string.delete_file_dialog_title)
                    .setMessage(R.string.delete_movie_dialog_message)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteSelectedMovies();
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .create()
                    .show();
        }
    }

    /**
     * The check array can hold entries that are false for rows that were unchecked, so each one is
     * tested. Keys come in ascending order, so entries {0: true, 2: false, 3: true} yield the
     * movies at positions 0 and 3.
     */
    private List<FileResponseData.MovieInfo> getSelectedMovies() {
        SparseBooleanArray checkedItems = ListViewChoiceCompat.getCheckedItemPositions(mListView);

        List<FileResponseData.MovieInfo> selectedMovies = new ArrayList<FileResponseData.MovieInfo>(10);
        int count = checkedItems.size();
        for (int i = 0; i < count; i++) {
            int position = checkedItems.keyAt(i);
            if (checkedItems.get(position, false)) {
                selectedMovies.add(adapter.getMovie(position));
            }
        }

        return selectedMovies;
    }

    public void playMovie(final FileResponseData.MovieInfo movie) {
        // Without a connection to the router, the user sees a toast and nothing opens.
        if (!RouterBridge.getInstance().isConnected()) {
            Toast.makeText(getApplicationContext(), R.string.router_bridge_wifi_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        RouterStatistics.logEvent(getApplicationContext(), true, "file_videoView_vidclick");
        // Once the file is ready, a progress dialog is shown and the authorization activity starts
        // with request code 3142. onActivityResult dismisses the dialog and opens the returned
        // path.
        FileOpenHelper.openPath(this, movie.getPath(), new FileOpenHelper.NoOpOpenCallback() {
            @Override
            public void onFileReady(FileResponseData.FileInfo fileInfo) {
                showProgress(getString(R.string.btn_xunlei));
                Intent i = new Intent(getApplicationContext(), AuthorizeXunleiActivity.class);
                i.putExtra("file_path", movie.getPath());
                startActivityForResult(i, 3142);
            }
        });
    }

    private static final int ACTION_MENU_ID_DOWNLOAD_ALL = 101;
    private static final int ACTION_MENU_ID_DELETE_ALL = 102;

    /**
     * Any other id leaves the icon and title ids at 0. The item's callback passes its own id back
     * to onEditMenuItemClick, so all menu actions are handled there.
     */
    ActionBarEditBottomMenuItem createMenuItem(final int itemId) {
        int iconId = 0;
        int titleId = 0;
        if (itemId == ACTION_MENU_ID_DOWNLOAD_ALL) {
            iconId = R.drawable.file_filepicker_download;
            titleId = R.string.menu_all_download;
        } else if (itemId == ACTION_MENU_ID_DELETE_ALL) {
            iconId = R.drawable.file_filepicker_delete;
            titleId = R.string.menu_all_delete;
        }
        return ActionBarEditBottomMenuItem.createMenuItem(
                getApplicationContext(),
                itemId,
                iconId,
                getApplicationContext().getString(titleId),
                new ActionBarEditMenuBase.ListViewCallback() {

                    @Override
                    public void onScroll(AbsListView absListView) {
                        onEditMenuItemClick(itemId);
                    }
                });
    }

    /**
     * Builds one transfer task per selected movie, saving it under localDir with the last segment
     * of its router path as the file name. All tasks are then started together in a single call.
     */
    private void downloadSelected(String localDir) {
        List<TransferTask2> list = new ArrayList<TransferTask2>();
        for (FileResponseData.MediaInfo file : selectedMovies) {
            String oldPath = file.getPath();
            FileTask downloadRequest = new FileTask.Builder(getApplicationContext())
                    .setSourcePath(oldPath)
                    .setSaveDir(localDir)
                    .setFileSize(file.getSize())
                    .setFileName(FileUtil.getFileName(oldPath))
                    .build();
            list.add(downloadRequest);
        }

        TransferStarter.startTransfer(this, list);
        Toast.makeText(getApplicationContext(), R.string.transfer_manager_add, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends every selected path in one batch delete. The progress message starts at 0 and is
     * updated as the router reports each finished item.
     */
    final void deleteSelectedMovies() {
        showProgress(getString(R.string.file_oparate_deteling, 0));
        RouterStatistics.logEvent(getApplicationContext(), true, "file_delete_count");

        // Computed from the sizes before the request, so when every movie is deleted the activity
        // closes instead of being left with an empty list.
        final boolean deleteAll = (selectedMovies.size() == movies.size());
        List<String> fullPathList = new ArrayList<String>();
        for (FileResponseData.MovieInfo movie : selectedMovies) {
            fullPathList.add(movie.getPath());
        }
        RouterFileHelper.batchDelete(fullPathList, null, null, rootPath, new RouterFileHelper.FileBatchDeleteRequestListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissProgress();
                // Makes a later finishWithResult report RESULT_OK so the caller knows something
                // was removed.
                deleted = true;
                if (deleteAll) {
                    finishWithResult();
                } else {
                    // Removes the deleted entries from the shared list, matching them with equals.
                    movies.removeAll(selectedMovies);
                    adapter.notifyDataSetChanged();
                }
                Toast.makeText(CollectionMovieActivity.this,
                        R.string.file_oparate_delete_success,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(RouterError error) {
                dismissProgress();
                Toast.makeText(CollectionMovieActivity.this,
                        R.string.file_oparate_delete_fail,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int finishedCount, int totalCount) {
                // The multiplication comes before the division to keep integer precision: 3 of 4
                // finished gives 300 / 4 = 75, whereas 3 / 4 * 100 would give 0.
                showProgress(getString(R.string.file_oparate_deteling, 100 * finishedCount / totalCount));
            }
        });
    }

    public void showDownloadDirDialog() {
        // Every opening resets the folder to Download on external storage, discarding any folder
        // picked before.
        downloadDir = Environment.getExternalStorageDirectory() + "/Download";
        LayoutInflater inflater = LayoutInflater.from(this);
        View content = inflater.inflate(R.layout.file_select_download_dir_dialog_content, null, false);
        TextView dirView = (TextView) content.findViewById(R.id.download_dir);
        dirView.setText(RouterFileHelper.toDisplayPath(downloadDir));
        // Tapping the dialog body opens the local explorer in folder-selection mode with request
        // code 3143; the result lands in onActivityResult.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilePickParams params = new FilePickParams();
                params.mode = "select_dir";
                FilePicker.startLocalExplorer(CollectionMovieActivity.this, params, 3143);
            }
        });

        downloadDirDialog = new MLAlertDialog.Builder(this)
                .setView(content, 45, 0, 45, 0)
                .setTitle(getResources().getString(R.string.btn_confirm_download))
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the field when OK is tapped, so a folder picked while the dialog
                        // was open is used.
                        downloadSelected(downloadDir);
                    }
                })
                .create();
        downloadDirDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Closes the progress dialog shown in playMovie, whatever result comes back.
        dismissProgress();

        if (requestCode == 3142 && resultCode == RESULT_OK) {
            // The path is taken from the result intent, and its extras are handed to the opener
            // through getExtras.
            FileOpenHelper.openPath(this, intent.getStringExtra("file_path"), new FileOpenHelper.NoOpOpenCallback() {
                @Override
                public Bundle getExtras() {
                    return intent.getExtras();
                }
            });
        } else if (requestCode == 3143 && resultCode == RESULT_OK) {
            FilePickResult result = FilePickResult.fromIntent(intent);
            downloadDir = result.path;
            // Updates the folder label inside the dialog, which may still be showing while the
            // picker returns.
            if (downloadDirDialog != null) {
                TextView dirView = (TextView) downloadDirDialog.findViewById(R.id.download_dir);
                dirView.setText(RouterFileHelper.toDisplayPath(downloadDir));
            }
        }
    }

    //
    // Progress
    //

    private void showProgress(String message) {
        // The dialog is created once. The message is updated on every call, and the dialog is
        // shown again if hidden. It is not cancelable, so the user cannot dismiss it while an operation runs.
        if (progressDialog == null) {
            progressDialog = new XQProgressDialog(this);
            progressDialog.setIndeterminateMode(true);
            progressDialog.setCancelable(false);
            progressDialog.setMaxValue(1000);
        }
        progressDialog.setMessageText(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog has been created or it is already hidden.
     */
    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //
    // UI
    //

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a second press leaves the activity.
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    private static final int LOADING = 0;
    private static final int FAIL = 1;
    private static final int EMPTY = 2;
    private static final int NORMAL = 3;

    /**
     * Any value other than the first three constants shows the list.
     */
    final void showState(int state) {
        if (state == LOADING) {
            viewSwitcher.showOnly(mLoadingView);
        } else if (state == FAIL) {
            viewSwitcher.showOnly(mRefreshView);
        } else if (state == EMPTY) {
            viewSwitcher.showOnly(mEmptyView);
        } else {
            viewSwitcher.showOnly(mListView);
        }
    }

    /**
     * Called through the refresh icon's listener; it reruns the whole load.
     */
    public void onRefreshCliced(View view) {
        loadMovies();
    }

    public void onBtnBackCliced(View view) {
        finishWithResult();
    }

    /**
     * Reports RESULT_OK if at least one delete succeeded during this visit, otherwise
     * RESULT_CANCELED.
     */
    final void finishWithResult() {
        if (deleted) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
