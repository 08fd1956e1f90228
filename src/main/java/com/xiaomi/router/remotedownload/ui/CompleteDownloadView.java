/*
 * Shows completed remote downloads and handles what the user does with them. Rows come from
 * RemoteDownloadManager's complete list through the adapter. A row click either toggles its check
 * in edit mode or expands and collapses its action panel. The open, download and delete buttons
 * all arrive through onItemAction. Open and download first ask the router whether the file exists,
 * then open it, send .xvx files through an authorization activity whose result comes back in
 * onActivityResult, or copy the file to the phone.
 */
package com.xiaomi.router.remotedownload.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.helper.FileUtil;
import com.xiaomi.router.file.helper.SystemDownloadExecutor;
import com.xiaomi.router.sybedor.utils.SybedorDownloadHelper;
import com.xiaomi.router.remotedownload.helper.CompleteDownloadFileInfo;
import com.xiaomi.router.remotedownload.helper.DownloadFileInfo;
import com.xiaomi.router.remotedownload.helper.DownloadItemExpandAnimation;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;
import com.xiaomi.router.remotedownload.helper.RemoteDownloadManager;
import com.xiaomi.router.statistics.RouterStatistics;
import com.xiaomi.router.xunlei.AuthorizeXunleiActivity;

import java.util.ArrayList;
import java.util.List;

public class CompleteDownloadView extends RemoteDownloadView {

    /**
     * Created lazily on the first .xvx open and reused after that; it is shown before the
     * authorization activity starts and dismissed in onActivityResult.
     */
    private XQProgressDialog progressDialog;

    public CompleteDownloadView(Context context) {
        super(context);
    }

    public CompleteDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        ((TextView) emptyView.findViewById(R.id.remotedownload_list_empty_txt)).setText(R.string.remotedownload_no_complete_task);

