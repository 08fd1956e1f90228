/*
 * Shows the MovieInformation entries for one movie id and root path passed in the launching
 * intent, and lets the user open, download or delete them. loadMovies fetches the entries through
 * RouterMediaManager into the movies list, and showState switches between the loading, error,
 * empty and list views. The EditableListView reports taps and edit-mode actions through the
 * IEditableListViewOperationListener methods. Checked row positions are mapped to paths by index
 * into movies. A successful delete sets hasChanged, which finishWithResult turns into RESULT_OK
 * for the caller.
 */
package com.xiaomi.router.file.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.MovieInformation;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.file.adapter.CollectionMovieListAdapter;
import com.xiaomi.router.file.helper.EditModeCallback;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.helper.FileUtil;
import com.xiaomi.router.file.helper.MediaSystemDownloadExecutor;
import com.xiaomi.router.file.helper.RouterMediaManager;
import com.xiaomi.router.common.stat.StatReporter;
import com.xiaomi.router.common.application.AuthorizeXunleiActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectionMovieActivity extends BaseActivity implements EditableListView.IEditableListViewOperationListener {
    /**
     * Filled in place by loadMovies and trimmed by delete, and never reassigned. The adapter is
     * built on this same object, and checked positions index into it.
     */
    List<RouterApi.MovieInformation> movies = new ArrayList<RouterApi.MovieInformation>();
    String movieId;
    private String rootPath;

    CollectionMovieListAdapter adapter;

    private EditModeCallback editModeCallback;

    private EditableListView listView;
    private View loadingView;
    private View errorView;
    private View emptyView;

    /**
     * Set only after a successful delete; it decides the result code in finishWithResult.
     */
    boolean hasChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903105);

        // Both extras are passed unchanged to loadMovieInfo and deleteVideos, and each is null if
        // the launching intent lacks it.
        rootPath = getIntent().getStringExtra("bundle_root_path");
        movieId = getIntent().getStringExtra("bundle_movie_id");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(getIntent().getStringExtra("bundle_movie_name"));

        FileActionBar actionBar = (FileActionBar) findViewById(R.id.action_bar);
        actionBar.initViews();

        FileActionMenu menu = (FileActionMenu) findViewById(R.id.action_menu);
        menu.initViews();
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_view);
        emptyView = findViewById(R.id.empty_view);
        TextView emptyText = (TextView)(emptyView.findViewById(R.id.empty_text));
        emptyText.setText(2131231366);
        listView = (EditableListView) findViewById(R.id.list_view);
        listView.setOperationListener(this);
        editModeCallback = new EditModeCallback(actionBar, menu);
        // setOperationListener and setEditModeCallback must come before setAdapter. The list view
        // only hands the adapter to its selection data if that data already exists, and
        // setEditModeCallback is what creates it.
        listView.setEditModeCallback(editModeCallback);
        adapter = new CollectionMovieListAdapter(this, movies);
        listView.setAdapter(adapter);

        findViewById(R.id.reload_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMovies();
            }
        });

        // Initial load; the reload button repeats it.
        loadMovies();
    }

    /**
     * Shows the loading state first. On success the contents of movies are replaced, not the
     * reference, so the adapter sees the new rows. A non-empty result shows the list (state 3), an
     * empty one the empty view (state 2), and any failure the error view (state 1).
     */
    final void loadMovies() {
        showState(0);
        RouterMediaManager.getInstance().loadMovieInfo(movieId, rootPath, new AsyncResponseHandler<List<RouterApi.MovieInformation>>() {
            @Override
            public void onSuccess(List<RouterApi.MovieInformation> response) {
                movies.clear();
                movies.addAll(response);
                adapter.notifyDataSetChanged();
                if (movies.size() > 0) {
                    showState(3);
                } else {
                    showState(2);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                showState(1);
            }
        });
    }

    private XQProgressDialog progressDialog;

    /**
     * 0 means loading, 1 error and 2 empty, and any other value shows the list. Exactly one of the
     * four views is visible after each call.
     */
    final void showState(int state) {
        if (state == 0) {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else if (state == 1) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else if (state == 2) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * listView.isEditMode reports whether edit mode is on. This is true while editing even when
     * nothing is checked.
     */
    private boolean hasSelection() {
        return listView.isEditMode();
    }

    /**
     * Leaves edit mode through the edit-mode callback rather than the list directly, and does
     * nothing when not editing.
     */
    private void clearSelection() {
        if (listView.isEditMode()) {
            editModeCallback.exitEditMode();
        }
    }

    /**
     * Positions come from the list's checked set, which is empty outside edit mode, and are used
     * directly as indices into movies, so they must match the current list. Example: checked {0,
     * 2} yields the paths of the first and third movies, in no guaranteed order.
     */
    private List<String> getSelectedPaths() {
        List<String> selectedPaths = new ArrayList<String>();
        for (Integer position : listView.getEditableListViewCheckable().getCheckedPositions()) {
            selectedPaths.add(movies.get(position).path);
        }
        return selectedPaths;
    }

    /**
     * Reports RESULT_OK only if a delete succeeded while this screen was open, otherwise
     * RESULT_CANCELED, then closes.
     */
    final void finishWithResult() {
        if (hasChanged) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key first leaves edit mode, and only a second press closes the screen.
        // The on-screen back button always closes directly.
        if (hasSelection()) {
            clearSelection();
        } else {
            finishWithResult();
        }
    }

    @Override
    public void onItemOpen(Object item) {
        // Nothing opens while the router is disconnected; a short toast is shown instead.
        if(!XMRouterApplication.routerManager.isConnected()){
            Toast.makeText(CollectionMovieActivity.this, 2131231595, Toast.LENGTH_SHORT).show();
            return;
        }
        StatReporter.log(GlobalData.getApp(), true, "file_videoView_collVidClick");
        RouterApi.MovieInformation movie = (RouterApi.MovieInformation)item;
        String fileFullPath = FileUtil.getFileName(movie.path);
        // Files whose name ends in .xvx go through a separate activity under request code 1005
        // instead of opening directly. A non-cancelable progress dialog, created once and reused,
        // stays up until onActivityResult dismisses it.
        if(fileFullPath.endsWith(".xvx")){
            if (progressDialog == null) {
                progressDialog = new XQProgressDialog(this);
            }
            progressDialog.setShowProgress(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessageText(getResources().getString(2131232459));
            progressDialog.show();
            Intent intent = new Intent(this, AuthorizeXunleiActivity.class);
            intent.putExtra("file_path", movie.path);
            startActivityForResult(intent, 1005);
        }else {
            FileOpenHelper.openFile(this, null, movie.path);
        }
    }
    @Override
    public void onActivityResult(int rq, int rs, Intent data){
        // progressDialog is created only on the .xvx path, the only place that starts request
        // 1005, but a recreated activity has none yet.
        if(rq == 1005){
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only on RESULT_OK is the file opened, using the path and the whole extras bundle
            // returned by that activity. Any other result just leaves the dialog dismissed.
            if(rs == RESULT_OK){
                String filePath = data.getStringExtra("file_path");
                Bundle b = data.getExtras();
                FileOpenHelper.openFile(this, b, filePath);
            }
        }
    }

    @Override
    public void onDirectoryOpen(String path) {
    }

    @Override
    public void onEditStateChanged(boolean isEditEnabled) {
    }

    @Override
    public void onPositionChanged(int editablePosition) {
    }

    @Override
    public void onDownload() {
        // The statistic is logged before the connection check, so attempts made while disconnected
        // are counted too.
        StatReporter.log(GlobalData.getApp(), true, "file_download_count");
        if(!XMRouterApplication.routerManager.isConnected()){
            Toast.makeText(CollectionMovieActivity.this, 2131231595, Toast.LENGTH_SHORT).show();
            return;
        }
        // Downloads the checked paths into the fixed folder name that also appears in the success
        // message. The raw handler receives a Boolean: true shows a long success toast and false a
        // short failure toast, while a RouterError shows its own message.
        MediaSystemDownloadExecutor executor = new MediaSystemDownloadExecutor(this, "MIWiFi/download", getSelectedPaths(), null, null,
                new AsyncResponseHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        showDownloadResult((Boolean) response);
                    }

                    public void showDownloadResult(Boolean isSuccess) {
                        if (isSuccess) {
                            Toast.makeText(CollectionMovieActivity.this,
                                    String.format(getString(2131231341), "MIWiFi/download"),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(CollectionMovieActivity.this,
                                    2131231340, Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        Toast.makeText(CollectionMovieActivity.this, RouterError.getMessage(error),
                                Toast.LENGTH_SHORT).show();
                    }
                });
        executor.execute();
    }

    @Override
    public void onDelete() {
        // The paths are captured when the confirmation dialog opens, not when the user confirms.
        final List<String> paths = getSelectedPaths();

        new MLAlertDialog.Builder(this)
                .setTitle(2131232226)
                .setMessage(2131231329)
                .setPositiveButton(2131232217, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        final XQProgressDialog dialog = new XQProgressDialog(CollectionMovieActivity.this);
                        dialog.setShowProgress(true);
                        dialog.setCancelable(false);
                        dialog.setMessageText(getResources().getString(2131231330));
                        dialog.show();
                        StatReporter.log(GlobalData.getApp(), true, "file_delete_count");
                        // Compares counts only. When every movie is checked, the whole entry is
                        // deleted and the screen closes; otherwise the matching rows are removed
                        // locally. Example: with 3 movies, 3 checked gives true and
                        // finishWithResult, while 2 checked removes those two and leaves one row.
                        final boolean isDeleteAll = paths.size() == movies.size();
                        RouterMediaManager.getInstance().deleteVideos(movieId, isDeleteAll, paths, new AsyncResponseHandler<Void>() {
                            @Override
                            public void onSuccess(Void response) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Set before the branch so that finishWithResult in the delete-all
                                // branch returns RESULT_OK.
                                hasChanged = true;
                                if(!isDeleteAll) {
                                    Iterator<RouterApi.MovieInformation> iterator = movies.iterator();
                                    while (iterator.hasNext()) {
                                        RouterApi.MovieInformation movie = iterator.next();
                                        if (paths.contains(movie.path)) {
                                            iterator.remove();
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                else{
                                    finishWithResult();
                                }
                                Toast.makeText(CollectionMovieActivity.this, 2131231331, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(RouterError error) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(CollectionMovieActivity.this, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).setNegativeButton(2131232220, null).create().show();
    }

    /**
     * Supplies null, which EditableListView.getMoreMenuItems passes straight through.
     */
    @Override
    public List<FileActionMenu.MoreItemData> getMoreMenuItems() {
        return null;
    }

    @Override
    public void onSelectAll() {
    }

    @Override
    public void onEditModeEnter() {
    }

    @Override
    public void onDeselectAll() {
    }

    @Override
    public void onMoreMenuClick() {
    }

    @Override
    public void onEditModeExit() {
    }
}
