/*
 * Lets the user choose whether files from a router disk are carried over in a migration, then
 * starts the migration request. On creation it writes old and new device names chosen by
 * MigrateHelper.pendingStep, forces a name sort, and asks the router for its root directory
 * listing. The visible files and a parallel list of per-file selection flags are handed to
 * SelectFileActivity, and the flags are replaced from its result. Confirming sends the selected
 * names with the listing's remoteId and opens MigrateFinishActivity on success; pendingStep 0
 * picks the local API calls, any other value the remote ones.
 */
package com.xiaomi.router.account.migrate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.SsidHelper;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.TitleDescriptionCheckboxAndMore;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.helper.FileSortHelper;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SelectContentActivity extends MigrateBaseActivity implements MultiButton.OnMultiButtonClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.migrate_select_content_description)
    TextView mDescription;
    @BindView(R.id.migrate_select_content_disk)
    TitleDescriptionCheckboxAndMore mDisk;
    @BindView(R.id.migrate_select_content_button)
    MultiButton mMultiButton;

    /**
     * Created on first use by showProgress and reused for both the listing and the migrate
     * request.
     */
    private CombinedProgressDialog progressDialog;

    /**
     * Parallel to fileList: entry i tells whether file i is selected. Both stay null until the
     * listing succeeds.
     */
    private List<Boolean> selectedStates;
    private List<FileResponseData.FileInfo> fileList;
    /**
     * Returned with the disk listing and sent back unchanged with the migrate request.
     */
    private String remoteId;
    /**
     * Name sort order found on entry, put back in onDestroy.
     */
    private int savedSortOrder;
    private FileSortHelper sortHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.migrate_select_content_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.migrate_content_title)).showReturnButton();

        // Hidden until the disk listing succeeds; if it fails the row stays hidden, which also
        // keeps files out of the migrate request.
        mDisk.setVisibility(View.GONE);
        mMultiButton.setOnMultiButtonClickListener(this);
        // Pick the source and target names shown for the current migration step
        String oldDevice = "";
        String newDevice = "";
        // Steps 0 and 2 take the old name from the shared Wi-Fi info, steps 1 and 3 from the
        // current router. For step 3 the new name is normalized only while the Wi-Fi info is not
        // inited. Any other step leaves both names empty.
        if (MigrateHelper.pendingStep == 0) {
            oldDevice = MigrateHelper.migrateWifiInfo.ssid;
            newDevice = SsidHelper.normalizeSsid(MigrateHelper.routerToken);
        } else if (MigrateHelper.pendingStep == 1) {
            oldDevice = RouterBridge.getInstance().getRouterInfo().routerName;
            newDevice = SsidHelper.normalizeSsid(MigrateHelper.migrateWifiInfo.ssid);
        } else if (MigrateHelper.pendingStep == 2) {
            oldDevice = MigrateHelper.migrateWifiInfo.ssid;
            newDevice = RouterBridge.getInstance().getRouterInfo().routerName;
        } else if (MigrateHelper.pendingStep == 3) {
            oldDevice = RouterBridge.getInstance().getRouterInfo().routerName;
            newDevice =
                    !MigrateHelper.migrateWifiInfo.isInited() ? SsidHelper.normalizeSsid(MigrateHelper.migrateWifiInfo.ssid) :
                            MigrateHelper.migrateWifiInfo.ssid;
        }
        mDescription.setText(getString(R.string.migrate_content_description, oldDevice, newDevice));

        // Sort by name with order 0 while this screen is open; restored in onDestroy
        savedSortOrder = FileSortHelper.SortMethod.Name.order;
        sortHelper = new FileSortHelper(this);
        // Name is an enum constant, so this order field is one value for the whole process; every
        // other reader sees 0 until onDestroy restores it.
        FileSortHelper.SortMethod.Name.order = 0;
        sortHelper.setTempSortMethod(FileSortHelper.SortMethod.Name);
        // Must come after the sort setup, since the listing's success path sorts with sortHelper.
        loadDiskFiles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileSortHelper.SortMethod.Name.order = savedSortOrder;
        sortHelper.setTempSortMethod(null);
    }

    @OnClick(R.id.migrate_select_content_disk)
    void onSelectFile() {
        // The row is only visible after a successful listing, so by the time it can be clicked
        // both lists are filled and of equal length.
        Intent intent = new Intent(this, SelectFileActivity.class);
        intent.putExtra("key_all_files", (Serializable) fileList);
        intent.putExtra("key_selected_state", (Serializable) selectedStates);
        // 509 is matched in onActivityResult to read back the new selection.
        startActivityForResult(intent, 509);
    }

    @Override
    public void onLeftClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {
        // The migration starts only from the dialog's positive button; cancel just closes the
        // dialog.
        new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.migrate_start_tip_message).setTitleRes(R.string.migrate_start_tip_title)
                .setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.migrate_start_tip_button, new DialogInterface.OnClickListener
                () {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startMigrate();
            }
        }).show();

    }

    private void showProgress() {
        // Built once; later calls only show the same dialog again if it is hidden.
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot back out while a request is pending.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.common_waiting));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void loadDiskFiles() {
        ApiRequest.Callback2<FileResponseData.GetDiskSyncResult> callback = new ApiRequest.Callback2<FileResponseData.GetDiskSyncResult>() {
            @Override
            public void onSuccess(FileResponseData.GetDiskSyncResult result) {
                hideProgress();
                // The row appears only on success; a failure just dismisses the progress dialog.
                mDisk.setVisibility(View.VISIBLE);
                onFilesLoaded(result.remoteId, result.fileList);
            }

            @Override
            public void onFailure(RouterError error) {
                hideProgress();
            }
        };
        showProgress();
        // The value from resolveStep is passed as the step argument, while pendingStep separately
        // chooses the local call with the saved address and SSID (step 0) or the remote call.
        int step = MigrateHelper.resolveStep();
        if (MigrateHelper.pendingStep == 0) {
            RouterApi3.getRootDirUsageLocal(MigrateHelper.routerAddress, MigrateHelper.routerSsid, step, callback);
        } else {
            RouterApi3.getRootDirUsageRemote(null, step, callback);
        }
    }

    private void onFilesLoaded(String remoteId, List<FileResponseData.FileInfo> files) {
        this.remoteId = remoteId;
        // Removes hidden entries through the iterator, so the received list itself is changed in
        // place.
        for (Iterator<FileResponseData.FileInfo> it = files.iterator(); it.hasNext(); ) {
            FileResponseData.FileInfo info = it.next();
            if (info.isHide()) {
                it.remove();
            }
        }
        // Sorted before the flags are built, so flag i matches file i in the order
        // SelectFileActivity shows.
        Collections.sort(files, sortHelper.getComparator());
        fileList = files;
        // Every visible file starts selected; 3 files give [true, true, true].
        selectedStates = new ArrayList<>(fileList.size());
        for (int i = 0; i < fileList.size(); i++) {
            selectedStates.add(true);
        }
        if (!fileList.isEmpty()) {
            mDisk.setChecked(true);
        } else {
            mDisk.setDescription(getString(R.string.migrate_content_disk_empty_description));
            mDisk.setAllEnabled(false);
        }
    }

    private void updateSelectionDescription() {
        // Counts true flags; the cap keeps the count within fileList.size() if the flag list is
        // longer. With 5 files and 2 unchecked the plural text for 3 is shown; with all 5 checked
        // the all-files text is shown.
        int count = 0;
        for (Boolean checked : selectedStates) {
            if (checked) {
                count++;
            }
        }
        if (count > fileList.size()) {
            count = fileList.size();
        }
        if (count == fileList.size()) {
            mDisk.setDescription(getString(R.string.migrate_content_disk_all_description));
        } else {
            mDisk.setDescription(getResources().getQuantityString(R.plurals.file_transfer_display_size_file_count, count, count));
        }
    }

    private void startMigrate() {
        ApiRequest.Callback2<SystemResponseData.MigrateResult> callback = new ApiRequest.Callback2<SystemResponseData.MigrateResult>() {
            @Override
            public void onSuccess(SystemResponseData.MigrateResult result) {
                hideProgress();

                Intent intent = new Intent(SelectContentActivity.this, MigrateFinishActivity.class);
                intent.putExtra("key_migrate_result", result);
                // Uses the same test as the request below, so the finish screen knows whether
                // files were included.
                intent.putExtra("key_migrate_include_files", mDisk.getVisibility() == View.VISIBLE && mDisk.isChecked());
                // 510 is not handled here and falls through to the superclass in onActivityResult.
                startActivityForResult(intent, 510);
            }

            @Override
            public void onFailure(RouterError error) {
                hideProgress();
                UiHelper.showToastRes(R.string.migrate_error_common_failed);
            }
        };
        showProgress();

        // Stays null when the row is hidden or unchecked; when checked with nothing selected an
        // empty list is sent instead.
        List<String> selectedFiles = null;
        int step = MigrateHelper.resolveStep();
        if (mDisk.getVisibility() == View.VISIBLE && mDisk.isChecked()) {
            selectedFiles = new ArrayList<>();
            // Relies on selectedStates having one flag per file, which SelectFileActivity's result
            // keeps.
            for (int i = 0; i < fileList.size(); i++) {
                if (selectedStates.get(i)) {
                    selectedFiles.add(fileList.get(i).getName());
                }
            }
        }
        // Same local/remote split as loadDiskFiles, with the same step value.
        if (MigrateHelper.pendingStep == 0) {
            RouterApi3.syncConfigLocal(MigrateHelper.routerAddress, MigrateHelper.routerSsid, step,
                    remoteId, selectedFiles, callback);
        } else {
            RouterApi3.syncConfigRemote(null, step, remoteId, selectedFiles, callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 509) {
            // On cancel the previous flags are kept and the description is left as it was.
            if (resultCode == Activity.RESULT_OK) {
                // Replaces the whole flag list with the picker's; the cast is unchecked.
                selectedStates = (List<Boolean>) data.getSerializableExtra("result_selected_state");
                updateSelectionDescription();
            }
        } else {
            // Other request codes, such as 510, go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