        listView = (RemoteDownloadListView) findViewById(R.id.list_view);
        // Rows come from the manager's complete list, the same source that onFileAction and
        // onBatchAction search by id.
        adapter = new CompleteDownloadView$CompleteDownloadListAdapter(this, activity, RemoteDownloadManager.getInstance().getCompleteList());
    }

    @Override
    protected void onItemClick(View parent, int position) {
        // A true result means the click was taken as an edit-mode check. Otherwise the base class
        // handles it, the panel animates, and the arrow follows the resulting selectedPosition:
        // INVALID_POSITION means no row is open, so the expand icon shows.
        if (!listView.handleItemCheck(parent, position)) {
            super.onItemClick(parent, position);

            View actionPanel = parent.findViewById(R.id.remote_download_action_panel);
            actionPanel.startAnimation(new DownloadItemExpandAnimation(actionPanel));

            ImageView arrowImage = (ImageView) parent.findViewById(R.id.remote_download_arrow_image);
            if (selectedPosition == AdapterView.INVALID_POSITION) {
                arrowImage.setImageResource(R.drawable.btn_expand_n);
            } else {
                arrowImage.setImageResource(R.drawable.btn_collapse_n);
            }
        }
    }

    @Override
    protected void onBindView(View parent) {
        // Animates the row's panel and resets the arrow to the expand icon. It runs after
        // clearSelection so that the row that was open visibly closes.
        View actionPanel = parent.findViewById(R.id.remote_download_action_panel);
        actionPanel.startAnimation(new DownloadItemExpandAnimation(actionPanel));

        ImageView arrowImage = (ImageView) parent.findViewById(R.id.remote_download_arrow_image);
        arrowImage.setImageResource(R.drawable.btn_expand_n);
    }

    @Override
    protected void onItemAction(View parent, View view, int position) {
        // Open and download close the panel before acting on the item; any other id, the delete
        // button included, goes to the base class.
        switch (view.getId()) {
            case R.id.remote_download_open_action:
                clearSelection();
                onBindView(parent);

                // A null item does nothing beyond closing the panel.
                CompleteDownloadFileInfo openInfo = (CompleteDownloadFileInfo) adapter.getItem(position);
                if (openInfo != null) {
                    openCompleteFile(openInfo);
                }
                break;
            case R.id.remote_download_download_action:
                clearSelection();
                onBindView(parent);

                CompleteDownloadFileInfo downloadInfo = (CompleteDownloadFileInfo) adapter.getItem(position);
                if (downloadInfo != null) {
                    redownloadFile(downloadInfo);
                }
                break;
            default:
                super.onItemAction(parent, view, position);
        }
    }

    private void openCompleteFile(CompleteDownloadFileInfo info) {
        RouterStatistics.trackEvent(GlobalData.getApp(), true, "download_file_open_count");

        final String filePath = info.getLocalFileName();

        // The check runs asynchronously. A false answer shows a toast, and if the check itself
        // fails the file is still opened.
        XMRouterApplication.routerManager.checkFileExists(filePath, new AsyncResponseHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result.booleanValue()) {
                    openLocalFile(filePath);
                } else {
                    Toast.makeText(activity, R.string.open_file_no_local, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                openLocalFile(filePath);
            }
        });
    }

    private void openLocalFile(String localName) {
        // .xvx files are opened through Xunlei authorization first
        if (FileUtil.getFileName(localName).endsWith(".xvx")) {
            if (progressDialog == null) {
                progressDialog = new XQProgressDialog(activity);
            }
            progressDialog.setShowProgress(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessageText(getResources().getString(R.string.authorize_progress_message));
            progressDialog.show();

            Intent authIntent = new Intent(activity, AuthorizeXunleiActivity.class);
            authIntent.putExtra("file_path", localName);
            // Returns at once; opening resumes in onActivityResult under request code 1005, which
            // reads the path back from the same file_path extra.
            fragment.launchForResult(authIntent, 1005);
            return;
        }

        // Every other file opens directly, with no extra arguments.
        FileOpenHelper.openFile(activity, null, localName);
    }

    private void redownloadFile(CompleteDownloadFileInfo info) {
        RouterStatistics.trackEvent(GlobalData.getApp(), true, "download_file_download_count");

        final String filePath = info.getLocalFileName();

        // Same existence check as in openCompleteFile: copy when the file exists, show a toast
        // when the router says it does not, and still copy if the check fails.
        XMRouterApplication.routerManager.checkFileExists(filePath, new AsyncResponseHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result.booleanValue()) {
                    downloadSingleFile(filePath);
                } else {
                    Toast.makeText(activity, R.string.open_file_no_local, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                downloadSingleFile(filePath);
            }
        });
    }

    /**
     * Wraps one path in a list so single and batch copies share downloadFiles.
     */
    private void downloadSingleFile(String localName) {
        List<String> list = new ArrayList<String>();
        list.add(localName);
        downloadFiles(list);
    }

    private void downloadFiles(List<String> list) {
        // Each path becomes a FileInfo marked as a plain file, not a directory, with only its path
        // set.
        List<FileInfo> fileList = new ArrayList<FileInfo>();
        for (String filePath : list) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setPath(filePath);
            fileInfo.setDirectory(false);
            fileList.add(fileInfo);
        }
        // Off the local network, only the R1D model can copy through Sybedor. Other models just
        // get a "not supported" toast. On the local network the files go to "MIWiFi/download"
        // through the system downloader.
        if (! XMRouterApplication.routerManager.isLocalNetwork()) {
            if (RouterApi.RouterModel.R1D != XMRouterApplication.routerManager.getRouterModel()) {
                Toast.makeText(activity, R.string.setting_sybedor_not_support, Toast.LENGTH_SHORT).show();
            } else {
                SybedorDownloadHelper download = new SybedorDownloadHelper(activity, fileList, "MIWiFi/download");
                download.startDownload();
            }
        } else {
            SystemDownloadExecutor executor = new SystemDownloadExecutor(activity, "MIWiFi/download", fileList,
                    new AsyncResponseHandler<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            // The flag separates success from failure; on success the toast names
                            // the target folder through the download_ok_message format.
                            if (result) {
                                Toast.makeText(activity, String.format(activity.getString(R.string.download_ok_message), "MIWiFi/download"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(activity, R.string.download_fail_message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
                        }
                    });
            executor.start();
        }
    }

    @Override
    protected void onFileAction(String id, boolean removeTaskOnly) {
        RouterStatistics.trackEvent(GlobalData.getApp(), true, "download_file_delete_count");

        CompleteDownloadFileInfo info = null;

        // Linear search for the first task with this id. If none matches, only the done toast
        // shows and nothing is deleted.
        List<CompleteDownloadFileInfo> list = RemoteDownloadManager.getInstance().getCompleteList();
        for (CompleteDownloadFileInfo i : list) {
            if (i.getId().equals(id)) {
                info = i;
                break;
            }
        }

        if (info != null) {
            // The visibility refresh runs only when the result is null or does not contain this
            // id; errors are ignored here.
            fragment.deleteTask(info, removeTaskOnly, new IRemoteDownloadListener<List<String>>() {
                @Override
                public void onSuccess(List<String> result) {
                    if (result == null || result.indexOf(id) == -1) {
                        updateVisibility(true);
                    }
                }

                @Override
                public void onError(RouterError error) {
                }
            });
        } else {
            Toast.makeText(activity, R.string.remotedownload_message_delete_task_done, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onBatchAction(List<String> list, boolean removeTaskOnly) {
        // For each id the first matching task is collected and ids with no match are skipped, so
        // three ids of which one is already gone yield two tasks.
        List<DownloadFileInfo> removeList = new ArrayList<DownloadFileInfo>();
        for (String id : list) {
            for (CompleteDownloadFileInfo i : RemoteDownloadManager.getInstance().getCompleteList()) {
                if (i.getId().equals(id)) {
                    removeList.add(i);
                    break;
                }
            }
        }

        // The done toast replaces the delete only when no id matched at all.
        if (!removeList.isEmpty()) {
            fragment.deleteTasks(removeList, removeTaskOnly);
        } else {
            Toast.makeText(activity, R.string.remotedownload_message_delete_task_done, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCopyList(List<String> sourceList) {
        // A batch copy takes the same route as a single download.
        downloadFiles(sourceList);
    }

    @Override
    public boolean isItemSelectable(int groupPosition) {
        if (groupPosition == 1005) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the authorization request from openLocalFile is handled. The dialog is dismissed
        // whatever the result, and the file opens only on RESULT_OK, with the returned extras
        // passed on.
        if (requestCode == 1005) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (resultCode == Activity.RESULT_OK) {
                String localName = data.getStringExtra("file_path");
                FileOpenHelper.openFile(activity, data.getExtras(), localName);
            }
        }
    }

}
