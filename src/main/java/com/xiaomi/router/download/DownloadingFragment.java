/*
 * Shows ongoing downloads from the DownloadManager2 cache in a DownloadingFragmentView, with a
 * status bar showing the summed speed of running tasks and a pause-all or resume-all button. The
 * list is refreshed by pull-to-refresh, by a PeriodicTask polling every 5000 ms while the page is
 * visible, and by reloads after a task is added. Visibility arrives through setUserVisibleHint.
 * Until onActivityCreated finishes, the hint is only recorded, and onActivityCreated replays it;
 * after that the hint starts or stops polling. Single-entry actions wrap the entry in a list and
 * forward it to the manager's batch calls, which toast on error.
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

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadFileInfo;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.util.PeriodicTask;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.download.helper.DownloadManager2;
import com.xiaomi.router.download.helper.ResultCallback;
import com.xiaomi.router.download.widget.DownloadingFragmentView;
import com.xiaomi.router.module.badge.BadgeEvent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DownloadingFragment extends BaseDownloadFragment {

    public static final int POLL_LIMIT = 100;

    View topStatusBar;
    TextView totalDownloadButton;
    TextView totalDownloadProgress;

    /**
     * Built in onActivityCreated, started by onActive and stopped by onDeactivate.
     */
    public PeriodicTask refreshTimer;
    /**
     * True from the moment a poll request is sent until its callback runs. While it is set, timer
     * checks return without rescheduling, because the pending callback schedules the next check
     * and so keeps a single chain.
     */
    private boolean refreshInFlight;
    /**
     * Forces the first poll to fetch even when the device is not on Wi-Fi. It is set in
     * onActivityCreated and cleared once a request is sent.
     */
    private boolean pendingRefresh;
    /**
     * Set at the end of onActivityCreated. Until then, setUserVisibleHint only records the hint,
     * since refreshTimer and pageView do not exist yet.
     */
    boolean created = false;
    /**
     * Holds the latest visibility hint, updated on every call and not only before creation.
     */
    boolean visibleBeforeCreate = false;

    /**
     * Unlike the completed-list version, this does not reload after deleting; the list changes
     * only on a later refresh.
     */
    public void deleteEntries(final List<DownloadFileInfo> entries, boolean deleteFile, final ResultCallback<List<String>> callback) {
        final ProgressDialog progressDialog = ProgressDialog.show(activity, null, getString(R.string.download_delete_loading), true,
                false);

        DownloadManager2.getInstance().deleteOngoingTasks(entries, deleteFile, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> deleteFailureEntryIdList) {
                progressDialog.dismiss();
                if (callback != null) {
                    callback.onSuccess(deleteFailureEntryIdList);
                }
                // A null or empty failure list gives the success toast; one or more ids give the
                // failure toast.
                if (deleteFailureEntryIdList != null && deleteFailureEntryIdList.size() > 0) {
                    Toast.makeText(activity, R.string.download_delete_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.download_delete_success, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(RouterError error) {
                progressDialog.dismiss();
                if (callback != null) {
                    callback.onError(error);
                }
                Toast.makeText(activity, R.string.download_delete_task_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void deleteEntry(DownloadFileInfo entry, boolean deleteFile, final ResultCallback<List<String>> listener) {
        List<DownloadFileInfo> list = new ArrayList<>(1);
        list.add(entry);
        deleteEntries(list, deleteFile, listener);
    }

    /**
     * Setting destroyed makes any poll or pull-refresh callback still in flight skip the UI and
     * not reschedule. It is called from setUserVisibleHint only once created is true, so
     * refreshTimer exists at that point.
     */
    public void onDeactivate() {
        MyLog.debug("Downloading onDeactivate");
        destroyed = true;
        refreshTimer.stop();
    }

    /**
     * Successes are passed on silently; only an error shows a toast. The caller's callback may be
     * null.
     */
    public void pauseTasks(List<OngoingDownloadFileInfo> entries, final ResultCallback<List<String>> callback) {
        DownloadManager2.getInstance().pauseTasks(entries, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
                Toast.makeText(activity, R.string.download_pause_task_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void pauseTask(final OngoingDownloadFileInfo entry, final ResultCallback<List<String>> listener) {
        List<OngoingDownloadFileInfo> list = new ArrayList<>(1);
        list.add(entry);
        pauseTasks(list, listener);
    }

    /**
     * Re-adds the task by its url and type, with repeatDownload set to 1 and the entry's own id.
     */
    public void restartTask(final OngoingDownloadFileInfo entry, final ResultCallback<Boolean> listener) {
        addDownloadTask(entry.url(), entry.type(), 1, entry.id(), listener);
    }

    public void resumeTasks(List<OngoingDownloadFileInfo> entries, final ResultCallback<List<String>> callback) {
        DownloadManager2.getInstance().resumeTasks(entries, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
                Toast.makeText(activity, R.string.download_resume_task_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void resumeTask(final OngoingDownloadFileInfo entry, final ResultCallback<List<String>> listener) {
        List<OngoingDownloadFileInfo> list = new ArrayList<>(1);
        list.add(entry);
        resumeTasks(list, listener);
    }

    @Override
    public boolean shouldDeferActivation() {
        // Assumes pageView was already bound in onActivityCreated.
        return pageView.handleBackPress();
    }

    /**
     * Clears destroyed so that async callbacks update the UI again. While a selection is open,
     * neither the view nor the timer is touched.
     */
    public void onActive() {
        MyLog.info("Downloading onActivate");
        destroyed = false;
        if (!pageView.hasSelection()) {
            if (DownloadManager2.getInstance().isOngoingLoaded()) {
                pageView.updateViewState(true);
            } else {
                pageView.showLoading();
            }
            refreshTimer.start();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        topStatusBar = getView().findViewById(R.id.top_status_bar);
        totalDownloadButton = (TextView) getView().findViewById(R.id.total_download_btn);
        totalDownloadProgress = (TextView) getView().findViewById(R.id.total_download_progress);

        pageView = (DownloadingFragmentView) getView().findViewById(R.id.remote_download_ongoing_view);
        pageView.setFragment(this);
        showPage();

        // Pull-to-refresh fetches the ongoing list once, outside the timer chain.
        final PullRefreshClassicFrameLayout pullRefreshLayout = ((DownloadingFragmentView) pageView).getPtrFrame();
        pullRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                DownloadManager2.getInstance().refreshOngoingList(new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        pullRefreshLayout.C();
                        // The fragment may have been hidden or detached while the request ran. The
                        // view and badge are updated only if it is still active.
                        if (!destroyed && isAdded()) {
                            refreshView(false);
                            // Posts the ongoing-task count, taken as the size of the refreshed
                            // cache, as a badge event.
                            EventBus.f().q(
                                    new BadgeEvent.TagSize("download_ongoing_number", DownloadManager2.getInstance()
                                    .getOngoingCache().size()));
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        pullRefreshLayout.C();
                    }
                });
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The default check is overridden to refuse when the list is scrolled at all. For
                // example, with the first visible position at 0 and paddingTop 8, a first child
                // whose top is 3 counts as scrolled and blocks the pull; a top of 8 allows it.
                Boolean isDown = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

                ListView listView = ((DownloadingFragmentView) pageView).getListView();
                if (listView.getChildCount() > 0 && (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < listView
                        .getPaddingTop())) {
                    isDown = false;
                }
                if (isDown) {
                    MyLog.info("pullrefresh getFirstVisiblePosition {}", ((DownloadingFragmentView) pageView)
                            .getListView().getFirstVisiblePosition());
                }
                return isDown;
            }
        });

        // Guarantees that the first timer check fetches regardless of network state.
        pendingRefresh = true;
        refreshTimer = new PeriodicTask(this.getActivity(), false);
        // Runs every 5000 ms once started. Each check either fetches the list or only schedules
        // the next check.
        refreshTimer.setCheckCallback(new PeriodicTask.CheckCallback() {
            @Override
            public void onCheck(final Handler h) {
                if (getActivity() == null) {
                    return;
                }

                // Off Wi-Fi with nothing pending, the fetch is skipped and only the next check is
                // scheduled. On Wi-Fi, or when a refresh is pending, it falls through to fetch.
                if (!WifiUtil.isConnectedToWifi(getActivity()) && !pendingRefresh) {
                    refreshTimer.scheduleNextCheck(h);
                } else {
                    // Returning without scheduling is deliberate, because the in-flight callback
                    // schedules the next check itself.
                    if (refreshInFlight) {
                        return;
                    }

                    pendingRefresh = false;
                    refreshInFlight = true;
                    DownloadManager2.getInstance().refreshOngoingList(new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            refreshInFlight = false;
                            // After onDeactivate the chain ends here without rescheduling;
                            // onActive restarts it through refreshTimer.start.
                            if (destroyed || !isAdded()) {
                                return;
                            }
                            refreshView(false);
                            refreshTimer.scheduleNextCheck(h);
                        }

                        @Override
                        public void onError(RouterError error) {
                            refreshInFlight = false;
                            if (destroyed || !isAdded()) {
                                return;
                            }
                            // The error path redraws with isExpandWidth true, whereas success
                            // passes false.
                            refreshView(true);
                            refreshTimer.scheduleNextCheck(h);
                        }
                    });
                }
            }
        }, 5000L);
        created = true;
        // Replays a visibility hint that arrived before the view existed.
        if (visibleBeforeCreate) {
            onActive();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.debug("当前activity名称: " + this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_downloading_fragment, null);
        ButterKnife.f(this, view);
        return view;
    }

    @Override
    public void onPause() {
        MyLog.debug("Downloading pause");
        super.onPause();
    }

    @Override
    public void onResume() {
        MyLog.debug("Downloading resume");
        super.onResume();
    }

    @Override
    public void refreshView(boolean isExpandWidth) {
        // The bar is built from the cache. Speed is summed only over tasks with downloadStatus()
        // equal to 1. For example, statuses 1 at 200, 1 at 300 and another status at 50 give 500
        // and a pause-all button; with no status-1 task, resume-all is shown instead. An empty
        // cache hides the bar, and a null cache leaves it untouched.
        List<OngoingDownloadFileInfo> list = DownloadManager2.getInstance().getOngoingCache();
        if (list != null) {
            if (list.size() > 0) {
                long currentSpeedSum = 0;
                boolean hasOngoingTask = false;
                for (OngoingDownloadFileInfo ongoingDownloadFileInfo : list) {
                    if (ongoingDownloadFileInfo.downloadStatus() == 1) {
                        currentSpeedSum += ongoingDownloadFileInfo.currentSpeed();
                        hasOngoingTask = true;
                    }
                }
                totalDownloadProgress.setText(getString(R.string.download_total_download_speed, StringFormatUtils
                        .formatByteSpeed(currentSpeedSum)));
                topStatusBar.setVisibility(View.VISIBLE);
                if (hasOngoingTask) {
                    totalDownloadButton.setText(R.string.file_btn_pause_all);
                    totalDownloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((DownloadingFragmentView) pageView).pauseAll();
                        }
                    });
                } else {
                    totalDownloadButton.setText(R.string.file_btn_resume_all);
                    totalDownloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((DownloadingFragmentView) pageView).resumeAll();
                        }
                    });
                }
            } else {
                topStatusBar.setVisibility(View.GONE);
            }
        }

        // The status bar is updated first, so it stays current even while a selection blocks the
        // list redraw.
        if (pageView.hasSelection()) {
            return;
        }
        pageView.updateViewState(isExpandWidth);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before creation, the hint is only stored in visibleBeforeCreate.
        if (created) {
            if (isVisibleToUser) {
                MyLog.verbose("Downloading setUserVisibleHint onActivate");
                onActive();
            } else {
                MyLog.verbose("Downloading setUserVisibleHint onDeActivate");
                onDeactivate();
            }
        }
        visibleBeforeCreate = isVisibleToUser;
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
     * Adds a download through the manager, passing repeatDownload and entryId unchanged. On any
     * success result it calls the caller, then reloadTasks, then posts the badge event; the view
     * is redrawn only when the result is true and the fragment is attached.
     */
    public void addDownloadTask(final String url, final int type, final int repeatDownload, String entryId, final ResultCallback<Boolean> callback) {
        DownloadManager2.getInstance().addDownloadWithRepeat(getContext(), url, type, repeatDownload, entryId, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result && isAdded()) {
                    refreshView(true);
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }

                reloadTasks();
                EventBus.f().q(new BadgeEvent("DOWNLOAD_ONGOING_COUNT", true));
            }

            @Override
            public void onError(final RouterError error) {
                // On error the caller is told first, then a toast is shown and the task list is
                // reloaded anyway.
                if (callback != null) {
                    callback.onError(error);
                }
                Toast.makeText(activity, R.string.download_add_task_error, Toast.LENGTH_SHORT).show();
                reloadTasks();
            }
        });
    }
}
