/*
 * Shared base for the download list tabs. It keeps the attached activity, hides MainActivity's
 * overlay when the tab becomes invisible, and resets RemoteDownloadManager's task data on detach.
 * Both loaders go through that manager, and a successful load calls dispatchVisibility(false)
 * while activated is false. A refreshing flag allows at most one completed-task refresh in flight
 * at a time.
 */
package com.xiaomi.router.download;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.download.helper.IRemoteDownloadListener;
import com.xiaomi.router.download.helper.RemoteDownloadManager;
import com.xiaomi.router.download.widget.DownloadFragmentBaseView;
import com.xiaomi.router.main.BaseFragment;
import com.xiaomi.router.main.MainActivity;

public abstract class DownloadDownloadBaseFragment extends BaseFragment {

    protected boolean activated = false;
    /**
     * Stored in onAttach; subclasses use it for toasts and progress dialogs.
     */
    protected Activity activity;
    DownloadFragmentBaseView fragmentView;
    boolean refreshing;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof MainActivity) {
            // The overlay is hidden only if it exists and is showing, so it does not stay on top
            // of whatever is shown next.
            if (((MainActivity) activity).overlay != null && ((MainActivity) activity).overlay.isShowing()) {
                ((MainActivity) activity).overlay.hide();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // reset task info
        RemoteDownloadManager.getInstance().reset();
    }

    public abstract void dispatchVisibility(boolean visible);

    public void loadDownloads() {
        RemoteDownloadManager.getInstance().loadOngoingTasks(new IRemoteDownloadListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (!activated) {
                    dispatchVisibility(false);
                }
            }

            @Override
            public void onError(RouterError error) {
                // do nothing
            }
        });
    }

    public void requestRefresh() {
        // A call made while a refresh is pending returns at once. The flag is cleared in both
        // callbacks, so a failed refresh does not block later ones.
        if (refreshing) {
            return;
        }
        refreshing = true;
        RemoteDownloadManager.getInstance().loadCompleteTasks(new IRemoteDownloadListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                refreshing = false;
                if (!activated) {
                    dispatchVisibility(false);
                }
            }

            @Override
            public void onError(RouterError error) {
                refreshing = false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
