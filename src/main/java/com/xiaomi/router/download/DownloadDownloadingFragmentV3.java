/*
 * Shows the in-progress downloads with a header bar giving total speed and a pause-all or
 * resume-all button. onActivityCreated binds the views and sets up pull-to-refresh. It also
 * creates a LoopTimer that repeatedly fetches the ongoing list from RemoteDownloadManager.
 * onActivate starts that timer and onDeactivate stops it. The deactivated, loading and initialized
 * flags are shared with the async callbacks, so results arriving late or overlapping do not touch
 * a hidden or detached fragment. An activation that arrives before the views exist is held in
 * pendingActivate and replayed once setup finishes.
 */
package com.xiaomi.router.download;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AppStateUtils;
import com.xiaomi.router.common.util.LoopTimer;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.download.manager.DownloadCallback;
import com.xiaomi.router.download.manager.RemoteDownloadManager;
import com.xiaomi.router.download.widget.DownloadingFragmentView;
import com.xiaomi.router.module.badge.event.BadgeNumberEvent;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载中
 */
public class DownloadDownloadingFragmentV3 extends DownloadDownloadBaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        topStatusBar = getView().findViewById(R.id.top_status_bar);
        totalDownloadButton = (TextView) getView().findViewById(R.id.total_download_btn);
        totalDownloadProgress = (TextView) getView().findViewById(R.id.total_download_progress);
        fragmentView = (DownloadingFragmentView) getView().findViewById(R.id.remote_download_ongoing_view);
        fragmentView.setFragment(this);
        resetView();
        final PullRefreshClassicFrameLayout ptrFrame = ((DownloadingFragmentView) fragmentView).getPtrFrame();
        // Pull-to-refresh handler: it decides whether a pull may start and runs a one-off reload
        // of the ongoing list.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                Boolean val = PtrDefaultHandler.checkContentCanBePullDown(frame, content, header);
                ListView listView = ((DownloadingFragmentView) fragmentView).getListView();
                // A pull is refused unless the list is at its very top. For example, if the first
                // visible position is 2, or row 0 is scrolled up past the top padding, val becomes
                // false even when the default check allowed it.
                if (listView.getChildCount() > 0 && (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < listView.getPaddingTop())) {
                    val = false;
                }
                if (val) {
                    RouterLog.verbose("pullrefresh getFirstVisiblePosition {}", ((DownloadingFragmentView) fragmentView).getListView().getFirstVisiblePosition());
                }
                return val;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                RemoteDownloadManager.getInstance().refreshOngoingList(new DownloadCallback<Void>() {
                    @Override
                    public void onSuccess(Void val) {
                        // refreshComplete runs before the deactivated and isAdded checks, so the
                        // spinner always stops even if the fragment has since gone away.
                        ptrFrame.refreshComplete();
                        if (deactivated)
                            return;
                        if (!isAdded())
                            return;
                        refreshStatus(false);
                        // The badge is updated with the size of the freshly loaded ongoing list.
                        EventBus.getDefault().post(new BadgeNumberEvent("download_ongoing_number", RemoteDownloadManager.getInstance().getOngoingList().size()));
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        ptrFrame.refreshComplete();
                    }
                });
            }
        });
        // Setting initialized to true forces the first timer tick to fetch, even when the app is
        // in the background.
        initialized = true;

        pollTimer = new LoopTimer(getActivity(), false);
        pollTimer.setListener(new LoopTimer.Listener() {
            @Override
            public void onTick(final Handler handler) {
                if (getActivity() == null)
                    return;
                // In the background, once the first fetch has started, the tick only reschedules
                // itself. In the foreground the tick fetches, but only if no request is in flight.
                // When loading is true, nothing is scheduled here: the pending callback schedules
                // the next tick, which keeps a single polling chain.
                if (!AppStateUtils.isAppForeground(getActivity()) && !initialized) {
                    pollTimer.scheduleNext(handler);
                } else if (!loading) {
                    initialized = false;
                    loading = true;
                    RemoteDownloadManager.getInstance().refreshOngoingList(new DownloadCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            loading = false;
                            // When the fragment is deactivated the callback returns without
                            // scheduling, which ends the chain until onActivate calls
                            // pollTimer.start again.
                            if (deactivated)
                                return;
                            if (!isAdded())
                                return;
                            refreshStatus(false);
                            pollTimer.scheduleNext(handler);
                        }

                        @Override
                        public void onFailure(RouterError routerError) {
                            loading = false;
                            if (deactivated)
                                return;
                            if (!isAdded())
                                return;
                            // On failure, refreshStatus is called with true, whereas the success
                            // path passes false.
                            refreshStatus(true);
                            pollTimer.scheduleNext(handler);
                        }
                    });
                }
            }
        }, 5000);
        // Setup is complete. Any activation that was deferred while the views were missing is
        // replayed now.
        listReady = true;
        if (pendingActivate) {
            this.onActivate();
        }
    }

    /**
     * listReady becomes true at the end of onActivityCreated. pendingActivate records an
     * onActivate call made before that point.
     */
    boolean listReady = false;
    boolean pendingActivate = false;

    @Override
    protected void onActivate() {
        if (!listReady) {
            pendingActivate = true;
            return;
        }
        pendingActivate = false;
        super.onActivate();
        RouterLog.warn("Downloading onActivate");
        // Clearing deactivated lets the async callbacks update the view again.
        deactivated = false;
        if (!fragmentView.isEditing()) {
            if (RemoteDownloadManager.getInstance().isOngoingListLoaded()) {
                fragmentView.refresh(true);
            } else {
                fragmentView.showLoading();
            }
            // Polling starts only when the view is not editing. The editing branch returns without
            // starting the timer.
            pollTimer.start();
        } else {
            return;
        }
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        RouterLog.warn("Downloading onDeactivate");
        deactivated = true;
        // deactivated is set before the timer stops, so a request already in flight drops its
        // result and does not reschedule.
        pollTimer.stop();
    }

    public void resetView() {
        fragmentView.showLoading();
    }

    View topStatusBar;

    TextView totalDownloadButton;

    TextView totalDownloadProgress;

    @Override
    public void refreshStatus(boolean initialzed) {
        // Only entries whose downloadStatus is 1 count. For example, entries (status 1, 100),
        // (status 1, 200) and (status 2, 300) give a total of 300 and the pause-all button. If no
        // entry has status 1, the total shown is 0 and the button switches to resume-all.
        List<OngoingDownloadFileInfo> list = RemoteDownloadManager.getInstance().getOngoingList();
        // A null list leaves the header bar as it was, while an empty list hides it.
        if (list != null) {
            if (list.size() > 0) {
                boolean hasDownloading = false;
                long totalSpeed = 0;
                for (OngoingDownloadFileInfo f : list) {
                    if (f.downloadStatus() == 1) {
                        totalSpeed += f.currentSpeed();
                        hasDownloading = true;
                    }
                }
                totalDownloadProgress.setText(getString(R.string.download_total_download_speed, StringFormatUtils.formatSize(totalSpeed)));
                topStatusBar.setVisibility(View.VISIBLE);
                if (hasDownloading) {
                    totalDownloadButton.setText(R.string.file_btn_pause_all);
                    // Each call installs a new click listener, replacing the one set previously.
                    totalDownloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((DownloadingFragmentView) fragmentView).pauseAll();
                        }
                    });
                } else {
                    totalDownloadButton.setText(R.string.file_btn_resume_all);
                    totalDownloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((DownloadingFragmentView) fragmentView).resumeAll();
                        }
                    });
                }
            } else {
                topStatusBar.setVisibility(View.GONE);
            }
        }
        // The header bar is updated even during editing; only the list redraw is skipped.
        if (!fragmentView.isEditing()) {
            fragmentView.refresh(initialzed);
        }
    }

    /**
     * loading is true while a poll request is in flight and blocks a second one. initialized marks
     * that the first tick must fetch regardless of foreground state.
     */
    private boolean loading;
    private boolean initialized;

    /**
     * Created in onActivityCreated, started by onActivate and stopped by onDeactivate.
     */
    public LoopTimer pollTimer;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = getLayoutInflater(savedInstanceState).inflate(R.layout.download_downloading_fragment, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public boolean hasItems() {
        return fragmentView.hasItems();
    }

}
