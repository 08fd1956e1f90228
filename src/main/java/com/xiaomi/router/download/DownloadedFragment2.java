/*
 * Lists completed downloads held by the DownloadManager2 singleton in a DownloadedFragmentView and
 * deletes them. onActivityCreated binds the view and puts it in the loading state. activate then
 * shows cached content or a spinner and calls loadTasks, unless the user has a selection open.
 * Deletes go through deleteEntries, which shows a progress dialog, passes the manager's result on
 * to the caller, shows a toast and reloads the list on both success and error.
 */
package com.xiaomi.router.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;
import com.xiaomi.router.download.helper.DownloadManager2;
import com.xiaomi.router.download.helper.ResultCallback;
import com.xiaomi.router.download.widget.DownloadedFragmentView;

import java.util.ArrayList;
import java.util.List;

public class DownloadedFragment2 extends BaseDownloadFragment {
    public static final int DEFAULT_LIMIT = 100;

    boolean viewCreated = false;
    boolean initialized = false;

    @Override
    protected void activate() {
        super.activate();

        MyLog.debug("Downloaded onActivate");
        // While the view reports a selection, activation does nothing, so neither the view state
        // nor the task list changes under the user.
        if (!pageView.hasSelection()) {
            // If the completed list is already loaded, existing content is shown at once;
            // otherwise a spinner is shown. Either way loadTasks then fetches again.
            if (DownloadManager2.getInstance().isCompleteLoaded()) {
                pageView.updateViewState(true);
            } else {
                pageView.showLoading();
            }
            loadTasks();
        }
    }

    @Override
    public boolean shouldDeferActivation() {
        // pageView is only bound in onActivityCreated, so before that activation is never
        // deferred.
        if (pageView != null) {
            return pageView.handleBackPress();
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageView = (DownloadedFragmentView) getView().findViewById(R.id.remote_download_complete_view);
        pageView.setFragment(this);
        showPage();
        viewCreated = true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes the view claims are forwarded to it.
        if (pageView.handleActivityRequest(requestCode)) {
            pageView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = getLayoutInflater(savedInstanceState);
        View view = localInflater.inflate(R.layout.download_downloaded_fragment, null);
        ButterKnife.f(this, view);
        return view;
    }

    @Override
    public void refreshView(boolean isExpandWidth) {
        // Redrawing is skipped during a selection, just as in activate.
        if (pageView.hasSelection()) {
            return;
        }
        pageView.updateViewState(isExpandWidth);
    }

    @Override
    public void showPage() {
        pageView.showLoading();
    }

    @Override
    public void hidePage() {
        pageView.showRefresh();
    }

    /**
     * The manager reports failures as a list of entry ids. A null or empty list counts as full
     * success; any id at all produces the failure toast.
     */
    public void deleteEntries(List<CompleteDownloadFileInfo> entries, boolean deleteFile, final ResultCallback<List<String>> callback) {
        final ProgressDialog progressDialog = ProgressDialog.show(activity, null, getString(R.string.download_delete_loading), true,
                false);
        DownloadManager2.getInstance().deleteCompletedTasks(entries, deleteFile, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> deleteFailureEntryIdList) {
                progressDialog.dismiss();
                // The caller's callback is optional and runs before the toast and reload.
                if (callback != null) {
                    callback.onSuccess(deleteFailureEntryIdList);
                }
                if (deleteFailureEntryIdList != null && deleteFailureEntryIdList.size() > 0) {
                    Toast.makeText(activity, R.string.download_delete_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.download_delete_success, Toast.LENGTH_SHORT).show();
                }
                // The list is reloaded after every delete, successful or not.
                loadTasks();
            }

            @Override
            public void onError(RouterError error) {
                progressDialog.dismiss();
                if (callback != null) {
                    callback.onError(error);
                }
                Toast.makeText(activity, R.string.download_delete_task_error, Toast.LENGTH_SHORT).show();
                loadTasks();
            }
        });
    }

    /**
     * Wraps the single entry in a one-element list so that deletion shares the batch path.
     */
    public void deleteEntry(CompleteDownloadFileInfo entry, boolean deleteFile, final ResultCallback<List<String>> listener) {
        List<CompleteDownloadFileInfo> list = new ArrayList<>(1);
        list.add(entry);
        deleteEntries(list, deleteFile, listener);
    }
}
