/*
 * Lets the user pick which entries at the root of a router volume to back up, using a multi-choice
 * list in which folder sizes fill in as the router reports them. onCreate binds the views, starts
 * a poller, switches the shared name sort order and fetches the volume's file list. When the list
 * arrives it is sorted, hidden entries are dropped, earlier choices are re-checked and the router
 * is asked to compute folder sizes. Later polls store sizes by folder name and refresh the rows
 * until every folder has one. OK returns the checked entries as full paths, and onDestroy restores
 * the sort order and destroys the poller.
 */
package com.xiaomi.router.module.diskbackup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.xiaomi.router.common.api.model.diskbackup.DiskBackupCalculateSizeResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.widget.ChoiceModeCompat;
import com.xiaomi.router.common.widget.dialog.progress.SimpleProgressDialog;
import com.xiaomi.router.file.directory.FileListAdapter;
import com.xiaomi.router.file.helper.FileIconHelper;
import com.xiaomi.router.file.helper.FileSortHelper;
import com.xiaomi.router.main.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DiskBackupChooseSourceFolderActivity extends BaseActivity {

    public static final String EXTRA_SOURCE_VOLUME = "extra_source_volume";
    public static final String EXTRA_SOURCES = "extra_sources";

    public static final String RESULT_SOURCE = "result_source";

    @BindView(R.id.diskbackup_choose_folder_cancel)
    View mDiskbackupChooseFolderCancel;
    @BindView(R.id.diskbackup_choose_ok)
    TextView mDiskbackupChooseOk;
    @BindView(R.id.listview)
    ListView mListview;

    Context mContext;
    /**
     * Each poll asks the router for computed sizes and calls schedule to poll again;
     * mDirectoryCount and mDirectorySizes decide when it stops.
     */
    Poller mPoller;

    FileResponseData.RouterVolumeInfo mSourceVolume;
    String[] mSources;

    BaseAdapter mAdapter;

    /**
     * Visible, non-hidden entries in sorted order; adapter and list positions index into this list
     * directly.
     */
    List<FileResponseData.FileInfo> mFileList = new ArrayList<FileResponseData.FileInfo>();
    private FileSortHelper mSortHelper;

    /**
     * Number of folders whose size was requested; polling continues while fewer sizes than this
     * have arrived.
     */
    int mDirectoryCount = 0;
    /**
     * Folder sizes keyed by the folder name alone, not the full path, so the adapter can look them
     * up with FileInfo.getName.
     */
    HashMap<String, Long> mDirectorySizes = new HashMap<String, Long>();

    /**
     * Value of the shared static name sort order before this screen changed it; onDestroy puts it
     * back.
     */
    private int mOriginalSortOrder;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.diskbackup_choose_source_folder_activity);
        ButterKnife.bind(this);
        readIntentExtras();

        mAdapter = new FolderAdapter();
        ChoiceModeCompat.setChoiceMode(mListview, ListView.CHOICE_MODE_MULTIPLE);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Checking is handled by the list's choice mode; redrawing makes each row's
                // checkbox follow the new checked state.
                mAdapter.notifyDataSetChanged();
            }
        });

        mPoller = new Poller(this, false);
        mPoller.start(new Poller.PollCallback() {
            @Override
            public void onPoll(final Handler handler) {
                RouterApi2.getDiskBackupSize(new ApiRequest.Callback2<DiskBackupCalculateSizeResult>() {
                    @Override
                    public void deliverResponse(DiskBackupCalculateSizeResult response) {
                        for (DiskBackupCalculateSizeResult.DiskBackupCalculateSizeItem item : response.infos) {
                            // Only items with status 0 are stored; others keep showing as
                            // calculating and still count as missing.
                            if (item.status == 0) {
                                // The key is the last path part, so a path ending in /Photos is
                                // stored under Photos.
                                String directory = new File(item.path).getName();
                                // a reported size of 4 is shown as 0
                                mDirectorySizes.put(directory, item.size == 4L ? 0L : item.size);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // Polls again only while some requested folder still lacks a size; with 3
                        // folders and 2 stored sizes, another poll is scheduled.
                        if (mDirectorySizes.size() < mDirectoryCount) {
                            mPoller.schedule(handler);
                        }
                    }

                    @Override
                    public void deliverError(RouterError error) {
                        // A failed poll always retries, however many sizes have already arrived.
                        mPoller.schedule(handler);
                    }
                });
            }
        }, 5000L);

        // The static order is saved before being set to 0, so other users of it get their value
        // back once this screen is destroyed.
        mOriginalSortOrder = FileSortHelper.SortMethod.Name.order;
        mSortHelper = new FileSortHelper(this);
        FileSortHelper.SortMethod.Name.order = 0;
        mSortHelper.setTempSortMethod(FileSortHelper.SortMethod.Name);
        // Without a volume, readIntentExtras has already called finish, and the list request is
        // skipped because its paths need the volume.
        if (mSourceVolume == null) {
            return;
        }

        final SimpleProgressDialog dialog = SimpleProgressDialog.createRefreshingDialog(mContext);
        FileApi.getFileList(mSourceVolume.path, new TypedCallback<FileResponseData.GetFileListRepsponse>() {
            @Override
            public void deliverResponse(FileResponseData.GetFileListRepsponse response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                mFileList.clear();

                // Sorting happens before hidden entries are dropped, so mFileList keeps the
                // comparator's order.
                Collections.sort(response.fileList, mSortHelper.getComparator());
                for (FileResponseData.FileInfo info : response.fileList) {
                    if (!info.isHide()) {
                        mFileList.add(info);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Must run after mFileList is filled, since checks are restored by adapter
                // position.
                restoreSelection();
                requestDirectorySizes();
            }

            @Override
            public void deliverError(RouterError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(mContext, R.string.diskbackup_get_root_folder_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void requestDirectorySizes() {
        List<String> pathList = new ArrayList<String>();
        for (FileResponseData.FileInfo info : mFileList) {
            if (info.isDirectory()) {
                // Paths take the form volume path, slash, name: the same form that onOK returns
                // and that restoreSelection matches.
                pathList.add(mSourceVolume.path + "/" + info.getName());
            }
        }
        // With no folders nothing is requested and mDirectoryCount stays 0, so the poll callback
        // never reschedules.
        if (pathList.size() > 0) {
            mDirectoryCount = pathList.size();
            RouterApi2.getBackupSize(pathList.toArray(new String[pathList.size()]), new TypedCallback<BaseResponse>() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    // The router accepted the size request, so polling starts to collect the
                    // results.
                    mPoller.start();
                }

                @Override
                public void deliverError(RouterError error) {
                    Toast.makeText(mContext, R.string.diskbackup_source_size_calculate_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    void restoreSelection() {
        if (mSources != null && mSources.length > 0) {
            for (String source : mSources) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    FileResponseData.FileInfo info = (FileResponseData.FileInfo) mAdapter.getItem(i);
                    // A source matches when it ends with a slash plus the entry name, so
                    // /mnt/usb/Photos checks the Photos row; only the first matching row is
                    // checked for each source, and empty sources are skipped.
                    if (!TextUtils.isEmpty(source) && source.endsWith("/" + info.getName())) {
                        ChoiceModeCompat.setItemChecked(mListview, i, true);
                        break;
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    void readIntentExtras() {
        mSourceVolume = (FileResponseData.RouterVolumeInfo) getIntent().getSerializableExtra(EXTRA_SOURCE_VOLUME);
        // finish only requests closing, so onCreate keeps running after this and checks the volume
        // itself.
        if (mSourceVolume == null) {
            RouterLog.error3("mSourceDiskVolumeInfo is null finish()");
            finish();
        }

        mSources = getIntent().getStringArrayExtra(EXTRA_SOURCES);
    }



    @OnClick(R.id.diskbackup_choose_folder_cancel)
    void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.diskbackup_choose_ok)
    void onOK() {
        List<String> pathList = new ArrayList<String>();
        SparseBooleanArray checkedArray = ChoiceModeCompat.getCheckedItemPositions(mListview);
        // Checked state is read from the list, and each checked entry becomes the volume path plus
        // a slash plus its name.
        for (int i = 0; i < mListview.getCount(); i++) {
            if (checkedArray.get(i)) {
                FileResponseData.FileInfo info = (FileResponseData.FileInfo) mAdapter.getItem(i);
                if (info != null) {
                    pathList.add(mSourceVolume.path + "/" + info.getName());
                }
            }
        }
        // An empty selection keeps the screen open with a hint instead of returning an empty
        // array.
        if (pathList.size() > 0) {
            Intent data = new Intent();
            data.putExtra(RESULT_SOURCE, pathList.toArray(new String[pathList.size()]));
            setResult(RESULT_OK, data);
            finish();
        } else {
            Toast.makeText(mContext, R.string.diskbackup_choose_source_sub_choose_atleast_1, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts back the shared name sort order saved in onCreate and clears the temporary sort
        // method set there.
        FileSortHelper.SortMethod.Name.order = mOriginalSortOrder;
        mSortHelper.setTempSortMethod(null);
        if (mPoller != null) {
            mPoller.destroy();
        }
        // If the screen closes before every requested folder size has arrived,
        // RouterApi2.requestDataCenter90 is called with no callback.
        if (mDirectorySizes.size() < mDirectoryCount) {
            RouterApi2.requestDataCenter90(null);
        }
    }

    /**
     * Adapter over mFileList that reuses the file-list row layout and shows a checkbox mirroring
     * the list's checked positions.
     */
    class FolderAdapter extends BaseAdapter {
        private final FileIconHelper mIconLoader;

        public FolderAdapter() {
            mIconLoader = new FileIconHelper(mContext);
        }

        @Override
        public int getCount() {
            return mFileList.size();
        }

        @Override
        public Object getItem(int i) {
            return mFileList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FileListAdapter.ViewHolder vh = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.file_list_item, viewGroup, false);
                vh = new FileListAdapter.ViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (FileListAdapter.ViewHolder) view.getTag();
            }

            FileResponseData.FileInfo fileInfo = mFileList.get(i);
            vh.nameView.setText(fileInfo.getName());
            if (fileInfo.isDirectory()) {
                // Stored folder sizes are multiplied by 1024 before formatting, so a stored 2
                // shows as formatBytes(2048); folders with no size yet show a calculating text,
                // and files show their own size.
                if (mDirectorySizes.containsKey(fileInfo.getName())) {
                    vh.infoView.setText(StringFormatUtils.formatBytes(mDirectorySizes.get(fileInfo.getName()) * 1024L));
                } else {
                    vh.infoView.setText(R.string.diskbackup_choose_source_calculating);
                }
            } else {
                vh.infoView.setText(StringFormatUtils.formatBytes(fileInfo.getSize()));
            }
            mIconLoader.setFileIcon(fileInfo, vh.fileIcon, true);
            vh.checkBox.setVisibility(View.VISIBLE);
            vh.checkBox.setButtonDrawable(R.drawable.common_list_check_icon_edit);
            // Rows are recycled, so the checkbox is set from the list's checked state every time
            // rather than kept on the view.
            vh.checkBox.setChecked(ChoiceModeCompat.isItemChecked(mListview, i));
            vh.openProgress.setVisibility(View.GONE);
            return view;
        }
    }
}
