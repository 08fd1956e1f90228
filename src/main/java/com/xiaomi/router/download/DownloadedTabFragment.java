/*
 * Completed-downloads tab driven by setUserVisibleHint, which calls onActivate2 and onDeactivate2
 * instead of relying on the base class's activate hooks. Becoming visible shows cached content or
 * a loading state and reloads. If the hint arrives before onActivityCreated has attached the view,
 * mPendingActivate records it and onActivityCreated runs the activation afterwards. Deletes run
 * behind a progress dialog, report through the caller's callback and a toast, and always end with
 * reloadData.
 */
package com.xiaomi.router.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.download.task.DownloadManager2;
import com.xiaomi.router.download.task.ResultCallback;
import com.xiaomi.router.download.widget.DownloadedFragmentView;

import java.util.ArrayList;
import java.util.List;

public class DownloadedTabFragment extends BaseDownloadFragment {

    final static public int REQUEST_CODE = 100;

    /**
     * Set once mContentView is attached. Until then mContentView is null, so setUserVisibleHint
     * must not call into it.
     */
    boolean mViewCreated = false;
    /**
     * Records that the tab became visible before the view was ready, so that onActivityCreated can
     * run the deferred activation.
     */
    boolean mPendingActivate = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the view with this id in the inflated layout to be a
        // DownloadedFragmentView.
        mContentView = (DownloadedFragmentView) getView().findViewById(R.id.remote_download_complete_view);
        mContentView.attach(this);
        showContent();
        mViewCreated = true;
        // Replays an activation requested while the view was missing. Without it, a tab that was
        // visible from the start would stay in the loading state set by showContent, with no
        // reload started.
        if (mPendingActivate) {
            onActivate2();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes the content view recognises are handed to it.
        if (mContentView.onMenuItem(requestCode)) {
            mContentView.handleActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Skipped while items are checked, so a selection survives. Otherwise it shows cached
     * completed tasks at once or a loading state, then reloads. The base class's mLoading guard
     * drops the reload if one is already running.
     */
    public void onActivate2() {
        RouterLog.debug3("Downloaded onActivate");
         if (!mContentView.hasCheckedItems()) {
             if (DownloadManager2.getInstance().isCompleteLoaded()) {
                 mContentView.updateContentVisibility(true);
             } else {
                 mContentView.showLoading();
             }
             reloadData();
        }
    }

    public void onDeactivate2() {
        RouterLog.debug3("Downloaded onActivate");
    }

    @Override
    public void onResume() {
        RouterLog.debug3("Downloaded resume");
        super.onResume();
    }

    @Override
    public void onPause() {
        RouterLog.debug3("Downloaded pause");
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint can arrive before the view exists. Then only a visible hint is remembered; a
        // hidden one is dropped because there is nothing to deactivate yet.
        if (mViewCreated) {
            if (isVisibleToUser) {
                RouterLog.warn3("Downloaded setUserVisibleHint onActivate");
                onActivate2();
            } else {
                RouterLog.warn3("Downloaded setUserVisibleHint onDeActivate");
                onDeactivate2();
            }
        } else {
            if (isVisibleToUser) {
                mPendingActivate = true;
            }
        }
    }

    @Override
    public void showContent() {
        mContentView.showLoading();
    }

    @Override
    public void hideContent() {
        mContentView.showRefresh();
    }

    @Override
    public void updateActivation(boolean needPoll) {
        // A refresh never replaces the list while items are checked.
        if (!mContentView.hasCheckedItems()) {
            mContentView.updateContentVisibility(needPoll);
        }
    }

    @Override
    public boolean shouldRefreshOnResume() {
        // Returns the view's back-press handler result, or false before the view exists.
        if (mContentView != null) {
            return mContentView.handleBackPress();
        }
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, then binds this fragment's annotated fields with ButterKnife.
        View view = getLayoutInflater(savedInstanceState).inflate(R.layout.download_downloaded_fragment, null);
        ButterKnife.bind(this, view);
        return view;
    }

    public void deleteFile(CompleteDownloadFileInfo fileInfo, boolean deleteCache, final ResultCallback<List<String>> callback) {
        // A single file goes through the batch path as a one-item list.
        List<CompleteDownloadFileInfo> fileInfos = new ArrayList<>(1);
        fileInfos.add(fileInfo);
        deleteFiles(fileInfos, deleteCache, callback);
    }

    public void deleteFiles(List<CompleteDownloadFileInfo> fileInfos, boolean deleteCache, final ResultCallback<List<String>> callback) {
        // The dialog is dismissed in both callbacks before anything else runs.
        final CombinedProgressDialog loading = CombinedProgressDialog.createDialog(mActivity, null, getString(R.string.download_delete_loading), true, false);
        DownloadManager2.getInstance().deleteCompleteTasks(fileInfos, deleteCache, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> s) {
                loading.dismiss();
                if(callback != null){
                    callback.onSuccess(s);
                }
                // A non-empty returned list gets the failure toast; null or empty gets the success
                // toast. The caller's callback runs first with the same list.
                if (s != null && s.size() > 0) {
                    Toast.makeText(mActivity, R.string.download_delete_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, R.string.download_delete_success, Toast.LENGTH_SHORT).show();
                }
                // 删除操作后重新加载
                reloadData();
            }

            @Override
            public void onError(RouterError error) {
                loading.dismiss();
                if(callback != null){
                    callback.onError(error);
                }
                // The caller receives the error before the toast, and the list is reloaded in
                // either case.
                Toast.makeText(mActivity, R.string.download_delete_task_error, Toast.LENGTH_SHORT).show();
                // 删除操作后重新加载
                reloadData();
            }
        });
    }
}
