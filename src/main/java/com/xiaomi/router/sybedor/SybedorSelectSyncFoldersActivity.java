/*
 * Lets the user pick which folders on the router's storage take part in sync, then submits the
 * choice. Two sources fill the shared fileInfos map by file name. One is a chain of router calls:
 * the volume list, then the file list of the volume with index 0, then the current sync statuses.
 * The other is a cursor loader started in onCreate. refreshList merges the folders with the stored
 * statuses into one SyncStatus per path for the adapter; it runs when the chain ends and again
 * whenever the loader adds a new name. Confirm sends the checked items to the router, and any
 * failure in the load chain closes the activity.
 */
package com.xiaomi.router.sybedor;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sybedor.android.content.DelayedCursorLoader;
import cn.sybedor.android.provider.FileReq;
import cn.sybedor.android.provider.FileReq.ActionRule;
import cn.sybedor.android.provider.FileReq.FileType;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SybedorFileSyncStatus;
import com.xiaomi.router.api.RouterApi.RequestResult;
import com.xiaomi.router.api.RouterApi.RouterVolumeInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SybedorSelectSyncFoldersActivity extends SybedorSyncListActivity
        implements LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * Loader id; onLoadFinished only handles results that carry it.
     */
    static final int REQ_REF_REMOTE_FOLDERS = 1000;

    private SelectFolderAdapter adapter;

    /**
     * Sync settings already on the router, set by loadSyncStatuses; null until that call succeeds,
     * and refreshList skips it while null or empty.
     */
    List<RouterApi.SybedorFileSyncStatus> syncStatuses;

    /**
     * Folder listing keyed by file name, not path, so a name seen by both sources holds one entry;
     * the router listing overwrites entries, the loader only adds missing names.
     */
    HashMap<String, FileInfo> fileInfos = new HashMap<String, FileInfo>();

    /**
     * Created in initViews and reused by refreshList and saveSyncSettings.
     */
    XQProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.title_sybedor_select_sync_folders_activity));
        setFooterText(getString(R.string.msg_Sybedor_select_sync_folders_footer));

        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        // Starts with no cursor; items arrive later through setItems in refreshList.
        adapter = new SelectFolderAdapter(this, null);
        setListAdapter(adapter);

        // Starts the folder query alongside the router calls; its rows are merged in
        // onLoadFinished.
        getSupportLoaderManager().initLoader(REQ_REF_REMOTE_FOLDERS, null, this);
    }

    @Override
    public void loadData() {
        initViews();
    }

    private void initViews() {
        // The list stays hidden until refreshList has items to show.
        getListView().setVisibility(View.GONE);
        progressDialog = new XQProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading_dialog_default_title));
        progressDialog.show();

        // 获取存储卷列表
        XMRouterApplication.routerManager.getVolumeInfoList(new AsyncResponseHandler<List<RouterApi.RouterVolumeInfo>>() {

            @Override
            public void onSuccess(List<RouterApi.RouterVolumeInfo> object) {
                onVolumesLoaded(object);
            }

            // Only the volume whose index is 0 is browsed; null, an empty list or no such volume
            // counts as a failure and closes the activity.
            public void onVolumesLoaded(List<RouterApi.RouterVolumeInfo> object) {
                boolean created = false;
                if (object != null && object.size() > 0) {
                    for (RouterApi.RouterVolumeInfo volume : object) {
                        if (volume.index == 0) {
                            loadRemoteFolders(volume.path);
                            created = true;
                            break;
                        }
                    }
                }

                if (!created) {
                    onLoadFailed();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                onLoadFailed();

                if (error == RouterError.ERROR_DATACENTER_NO_FORMATTED_STORAGE) {
                }
            }

        });
    }

    final void loadRemoteFolders(final String volumePath) {
        // 拉取远端机上的文件夹
        XMRouterApplication.routerManager.getFileList(volumePath, new AsyncResponseHandler<List<FileInfo>>() {

            @Override
            public void onSuccess(List<FileInfo> object) {
                onRemoteFilesLoaded(object);
            }

            public void onRemoteFilesLoaded(List<FileInfo> object) {
                if (object != null) {
                    for (FileInfo info : object) {
                        // Folders from the router listing are tagged sync_local and replace any
                        // loader entry of the same name.
                        info.setSyncSource("sync_local");
                        fileInfos.put(info.getName(), info);
                    }
                }
                // Statuses are fetched only after the listing is stored, so refreshList sees both.
                loadSyncStatuses();
            }

            @Override
            public void onFailure(RouterError error) {
                // Unlike the other load steps, this closes without the error toast.
                finish();
            }

        });
    }

    final void loadSyncStatuses() {
        XMRouterApplication.routerManager.getSybedorFileStatus(new AsyncResponseHandler<List<RouterApi.SybedorFileSyncStatus>>() {

            @Override
            public void onSuccess(List<RouterApi.SybedorFileSyncStatus> object) {
                onSyncStatusLoaded(object);
            }

            @Override
            public void onFailure(RouterError error) {
                onLoadFailed();
            }

            public void onSyncStatusLoaded(List<RouterApi.SybedorFileSyncStatus> object) {
                syncStatuses = object;
                refreshList();
            }

        });
    }

    /**
     * Rebuilds the list from scratch each time. Each visible directory becomes an unchecked entry
     * ("0"). Then each stored setting whose last path element is not hidden either marks the entry
     * with the same path "1" or, if there is none, adds its own checked sync_local entry. Example:
     * folders /a and /b with settings for /a and /c give /a "1", /b "0", /c "1".
     */
    final void refreshList() {
        progressDialog.dismiss();

        HashMap<String, RouterApi.SybedorFileSyncStatus> result
                = new HashMap<String, RouterApi.SybedorFileSyncStatus>();
        // 列出远端机上的文件夹
        if (fileInfos != null && fileInfos.size() > 0) {
            for (FileInfo fileInfo : fileInfos.values()) {
                if (fileInfo.isDirectory() && !SybedorConstants.isHiddenName(
                        fileInfo.getName())) {
                    RouterApi.SybedorFileSyncStatus status = new SyncStatus(
                            fileInfo.getPath(),
                            "0",
                            fileInfo.getSyncSource());
                    // Keyed by full path, since sync settings identify folders by path.
                    result.put(fileInfo.getPath(), status);
                }
            }
        }

        //已设置的同步设置
        if (syncStatuses != null && syncStatuses.size() > 0) {
            for (RouterApi.SybedorFileSyncStatus status : syncStatuses) {
                if (!SybedorConstants
                        .isHiddenName(new File(status.path).getName())) {
                    RouterApi.SybedorFileSyncStatus tmp = result.get(status.path);
                    if (tmp == null) {
                        status = new SyncStatus(
                                status.path,
                                "1",
                                "sync_local");
                        result.put(status.path, status);
                    } else {
                        tmp.status = "1";
                    }
                }
            }
        }

        Collection<RouterApi.SybedorFileSyncStatus> col = result.values();
        int size = col.size();
        if (size > 0) {
            // The typed array copy works because every value put into result is a SyncStatus.
            SyncStatus[] items = new SyncStatus[size];
            col.toArray(items);
            adapter.setItems(items);
            getListView().setVisibility(View.VISIBLE);
        } else {
            // With no folder and no setting, the empty view is shown instead of the list.
            findViewById(R.id.empty_root).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.empty_text)).setText(R.string.msg_sybedor_sync_no_volumes);
        }
    }

    /**
     * Shared failure exit for the volume and status requests: a toast, then the activity closes.
     */
    final void onLoadFailed() {
        Toast.makeText(this,
                getString(R.string.err_sybedor_load_volumes),
                Toast.LENGTH_SHORT)
                .show();
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Selection state lives in the adapter's items, which saveSyncSettings reads back through
        // adapter.getItems().
        adapter.toggleItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                saveSyncSettings();
                break;

            case R.id.cancel:
                finish();
                break;

            default:
                // Other views go to the base activity's handler.
                super.onClick(v);
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries folders under the root; the remaining arguments are passed to FileReq.buildUri
        // as given.
        Uri uri = FileReq.buildUri("/", 1, 1,
                FileType.FOLDER, -1, null, ActionRule.AUTO, true);
        return new DelayedCursorLoader(this, uri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case REQ_REF_REMOTE_FOLDERS:
                if (data != null) {
                    boolean changed = false;
                    // Rewinds first, since a reused cursor may already be past its first row.
                    data.moveToPosition(-1);
                    while (data.moveToNext()) {
                        FileInfo fileInfo = SybedorConstants.toFileInfo(data);
                        // Names already known from the router listing or an earlier load are
                        // skipped, so repeated loader results cause no refresh.
                        if (!fileInfos.containsKey(fileInfo.getName())) {
                            // Loader rows get a path built under /userdisk/data from their name:
                            // the name photos gives /userdisk/data/photos. refreshList matches
                            // sync settings by this path.
                            fileInfo.setPath(
                                    new File("/userdisk/data",
                                            fileInfo.getName()).getAbsolutePath());
                            FileInfo pre = fileInfos.put(fileInfo.getName(), fileInfo);
                            // The name was absent, so put returns null here and the new entry is
                            // tagged sync_remote.
                            if (pre == null
                                    || !TextUtils.equals(pre.getSyncSource(), "sync_local")) {
                                fileInfo.setSyncSource("sync_remote");
                            } else {
                                fileInfo.setSyncSource("sync_local");
                            }
                            changed = true;
                        }
                    }
                    // Refreshes only when at least one name was added.
                    if (changed) {
                        refreshList();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Reuses the dialog from initViews. Collects the items marked "1", resets their status to "0"
     * on the adapter's own objects and submits them.
     */
    private void saveSyncSettings() {
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.msg_sybedor_saving_sync_settings));
        progressDialog.show();

        SyncStatus[] items = adapter.getItems();
        List<RouterApi.SybedorFileSyncStatus> statuses = new ArrayList<RouterApi.SybedorFileSyncStatus>();
        if (items != null && items.length > 0) {
            for (RouterApi.SybedorFileSyncStatus item : items) {
                if (TextUtils.equals("1", item.status)) {
                    item.status = "0";
                    statuses.add(item);
                }
            }
        }
        // When nothing is checked, one entry with a fixed path is submitted, so the request list
        // is never empty.
        if (statuses.size() == 0) {
            statuses.add(new RouterApi.SybedorFileSyncStatus(
                    "/userdisk/data/<SYBEDOR_PATH>",
                    "0"));
        }

        XMRouterApplication.routerManager.submitSybedorSync(statuses, new AsyncResponseHandler<RouterApi.RequestResult>() {

            @Override
            public void onSuccess(RouterApi.RequestResult object) {
                onSaveComplete(object);
            }

            public void onSaveComplete(RouterApi.RequestResult object) {
                // Success and failure both close the dialog and the activity; the result object is
                // not inspected.
                progressDialog.cancel();
                finish();
            }

            @Override
            public void onFailure(RouterError error) {
                progressDialog.cancel();
                finish();
            }

        });
    }

    /**
     * A sync status that also records the folder's source, sync_local or sync_remote. As an inner
     * class, each instance holds a reference to the activity.
     */
    public class SyncStatus extends RouterApi.SybedorFileSyncStatus {
        public String source;

        public SyncStatus(String path, String status, String source) {
            super(path, status);
            this.source = source;
        }
    }

}
