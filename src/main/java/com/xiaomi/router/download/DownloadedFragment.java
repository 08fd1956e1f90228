/*
 * Drives the completed-downloads page. It finds DownloadedFragmentView, forwards lifecycle events
 * and activity results to it, reloads the task list when the page becomes active, and deletes
 * completed tasks through DownloadManager2. Activation comes from setUserVisibleHint, but pageView
 * exists only after onActivityCreated, so a visible hint that arrives earlier is held in
 * pendingActivate and replayed once viewCreated is set. While pageView has a selection, onActive
 * and refreshView leave the view as it is.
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

public class DownloadedFragment extends BaseDownloadFragment {

    public static final int PAGE_SIZE = 100;


    /**
     * Set at the end of onActivityCreated; until then pageView may be null and activation has to
     * wait.
     */
    boolean viewCreated = false;
    boolean pendingActivate = false;


    /**
     * Returns false while pageView is not yet set; otherwise it returns whatever pageView's
     * back-press handling returns.
     */
    @Override
    public boolean shouldDeferActivation() {
        return pageView != null && pageView.handleBackPress();
    }

    /**
     * With a selection nothing happens, so an active selection is left as it is. Otherwise the
     * loaded completed tasks are shown at once, or a loading state if none are loaded yet, and
     * loadTasks runs in both cases.
     */
    public void onActive() {
        MyLog.info("Downloaded onActivate");
        if (!pageView.hasSelection()) {
            if (DownloadManager2.getInstance().isCompleteLoaded()) {
                pageView.updateViewState(true);
            } else {
                pageView.showLoading();
            }
            loadTasks();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // pageView must be assigned before showPage and the pending onActive below, since both use
        // it.
        pageView = DownloadedFragmentView.class.cast(getView().findViewById(R.id.remote_download_complete_view));
        pageView.setFragment(this);
        showPage();
        viewCreated = true;
        if (pendingActivate) {
            onActive();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes that pageView claims are forwarded to it.
        if (pageView.handleActivityRequest(requestCode)) {
            pageView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater mInflate = getLayoutInflater(savedInstanceState);
        // Inflated without a parent, then ButterKnife binds this fragment's annotated views from
        // it.
        View view = mInflate.inflate(R.layout.download_downloaded_fragment, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onPause() {
        MyLog.info("Downloaded pause");
        super.onPause();
    }


    @Override
    public void onResume() {
        MyLog.info("Downloaded resume");
        super.onResume();
    }


    @Override
    public void refreshView(boolean b) {
        // Skipped during a selection, the same way onActive is.
        if (!pageView.hasSelection()) {
            pageView.updateViewState(b);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visible hints before view creation are kept in pendingActivate. A later hidden hint
        // before then clears it.
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            if (isVisibleToUser) {
                MyLog.debug("Downloaded setUserVisibleHint onActivate");
                onActive();
            } else {
                MyLog.debug("Downloaded setUserVisibleHint onDeActivate");
                onDeactivate();
            }
        } else {
            pendingActivate = isVisibleToUser;
        }
    }


    @Override
    public void showPage() {
        pageView.showLoading();
    }

    @Override
    public void hidePage() {
        pageView.showRefresh();
    }

    public void deleteTasks(List<CompleteDownloadFileInfo> infos, boolean deleteFile, final ResultCallback<List<String>> callback) {
        // The progress dialog stays up until the delete call answers, on both the success and the
        // error path.
        final ProgressDialog dialog = ProgressDialog.show(activity, null,
                getString(R.string.download_delete_loading), true, false);
        DownloadManager2.getInstance().deleteCompletedTasks(infos, deleteFile, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onSuccess(result);
                }

                // A non-empty result means some deletes were reported as failed, so even one entry
                // gives the failure toast; null or empty gives the success toast. The caller's
                // callback runs before the toast, and the list reloads either way.
                if (result != null && result.size() > 0) {
                    Toast.makeText(activity, R.string.download_delete_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.download_delete_success, Toast.LENGTH_SHORT).show();
                }
                loadTasks();
            }

            @Override
            public void onError(RouterError error) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onError(error);
                }
                Toast.makeText(activity, R.string.download_delete_task_error, Toast.LENGTH_SHORT).show();
                loadTasks();
            }
        });
    }


    /**
     * Wraps one task in a single-element list so it follows the same path as a batch delete.
     */
    public void deleteTask(CompleteDownloadFileInfo info, boolean deleteFile, final ResultCallback<List<String>> listener) {
        List<CompleteDownloadFileInfo> list = new ArrayList<>(1);
        list.add(info);
        deleteTasks(list, deleteFile, listener);
    }

    /**
     * Only logs; deactivation changes no state here.
     */
    public void onDeactivate() {
        MyLog.info("Downloaded onActivate");
    }
}
