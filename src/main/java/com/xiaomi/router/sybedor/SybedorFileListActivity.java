/*
 * Shows one folder of remote files from a content provider and lets the user browse folders,
 * download files and delete them. A cursor loader with id 1001 queries the provider for
 * currentPath. Opening a folder or going up rewrites currentPath and restarts that loader, and
 * each finished load is swapped into the adapter and toggles the empty-folder tip. Downloads need
 * a signed-in login helper and are handed to SybedorDownloadHelper. Deletion runs as a chain:
 * deleteFiles waits for the service manager, the $3 callback removes and deletes the first file,
 * and that delete's completion calls deleteFiles again until the list is empty.
 */
package com.xiaomi.router.sybedor;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sybedor.android.content.DelayedCursorLoader;
import cn.sybedor.android.provider.FileReq;
import cn.sybedor.android.service.ServiceManager;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import com.xiaomi.router.R;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.file.helper.EditModeCallback;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.file.ui.EditableListView;
import com.xiaomi.router.file.ui.FileActionBar;
import com.xiaomi.router.file.ui.FileActionMenu;
import com.xiaomi.router.sybedor.utils.SybedorDownloadHelper;
import com.xiaomi.router.sybedor.utils.SybedorLoginHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SybedorFileListActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, EditableListView.IEditableListViewOperationListener {

    private EditableListView listView;
    private SybedorFileListAdapter adapter;
    /**
     * Folder the loader queries. It starts from the "path" extra and is rewritten by
     * onDirectoryOpen and navigateUp before each loader restart.
     */
    private String currentPath;
    private EditModeCallback editModeCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sybedor_file_list_activity);
        // One dialog is shared by the delete confirm handler and deleteFiles. Making it
        // non-cancelable keeps Back from dismissing it while deletes are still chained.
        progressDialog = new XQProgressDialog(this);
        progressDialog.setCancelable(false);

        currentPath = getIntent().getStringExtra("path");

        FileActionBar actionBar = (FileActionBar) findViewById(R.id.file_action_bar);
        actionBar.initViews();
        FileActionMenu menu = (FileActionMenu) findViewById(R.id.pop_more_menu);
        menu.init();

        editModeCallback = new EditModeCallback(actionBar, menu);

        listView = (EditableListView) findViewById(R.id.editable_list_view);
        listView.setEditModeType(1);
        listView.setOperationListener(this);
        listView.setEditModeCallback(getEditModeCallback());
        listView.setFastScrollEnabled(false);

        adapter = new SybedorFileListAdapter(this, null);
        listView.setAdapter(adapter);
        findViewById(R.id.action_btn_back).setOnClickListener(this);

        // onLoadFinished handles only id 1001. The restartLoader calls below reuse this id, so
        // onCreateLoader rebuilds the query from the updated currentPath.
        getSupportLoaderManager().initLoader(1001, null, this);
    }

    public EditModeCallback getEditModeCallback() {
        return editModeCallback;
    }

    public void exitEditMode() {
        editModeCallback.exitEditMode();
    }

    @Override
    public void onEditModeEnter() {
    }

    @Override
    public void onEditModeExit() {
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back only leaves edit mode. Otherwise it first tries to go
        // up one folder and closes the screen only at the top.
        if (listView.isEditMode()) {
            exitEditMode();
        } else {
            if (!navigateUp()) {
                overridePendingTransition(R.anim.activity_in_h, R.anim.activity_out_h);
                super.onBackPressed();
            }
        }
    }

    /**
     * Replaces currentPath with its parent and reloads. For example, /a/b becomes /a and returns
     * true. /a becomes /, whose length is 1, and / gives a null parent; both return false, so the
     * caller closes the screen with currentPath already changed.
     */
    private boolean navigateUp() {
        currentPath = new File(currentPath).getParent();
        if (TextUtils.isEmpty(currentPath) || currentPath.length() <= 1) {
            return false;
        } else {
            getSupportLoaderManager().restartLoader(1001, null, this);
            return true;
        }
    }

    @Override
    public void onPositionChanged(int pos) {
    }

    @Override
    public void onItemOpen(Object obj) {
        // Opening a file rather than a folder downloads just that entry, wrapped in a one-element
        // list.
        if (obj != null) {
            ArrayList<FileInfo> files = new ArrayList<>();
            files.add((FileInfo) obj);
            downloadFiles(files);
        }
    }

    @Override
    public void onDirectoryOpen(String name) {
        // Descends into the named subfolder, for example /a plus b gives /a/b, then reloads the
        // list.
        currentPath = new File(currentPath, name).getAbsolutePath();
        getSupportLoaderManager().restartLoader(1001, null, this);
    }

    @Override
    public void onMoreMenuClick() {
    }

    @Override
    public void onEditStateChanged(boolean isEditing) {
    }

    @Override
    public void onSelectAll() {
    }

    @Override
    public void onDeselectAll() {
    }

    @Override
    public void onDownload() {
        downloadFiles(getCheckedFiles());
    }

    XQProgressDialog progressDialog;

    /**
     * Each entry is marked syncComplete and given a local path under /userdisk/data before the
     * sign-in check. For example, /x.mp4 becomes /userdisk/data/x.mp4, so the entries are changed
     * even when nothing is downloaded.
     */
    private void downloadFiles(List<FileInfo> files) {
        if (files == null || files.size() == 0) return;

        for (FileInfo file : files) {
            file.setStatus("syncComplete");
            String routerPath = new File("/userdisk/data", file.getPath()).getPath();
            file.setLocalPath(routerPath);
        }
        XMRouterApplication app = (XMRouterApplication) XMRouterApplication.instance;
        // Nothing is downloaded without an application instance or a signed-in login helper. Only
        // the second case shows a message.
        if (app == null) return;
        SybedorLoginHelper loginHelper = app.getLoginHelper();
        if (loginHelper == null || !loginHelper.isLoggedIn()) {
            Toast.makeText(this, R.string.sybedor_please_sign_in_first, Toast.LENGTH_SHORT).show();
            return;
        }
        SybedorDownloadHelper downloadHelper = new SybedorDownloadHelper(this, files, "MIWiFi/download");
        downloadHelper.startDownload();
    }

    @Override
    public void onDelete() {
        // The selection is captured as a new list now, so the confirm handler works on exactly
        // these entries.
        final List<FileInfo> files = getCheckedFiles();
        if (files == null || files.size() == 0) return;

        MLAlertDialog dialog = new MLAlertDialog.Builder(this)
                .setTitle(R.string.common_notice).setMessage(R.string.common_confirm_to_delete_files)
                .setPositiveButton(R.string.common_ok_lowercase, new SybedorFileListActivity$2(this, files))
                .setNegativeButton(R.string.common_skip_delete, null)
                .create();
        dialog.show();
    }

    /**
     * Each checked position becomes a FileInfo through adapter.getItem, which moves the shared
     * cursor. The order follows HashSet iteration, not list order.
     */
    private List<FileInfo> getCheckedFiles() {
        List<FileInfo> files = new ArrayList<>();
        HashSet<Integer> checked = listView.getEditableListViewCheckable().getCheckedPositions();
        for (Integer k : checked) {
            files.add((FileInfo) adapter.getItem(k));
        }

        return files;
    }

    /**
     * Called first from the dialog and then after each completed or failed delete, with the same
     * list that $3 shortens by one each time. An empty list ends the chain by cancelling the
     * progress dialog. The service manager is fetched before that check, so the application
     * instance is needed even on the final call.
     */
    final void deleteFiles(final List<FileInfo> files) {
        XMRouterApplication app = (XMRouterApplication) XMRouterApplication.instance;
        ServiceManager mgr = app.getServiceManager(false);

        if (files.size() == 0) {
            progressDialog.cancel();
            return ;
        }
        // The $3 callback removes and deletes exactly one file, then re-enters this method.
        mgr.whenReady(new SybedorFileListActivity$3(this, files));
    }

    @Override
    public List<FileActionMenu.MoreItemData> getMoreMenuItems() {
        return null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Rebuilt on every restartLoader, so it queries the current value of currentPath. Rows are
        // sorted by type, then by name with localized collation.
        Uri uri = FileReq.buildUri(currentPath, 1, 1, null, -1,
                null, FileReq.ActionRule.FORCE, true);

        return new DelayedCursorLoader(this, uri, null, null, null, "type,name COLLATE LOCALIZED");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Any loader id other than 1001 leaves the adapter untouched.
        switch (loader.getId()) {
            case 1001:
                adapter.swapCursor(data);
                // An empty folder shows the tip panel with the empty-directory text instead of a
                // blank list.
                if (adapter.getCount() == 0) {
                    findViewById(R.id.list_tip_panel).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.list_tip_text)).setText(R.string.file_empty_directory);
                } else {
                    findViewById(R.id.list_tip_panel).setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onClick(View v) {
        // The header back button finishes the screen directly, without the leave-edit-mode and
        // folder-up steps that the Back key takes.
        switch (v.getId()) {
            case R.id.action_btn_back:
                this.finish();
                break;
        }
    }

    /**
     * Shared handler that turns a Boolean result into a success or failure toast, with this
     * activity as the toast context.
     */
    AsyncResponseHandler<Boolean> responseHandler = new SybedorFileListActivity$1(this);

}
