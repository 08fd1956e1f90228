/*
 * Base class for the download-list fragments. It keeps the host activity from onAttach, closes the
 * main screen's edit bar when the tab deactivates, and resets the shared DownloadManager2
 * singleton on detach. Reloads go through DownloadManager2's load methods and, on success, call
 * the subclass's updateActivation(false) unless mStopped is set. Subclasses supply
 * updateActivation, showContent and hideContent and must assign mContentView before any of them
 * runs.
 */
package com.xiaomi.router.download;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.download.task.DownloadManager2;
import com.xiaomi.router.download.task.ResultCallback;
import com.xiaomi.router.download.widget.BaseDownloadView;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.main.MainActivity;

public abstract class BaseDownloadFragment extends LazyPermissionFragment {

    /**
     * Stored in onAttach so that subclasses can show toasts and dialogs from asynchronous
     * callbacks.
     */
    protected Activity mActivity;
    /**
     * When true, load callbacks return without touching the view.
     */
    protected boolean mStopped = false;
    /**
     * Guards reloadData against overlapping requests. It is set before the request and cleared in
     * both callbacks, so a call made while one request is in flight is dropped.
     */
    private boolean mLoading;

    BaseDownloadView mContentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        // Leaving the tab closes the edit bar of the main screen
        FragmentActivity host = getActivity();
        // The edit bar only exists on MainActivity, so other hosts are skipped.
        if (host != null && host instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) host;
            if (mainActivity.editActionBarHelper != null) {
                if (mainActivity.editActionBarHelper.isEditing()) {
                    mainActivity.editActionBarHelper.stopEditing();
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching resets the process-wide manager, so a later attach starts from its reset
        // state.
        DownloadManager2.getInstance().reset();
    }

    /**
     * After a dialog is cancelled, waits until the ongoing-task list is loaded and then refreshes
     * the view without polling. Errors are ignored, so the view keeps its current state.
     */
    public void onDialogCancel() {
        DownloadManager2.getInstance().ensureOngoingLoaded(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (mStopped) {
                    return;
                }
                updateActivation(false);
            }

            @Override
            public void onError(RouterError error) {
            }
        });
    }

    /**
     * Loads the completed-task list and then refreshes without polling. A failure only clears the
     * guard, so a later call can retry.
     */
    public void reloadData() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        DownloadManager2.getInstance().ensureCompleteLoaded(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                mLoading = false;
                if (mStopped) {
                    return;
                }
                updateActivation(false);
            }

            @Override
            public void onError(RouterError error) {
                mLoading = false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public abstract void updateActivation(boolean needPoll);

    public abstract void showContent();

    public abstract void hideContent();
}
