/*
 * Tab listing completed downloads. Its view is found and attached in onActivityCreated; a visible
 * hint that arrives earlier is held in pendingActivate and replayed there, so the hint path does
 * not activate before the view exists. Activating shows the cached list or a loading state and
 * then refreshes the completed tasks, but does nothing while the user has items checked.
 * downloadFiles passes the chosen completed entries to RemoteDownloadManager behind a progress
 * dialog, reports to the caller's listener, shows a toast with the outcome and refreshes the list.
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
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.download.helper.IRemoteDownloadListener;
import com.xiaomi.router.download.helper.RemoteDownloadManager;
import com.xiaomi.router.download.widget.DownloadedFragmentView;

import java.util.ArrayList;
import java.util.List;

public class DownloadDownloadedFragment extends DownloadDownloadBaseFragment {

    /**
     * Set at the end of onActivityCreated; until then setUserVisibleHint only records a pending
     * activation.
     */
    boolean viewCreated = false;
    boolean pendingActivate = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // fragmentView is declared in the base class as DownloadFragmentBaseView; this tab
        // installs the DownloadedFragmentView from its own layout.
        fragmentView = (DownloadedFragmentView) getView().findViewById(R.id.download_downloaded_view);
        fragmentView.attachFragment(this);
        refreshLocalList();
        viewCreated = true;
        if (pendingActivate) {
            activate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes the view accepts through handleOption are forwarded; other results
        // stop here.
        if (fragmentView.handleOption(requestCode)) {
            fragmentView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void activate() {
        MyLog.debug("Downloaded onActivate");
        // While items are checked the current list is kept, and both the redraw and the refresh
        // are skipped.
        if (fragmentView.hasCheckedItems()) {
            return;
        }
        // If completed tasks were loaded before, the cached list is drawn right away and the
        // refresh below brings it up to date; otherwise the loading state is shown first.
        if (RemoteDownloadManager.getInstance().isCompleteLoaded()) {
            fragmentView.updateViews(true);
        } else {
            fragmentView.showLoading();
        }
        requestRefresh();
    }

    public void deactivate() {
        MyLog.debug("Downloaded onActivate");
    }

    @Override
    public void onResume() {
        MyLog.debug("Downloaded resume");
        super.onResume();
    }

    @Override
    public void onPause() {
        MyLog.debug("Downloaded pause");
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            if (isVisibleToUser) {
                MyLog.verbose("Downloaded setUserVisibleHint onActivate");
                activate();
            } else {
                MyLog.verbose("Downloaded setUserVisibleHint onDeActivate");
                deactivate();
            }
        } else if (isVisibleToUser) {
            pendingActivate = true;
        }
    }

    public void refreshLocalList() {
        fragmentView.showLoading();
    }

    @Override
    public void dispatchVisibility(boolean visible) {
        if (!fragmentView.hasCheckedItems()) {
            fragmentView.updateViews(visible);
        }
    }

    @Override
    public boolean isKeepVisible() {
        // Reports whether the view handled the back press; before the view exists this returns
        // false.
        return fragmentView != null ? fragmentView.handleBackPress() : false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View downloadView = getLayoutInflater(savedInstanceState).inflate(R.layout.download_downloaded_fragment, null);
        ButterKnife.bind(this, downloadView);
        return downloadView;
    }

    public void downloadFile(CompleteDownloadFileInfo info, boolean pauseOthers, final IRemoteDownloadListener<List<String>> listener) {
        // Wraps the single entry in a one-element list and reuses the batch path.
        List<CompleteDownloadFileInfo> infoList = new ArrayList<>(1);
        infoList.add(info);
        downloadFiles(infoList, pauseOthers, listener);
    }

    public void downloadFiles(List<CompleteDownloadFileInfo> infoList, boolean pauseOthers, final IRemoteDownloadListener<List<String>> listener) {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        final XQProgressDialog progressDialog = XQProgressDialog.showProgress(activity, null, getString(2131231536), true, false);
        RemoteDownloadManager.getInstance().deleteCompleteTasksBatched(infoList, pauseOthers, new IRemoteDownloadListener<List<String>>() {
            @Override
            public void onSuccess(List<String> downloading) {
                progressDialog.dismiss();
                // The caller's listener runs before the toast and the refresh. A non-empty
                // returned list gets the resume-success message; a null or empty one gets the
                // no-download message.
                if (listener != null) {
                    listener.onSuccess(downloading);
                }
                if (downloading != null && downloading.size() > 0) {
                    Toast.makeText(activity, R.string.download_list_action_resume_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.download_list_action_no_download, Toast.LENGTH_SHORT).show();
                }
                // Both outcomes refresh the completed list; requestRefresh returns early if a
                // refresh is already running.
                requestRefresh();
            }

            @Override
            public void onError(RouterError error) {
                progressDialog.dismiss();
                if (listener != null) {
                    listener.onError(error);
                }
                Toast.makeText(activity, R.string.setting_alert_dialog_fail, Toast.LENGTH_SHORT).show();
                requestRefresh();
            }
        });
    }
}
