/*
 * Shows the router's completed downloads as an expandable list whose rows expand into a menu to
 * open or install, download to the phone, delete or share a link. reloadData copies
 * DownloadManager2's complete list into completeFiles, which the adapter reads. A long press
 * starts a multi-select edit mode: checkedItems holds the selection, and the action bar's bottom
 * menu runs the same download, delete and share actions in bulk. Work that needs a router listing,
 * an authorization screen or a folder picker goes through asynchronous callbacks or
 * startActivityForResult, and handleActivityResult finishes it using the request codes and the
 * savePath, savePathDialog and progressDialog fields.
 */
package com.xiaomi.router.download.widget;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadGetPostInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.AppConstants;
import com.xiaomi.router.common.application.AuthorizeXunleiActivity;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.AppUtils;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.FileProviderUtils;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.common.widget.AnimExpandableListAdapter;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.dialog.CommonShareView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.download.DeleteDownloadReminder;
import com.xiaomi.router.download.DownloadFragment;
import com.xiaomi.router.download.DownloadShareHelper;
import com.xiaomi.router.download.DownloadedTabFragment;
import com.xiaomi.router.download.ShareLinkHelper;
import com.xiaomi.router.download.task.DownloadManager2;
import com.xiaomi.router.download.task.ResultCallback;
import com.xiaomi.router.file.FileFragment;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.mediafilepicker.FilePickExtras;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickerLauncher;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.file.transfer.FileTask;
import com.xiaomi.router.file.transfer.TransferStarter;
import com.xiaomi.router.file.transfer.core.TransferTask2;
import com.xiaomi.router.main.MainActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class DownloadedFragmentView extends BaseDownloadView {

    /**
     * Caches a row's child views in the row's tag, so the findViewById lookups run only when a row
     * is first inflated and not on every rebind of a recycled row.
     */
    class ItemViewHolder {
        public View contentView;
        public TextView nameText;
        public TextView detailText;
        public ImageView expandIcon;
        public CheckBox checkBox;

        public View menuView;
        public View openView;
        public TextView openText;
        public View downloadView;
        public View deleteView;
        public View shareView;
        public View shareContainer;
    }

    /**
     * Binds completeFiles to rows whose collapsed part is the name and detail line and whose
     * expanded part is the action menu. The constructor registers the adapter as its own expand
     * listener, so the expand arrow's selected state follows each expand and collapse.
     */
    class DownloadedItemAdapter extends AnimExpandableListAdapter implements AnimExpandableListAdapter.ExpandListener {
        public DownloadedItemAdapter() {
            super();
            this.setListener(this);
        }

        @Override
        public void onExpand(View itemView, View expandedView, int position) {
            // Marks the expand arrow selected so its drawable can show the open state; onCollapse
            // clears the same flag.
            itemView.findViewById(R.id.remote_complete_download_item_content_expand).setSelected(true);
        }

        @Override
        public void onCollapse(View itemView, View expandedView, int position) {
            itemView.findViewById(R.id.remote_complete_download_item_content_expand).setSelected(false);
        }

        @Override
        public int getCount() {
            // Reads the outer view's completeFiles, so the count changes only after reloadData
            // refills that list and notifies the adapter.
            return completeFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart; the code here works by
            // position only.
            return 0;
        }

        public CompleteDownloadFileInfo getItemAt(int position) {
            // No bounds check is done here; a position outside completeFiles throws
            // IndexOutOfBoundsException instead of returning null.
            return completeFiles.get(position);
        }

        @Override
        public View getExpandedView(View convertView) {
            return convertView.findViewById(R.id.remote_complete_download_item_menu);
        }

        @Override
        public View getCollapsedView(View convertView) {
            return convertView.findViewById(R.id.remote_complete_download_item_content);
        }

        @Override
        public View getChildView(final int position, View convertView, ViewGroup parent) {
            // Inflates and fills a new holder only for a fresh row; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.download_downloaded_item, null);
                ItemViewHolder holder = new ItemViewHolder();

                holder.contentView = convertView.findViewById(R.id.remote_complete_download_item_content);
                holder.nameText = (TextView) convertView.findViewById(R.id.remote_complete_download_item_content_name);
                holder.detailText = (TextView) convertView.findViewById(R.id.remote_complete_download_item_content_detail);
                holder.expandIcon = (ImageView) convertView.findViewById(R.id.remote_complete_download_item_content_expand);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.remote_complete_download_item_content_check);

                holder.menuView = convertView.findViewById(R.id.remote_complete_download_item_menu);
                holder.openView = convertView.findViewById(R.id.remote_complete_download_item_menu_open);
                holder.openText = (TextView) convertView.findViewById(R.id.remote_complete_download_item_menu_open_text);
                holder.downloadView = convertView.findViewById(R.id.remote_complete_download_item_menu_download);
                holder.shareView = convertView.findViewById(R.id.remote_complete_download_item_menu_share);
                holder.shareContainer = convertView.findViewById(R.id.remote_complete_download_item_menu_share_container);
                holder.deleteView = convertView.findViewById(R.id.remote_complete_download_item_menu_delete);
                convertView.setTag(holder);
            }
            final ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            // Kept as a final local so the click listeners below can pass the whole row to
            // onItemClicked and onItemMenuClick, which look up the checkbox inside it.
            final View rootView = convertView;

            CompleteDownloadFileInfo item = completeFiles.get(position);
            holder.nameText.setText(item.name());
            // finishedTime is read as epoch milliseconds and formatted as year-month-day and
            // 24-hour time to the minute; the detail line is the formatted total size, a space,
            // then that time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date time = new Date(item.finishedTime());
            holder.detailText.setText(StringFormatUtils.formatBytes(item.totalSize()) + " " + sdf.format(time));
            // When isAllSelected() is true the checkbox replaces the expand arrow and shows this
            // position's flag; this reads checkedItems, which exists only between onEditStart and
            // onEditEnd.
            if (isAllSelected()) {
                holder.expandIcon.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(checkedItems[position]);
            } else {
                holder.expandIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }

            // Listeners are set on every bind rather than only at inflation, because a recycled
            // row must act on its new position.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(rootView, position);
                }
            });

            // Outside edit mode a long press starts editing with this row preselected; during
            // editing the listener is removed so a long press does nothing.
            if (!isAllSelected()) {
                holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setupActionBarMenu(position);
                        return true;
                    }
                });
            } else {
                holder.contentView.setOnLongClickListener(null);
            }

            // The share button is shown only for items whose url is non-empty.
            if (TextUtils.isEmpty(item.url())) {
                holder.shareContainer.setVisibility(View.GONE);
            } else {
                holder.shareContainer.setVisibility(View.VISIBLE);
            }

            // The first button reads install when the name's extension is exactly apk and open
            // otherwise; the comparison is case-sensitive, so a name ending in .APK gets the open
            // label.
            boolean isApk = "apk".equals(FilenameUtils.getExtension(item.name()));
            holder.openText.setText(isApk ? R.string.download_downloaded_item_menu_install
                    : R.string.download_downloaded_item_menu_open);
            // All four buttons call onItemMenuClick with the tapped view, which tells them apart
            // by view id.
            holder.openView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemMenuClick(rootView, holder.openView, position);
                }
            });
            holder.downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemMenuClick(rootView, holder.downloadView, position);
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemMenuClick(rootView, holder.deleteView, position);
                }
            });
            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemMenuClick(rootView, holder.shareView, position);
                }
            });
            return convertView;
        }
    }

    /**
     * Request code for the save-folder picker; handleActivityResult matches it to replace savePath
     * with the picked folder.
     */
    private static final int REQUEST_CODE_PICK_DIR = 7813;

    public DownloadedFragmentView(Context context) {
        super(context);
    }

    public DownloadedFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One flag per row, allocated in onEditStart with the long-pressed row set and set back to
     * null in onEditEnd; its length is the adapter count at the moment editing started.
     */
    boolean[] checkedItems;
    /**
     * Snapshot of DownloadManager2's complete list taken by reloadData; the adapter reads only
     * this list.
     */
    List<CompleteDownloadFileInfo> completeFiles = new ArrayList<CompleteDownloadFileInfo>();

    @Override
    protected void findViews() {
        super.findViews();
        ((TextView)emptyView.findViewById(R.id.common_empty_text)).setText(R.string.download_complete_empty_message);
        listView = (ListView) findViewById(R.id.remote_complete_download_list_view);
        // The adapter starts with an empty list until reloadData copies the complete list into
        // completeFiles.
        adapter = new DownloadedItemAdapter();

        // The refresh icon switches to the loading state before asking the fragment to reload, so
        // the view shows progress while new data is fetched.
        refreshView.findViewById(R.id.common_white_refresh_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                fragment.reloadData();
            }
        });
    }

    /**
     * In edit mode a tap flips that row's flag, mirrors it on the checkbox and the action bar,
     * then counts all flags. With five rows of which two are checked, tapping an unchecked row
     * gives 3 of 5 and keeps the bottom menu visible; unchecking the only checked row gives 0 and
     * hides it. Outside edit mode nothing changes and false is returned.
     */
    @Override
    protected boolean onItemClicked(View convertView, int position) {
        if (this.isAllSelected()) {
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.remote_complete_download_item_content_check);
            boolean checked = !checkedItems[position];
            checkBox.setChecked(checked);
            checkedItems[position] = checked;
            editActionBar.setItemChecked(position, checked);
            int checkedCounter = 0;
            for (int i = 0; i < checkedItems.length; i++) {
                if (checkedItems[i]) {
                    checkedCounter++;
                }
            }
            editActionBar.updateCount(checkedCounter, checkedItems.length);

            if (checkedCounter == 0) {
                editActionBar.setBottomMenuVisible(false);
            } else {
                editActionBar.setBottomMenuVisible(true);
            }

            return true;
        }
        return false;
    }

    /**
     * Handles a tap on one of the four buttons in an expanded row; the row is collapsed first so
     * the list is back in its normal state when a dialog or another screen appears, then the view
     * id picks the action.
     */
    protected void onItemMenuClick(View convertView, View menuItemView, int position) {
        DownloadedItemAdapter adapter = (DownloadedItemAdapter) this.adapter;
        adapter.collapse();

        switch (menuItemView.getId()) {
            // apk items go to installApk, which works from the item's name; every other item goes
            // to openContainingDirectory, which asks the router whether the path is a folder.
            case R.id.remote_complete_download_item_menu_open:
                CompleteDownloadFileInfo item = ((DownloadedItemAdapter) adapter).getItemAt(position);
                if(isApkFile(item.path())) {
                    installApk(item);
                } else if (item != null) {
                    openContainingDirectory(item);
                }
                break;
            // Download lists the path first, so a folder downloads the files in it and a single
            // file downloads itself.
            case R.id.remote_complete_download_item_menu_download:
                CompleteDownloadFileInfo fileInfo = ((DownloadedItemAdapter) adapter).getItemAt(position);
                if (fileInfo != null) {
                    downloadFiles(fileInfo);
                }
                break;
            case R.id.remote_complete_download_item_menu_delete:
                // Delete and share read the row through getItem as a DownloadFileInfo; delete
                // shows the reminder dialog for this single id, share goes through shareLink.
                DownloadFileInfo downloadFileInfo = (DownloadFileInfo) adapter.getItem(position);
                if (downloadFileInfo == null) {
                    return;
                }
                createDeleteReminder().showSinglePath(this, downloadFileInfo.id());
                break;
            case R.id.remote_complete_download_item_menu_share:
                downloadFileInfo = (DownloadFileInfo) adapter.getItem(position);
                if (downloadFileInfo == null) {
                    return;
                }
                shareLink(downloadFileInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Compares the extension after the last dot of the final path segment with apk exactly; a path
     * without an extension gives an empty extension and returns false.
     */
    boolean isApkFile(String path) {
        String extension = FilenameUtils.getExtension(path);
        return "apk".equals(extension);
    }

    /**
     * Looks for a copy already saved in the public Downloads directory under the item's name and
     * installs it when the apk's package name can be read, caching that package name with a
     * lifetime of 1*24*60*60 = 86400. Otherwise, only when the phone reaches the router locally,
     * it builds a router download URL for the item's path and either reports a running download or
     * queues a new one to that same Downloads path, so a later tap finds the file and installs it.
     */
    private void installApk(CompleteDownloadFileInfo item) {
        String installPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + item.name();
        String installCacheKey = DisplayUtil.getApkPackageName(getContext(), installPath);
        // A file that exists but whose package name cannot be read is handled as if it were absent
        // and goes to the download branch.
        if(new File(installPath).exists() && !TextUtils.isEmpty(installCacheKey)) {
            AppUtils.installApkFile(getContext(), installPath);
            Cache.put(installCacheKey, 1, 1 * 24 * 60 * 60L);
        } else {
            // Without local access no download is attempted; a toast asks the user to connect to
            // the router.
            if (RouterBridge.getInstance().isLocalAccess()) {
                String downloadUrl = FileApi.getDownloadUrl(RouterBridge.getInstance(), item.path());
                if(isDownloadInProgress(downloadUrl)) {
                    Toast.makeText(getContext(), R.string.download_apk_install_downloading, Toast.LENGTH_SHORT).show();
                } else {
                    enqueueApkDownload(item.name(), downloadUrl, installPath);
                }
            } else {
                Toast.makeText(getContext(), R.string.download_apk_install_need_router_connect, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Queues the file with the system DownloadManager over Wi-Fi only, with a visible notification
     * and the install path as its destination. Two cache entries are written with a lifetime of
     * 1*7*24*60*60 = 604800: URL to download id, which isDownloadInProgress reads, and download id
     * to URL, for lookups that start from the id.
     */
    private void enqueueApkDownload(String name, String downloadUrl, String installPath) {
        DownloadManager dm = (DownloadManager)getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setDestinationUri(Uri.fromFile(new File(installPath)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(name);
        long downloadId = dm.enqueue(request);
        Cache.put(downloadUrl, downloadId, 1 * 7 * 24 * 60 * 60L);
        Cache.put(String.valueOf(downloadId), downloadUrl, 1 * 7 * 24 * 60 * 60L);

        // The start is reported both to the stat log and to analytics under the same event name.
        StatLogUploader.log(getContext(), true, "game_download_start");
        AnalyticsUtils.trackEvent(getContext(), "game_download_start");

        Toast.makeText(getContext(), R.string.download_apk_install_download_start, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when the URL has a cached positive download id whose DownloadManager row
     * is running, pending or paused. A missing cached id, a null or empty cursor, or any other
     * status such as successful or failed counts as not in progress.
     */
    private boolean isDownloadInProgress(String downloadUrl) {
        Long downloadId = Cache.get(downloadUrl, Long.class);
        boolean result = false;
        if(downloadId != null && downloadId > 0) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            DownloadManager dm = (DownloadManager)getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = dm.query(query);
            if(c != null) {
                // Filtering by one id matches at most one row, so only the first row is read.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if(DownloadManager.STATUS_RUNNING == status || DownloadManager.STATUS_PENDING == status
                            || DownloadManager.STATUS_PAUSED == status) {
                        result = true;
                    }
                }
                // A non-null cursor is closed whatever status it held.
                c.close();
            }
        }
        // Both cache entries for this URL are removed only when no download is in progress. The
        // caller only enqueues a new download when this returns false.
        if (!result) {
            Cache.remove(String.valueOf(downloadId));
            Cache.remove(downloadUrl);
        }
        return result;
    }


    /**
     * Inflates the reminder view and shows it inside a dialog whose OK button hands the dialog to
     * the reminder's onConfirm. The dialog is already showing when the reminder is returned, and
     * the caller then gives it the ids through showSinglePath or showMultiplePaths.
     */
    private DeleteDownloadReminder createDeleteReminder() {
        final DeleteDownloadReminder reminder = (DeleteDownloadReminder) activity.getLayoutInflater().inflate(R.layout.download_delete_reminder, null);

        new MLAlertDialog.MLAlertBuilder(activity)
                .setMessageRes(R.string.download_delete_reminder)
                .setView(reminder)
                .setButtonBarEnabled(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reminder.onConfirm(dialog);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setInverseBackground(true);
                    }
                })
                .show();

        return reminder;
    }

    /**
     * Lists the item's path on the router to learn whether it is a folder. Success means it is,
     * and MainActivity is brought forward with action 9, tab id 1 and FileFragment arguments for
     * that directory. A not-found error shows a toast, a not-a-directory error passes the path and
     * size to openWithXunlei, and any other error is ignored.
     */
    private void openContainingDirectory(CompleteDownloadFileInfo item) {
        final String path =item.path();
        FileApi.getFileListPaged(path, 0, 100, null, new TypedCallback<FileResponseData.GetFileListRepsponse>() {
            @Override
            public void onSuccess(FileResponseData.GetFileListRepsponse response) {
                // The callback runs after the request finishes; if the fragment is gone or
                // detached by then, nothing is started.
                if (fragment == null || !fragment.isAdded()) {
                    return;
                }

                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("key_intent_action", 9);
                intent.putExtra("extra_tab_id", 1);
                intent.putExtra("extra_data", FileFragment.newArguments(path, "directory", true));
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, clearing activities
                // above it and delivering the intent to it, instead of stacking a second one;
                // NEW_TASK allows starting it from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }

            @Override
            public void onFailure(RouterError error) {
                if (fragment == null || !fragment.isAdded()) {
                    return;
                }

                if (error == RouterError.ERROR_DATACENTER_DIRECTORY_NOT_EXIST) {
                    Toast.makeText(activity, R.string.file_error_download_file_not_found, Toast.LENGTH_SHORT).show();
                } else if (error == RouterError.ERROR_DATACENTER_TARGET_NOT_DIRECTORY) {
                    openWithXunlei(path, item.totalSize());
                }
            }
        });
    }

    /**
     * Created once and reused; shared with handleActivityResult, which dismisses it when the
     * authorization screen returns.
     */
    private CombinedProgressDialog progressDialog;
    /**
     * Request code for AuthorizeXunleiActivity; handleActivityResult matches it to dismiss the
     * spinner and open the file.
     */
    public static final int REQUEST_CODE_AUTHORIZE = 1005;

    /**
     * Waits for FileOpenHelper to report the file ready, then shows a non-cancelable spinner and
     * starts AuthorizeXunleiActivity with the path as an extra. The spinner stays up until
     * handleActivityResult receives REQUEST_CODE_AUTHORIZE, which then opens the returned path
     * with the extras that activity sent back.
     */
    private void openWithXunlei(final String path, final long fileSize) {
        FileOpenHelper.openPathWithSize(activity, path, fileSize, new FileOpenHelper.NoOpOpenCallback() {
            @Override
            public void onFileReady(FileResponseData.FileInfo fileInfo) {
                if (progressDialog == null) {
                    progressDialog = new CombinedProgressDialog(activity);
                }
                progressDialog.setIndeterminateMode(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessageText((CharSequence) getResources().getString(R.string.xunlei_kankan_authorize_loading));
                progressDialog.show();

                Intent intent = new Intent(activity, AuthorizeXunleiActivity.class);
                intent.putExtra("file_path", path);
                // Started from the fragment rather than the activity, so the result is delivered
                // to the fragment.
                fragment.startActivityForResult(intent, REQUEST_CODE_AUTHORIZE);
            }
        });
    }

    /**
     * Counts the action in the stat log, then lists the path. For a folder, each non-directory
     * entry becomes an item built from the folder path, a separator and the entry name, with its
     * size, so subfolders are skipped: folder /a holding b.mp4 and a subfolder c gives one item
     * /a/b.mp4. For a single file the router answers not-a-directory and the item itself is
     * downloaded; not-found only shows a toast.
     */
    private void downloadFiles(CompleteDownloadFileInfo fileInfo) {
        StatLogUploader.log(getContext(), true, "download_file_download_count");

        final String path = fileInfo.path();
        FileApi.getFileListPaged(path, 0, 100, null, new TypedCallback<FileResponseData.GetFileListRepsponse>() {
            @Override
            public void onSuccess(FileResponseData.GetFileListRepsponse response) {
                if (fragment == null || !fragment.isAdded()) {
                    return;
                }

                List<CompleteDownloadFileInfo> item = new ArrayList<>();
                for (int i = 0; i < response.fileList.size(); i++) {
                    FileResponseData.FileInfo info = response.fileList.get(i);
                    if (!info.isDirectory()) {
                        item.add(new CompleteDownloadFileInfo(path + File.separator + info.getName(), info.getName(), info.getSize()));
                    }
                }

                // A folder that is empty or holds only subfolders gives an empty list, which
                // checkPermissionAndDownload drops without any message.
                checkPermissionAndDownload(item);
            }

            @Override
            public void onFailure(RouterError error) {
                if (fragment == null || !fragment.isAdded()) {
                    return;
                }

                if (error == RouterError.ERROR_DATACENTER_DIRECTORY_NOT_EXIST) {
                    Toast.makeText(activity, R.string.file_error_download_file_not_found, Toast.LENGTH_SHORT).show();
                } else if (error == RouterError.ERROR_DATACENTER_TARGET_NOT_DIRECTORY) {
                    downloadSingleFile(fileInfo);
                }
            }
        });
    }

    /**
     * Wraps the one file in a list so single-file and folder downloads share the same permission
     * check and save dialog.
     */
    private void downloadSingleFile(CompleteDownloadFileInfo fileInfo) {
        final List<CompleteDownloadFileInfo> item = new ArrayList<>();
        item.add(fileInfo);

        checkPermissionAndDownload(item);
    }

    /**
     * Null or empty input returns silently. With storage permission the save-folder dialog opens;
     * without it only a toast is shown and no permission is requested here.
     */
    private void checkPermissionAndDownload(List<CompleteDownloadFileInfo> item) {
        if(item == null || item.isEmpty()) {
            return;
        }
        if (AndPermission.hasPermissions(activity, Permission.Group.STORAGE)) {
            showSavePathDialog(item);
        } else {
            ToastUtil.showToastRes(R.string.permission_storage);
        }
    }

    /**
     * 以下为通用的ItemAction
     * 使用场景（批量、单个）的处理逻辑
     *
     **/
    @Override
    public void onItemSelected(final String path, boolean selected) {
        // Finds the completed task whose id equals the given path by a linear scan of
        // DownloadManager2's list, then asks DownloadedTabFragment to delete it, passing selected
        // through unchanged. A path not in the list only shows a not-exist toast.
        Iterator<CompleteDownloadFileInfo> iter = DownloadManager2.getInstance().getCompleteList().iterator();
        CompleteDownloadFileInfo item = null;
        while (iter.hasNext()) {
            CompleteDownloadFileInfo itr = iter.next();
            if (itr.id().equals(path)) {
                item = itr;
                break;
            }
        }
        CompleteDownloadFileInfo downloadFileInfo = item;
        if (downloadFileInfo != null) {
            ((DownloadedTabFragment) fragment).deleteFile(
                    downloadFileInfo,
                    selected,
                    new ResultCallback<List<String>>() {
                        @Override
                        public void onSuccess(List<String> strings) {
                            // When the returned list is null or does not contain this path, the
                            // content visibility is refreshed; when it contains the path, and on
                            // error, nothing changes here.
                            if (strings == null || strings.indexOf(path) == -1) {
                                updateContentVisibility(true);
                            }
                        }

                        @Override
                        public void onError(RouterError error) {

                        }
                    });
        } else {
            Toast.makeText(activity,  R.string.download_delete_complete_not_exist, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBatchAction(List<String> paths, boolean deleteFile) {
        // Maps each id to its completed task, taking the first match and skipping ids no longer
        // present; three ids of which one was removed meanwhile give two items. Edit mode ends
        // before the deletion starts; when no id matches only a toast is shown and edit mode stays
        // on.
        List<DownloadFileInfo> items = new ArrayList<>();
        for (String id : paths) {
            for (CompleteDownloadFileInfo item : DownloadManager2.getInstance().getCompleteList()) {
                if (item.id().equals(id)) {
                    items.add(item);
                    break;
                }
            }
        }
        if (!items.isEmpty()) {
            editActionBar.stopEditing();
            deleteFilesWithProgress(items, deleteFile);
        } else {
            Toast.makeText(activity, R.string.download_delete_complete_not_exist, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancelable progress dialog while DownloadManager2 deletes the tasks with
     * deleteFile passed through. A non-empty returned list is reported as failure and a null or
     * empty one as success; on both that path and the error path the progress is dismissed and the
     * fragment reloads so the list matches the router.
     */
    public void deleteFilesWithProgress(List<DownloadFileInfo> items, boolean deleteFile) {
        final CombinedProgressDialog progress = CombinedProgressDialog.showProgress(activity, null,
                getContext().getString(R.string.download_delete_loading),
                true, false);
        DownloadManager2.getInstance().deleteTasksAndRefresh(
                items,
                deleteFile,
                new ResultCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> strings) {
                        progress.dismiss();
                        if (strings != null && strings.size() > 0) {
                            Toast.makeText(activity, R.string.download_delete_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, R.string.download_delete_success, Toast.LENGTH_SHORT).show();
                        }
                        fragment.reloadData();
                    }

                    @Override
                    public void onError(RouterError error) {
                        progress.dismiss();
                        Toast.makeText(activity, R.string.download_delete_task_error, Toast.LENGTH_SHORT).show();
                        fragment.reloadData();
                    }
                });

    }

    /**
     * Folder for the next download; reset to AppConstants.DOWNLOAD_DIR each time the save dialog
     * opens and replaced by the picker's result.
     */
    private String savePath;
    /**
     * Kept so handleActivityResult can update the folder label inside the dialog that is already
     * open.
     */
    private MLAlertDialog savePathDialog;

    /**
     * Shows a dialog with the current save folder. Tapping the folder row opens the local folder
     * picker through the fragment with REQUEST_CODE_PICK_DIR, and handleActivityResult writes the
     * pick back into savePath and the label. OK builds one transfer task per file and starts them
     * in one call; Cancel does nothing.
     */
    public void showSavePathDialog(final List<CompleteDownloadFileInfo> item) {
        savePath = AppConstants.DOWNLOAD_DIR;

        final View view = LayoutInflater.from(activity).inflate(R.layout.file_download_save_path_selected, null, false);
        ((TextView) view.findViewById(R.id.file_download_save_path)).setText(FileVolumeHelper.toLocalDisplayPath(savePath));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilePickParams params = new FilePickParams();
                params.mode = "select_dir";
                FilePickerLauncher.startLocalExplorer(fragment, params, REQUEST_CODE_PICK_DIR);
            }
        });
        int padding = DisplayUtil.dip2px(activity, 15f);
        savePathDialog = new MLAlertDialog.MLAlertBuilder(activity)
                .setView(view, padding, 0, padding, 0)
                .setMessage(
                        getResources().getString(R.string.file_file_download_select_save_directory))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // savePath is read when OK is pressed, not when the dialog was built, so a
                        // folder picked meanwhile is used. Each task keeps the last segment of the
                        // router path as its name, so /a/b.mp4 is saved as b.mp4 in savePath.
                        ArrayList<TransferTask2> tasks = new ArrayList<TransferTask2>();
                        for (CompleteDownloadFileInfo file : item) {
                                tasks.add(new FileTask.Builder(getContext()).setSourcePath(file.path())
                                        .setSaveDir(savePath).setFileName(FilenameUtils.getName(file.path())).setFileSize(file.totalSize()).build());
                        }

                        TransferStarter.startTransfer(activity, tasks);
                        Toast.makeText(activity, R.string.file_tip_new_download_task_added,
                                Toast.LENGTH_SHORT).show();
                    }
                }).create();
        savePathDialog.show();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, final Intent data) {
        // The authorization result dismisses openWithXunlei's spinner whatever the result code;
        // only RESULT_OK then opens the returned path with the returned extras. A folder pick that
        // is not RESULT_OK leaves savePath unchanged.
        if (requestCode == REQUEST_CODE_AUTHORIZE) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("file_path");
                FileOpenHelper.openPath(activity, path, new FileOpenHelper.NoOpOpenCallback() {
                    @Override
                    public Bundle getExtras() {
                        return data.getExtras();
                    }
                });
            }
        } else if (requestCode == REQUEST_CODE_PICK_DIR && resultCode == Activity.RESULT_OK) {
            FilePickExtras pickExtras = FilePickExtras.fromIntent(data);
            savePath = pickExtras.path;
            // The label is found by id inside the open dialog, so the new folder shows without
            // rebuilding it.
            if (savePathDialog != null) {
                ((TextView) savePathDialog.findViewById(R.id.file_download_save_path)).setText(FileVolumeHelper.toLocalDisplayPath(savePath));
            }
        }
    }

    @Override
    public boolean onMenuItem(int position) {
        // Returns true only when the value equals one of the two request codes, 1005 or 7813; any
        // other value gives false.
        return position == REQUEST_CODE_AUTHORIZE || position == REQUEST_CODE_PICK_DIR;
    }

    @Override
    public void reloadData() {
        // Clears then refills, so completeFiles is a separate list that later changes to
        // DownloadManager2's list reach only on the next reload; the adapter is notified only once
        // findViews has created it.
        completeFiles.clear();
        completeFiles.addAll(DownloadManager2.getInstance().getCompleteList());
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts multi-select with the long-pressed row checked and adds three bottom actions,
     * download, delete and share, each built from the rows whose checkedItems flag is set. The
     * bottom actions and the select-all callback all read checkedItems, which onEditStart
     * allocates and onEditEnd sets back to null.
     */
    protected void setupActionBarMenu(final int index) {
        ((DownloadedItemAdapter) adapter).collapse();
        editActionBar.setBottomMenu(ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(getContext(),
                R.drawable.common_menu_icon_download,
                getContext().getString(R.string.download_downloaded_item_menu_download),
                new ActionBarEditMenuBase.ListViewCallback() {
                    @Override
                    public void onScroll(AbsListView view) {
                        // Download collects the checked rows, hands them to the permission check
                        // and save dialog, and ends edit mode at once whether or not the dialog
                        // opens.
                        List<CompleteDownloadFileInfo> selectedList = new ArrayList<CompleteDownloadFileInfo>();
                        for (int i = 0; i < listView.getCount(); i++) {
                            if (checkedItems[i]) {
                                CompleteDownloadFileInfo fileInfo = (CompleteDownloadFileInfo) adapter.getItem(i);
                                if (fileInfo != null) {
                                    selectedList.add(fileInfo);
                                }
                            }
                        }
                        checkPermissionAndDownload(selectedList);
                        editActionBar.stopEditing();
                    }
                }));
        editActionBar.setBottomMenu(ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(getContext(),
                R.drawable.common_menu_icon_delete,
                getContext().getString(R.string.common_delete),
                new ActionBarEditMenuBase.ListViewCallback() {
                    @Override
                    public void onScroll(AbsListView view) {
                        // Delete collects the ids of the checked rows and shows the reminder; edit
                        // mode is not ended here but in onBatchAction once matching items are
                        // found.
                        List<String> selectedPathList = new ArrayList<String>();
                        for (int i = 0; i < listView.getCount(); i++) {
                            if (checkedItems[i]) {
                                DownloadFileInfo item = (DownloadFileInfo) adapter.getItem(i);
                                if (item != null) {
                                    selectedPathList.add(item.id());
                                }
                            }
                        }
                        createDeleteReminder().showMultiplePaths(DownloadedFragmentView.this, selectedPathList);
                    }
                }));

        editActionBar.setBottomMenu(ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(getContext(),
                R.drawable.common_menu_icon_share,
                getContext().getString(R.string.download_downloaded_item_menu_share_link),
                new ActionBarEditMenuBase.ListViewCallback() {
                    @Override
                    public void onScroll(AbsListView view) {
                        // Share collects the checked rows and ends edit mode only when
                        // ShareLinkHelper reports success, so a failed share leaves the selection
                        // in place.
                        List<DownloadFileInfo> selectedList = new ArrayList<DownloadFileInfo>();
                        for (int i = 0; i < listView.getCount(); i++) {
                            if (checkedItems[i]) {
                                selectedList.add((DownloadFileInfo) adapter.getItem(i));
                            }
                        }

                        new ShareLinkHelper(getContext(), selectedList, new ShareLinkHelper.ShareResultListener() {
                            @Override
                            public void onResult(boolean success) {
                                if(success) {
                                    editActionBar.stopEditing();
                                }
                            }
                        });
                    }
                }));
        editActionBar.startEditing(listView, index, new ActionBarEditController.EditorLifecycleListener() {
            // While editing, paging on the DownloadFragment held in MainActivity's tabs[2] is
            // turned off, and checkedItems is sized from the adapter count with the long-pressed
            // row set; onEditEnd turns paging back on and drops the array.
            @Override
            public void onEditStart() {
                ((DownloadFragment) ((MainActivity) fragment.getActivity()).tabs[2].fragment).disablePaging();
                checkedItems = new boolean[listView.getAdapter().getCount()];
                checkedItems[index] = true;
            }

            @Override
            public void onEditEnd() {
                ((DownloadFragment) ((MainActivity) fragment.getActivity()).tabs[2].fragment).enablePaging();
                checkedItems = null;
            }
        });
        // Select-all toggle: if any row is unchecked every row becomes checked, otherwise every
        // row is cleared. With four rows and one checked, 1 differs from 4, so all four become
        // checked and the bottom menu shows; a second tap with 4 of 4 clears them all and hides
        // it. The adapter is refreshed so rebinding checkboxes read the new flags.
        editActionBar.setSelectionCallback(new ActionBarEditController.SelectionCallback() {
            @Override
            public void onItemSelected(int pos) {
                int checkedCounter = 0;
                for (int i = 0; i < checkedItems.length; i++) {
                    if (checkedItems[i]) {
                        checkedCounter++;
                    }
                }
                boolean isSelectAll = (checkedCounter != checkedItems.length);
                for (int i = 0; i < checkedItems.length; i++) {
                    checkedItems[i] = isSelectAll;
                    editActionBar.setItemChecked(i, isSelectAll);
                }
                if (isSelectAll) {
                    editActionBar.setBottomMenuVisible(true);
                } else {
                    editActionBar.setBottomMenuVisible(false);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemCancelled(int pos) {

            }
        });
    }

    @Override
    protected void onPathsSelected(List<String> pathToSelect) {

    }

    /**
     * When the current router has an inner disk, a non-cancelable progress dialog is shown while
     * DownloadApi fetches poster info for the file's path; otherwise the share dialog opens at
     * once without poster info. A failed request also opens it without poster info, and a response
     * without a poster URL opens it with whatever info came back.
     */
    private void shareLink(final DownloadFileInfo fileInfo) {
        boolean hasDisk = RouterBridge.getInstance().getCurrentRouter().isHasInnerDisk();
        if (hasDisk) {
            CombinedProgressDialog progress = new CombinedProgressDialog(getContext());
            progress.setMessageText((CharSequence) getContext().getString(R.string.download_get_share_post_info));
            progress.setCancelable(false);
            progress.show();
            DownloadApi.getPathInfo(fileInfo.path(), new ApiRequest.Callback2<DownloadGetPostInfo>() {
                @Override
                public void onSuccess(final DownloadGetPostInfo postInfo) {
                    if (postInfo == null || TextUtils.isEmpty(postInfo.posterUrl)) {
                        showShareDialog(fileInfo, postInfo);
                        progress.dismiss();
                    } else {
                        // A 90x90 thumbnail is asked for by appending a thumb query to the poster
                        // URL.
                        ImageLoader.getInstance().loadImage(String.format("%s?thumb=90x90", postInfo.posterUrl), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            // When loading fails, the share dialog opens without a poster. When
                            // cancelled, only the progress dialog is dismissed.
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                showShareDialog(fileInfo, postInfo);
                                progress.dismiss();
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                try {
                                    // Size is the bitmap's pixel memory, row bytes times height,
                                    // compared against 32 * 1024 = 32768.
                                    int size = bitmap.getRowBytes() * bitmap.getHeight();
                                    Bitmap bitmap2 = null;
                                    double quality = 1d;
                                    // shrink the poster until it fits in 32 KB
                                    while (size > 32 * 1024) {
                                        // Each earlier scaled copy is recycled before the next one
                                        // is made, but the loaded original never is.
                                        if (null != bitmap2 && !bitmap2.equals(bitmap)) {
                                            bitmap2.recycle();
                                            bitmap2 = null;
                                        }
                                        // The first pass uses quality 1 and so makes a full-size
                                        // copy; each later pass scales the original by a further
                                        // 0.9, truncated to whole pixels. A 200x200 image at 4
                                        // bytes per pixel with no row padding starts at 160000
                                        // bytes and narrows through 179, 161, 145, 131, 118, 106
                                        // and 95 pixels, stopping at 86x86 = 29584 bytes.
                                        bitmap2 = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * quality), (int) (bitmap.getHeight() * quality), true);
                                        size = bitmap2.getRowBytes() * bitmap2.getHeight();
                                        quality *= 0.9f;
                                    }

                                    if (null != bitmap2) {
                                        bitmap = bitmap2;
                                    }
                                    // The shrunk copy, or the original when it was already small
                                    // enough, becomes the poster icon passed to the share dialog.
                                    postInfo.postIcon = bitmap;

                                    showShareDialog(fileInfo, postInfo);
                                    progress.dismiss();
                                } catch (OutOfMemoryError outOfMemoryError) {
                                    showShareDialog(fileInfo, postInfo);
                                    progress.dismiss();
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                progress.dismiss();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    showShareDialog(fileInfo, null);
                    progress.dismiss();
                }
            });
        } else {
            showShareDialog(fileInfo, null);
        }

    }

    /**
     * Builds the share view with a DownloadShareHelper carrying the file and the poster info,
     * which may be null, and embeds it in a dialog whose only button is cancel. The view receives
     * the dialog through setDlg, and a share event is recorded after the dialog is shown.
     */
    void showShareDialog(DownloadFileInfo fileInfo, DownloadGetPostInfo postInfo) {
        final CommonShareView shareView = (CommonShareView) LayoutInflater.from(activity).inflate(R.layout.common_share_dlg, null);
        DownloadShareHelper shareHelper = new DownloadShareHelper(activity);
        shareHelper.setDownloadFile(fileInfo);
        shareHelper.setPostInfo(postInfo);
        shareView.setDelegate(shareHelper);
        final MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(activity).setMessageRes(R.string.share).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        shareView.setDlg(dialog);
        dialog.setEmbeddedView(shareView);
        dialog.show();
        AnalyticsUtils.trackEvent(getContext(), "download_share_link");
    }
}
