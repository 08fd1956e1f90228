/*
 * Lets the user pick media folders to back up and returns the chosen paths to the calling
 * activity. start() packs a FilePickParams into the intent. onCreate reads it and takes its
 * initial directories, using an empty list if there are none. It then adds a folder-selection
 * fragment built from the media type and those directories, or reuses the fragment the fragment
 * manager restored. As the fragment's listener, the activity retitles itself with the
 * selected-folder count and sets each chosen select mode on the fragment. Confirm returns the
 * checked paths with result code 1001; back just finishes.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.util.ArrayList;

public class BackupMediaPicker extends BaseFragmentActivity
        implements MediaGroupSelectFragment.GroupItemListener {

    @BindView(R.id.module_a_5_return_title)
    TextView mBackupTitle;
    @BindView(R.id.module_a_5_commit_btn)
    TextView mBtnConfirm;

    MediaGroupSelectFragment groupSelectFragment;
    FilePickParams params;
    private ArrayList<String> initialDirectories;

    private static final String EXTRA_PARAMS = "params";
    private static final String FRAGMENT_TAG_GROUP_SELECT = "group_select";

    /**
     * The caller gets the picked folders in onActivityResult for requestCode, with result code
     * 1001 and the "toUploadDirectories" extra.
     */
    public static void start(Activity activity, FilePickParams params, int requestCode) {
        Intent intent = new Intent(activity, BackupMediaPicker.class);
        intent.putExtra(EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_media_picker);
        ButterKnife.bind(this);
        // Filled by start(); the code below reads its fields directly.
        params = (FilePickParams) getIntent().getSerializableExtra(EXTRA_PARAMS);

        // A ClassCastException while reading the list is logged, and onCreate goes on to set up
        // the views.
        try {
            this.initialDirectories = this.params.backupInitialDirectories;
            // A null list becomes an empty one, so the log line and the fragment receive a list.
            if (this.initialDirectories == null) {
                this.initialDirectories = CollectionUtils.newArrayList();
            }
            BackupLogger.logDebug("input dirs {}, {}",
                    CollectionUtils.size(this.initialDirectories),
                    TextUtils.join(" ", this.initialDirectories));
        } catch (ClassCastException e) {
            BackupLogger.logError("failed to get initial directories for bucket selection", e);
        }

        mBackupTitle.setText(R.string.choose_backup_folders);
        mBtnConfirm.setText(R.string.common_ok_button);
        // After recreation the fragment manager restores the fragment under its tag, so it is
        // fetched here rather than added a second time.
        if (savedInstanceState != null) {
            groupSelectFragment = (MediaGroupSelectFragment)
                    getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_GROUP_SELECT);
        } else {
            groupSelectFragment = MediaGroupSelectFragment.newInstance(params.mediaType, true, false, initialDirectories);
            // The activity passes itself, as the fragment's GroupItemListener, to the fragment's
            // loadMore.
            groupSelectFragment.loadMore(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, groupSelectFragment, FRAGMENT_TAG_GROUP_SELECT);
            // commitAllowingStateLoss lets the add go through even if the activity state was
            // already saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onGroupItemSelected(int mode, MediaFileRetriever.BucketInfo bucketInfo, MediaGroupSelectFragment fragment) {
        fragment.setSelectMode(mode);
    }

    /**
     * The selected count picks the title. For example, 0 gives the plain prompt and 3 gives the
     * backup_selected_x_folders string formatted with 3.
     */
    @Override
    public void loadMore(SelectionHost selectionHost) {
        int selectedFolderCount = selectionHost.getSelectedCount();
        if (selectedFolderCount == 0) {
            mBackupTitle.setText(getString(R.string.choose_backup_folders));
        } else {
            mBackupTitle.setText(getString(R.string.backup_selected_x_folders, selectedFolderCount));
        }
    }

    @OnClick(R.id.module_a_5_commit_btn)
    void onBtnConfirmClicked() {
        Intent intent = new Intent();
        ArrayList<String> selectedBucketIds = groupSelectFragment.getCheckedPaths();
        // When the list has no entries the extra is left out, so the caller gets code 1001 with no
        // "toUploadDirectories" extra.
        if (CollectionUtils.isNotEmpty(selectedBucketIds)) {
            BackupLogger.logDebug("selected directories : {}", TextUtils.join(",", selectedBucketIds));
            intent.putStringArrayListExtra("toUploadDirectories", selectedBucketIds);
        } else {
            BackupLogger.logDebug("empty selected directories");
        }
        // Confirm reports 1001 whether or not anything was selected, while back finishes without
        // setting a result.
        setResult(1001, intent);
        finish();
    }

    @OnClick(R.id.module_a_5_back_btn)
    void onBackClicked() {
        finish();
    }
}
