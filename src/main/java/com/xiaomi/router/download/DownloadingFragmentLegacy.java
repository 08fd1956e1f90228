/*
 * Shows the router's ongoing downloads in a fragment, keeps that list refreshed, and passes
 * per-task actions to the DownloadManager2 singleton. After the activity is created,
 * onActivityCreated binds the status bar views and the content view, installs a pull-to-refresh
 * handler, and builds a Poller. The Poller's callback refreshes the ongoing tasks one request at a
 * time and then schedules its own next run. onActivate starts that poller and onDeactivate stops
 * it, and the refresh callbacks call updateActivation only while mStopped is false and the
 * fragment is still added. Every task method reports errors through the caller's optional callback
 * and a toast.
 */
package com.xiaomi.router.download;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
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
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.download.task.DownloadManager2;
import com.xiaomi.router.download.task.ResultCallback;
import com.xiaomi.router.download.widget.DownloadingFragmentView;
import com.xiaomi.router.module.badge.BadgeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DownloadingFragmentLegacy extends BaseDownloadFragment {
    public static final int MAX_VISIBLE_ITEMS = 100;
    TextView totalDownloadBtn;
    View topStatusBar;
    TextView totalDownloadProgress;
    /**
     * True from onActivityCreated until the first poll starts a refresh. This lets that first poll
     * refresh even when Wi-Fi is not connected; after it, polls refresh only while Wi-Fi is
     * connected.
     */
    private boolean loaded;
    /**
     * Set while a poll-started refresh is in flight and cleared in both of its callbacks, so a
     * poll that fires meanwhile starts no second request. Pull-to-refresh does not use this flag.
     */
    private boolean refreshing;
    public Poller autoRefresher;
    /**
     * Becomes true only at the end of onActivityCreated, once the views and autoRefresher exist;
     * onActivate returns early until then because it uses both.
     */
    boolean created = false;
    /**
     * Records an onActivate call that came before creation, so onActivityCreated can replay it
     * once the poller has been built.
     */
    boolean pendingActivate = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These lookups must run before any updateActivation call, because that method writes to
        // all three of these views.
        topStatusBar = getView().findViewById(R.id.top_status_bar);
        totalDownloadBtn = (TextView) getView().findViewById(R.id.total_download_btn);
        totalDownloadProgress = (TextView) getView().findViewById(R.id.total_download_progress);
        mContentView = (DownloadingFragmentView) getView().findViewById(R.id.remote_download_ongoing_view);
        mContentView.attach(this);
        // Puts the content view into its loading state, which stays until a refresh or onActivate
        // changes it.
        showContent();
        PullRefreshClassicFrameLayout ptrFrame = ((DownloadingFragmentView) mContentView).getPtrFrame();
        ptrFrame.setPtrHandler(new a.a.a.a.a.f() {
            @Override
            public boolean a(a.a.a.a.a.e frame, View view, View view2) {
                Boolean refresh = ((a.a.a.a.a.d) null).b(frame, view, view2);
                ListView listView = ((DownloadingFragmentView) mContentView).getListView();
                // Refresh is refused whenever the list is scrolled away from its top: either the
                // first visible row is past position 0, or row 0 sits above the top padding.
                // Example: first visible position 0, child top 4 and padding top 8 give 4 < 8, so
                // the result is false. An empty list keeps the starting answer.
                if (listView.getChildCount() > 0 && (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < listView.getPaddingTop())) {
                    refresh = Boolean.valueOf(false);
                }
                if (refresh.booleanValue()) {
                    // Logs only when the pull is accepted.
                    RouterLog.infoFormat("pullrefresh getFirstVisiblePosition {}", Integer.valueOf(((DownloadingFragmentView) mContentView).getListView().getFirstVisiblePosition()));
                }
                return refresh.booleanValue();
            }

            @Override
            public void a(a.a.a.a.a.e frame) {
                // Both callbacks call d() on the frame. Only success updates the bar and builds
                // the badge count, and even then only while the fragment is active and added.
                DownloadManager2.getInstance().refreshOngoingTasks(new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void res) {
                        ptrFrame.d();
                        if (!(mStopped|| !isAdded())){
                            updateActivation(false);
                            // The BadgeCount carries the size of the manager's ongoing list as
                            // read after the refresh, under the key download_ongoing_number.
                            EventBus.getDefault().d(new BadgeEvent.BadgeCount("download_ongoing_number", DownloadManager2.getInstance().getOngoingList().size()));
                        }
                    }

                    @Override
                    public void onError(RouterError e) {
                        ptrFrame.d();
                    }
                });
            }
        });
        loaded = true;
        // autoRefresher is created only here, and the created flag makes onActivate wait until
        // this has run.
        autoRefresher = new Poller(getActivity(), false);
        autoRefresher.setPollCallback(new Poller.PollCallback() {
            @Override
            public void onPoll(final Handler poller) {
                if (getActivity() != null) {
                    // A refresh is due while Wi-Fi is connected, or on the first poll after
                    // creation through loaded. Example: off Wi-Fi, the first poll refreshes and
                    // clears loaded, and later polls only reschedule until Wi-Fi returns.
                    if (WifiUtil.isWifiConnected(getActivity()) || loaded) {
                        // When a refresh is already in flight, the poll falls through without
                        // rescheduling. That refresh's callback schedules the next poll, so
                        // scheduling here as well would start a second chain.
                        if (!refreshing) {
                            // loaded is cleared before the request, so the Wi-Fi exemption covers
                            // one refresh only.
                            loaded = false;
                            refreshing = true;
                            DownloadManager2.getInstance().refreshOngoingTasks(new ResultCallback<Void>() {
                                @Override
                                public void onSuccess(Void res) {
                                    refreshing = false;
                                    // The next poll is scheduled only while the fragment is active
                                    // and added, so after onDeactivate or detachment the chain
                                    // stops at this callback.
                                    if (!(mStopped || !isAdded())) {
                                        updateActivation(false);
                                        autoRefresher.scheduleNext(poller);
                                    }
                                }

                                @Override
                                public void onError(RouterError error) {
                                    // refreshing is cleared before the guard, so a later poll can
                                    // refresh even when this callback does not reschedule.
                                    refreshing = false;
                                    if (!(mStopped || !isAdded())) {
                                        updateActivation(true);
                                        autoRefresher.scheduleNext(poller);
                                    }
                                }
                            });
                            return;
                        }
                    } else {
                        autoRefresher.scheduleNext(poller);
                    }
                }
            }
        }, 5000);
        created = true;
        // An onActivate call that arrived before creation is replayed now that the views and
        // autoRefresher exist.
        if (pendingActivate) {
            onActivate();
        }
    }

    @Override
    protected void onActivate() {
        // Before onActivityCreated has run, the call is only recorded: neither super.onActivate
        // nor the poller start happens yet.
        if (!created) {
            pendingActivate = true;
            return;
        }
        super.onActivate();
        RouterLog.info("Downloading onActivate");
        // mStopped is cleared before the poller starts, because the refresh callbacks skip both
        // view updates and rescheduling while it is set.
        mStopped = false;
        // While the content view has checked items, neither the loading state nor the poller is
        // touched, so no polling runs from this activation.
        if (!mContentView.hasCheckedItems()) {
            // If the manager already holds an ongoing list it is shown at once; otherwise the
            // loading state stays until the first poll reports back.
            if (DownloadManager2.getInstance().isOngoingLoaded()) {
                mContentView.updateContentVisibility(true);
            } else {
                mContentView.showLoading();
            }
            autoRefresher.start();
        }
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        RouterLog.info("Downloading onDeactivate");
        // Besides stopping the poller, setting mStopped makes any refresh still in flight skip its
        // view update and not reschedule.
        mStopped = true;
        autoRefresher.stop();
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
    public void updateActivation(boolean refreshSuccess) {
        List<OngoingDownloadFileInfo> ongoingList = DownloadManager2.getInstance().getOngoingList();
        // A null list leaves the status bar as it was and goes straight on to the visibility
        // update below.
        if (ongoingList != null) {
            if (ongoingList.size() > 0) {
                long downloadingSpeed = 0;
                boolean hasDownloading = false;
                // The total speed is the sum of currentSpeed over tasks with status 1; other tasks
                // add nothing. Example: statuses 1, 1 and 2 with speeds 200, 300 and 50 give 500,
                // which StringFormatUtils.formatSpeed then formats.
                for (OngoingDownloadFileInfo task : ongoingList) {
                    // 1表示有下载任务在进行
                    if (task.downloadStatus() == 1) {
                        hasDownloading = true;
                        downloadingSpeed += task.currentSpeed();
                    }
                }

                totalDownloadProgress.setText(getString(R.string.download_total_download_speed, new Object[]{StringFormatUtils.formatSpeed(downloadingSpeed)}));
                topStatusBar.setVisibility(View.VISIBLE);
                // 根据是否有下载任务来 判断点击按钮的作用
                if (hasDownloading) {
                    totalDownloadBtn.setText(R.string.file_btn_pause_all);
                    totalDownloadBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((DownloadingFragmentView) mContentView).resumeAllTasks();
                        }
                    });
                } else {
                    totalDownloadBtn.setText(R.string.file_btn_resume_all);
                    totalDownloadBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((DownloadingFragmentView) mContentView).pauseAllTasks();
                        }
                    });
                }
            } else {
                // A non-null but empty list hides the whole bar, including the speed text and the
                // button.
                topStatusBar.setVisibility(View.GONE);
            }
        }
        // While any item is checked, the content view's visibility is left as it is.
        if (!mContentView.hasCheckedItems()) {
            mContentView.updateContentVisibility(refreshSuccess);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the returned view is bound by ButterKnife
        // to this fragment's annotated fields before being handed back.
        View view = getLayoutInflater(savedInstanceState).inflate(R.layout.download_downloading_fragment, null);
        ButterKnife.bind(DownloadingFragmentLegacy.this, view);
        return view;
    }

    @Override
    public boolean shouldRefreshOnResume() {
        // The result is whatever the content view's handleBackPress returns.
        return mContentView.handleBackPress();
    }

    /**
     * Wraps the task in a one-element list for resumeTasks, so single and bulk resumes share the
     * same callback and toast handling.
     */
    public void resumeTask(final OngoingDownloadFileInfo task, final ResultCallback<List<String>> callback) {
        List<OngoingDownloadFileInfo> list = new ArrayList(1);
        list.add(task);
        resumeTasks(list, callback);
    }

    public void resumeTasks(List<OngoingDownloadFileInfo> list, final ResultCallback<List<String>> callback) {
        // The callback may be null. On error the caller's callback runs first and the toast shows
        // regardless; success shows nothing.
        DownloadManager2.getInstance().resumeTasks(list, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> failIds) {
                if (callback != null) {
                    callback.onSuccess(failIds);
                }
            }

            @Override
            public void onError(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
                Toast.makeText(mActivity, R.string.download_resume_task_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void restartTask(OngoingDownloadFileInfo task, final ResultCallback<Boolean> callback) {
        // Re-adds the task through addTask with its url, its type, priority 1 and the task id as
        // the last argument. It therefore gets the same status update, badge and follow-up
        // handling as a new task.
        addTask(task.url(), task.type(), 1, task.id(), callback);
    }

    public void deleteTask(final DownloadFileInfo task, boolean new_android_protocol, final ResultCallback<List<String>> callback) {
        List<DownloadFileInfo> list = new ArrayList(1);
        list.add(task);
        deleteTasks(list, new_android_protocol, callback);
    }

    public void deleteTasks(List<DownloadFileInfo> list, boolean new_android_protocol, final ResultCallback<List<String>> callback) {
        // The dialog is created before the request starts and is dismissed first in both
        // callbacks, so it closes however the request ends.
        final CombinedProgressDialog progressDialog = CombinedProgressDialog.createDialog(this.mActivity, null, this.getString(R.string.download_delete_loading), true, false);
        DownloadManager2.getInstance().deleteTasks(list, new_android_protocol, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> failIds) {
                progressDialog.dismiss();
                if (callback != null) {
                    callback.onSuccess(failIds);
                }
                // A non-empty failIds list means some deletes failed, while null or empty counts
                // as success. Example: one id in failIds shows the failure toast, and an empty
                // list shows the success toast.
                if (failIds != null && failIds.size() > 0) {
                    Toast.makeText(mActivity, R.string.download_delete_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, R.string.download_delete_success, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(RouterError error) {
                progressDialog.dismiss();
                if (callback != null) {
                    callback.onError(error);
                }
                Toast.makeText(mActivity, R.string.download_delete_task_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void addTask(String url, int type, int priority, String mac, final ResultCallback<Boolean> callback) {
        DownloadManager2.getInstance().addTask(getContext(), url, type, priority, mac, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean res) {
                // Only a true result updates the status bar at once. The caller's callback,
                // onAddTaskFinished and the badge event follow for true and false alike.
                if (res.booleanValue()) {
                    updateActivation(true);
                }
                if (callback != null) {
                    callback.onSuccess(res);
                }
                DownloadingFragmentLegacy.this.onAddTaskFinished();
                EventBus.getDefault().d(new BadgeEvent("DOWNLOAD_ONGOING_COUNT", true));
            }

            @Override
            public void onError(RouterError error) {
                // On error the caller is told first, then the toast shows, and onAddTaskFinished
                // still runs.
                if (callback != null) {
                    callback.onError(error);
                }
                Toast.makeText(DownloadingFragmentLegacy.this.mActivity, R.string.download_add_task_error, Toast.LENGTH_SHORT).show();
                DownloadingFragmentLegacy.this.onAddTaskFinished();
            }
        });
    }

    public void pauseTask(OngoingDownloadFileInfo task, final ResultCallback<List<String>> callback) {
        List<OngoingDownloadFileInfo> list = new ArrayList(1);
        list.add(task);
        pauseTasks(list, callback);
    }

    public void pauseTasks(List<OngoingDownloadFileInfo> list, final ResultCallback<List<String>> callback) {
        // Mirrors resumeTasks: failIds is handed through unchanged, and only an error adds a toast
        // after the optional callback.
        DownloadManager2.getInstance().pauseTasks(list, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> failIds) {
                if (callback != null) {
                    callback.onSuccess(failIds);
                }
            }

            @Override
            public void onError(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
                Toast.makeText(mActivity, R.string.download_pause_task_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
