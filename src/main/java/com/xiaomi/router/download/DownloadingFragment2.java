/*
 * Shows the router's ongoing downloads, with a top bar giving the summed speed of running tasks
 * and a pause-all or resume-all button. Data comes from DownloadManager2's ongoing cache: a
 * pull-to-refresh or a periodic timer check calls refreshOngoingList, and on return refreshView
 * reads the cache and redraws the bar and pageView. activate starts the timer and deactivate stops
 * it and sets destroyed, so late callbacks skip view work. onActivityCreated creates refreshTimer,
 * so activation must follow it; activatePending lets it replay activate at its end. Task actions
 * forward to DownloadManager2 and relay results to an optional callback, toasting on errors.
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

public class DownloadingFragment2 extends BaseDownloadFragment {

	public static final int PAGE_LIMIT = 100;
	View topStatusBar;
	TextView totalDownloadProgress;
	TextView totalDownloadButton;
	public PeriodicTask refreshTimer;
	/**
	 * Set only at the end of onActivityCreated, once views and refreshTimer exist.
	 */
	boolean activityCreated = false;
	/**
	 * When true, onActivityCreated calls activate() after its setup.
	 */
	boolean activatePending = false;
	/**
	 * Makes the next timer check fetch even off Wi-Fi; set before the first check and cleared when
	 * a fetch starts.
	 */
	private boolean fetchPending;
	/**
	 * True while a timer-driven fetch is in flight; its callback clears it and schedules the next
	 * check.
	 */
	private boolean fetching;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment attaches the returned view itself, then
		// ButterKnife binds it.
		View mRootView = getLayoutInflater(savedInstanceState).inflate(
				R.layout.download_downloading_fragment, null);
		ButterKnife.bind(this, mRootView);
		return mRootView;
	}

	@Override
	public void onCreate(@Nullable
	final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.info("当前activity名称: " + getClass().getName());
	}

	@Override
	protected void activate() {
		super.activate();
		MyLog.debug("Downloading onActivate");
		// Cleared so callbacks arriving after this activation update views again.
		destroyed = false;
		// With a selection active, neither the view state nor the timer is touched, so the
		// selection is not redrawn away.
		if (pageView.hasSelection()) {
			return;
		}
		// A cache already loaded is shown at once instead of the loading indicator.
		if (DownloadManager2.getInstance().isOngoingLoaded()) {
			pageView.updateViewState(true);
		} else {
			pageView.showLoading();
		}
		// refreshTimer is created in onActivityCreated, so this must not run before it.
		refreshTimer.start();
	}

	@Override
	public boolean shouldDeferActivation() {
		// The result of pageView.handleBackPress decides whether activation is deferred.
		return pageView.handleBackPress();
	}

	@Override
	protected void deactivate() {
		super.deactivate();
		MyLog.debug("Downloading onDeactivate");
		// In-flight refresh callbacks check this and then skip refreshView and stop rescheduling
		// the timer.
		destroyed = true;
		refreshTimer.stop();
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		topStatusBar = getView().findViewById(R.id.top_status_bar);
		totalDownloadButton = (TextView) getView().findViewById(
				R.id.total_download_btn);
		totalDownloadProgress = (TextView) getView().findViewById(
				R.id.total_download_progress);

		pageView = (DownloadingFragmentView) getView().findViewById(
				R.id.remote_download_ongoing_view);
		pageView.setFragment(this);
		showPage();

		final PullRefreshClassicFrameLayout pullRefreshLayout = ((DownloadingFragmentView) pageView)
				.getPtrFrame();
		pullRefreshLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				DownloadManager2.getInstance().refreshOngoingList(new ResultCallback<Void>() {
					@Override
					public void onSuccess(Void result) {
						// Called on both paths so the pull header always retracts; view and badge
						// updates need the fragment active and attached.
						pullRefreshLayout.refreshComplete();
						if (!destroyed && isAdded()) {
							refreshView(false);
							// The badge count is the ongoing cache size after the refresh.
							EventBus.getDefault().post(
									new BadgeEvent.TagSize("download_ongoing_number",
											DownloadManager2.getInstance().getOngoingCache().size()));
						}
					}

					@Override
					public void onError(RouterError error) {
						pullRefreshLayout.refreshComplete();
					}
				});
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Starts from the library check, then vetoes when the list is scrolled: first
				// visible position above 0, or first child's top above the padding, e.g. top -12
				// with padding 0 gives false.
				Boolean canDoRefresh = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
				ListView listView = ((DownloadingFragmentView) pageView)
						.getListView();
				if (listView.getChildCount() > 0) {
					if (listView.getFirstVisiblePosition() > 0
							|| listView.getChildAt(0).getTop() < listView
									.getPaddingTop()) {
						canDoRefresh = false;
					}
				}
				if (canDoRefresh) {
					MyLog.debug("pullrefresh getFirstVisiblePosition {}",
							((DownloadingFragmentView) pageView).getListView()
									.getFirstVisiblePosition());
				}

				return canDoRefresh;
			}
		});

		// Ensures the first timer check fetches regardless of Wi-Fi.
		fetchPending = true;
		refreshTimer = new PeriodicTask(getActivity(), false);
		refreshTimer.setCheckCallback(new PeriodicTask.CheckCallback() {

			@Override
			public void onCheck(final Handler handler) {
				// Without an activity the check returns without rescheduling, so polling stops.
				if (getActivity() == null) {
					return;
				}
				// Off Wi-Fi with nothing pending, no fetch is made but the next check is still
				// scheduled, so polling continues.
				if (!WifiUtil.isConnectedToWifi(getActivity())
						&& !fetchPending) {
					refreshTimer.scheduleNextCheck(handler);
					return;
				}
				// Returns without rescheduling; the in-flight fetch's callback schedules the next
				// check.
				if (fetching) {
					return;
				}
				fetchPending = false;
				fetching = true;
				DownloadManager2.getInstance().refreshOngoingList(new ResultCallback<Void>() {
					@Override
					public void onSuccess(Void result) {
						// Cleared before the destroyed check so a later activation can fetch
						// again.
						fetching = false;
						if (!destroyed && isAdded()) {
							refreshView(false);
							refreshTimer.scheduleNextCheck(handler);
						}
					}

					@Override
					public void onError(RouterError error) {
						fetching = false;
						if (!destroyed && isAdded()) {
							// The error path passes force true to the view-state update; success
							// passes false.
							refreshView(true);
							refreshTimer.scheduleNextCheck(handler);
						}
					}
				});
			}
		}, 5000L);
		activityCreated = true;
		// Replays an activation requested before the views and timer existed.
		if (activatePending) {
			activate();
		}
	}

	@Override
	public void refreshView(boolean force) {
        List<OngoingDownloadFileInfo> ongoingList = DownloadManager2.getInstance().getOngoingCache();
        // A null cache leaves the top bar unchanged; only the view-state update below runs.
        if (null != ongoingList) {
            if (ongoingList.size() > 0) {
                long totalSpeed = 0;
                boolean isAnyTaskInRunning = false;
                // status 1: task is downloading
                for (OngoingDownloadFileInfo entry : ongoingList) {
                    // Only status 1 entries count: speeds 100 and 300 at status 1 plus 500 at
                    // another status give 400 and a pause-all button.
                    if (entry.downloadStatus() == 1) {
                        totalSpeed += entry.currentSpeed();
                        isAnyTaskInRunning = true;
                    }
                }
                totalDownloadProgress.setText(getString(R.string.download_total_download_speed, StringFormatUtils.formatByteSpeed(totalSpeed)));
                topStatusBar.setVisibility(View.VISIBLE);
                // The label and listener are replaced on each refresh: any running task gives
                // pause all, none gives resume all.
                if (isAnyTaskInRunning) {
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
                // An empty list hides the bar.
                topStatusBar.setVisibility(View.GONE);
            }
        }
		// The top bar is refreshed even during a selection, but the list state is not.
		if (pageView.hasSelection()) {
			return;
		}
		pageView.updateViewState(force);
	}

	@Override
	public void showPage() {
		pageView.showLoading();
	}

	@Override
	public void hidePage() {
		pageView.showRefresh();
	}

	public void addDownloadTask(final String url, final int downloadType, final int repeatDownload, String filePath, final ResultCallback<Boolean> callback) {
		DownloadManager2.getInstance().addDownloadWithRepeat(getContext(), url, downloadType, repeatDownload, filePath, new ResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				// The view is forced to refresh only when the add reports true, while reloadTasks
				// and the badge event run on every success.
				if (result) {
					refreshView(true);
				}
				if (null != callback) {
					callback.onSuccess(result);
				}
				reloadTasks();
				EventBus.getDefault().post(new BadgeEvent("DOWNLOAD_ONGOING_COUNT", true));
			}

			@Override
			public void onError(final RouterError error) {
				if (null != callback) {
					callback.onError(error);
				}
				// The toast follows the caller's error callback, and tasks are reloaded even on
				// failure.
				Toast.makeText(activity, R.string.download_add_task_error, Toast.LENGTH_SHORT).show();
				reloadTasks();
			}
		});
	}

	public void retryEntry(OngoingDownloadFileInfo entry, final ResultCallback<Boolean> listener) {
		// Re-adds the task with repeatDownload 1, passing the entry id in the filePath argument.
		addDownloadTask(entry.url(), entry.type(), 1, entry.id(), listener);
	}

	public void pauseEntry(OngoingDownloadFileInfo entry, final ResultCallback<List<String>> listener) {
		// A single entry is wrapped in a one-element list so one path serves both cases.
		List<OngoingDownloadFileInfo> entries = new ArrayList<>(1);
		entries.add(entry);
		pauseEntries(entries, listener);
	}

	public void pauseEntries(List<OngoingDownloadFileInfo> infoList, final ResultCallback<List<String>> callback) {
		DownloadManager2.getInstance().pauseTasks(infoList, new ResultCallback<List<String>>() {
			@Override
			public void onSuccess(List<String> result) {
				if (null != callback) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onError(RouterError error) {
				if (null != callback) {
					callback.onError(error);
				}
				// Shows the pause error toast after the caller's callback has run.
				Toast.makeText(activity, R.string.download_pause_task_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void resumeEntry(OngoingDownloadFileInfo entry, final ResultCallback<List<String>> listener) {
		List<OngoingDownloadFileInfo> entries = new ArrayList<>(1);
		entries.add(entry);
		resumeEntries(entries, listener);
	}

	public void resumeEntries(List<OngoingDownloadFileInfo> infoList, final ResultCallback<List<String>> callback) {
		DownloadManager2.getInstance().resumeTasks(infoList, new ResultCallback<List<String>>() {
			@Override
			public void onSuccess(List<String> result) {
				if (null != callback) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onError(RouterError error) {
				if (null != callback) {
					callback.onError(error);
				}
				// Shows the resume error toast after the caller's callback has run.
				Toast.makeText(activity, R.string.download_resume_task_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void deleteEntry(DownloadFileInfo info, boolean deleteFile, final ResultCallback<List<String>> listener) {
		List<DownloadFileInfo> entries = new ArrayList<DownloadFileInfo>(1);
		entries.add(info);
		deleteEntries(entries, deleteFile, listener);
	}

	public void deleteEntries(List<DownloadFileInfo> infoList, boolean deleteFile, final ResultCallback<List<String>> callback) {
		// The dialog is dismissed on both outcomes before the caller's callback runs.
		final ProgressDialog progressDialog = ProgressDialog.show(activity, null, getString(R.string.download_delete_loading), true, false);
		DownloadManager2.getInstance().deleteOngoingTasks(infoList, deleteFile, new ResultCallback<List<String>>() {
			@Override
			public void onSuccess(List<String> result) {
				progressDialog.dismiss();
				if (null != callback) {
					callback.onSuccess(result);
				}
				// A non-empty result list means some deletions failed; null or empty counts as
				// success.
				if (null != result && result.size() > 0) {
					Toast.makeText(activity, R.string.download_delete_failed, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, R.string.download_delete_success, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onError(RouterError error) {
				progressDialog.dismiss();
				if (null != callback) {
					callback.onError(error);
				}
				// Shows the delete error toast after the caller's callback has run.
				Toast.makeText(activity, R.string.download_delete_task_error, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
