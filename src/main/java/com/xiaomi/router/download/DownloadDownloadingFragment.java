/*
 * Shows the router's ongoing-downloads tab. It wires the views from the layout, a pull-to-refresh
 * handler and a periodic status-check task; both reload the ongoing list from
 * RemoteDownloadManager and then call dispatchVisibility to redraw the summary bar and list.
 * Visibility drives polling: setUserVisibleHint calls activate, which starts the check task, or
 * deactivate, which stops it. A visible hint that arrives before onActivityCreated is kept in
 * pendingActivate and replayed at its end. The `activated` flag from the base class gates the view
 * updates in the load callbacks, and the remaining public methods pass pause, resume, add and
 * restart requests to RemoteDownloadManager, notify an optional caller listener and toast on
 * failure.
 */
package com.xiaomi.router.download;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadFileInfo;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.CheckStatusHandlerTask;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.download.helper.IRemoteDownloadListener;
import com.xiaomi.router.download.helper.RemoteDownloadManager;
import com.xiaomi.router.download.widget.DownloadingFragmentView;
import com.xiaomi.router.module.badge.BadgeEvent;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class DownloadDownloadingFragment extends DownloadDownloadBaseFragment {

    View statusContainer;

    TextView actionButton;

    TextView speedText;

    /**
     * Periodic loader created in onActivityCreated; activate and deactivate start and stop it, so
     * calling them earlier would reach a null task, which setUserVisibleHint avoids through
     * created and pendingActivate.
     */
    public CheckStatusHandlerTask statusCheckTask;

    /**
     * True until the first tick starts a load, letting that one load run even without Wi-Fi.
     */
    boolean initialCheck;
    /**
     * Set while a status-check load is outstanding so overlapping ticks do not issue a second
     * request; both callbacks clear it.
     */
    boolean checkInProgress;
    /**
     * Becomes true only at the end of onActivityCreated; until then setUserVisibleHint just
     * records a pending activation.
     */
    boolean created = false;
    /**
     * Records a visible hint received before creation so onActivityCreated can call activate once
     * the views and task exist.
     */
    boolean pendingActivate = false;

    /**
     * Looks up the views by id in the already inflated layout, hands this fragment to the list
     * view and then installs the refresh handler and status task; created is set last so activate
     * only runs on a fully built fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        statusContainer = getView().findViewById(R.id.download_status_container);
        actionButton = (TextView) getView().findViewById(R.id.download_ongoing_action);
        speedText = (TextView) getView().findViewById(R.id.download_ongoing_speed);
        fragmentView = (DownloadingFragmentView) getView().findViewById(R.id.download_ongoing_view);
        fragmentView.setFragment(this);
        // Starts in the loading state until a first load fills the list.
        resetStatusView();

        final PullRefreshClassicFrameLayout ptrFrame = ((DownloadingFragmentView) fragmentView).getPtrFrame();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                Boolean canScroll = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

                // Pull to refresh only when the list is scrolled to its top
                ListView listView = ((DownloadingFragmentView) fragmentView).getListView();
                // An empty list has no child to measure, so the default handler's answer stands.
                if (listView.getChildCount() > 0) {
                    boolean firstPositionScrolled = listView.getFirstVisiblePosition()>0;
                    // With a top padding of 8, a first child whose top is at 3 is partly scrolled
                    // under the padding (3 < 8), so a pull scrolls the list instead of refreshing.
                    boolean firstChildScrolled = listView.getChildAt(0).getTop()< listView.getPaddingTop();
                    if (firstPositionScrolled || firstChildScrolled) {
                        canScroll = false;
                    }
                }
                if (canScroll) {
                    MyLog.info("pullrefresh getFirstVisiblePosition {}", ((DownloadingFragmentView) fragmentView).getListView().
                            getFirstVisiblePosition());
                }
                return canScroll;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // ptrFrame.c() is called on both outcomes, while the list redraw and badge update
                // happen only on success and only when `activated` is false and the fragment is
                // attached.
                RemoteDownloadManager.getInstance().loadOngoingTasks(new IRemoteDownloadListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        ptrFrame.c();
                        if (!activated && isAdded()) {
                            dispatchVisibility(false);
                            // The count is read after the reload, so the badge reflects the fresh
                            // list.
                            EventBus.getDefault().d(new BadgeEvent.DownloadOngoingEvent(RemoteDownloadManager.getInstance().getOngoingList().size()));
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        ptrFrame.c();
                    }
                });
            }
        });

        initialCheck = true;
        statusCheckTask = new CheckStatusHandlerTask(getActivity(), false);
        statusCheckTask.setListener(new CheckStatusHandlerTask.MyRunnable() {
          @Override
          public void onTick(final Handler mHandler) {
            if (getActivity() != null) {
              // Without a connection only the first check goes through; later ticks just wait
              if (WifiUtil.isWifiConnected(getActivity()) || initialCheck) {
                // A tick that lands while a load is outstanding does nothing and does not rearm
                // the timer; the pending callback rearms it instead.
                if (!checkInProgress) {
                  initialCheck = false;
                  checkInProgress = true;
                  RemoteDownloadManager.getInstance().loadOngoingTasks(new IRemoteDownloadListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                      checkInProgress = false;
                      // The timer is rearmed only here and only while `activated` is false and the
                      // fragment is attached, so after deactivate or detach the chain of ticks
                      // ends.
                      if (!activated && isAdded()) {
                        dispatchVisibility(false);
                        statusCheckTask.restartTimer(mHandler);
                      }
                    }

                    @Override
                    public void onError(RouterError error) {
                      checkInProgress = false;
                      if (!activated && isAdded()) {
                        // On error the list is refreshed with DirectLoad true, unlike the success
                        // path, which passes false.
                        dispatchVisibility(true);
                        statusCheckTask.restartTimer(mHandler);
                      }
                    }
                  });
                }
              } else {
                // Off Wi-Fi after the first check, the tick only rearms the timer and tries again
                // later.
                statusCheckTask.restartTimer(mHandler);
              }
            }
          }
        }, 5000L);

        created = true;
        // Replays a visible hint that came before the views and task existed.
        if(pendingActivate){
            activate();
        }
    }

    /**
     * Sets `activated` to false, the state the load callbacks require, then either redraws from an
     * already loaded list or shows loading, and starts polling; in edit mode only the flag changes
     * and polling stays off.
     */
    public void activate() {
        MyLog.debug("Downloading onActivate");
        activated = false;
        if (!fragmentView.isEditMode()) {
            if (RemoteDownloadManager.getInstance().isOngoingLoaded()) {
                fragmentView.refresh(true);
            } else {
                fragmentView.showLoading();
            }
            statusCheckTask.start();
        }
    }

    /**
     * Setting `activated` to true makes in-flight callbacks skip the view and stop rearming the
     * timer.
     */
    public void deactivate() {
        MyLog.debug("Downloading onDeactivate");
        activated = true;
        statusCheckTask.stop();
    }

    @Override
    public void onResume() {
        MyLog.debug("Downloading resume");
        super.onResume();
    }

    @Override
    public void onPause() {
        MyLog.debug("Downloading pause");
        super.onPause();
    }

    /**
     * Before creation only a visible hint is remembered; a hidden one has no started task to stop.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(created) {
            if (isVisibleToUser) {
                MyLog.verbose("Downloading setUserVisibleHint onActivate");
                activate();
            } else {
                MyLog.verbose("Downloading setUserVisibleHint onDeActivate");
                deactivate();
            }
        }else{
            if(isVisibleToUser){
                pendingActivate = true;
            }
        }
    }

    public void resetStatusView() {
        fragmentView.showLoading();
    }

    /**
     * Rebuilds the summary bar from the manager's cached list, then refreshes the list unless it
     * is in edit mode; a null list leaves the bar untouched but still refreshes.
     */
    @Override
    public void dispatchVisibility(boolean DirectLoad) {
        List<OngoingDownloadFileInfo> items = RemoteDownloadManager.getInstance().getOngoingList();
        if(items != null) {
            if (items.size() > 0) {
                long totalSpeed = 0;
                boolean shouldPause = false;
                // Only items with downloadStatus 1 count: speeds 100 and 300 with status 1 plus
                // 500 with another status give a totalSpeed of 400 and set shouldPause.
                for (OngoingDownloadFileInfo item : items) {
                    if (item.downloadStatus() == 1) {
                        shouldPause = true;
                        totalSpeed += item.currentSpeed();
                    }
                }
                speedText.setText(getString(R.string.download_speed, StringFormatUtils.formatSize(totalSpeed)));
                statusContainer.setVisibility(View.VISIBLE);
                // Any status-1 item selects the first label and click action, otherwise the
                // second; each dispatch installs a new listener in place of the old one.
                if (shouldPause) {
                    actionButton.setText(R.string.download_resume_download);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((DownloadingFragmentView) fragmentView).pauseAll();
                        }
                    });
                } else {
                    actionButton.setText(R.string.download_start_download);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((DownloadingFragmentView) fragmentView).resumeAll();
                        }
                    });
                }
            } else {
                // An empty list hides the bar entirely.
                statusContainer.setVisibility(View.GONE);
            }
        }
        if (!fragmentView.isEditMode()) {
            fragmentView.refresh(DirectLoad);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null root and binds ButterKnife to the new view before returning it.
        View contentView = getLayoutInflater(savedInstanceState).inflate(R.layout.download_tabbed_downloading_layout, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public boolean onBackPressed() {
        // The view decides whether the press was consumed.
        return fragmentView.handleBackPressed();
    }

    /**
     * Wraps one item in a one-element list so single and batch pauses share one path.
     */
    public void pauseDownload(OngoingDownloadFileInfo info, IRemoteDownloadListener<List<String>> listener) {
        List<OngoingDownloadFileInfo> pauseFileInfoList = new ArrayList<OngoingDownloadFileInfo>(1);
        pauseFileInfoList.add(info);
        pauseDownloads(pauseFileInfoList, listener);
    }

    /**
     * The caller's listener is optional; on error it is told first and the toast is shown either
     * way.
     */
    public void pauseDownloads(List<OngoingDownloadFileInfo> infoList, final IRemoteDownloadListener<List<String>> listener) {
        RemoteDownloadManager.getInstance().pauseTasks(infoList, new IRemoteDownloadListener<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(RouterError error) {
                if (listener != null) {
                    listener.onError(error);
                }
                Toast.makeText(activity, R.string.download_ongoing_pause_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void restartDownload(OngoingDownloadFileInfo fileInfo, IRemoteDownloadListener<Boolean> listener) {
        // Re-adds the task from its url, type and id with mode 1 through createDownloadTask, so it
        // gets the same toast and reload handling.
        createDownloadTask(fileInfo.url(), fileInfo.type(), 1, fileInfo.id(), listener);
    }

    public void addDownload(DownloadFileInfo fileInfo, boolean autoStart, IRemoteDownloadListener<List<String>> listener) {
        List<DownloadFileInfo> addFileInfoList = new ArrayList<DownloadFileInfo>(1);
        addFileInfoList.add(fileInfo);
        addDownloads(addFileInfoList, autoStart, listener);
    }

    /**
     * A progress dialog is shown before the request and dismissed first in both callbacks; a
     * non-empty result list picks the first success toast, while a null or empty one picks the
     * second.
     */
    public void addDownloads(List<DownloadFileInfo> infoList, boolean autoStart, final IRemoteDownloadListener<List<String>> listener) {
        final XQProgressDialog dialog = XQProgressDialog.showProgress(activity, null, getString(R.string.download_new_task_deleting), true, false);
        RemoteDownloadManager.getInstance().deleteTasksBatched(infoList, autoStart, new IRemoteDownloadListener<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null && result.size() > 0) {
                    Toast.makeText(activity, R.string.download_new_task_deleting_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.download_new_task_add_success, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(RouterError error) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onError(error);
                }
                Toast.makeText(activity, R.string.download_new_task_deleting_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The ongoing list is reloaded through loadDownloads on both outcomes; on success with
     * needConfirm true the bar is redrawn first, and the badge event is posted after the caller is
     * told.
     */
    public void createDownloadTask(String url, int type, int mode, String id, final IRemoteDownloadListener<Boolean> listener) {
        RemoteDownloadManager.getInstance().addDownloadTask(getContext(), url, type, mode, id, new IRemoteDownloadListener<Boolean>() {
            @Override
            public void onSuccess(Boolean needConfirm) {
                if (needConfirm) {
                    dispatchVisibility(true);
                }
                if (listener != null) {
                    listener.onSuccess(needConfirm);
                }
                loadDownloads();
                EventBus.getDefault().d(new BadgeEvent("DOWNLOAD_ONGOING_COUNT", true));
            }

            @Override
            public void onError(RouterError error) {
                if (listener != null) {
                    listener.onError(error);
                }
                Toast.makeText(activity, R.string.download_task_create_failed, Toast.LENGTH_SHORT).show();
                loadDownloads();
            }
        });
    }

    /**
     * Same single-item wrapping as pauseDownload, feeding resumeDownloads.
     */
    public void resumeDownload(OngoingDownloadFileInfo fileInfo, IRemoteDownloadListener<List<String>> listener) {
        List<OngoingDownloadFileInfo> pauseFileInfoList = new ArrayList<OngoingDownloadFileInfo>(1);
        pauseFileInfoList.add(fileInfo);
        resumeDownloads(pauseFileInfoList, listener);
    }

    /**
     * Mirrors pauseDownloads: optional listener, and a toast only on error.
     */
    public void resumeDownloads(List<OngoingDownloadFileInfo> infoList, final IRemoteDownloadListener<List<String>> listener) {
        RemoteDownloadManager.getInstance().resumeTasks(infoList, new IRemoteDownloadListener<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(RouterError error) {
                if (listener != null) {
                    listener.onError(error);
                }
                Toast.makeText(activity, R.string.download_ongoing_resume_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
