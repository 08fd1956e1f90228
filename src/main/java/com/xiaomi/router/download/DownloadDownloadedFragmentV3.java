/*
 * Shows the completed-downloads list. After the activity is created it binds a
 * DownloadedFragmentView and starts it in the loading state. On each activation it either redraws
 * from the already-loaded completed list or shows loading, then starts a refresh. Both activation
 * and refreshStatus leave the view alone while it is in editing mode.
 */
package com.xiaomi.router.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.download.manager.RemoteDownloadManager;
import com.xiaomi.router.download.widget.DownloadedFragmentView;

/**
 * 已完成
 */
public class DownloadDownloadedFragmentV3 extends DownloadDownloadBaseFragment {

    boolean viewCreated = false;
    boolean fragmentReady = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is only non-null after onCreateView has returned, so the lookup belongs here
        // rather than in onCreate.
        fragmentView = (DownloadedFragmentView) getView().findViewById(R.id.remote_download_complete_view);
        fragmentView.setFragment(this);
        resetView();
        viewCreated = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes the view reports it can handle are forwarded, so results meant for
        // other handlers never reach it.
        if (fragmentView.canHandleRequest(requestCode)) {
            fragmentView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        RouterLog.info("Downloaded onActivate");

        // While editing, the method returns before startRefresh, so a reload cannot redraw the
        // list under an open edit.
        if (!fragmentView.isEditing()) {
            if (RemoteDownloadManager.getInstance().isCompletedListLoaded()) {
                fragmentView.refresh(true);
            } else {
                fragmentView.showLoading();
            }
        } else {
            return;
        }
        startRefresh();
    }

    public void resetView() {
        fragmentView.showLoading();
    }

    @Override
    public void refreshStatus(boolean initialzed) {
        if (!fragmentView.isEditing()) {
            fragmentView.refresh(initialzed);
        }
    }

    @Override
    public boolean hasItems() {
        // Guards against a call made before onActivityCreated has assigned fragmentView.
        return fragmentView != null ? fragmentView.hasItems() : false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getLayoutInflater(savedInstanceState).inflate(R.layout.download_downloaded_fragment, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
