/*
 * Shows completed downloads in a DownloadedFragmentView and deletes them through DownloadManager2.
 * The view is found and attached in onActivityCreated, so onActivate, updateActivation and
 * onActivityResult rely on that having run. Each activation shows cached content or a loading
 * state and then calls reloadData. Deletes run behind a progress dialog, forward the result to the
 * caller's callback, show a toast, and reload the list whether they succeed or fail.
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

public class DownloadedListFragment extends BaseDownloadFragment {

    final static public int REQUEST_CODE = 100;

    boolean mViewCreated = false;
    boolean mPendingActivate = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout from onCreateView here. The cast requires the view with
        // this id to be a DownloadedFragmentView.
        mContentView = (DownloadedFragmentView) getView().findViewById(R.id.remote_download_complete_view);
        mContentView.attach(this);
        // The view starts in its loading state until the first reload calls updateActivation.
        showContent();
        mViewCreated = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose request code the content view recognises are passed on to it.
        if (mContentView.onMenuItem(requestCode)) {
            mContentView.handleActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onActivate() {
        super.onActivate();
        RouterLog.debug3("Downloaded onActivate");
         // While the user has items checked, activation leaves the list untouched so the selection
         // survives.
         if (!mContentView.hasCheckedItems()) {
             // If the manager already holds completed tasks, they are shown at once with polling
             // requested and refreshed in the background. Otherwise a loading state shows until
             // reloadData's callback calls updateActivation.
             if (DownloadManager2.getInstance().isCompleteLoaded()) {
                 mContentView.updateContentVisibility(true);
             } else {
                 mContentView.showLoading();
             }
             reloadData();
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
        // Same guard as on activation: a refresh never replaces content while items are checked.
        if (!mContentView.hasCheckedItems()) {
            mContentView.updateContentVisibility(needPoll);
        }
    }

    @Override
    public boolean shouldRefreshOnResume() {
        // Returns whatever the view's back-press handler reports. Before the view is attached it
        // returns false.
        if (mContentView != null) {
            return mContentView.handleBackPress();
        }
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's layout params are not resolved against the
        // container. ButterKnife then binds this fragment's annotated fields.
        View view = getLayoutInflater(savedInstanceState).inflate(R.layout.download_downloaded_fragment, null);
        ButterKnife.bind(this, view);
        return view;
    }

    public void deleteFile(CompleteDownloadFileInfo fileInfo, boolean deleteCache, final ResultCallback<List<String>> callback) {
        // Wraps one file in a single-item list so that both delete paths share deleteFiles.
        List<CompleteDownloadFileInfo> fileInfos = new ArrayList<>(1);
        fileInfos.add(fileInfo);
        deleteFiles(fileInfos, deleteCache, callback);
    }

    public void deleteFiles(List<CompleteDownloadFileInfo> fileInfos, boolean deleteCache, final ResultCallback<List<String>> callback) {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        final CombinedProgressDialog loading = CombinedProgressDialog.createDialog(mActivity, null, getString(R.string.download_delete_loading), true, false);
        DownloadManager2.getInstance().deleteCompleteTasks(fileInfos, deleteCache, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> s) {
                loading.dismiss();
                if(callback != null){
                    callback.onSuccess(s);
                }
                // The success payload is a list of strings. A non-empty list gets the failure
                // toast, while null or empty means the success toast. The caller's callback has
                // already run with the same list.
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
                Toast.makeText(mActivity, R.string.download_delete_task_error, Toast.LENGTH_SHORT).show();
                // 删除操作后重新加载
                reloadData();
            }
        });
    }
}
