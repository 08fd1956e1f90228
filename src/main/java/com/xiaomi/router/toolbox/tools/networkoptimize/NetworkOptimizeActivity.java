/*
 * Runs a router tune-up screen in two phases: a scan that runs a list of check actions, then an
 * optional optimize pass that runs the fixes the user leaves enabled. setState is the single
 * switch that reshapes the screen for each NetworkOptimizeState and starts the next step.
 * TaskProgressHandler callbacks update the step text and the progress digits, then call setState
 * again when a phase ends. The first window focus enters SCAN, and the action button's handler
 * chooses what to do from the current state. SCAN_OK or a finished optimize opens a result screen
 * and closes this one, unless a CpuMemoryOptimize item was run, in which case the screen waits for
 * the user to reboot the router.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.ObjectAnimator;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.promote.PromoteActivity;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.ActionStatus;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.ChannelActions;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.CpuMemoryAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.DownloadAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.FileTransferAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.OptimizeAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.RebootActions;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.SignalStrengthActions;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.SpeedTestAction;

import java.util.ArrayList;

public class NetworkOptimizeActivity extends BaseActivity {

	public static int ITEM_COUNT = 7;
	private Context context;

	@BindView(R.id.title_bar)
	TitleBar mTitleBar;

	@BindView(R.id.listview)
	ListView listview;
	@BindView(R.id.do_action_btn)
	TextView mDoActionBtn;
	@BindView(R.id.current_scan_item)
	TextView mCurrentScanItem;
	@BindView(R.id.progress_view)
	View mProgressView;
	@BindView(R.id.scan_result_view)
	View mScanResultView;
	@BindView(R.id.lan_speed)
	TextView mLanSpeedTextView;
	@BindView(R.id.wan_speed)
	TextView mWanSpeedTextView;
	@BindView(R.id.bandwidth)
	TextView mWanSpeedBandWidthTextView;
	@BindView(R.id.optimize_count)
	ImageView mOptimizeCount;
	@BindView(R.id.optimize_result_view)
	View mOptimizeResultView;
	@BindView(R.id.optimize_result_hint)
	TextView mOptimizeResultHint;
	@BindView(R.id.progress_0)
	ImageView mProgressNum0;
	@BindView(R.id.progress_1)
	ImageView mProgressNum1;
	@BindView(R.id.progressbar)
	ImageView mProgressBar;
	@BindView(R.id.lan_speed_item)
	View mLanSpeedItem;
	@BindView(R.id.space)
	View mSpace;
	@BindView(R.id.wan_speed_item)
	View mWanSpeedItem;
	@BindView(R.id.center_bar_view)
	View mCenterBarView;
	@BindView(R.id.status_bar)
	View mStatusBarView;

	/**
	 * scanItems is the SCAN list, optimizeItems holds the fixes for the checks that reported a
	 * need, and selectedItems is the enabled subset of optimizeItems that actually runs.
	 */
	private ArrayList<OptimizeAction.OptionalOptimizeAction> scanItems;
	private ArrayList<OptimizeAction.SwitchableAction> optimizeItems;
	private ArrayList<OptimizeAction.SwitchableAction> selectedItems;
	private ActionAdapter adapter;
	/**
	 * True while leaving the screen should first ask for confirmation; set in OPTIMIZE_FINISH and
	 * cleared when the reboot request is sent.
	 */
	private boolean rebootRequired;
	private ObjectAnimator progressAnimator;

	/**
	 * Makes only the first window focus start a scan.
	 */
	boolean autoStart = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the inherited invalidRouterFinish flag is set, this returns before the layout is
		// inflated and bound, so none of the view fields are set.
		if (invalidRouterFinish) {
			return;
		}

		setContentView(R.layout.network_optimize_activity);
		ButterKnife.bind(this);

		context = this;
		mTitleBar.showReturnButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		mTitleBar.setTitle(getString(R.string.network_optimize_title));
		mTitleBar.clearBackground();
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The scan starts on focus rather than in onCreate because showProgress reads measured
		// widths, which are still zero before the first layout pass.
		if (autoStart) {
			setState(NetworkOptimizeState.SCAN);
			autoStart = false;
		}
	}

	void startScan() {
		mProgressView.setVisibility(View.VISIBLE);
		showProgress(true);
		// Shows 0 before any item reports progress; setState(SCAN) always adds at least two items,
		// so the divisor is not zero.
		updateProgressNumber(0, scanItems.size());
		scanHandler = new TaskProgressHandler<>(scanItems, new TaskProgressHandler.ProgressListener<OptimizeAction.OptionalOptimizeAction>() {
			@Override
			public void onProgress(OptimizeAction.OptionalOptimizeAction model, float progress) {
				mCurrentScanItem.setText(model.getCurrentStepText());
				// progress is a fraction from 0 to 1; for example, 0.456 becomes 45 of 100, which
				// updateProgressNumber shows as the digits 4 and 5.
				updateProgressNumber((int) (progress * 100), 100);
			}

			@Override
			public void onItemStarted(int index, OptimizeAction.OptionalOptimizeAction action) {
				// Scrolls the list at items 0, 3, 6, and so on, so the running item stays roughly
				// in view.
				if (index % 3 == 0) {
					listview.smoothScrollToPosition(index);
				}
			}

			@Override
			public void onFinished() {
				// Rebuilt on every scan; each check that reports a need adds its paired optimize
				// action, in scan order.
				optimizeItems = new ArrayList<>();
				for (OptimizeAction.OptionalOptimizeAction action : scanItems) {
					if (action.needsOptimize()) {
						optimizeItems.add(action.getOptimizeAction());
					}

					// Speed values are captured only when a SpeedTest item is in scanItems;
					// otherwise they keep their earlier values, which start at 0.
					if (action instanceof SpeedTestAction.SpeedTest) {
						SpeedTestAction.SpeedTest speedTest = (SpeedTestAction.SpeedTest) action;
						measuredSpeed = speedTest.getMeasuredSpeed();
						downloadLimit = speedTest.getDownloadLimit();
					}
				}

				if (optimizeItems.size() > 0) {
					setState(NetworkOptimizeState.SCAN_NEED_OPTIMIZE);
				} else {
					setState(NetworkOptimizeState.SCAN_OK);
				}
			}
		});
		scanHandler.start();
	}

	/**
	 * Shows or hides the sliding progress bar; the animator is created once and reused on later
	 * calls.
	 */
	private void showProgress(boolean show) {
		if (show) {
			mProgressBar.setVisibility(View.VISIBLE);
			if (progressAnimator == null) {
				// The bar travels from 55dp left of the center bar to 55dp past its right edge.
				// These bounds are fixed when the animator is first built, using the widths
				// measured at that moment.
				progressAnimator = ObjectAnimator.ofFloat(mProgressBar, "x", DisplayUtil.dpToPx(this, -55), mCenterBarView.getMeasuredWidth() - mProgressBar.getMeasuredWidth() + DisplayUtil.dpToPx(this, 55));
				progressAnimator.setDuration(3500);
				progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
				// repeat forever, reversing direction on every pass
				progressAnimator.setRepeatCount(-1);
				// Value 2 is the library's reverse repeat mode.
				progressAnimator.setRepeatMode(2);
				progressAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
					@Override
					public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

					}

					@Override
					public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

					}

					@Override
					public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

					}

					@Override
					public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
						// mirror the bar each time it turns around
						if (com.nineoldandroids.view.ViewHelper.getScaleX(mProgressBar) < 0) {
							com.nineoldandroids.view.ViewHelper.setScaleX(mProgressBar, 1.0f);
						} else {
							com.nineoldandroids.view.ViewHelper.setScaleX(mProgressBar, -1.0f);
						}
					}
				});
			}

			// The isStarted check keeps a running animation from being restarted from its start
			// position.
			if (!progressAnimator.isStarted()) {
				progressAnimator.start();
			}

		} else {
			mProgressBar.setVisibility(View.GONE);
			// progressAnimator is null if the bar was never shown.
			if (progressAnimator != null && progressAnimator.isStarted()) {
				progressAnimator.cancel();
			}
		}
	}

	void startOptimize() {
		// Runs only selectedItems, which confirmOptimize filled before entering OPTIMIZE; each
		// update replaces the step text and progress digits.
		optimizeHandler = new TaskProgressHandler<>(selectedItems, new TaskProgressHandler.ProgressListener<OptimizeAction.SwitchableAction>() {
			@Override
			public void onProgress(OptimizeAction.SwitchableAction item, float progress) {
				mCurrentScanItem.setText(item.getCurrentStepText());
				updateProgressNumber((int) (progress * 100), 100);
			}

			@Override
			public void onItemStarted(int index, OptimizeAction.SwitchableAction action) {

			}

			@Override
			public void onFinished() {
				setState(NetworkOptimizeState.OPTIMIZE_FINISH);
			}

		});
		optimizeHandler.start();
	}

	/**
	 * SCAN leads to SCAN_OK or SCAN_NEED_OPTIMIZE. SCAN_NEED_OPTIMIZE leads to OPTIMIZE, which
	 * leads to OPTIMIZE_FINISH and then either closes the screen or enters WAITING_REBOOT.
	 */
	enum NetworkOptimizeState {
		SCAN,
		SCAN_OK,
		SCAN_NEED_OPTIMIZE,
		OPTIMIZE,
		OPTIMIZE_FINISH,
		WAITING_REBOOT
	}

	/**
	 * Null until the first window focus, which onDoActionBtnClick handles separately.
	 */
	NetworkOptimizeState state;
	/**
	 * Both handlers stay null until their phase first starts, which is why stopTasks checks each
	 * one.
	 */
	private TaskProgressHandler scanHandler;
	private TaskProgressHandler optimizeHandler;

	/**
	 * Backs the list in every phase; setItems only swaps the list reference, so callers must
	 * notify or reattach the adapter to refresh it.
	 */
	class ActionAdapter<T extends OptimizeAction> extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list counts as empty, so the adapter can be attached before items are set.
			if (items == null) {
				return 0;
			}
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NetworkOptimizeItemView view = null;
			// A recycled view is reused only when it is a NetworkOptimizeItemView; any other view
			// is replaced by a new one from the layout.
			if (convertView == null || !(convertView instanceof NetworkOptimizeItemView)) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = (NetworkOptimizeItemView) inflater.inflate(R.layout.network_optimize_item_view, parent, false);
			} else {
				view = (NetworkOptimizeItemView) convertView;
			}
			view.setData((OptimizeAction) getItem(position));
			return view;
		}

		private ArrayList<T> items;

		public void setItems(ArrayList<T> items) {
			this.items = items;
		}
	}

	/**
	 * The index equals the digit, so DIGIT_RESOURCES[7] is the image for 7.
	 */
	private static final int[] DIGIT_RESOURCES = new int[] {
			R.drawable.digit_zero,
			R.drawable.digit_one,
			R.drawable.digit_two,
			R.drawable.digit_three,
			R.drawable.digit_four,
			R.drawable.digit_five,
			R.drawable.digit_six,
			R.drawable.digit_seven,
			R.drawable.digit_eight,
			R.drawable.digit_nine
	};

	/**
	 * Converts a weight to a whole percent shown with two digit images. For example, 3 of 7 gives
	 * 300/7 = 42, so mProgressNum1 shows 4 and mProgressNum0 shows 2.
	 */
	private void updateProgressNumber(int progressWeight, int progressWeightMax) {
		progressWeight = progressWeight * 100 / progressWeightMax;
		// Capping at 99 keeps every value to two digits, so 100% is shown as 99.
		if (progressWeight > 99) {
			progressWeight = 99;
		}
		// Single digits hide the tens image, so 7 shows as "7" rather than "07".
		if (progressWeight <= 9) {
			mProgressNum0.setImageResource(DIGIT_RESOURCES[progressWeight]);
			mProgressNum1.setVisibility(View.GONE);
		} else {
			int n1 = progressWeight / 10;
			int n2 = progressWeight % 10;
			mProgressNum0.setImageResource(DIGIT_RESOURCES[n2]);
			mProgressNum1.setImageResource(DIGIT_RESOURCES[n1]);
			mProgressNum1.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.do_action_btn)
	void onDoActionBtnClick() {
		// The button can be pressed before the first window focus sets a state; in that case only
		// a loading toast is shown.
		if (state == null) {
			UiHelper.showToastRes(R.string.common_load_data);
			return;
		}

		switch (state) {
			// In SCAN and OPTIMIZE the button acts as cancel: it stops the running tasks and
			// closes the screen.
			case SCAN:
				exit();
				break;
			case SCAN_OK:
				setState(NetworkOptimizeState.SCAN);
				break;
			case SCAN_NEED_OPTIMIZE:
				confirmOptimize();
				break;
			case OPTIMIZE:
				exit();
				break;
			case OPTIMIZE_FINISH:
				setState(NetworkOptimizeState.SCAN);
				break;
			case WAITING_REBOOT:
				// Cleared before the reboot result arrives, so a later back press closes the
				// screen without the confirmation dialog.
				rebootRequired = false;
				RouterApi3.remoteReboot(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
						new ApiRequest.Callback2<BaseResponse>() {
							@Override
							public void onSuccess(BaseResponse response) {
								// The screen closes only after the user acknowledges that the
								// router is rebooting; if the request fails, only a toast is shown
								// and the screen stays.
								new MLAlertDialog.MLAlertBuilder(context)
										.setMessageRes(R.string.common_hint)
										.setTitleRes(R.string.reboot_router_rebooting_message1)
										.setCancelable(false)
										.setPositiveButton(R.string.common_i_know_button, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int i) {
												dialogInterface.dismiss();
												finish();
											}
										})
										.create().show();
							}

							@Override
							public void onFailure(RouterError error) {
								Toast.makeText(context, R.string.router_reboot_error, Toast.LENGTH_SHORT).show();
							}
						});
				break;
		}
	}

	private void confirmOptimize() {
		// Only actions the user left enabled run; if any enabled action is a RebootOptimizeAction,
		// the user must confirm first.
		selectedItems = new ArrayList<>();

		boolean needReboot = false;
		for (OptimizeAction.SwitchableAction action : optimizeItems) {

			if (action.isEnabled()) {
				selectedItems.add(action);

				if (action instanceof RebootActions.RebootOptimizeAction) {
					needReboot = true;
				}
			}
		}

		// If the user disabled every item, a toast is shown and the state stays
		// SCAN_NEED_OPTIMIZE.
		if (selectedItems.size() == 0) {
			Toast.makeText(context, R.string.network_optimize_no_optize_items, Toast.LENGTH_SHORT).show();
			return;
		}

		if (needReboot) {
			new MLAlertDialog.MLAlertBuilder(context)
					.setMessageRes(R.string.common_hint)
					.setTitleRes(R.string.network_optimize_add_reboot_timer_alert)
					.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setState(NetworkOptimizeState.OPTIMIZE);
							dialog.dismiss();
						}
					})
					.create().show();
		} else {
			setState(NetworkOptimizeState.OPTIMIZE);
		}
	}

	/**
	 * Taken from a SpeedTest item at the end of a scan and passed to the result screen.
	 */
	private long measuredSpeed;
	private long downloadLimit;

	/**
	 * Stores the new state before changing the views, so button clicks made during the change
	 * already see it. Some branches call setState again or close the screen.
	 */
	private void setState(NetworkOptimizeState state) {
		this.state = state;
		switch (state) {
			case SCAN:
				mOptimizeResultView.setVisibility(View.GONE);
				mProgressView.setVisibility(View.VISIBLE);
				mScanResultView.setVisibility(View.GONE);
				mCurrentScanItem.setVisibility(View.VISIBLE);

				mDoActionBtn.setText(R.string.network_optimize_scan_cancel);

				mStatusBarView.setVisibility(View.VISIBLE);
				showProgress(true);

				//scan
				ArrayList<OptimizeAction.OptionalOptimizeAction> items = new ArrayList<>();
				// The scan list holds two to four items: the channel and signal checks always run,
				// and the file transfer check runs when the router supports storage. The download
				// check also needs storage support and a country code other than EU, compared
				// without regard to case.
				items.add(new ChannelActions.ChannelScanAction(context));
				if (RouterBridge.getInstance().getRouterInfo().isSupportStorage()) {
					if (!"EU".equalsIgnoreCase(RouterBridge.getInstance().getRouterInfo().countryCode)) {
						items.add(new DownloadAction.DownloadScan(context));
					}
					items.add(new FileTransferAction.FileTransferScan(context));
				}
				items.add(new SignalStrengthActions.SignalStrengthScanAction(context));
				// scanItems is a separate copy, so later changes to the adapter's list do not
				// alter what onFinished reads.
				scanItems = new ArrayList<>(items);
				// A fresh adapter is made on each scan, so the list left behind by a previous run
				// is dropped.
				adapter = new ActionAdapter();
				listview.setAdapter(adapter);
				adapter.setItems(items);
				adapter.notifyDataSetChanged();

				startScan();
				break;
			case SCAN_OK:
				showProgress(false);
				// An empty tip is passed here; the result screen gets the scan result type and the
				// captured speeds.
				openPromote(true, getString(R.string.network_optimize_scan_ok), "");
				exit();
				break;
			case SCAN_NEED_OPTIMIZE:
				mProgressView.setVisibility(View.GONE);
				mScanResultView.setVisibility(View.VISIBLE);
				mCenterBarView.setVisibility(View.VISIBLE);

				mCurrentScanItem.setVisibility(View.GONE);
				mSpace.setVisibility(View.GONE);

				mDoActionBtn.setEnabled(true);
				mDoActionBtn.setText(R.string.network_optimize_optimize);
				mDoActionBtn.setBackgroundResource(R.drawable.common_btn_big_blue_fill);
				mDoActionBtn.setTextAppearance(this, R.style.common_btn_big_blue_fill_big);

				showProgress(false);
				// Only the last digit of the count is shown, so 12 items would appear as 2.
				mOptimizeCount.setImageResource(DIGIT_RESOURCES[optimizeItems.size() % 10]);
				// The wrapper animates list rows in from the bottom; it needs the list view before
				// it is set as the adapter, and it draws its rows from the same adapter, which now
				// holds optimizeItems.
				com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter wrapperAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(adapter);
				wrapperAdapter.setAbsListView(listview);
				adapter.setItems(optimizeItems);
				listview.setAdapter(wrapperAdapter);
				break;
			case OPTIMIZE:
				mProgressView.setVisibility(View.VISIBLE);
				mScanResultView.setVisibility(View.GONE);

				mLanSpeedItem.setVisibility(View.GONE);
				mWanSpeedItem.setVisibility(View.GONE);
				mWanSpeedBandWidthTextView.setVisibility(View.GONE);
				mCurrentScanItem.setVisibility(View.VISIBLE);

				mDoActionBtn.setEnabled(true);
				mDoActionBtn.setText(R.string.network_optimize_cancel);
				mDoActionBtn.setTextAppearance(this, R.style.common_btn_big_white_fill);
				mDoActionBtn.setBackgroundResource(R.drawable.common_button);

				// The plain adapter is reattached, which removes the animation wrapper, and it now
				// lists only the items that will run.
				adapter.setItems(selectedItems);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				showProgress(true);
				startOptimize();
				break;
			case OPTIMIZE_FINISH:
				rebootRequired = false;
				// total sums getOptimizeScore() over successful items, and count counts them.
				// Example: three successes returning 2, 0 and 5 give total 7 and count 3.
				// rebootRequired depends on whether a CpuMemoryOptimize item was selected, not on
				// its status.
				int total = 0;
				int count = 0;
				for (OptimizeAction.SwitchableAction sw : selectedItems) {
					if (sw.getStatus() == ActionStatus.SUCCESS) {
						total += sw.getOptimizeScore();
						count++;
					}

					if (sw instanceof CpuMemoryAction.CpuMemoryOptimize) {
						rebootRequired = true;
					}
				}
				// Entering WAITING_REBOOT returns before exit, so the screen stays open to offer
				// the reboot.
				if (rebootRequired) {
					setState(NetworkOptimizeState.WAITING_REBOOT);
					return;
				}
				// With no score, the headline text is empty and only the count line is shown.
				if (total > 0) {
					openPromote(false, getString(R.string.network_optimize_final_result, total),
							getString(R.string.network_optimize_final_result_count, count));
				} else {
					openPromote(false, "", getString(R.string.network_optimize_final_result_count, count));
				}
				exit();

				break;
			case WAITING_REBOOT:
				// Hides the progress and status areas and shows the result hint; the button keeps
				// its last background and now sends the reboot request.
				showProgress(false);
				mStatusBarView.setVisibility(View.GONE);
				mOptimizeResultView.setVisibility(View.VISIBLE);
				mProgressView.setVisibility(View.GONE);
				mOptimizeResultHint.setText(R.string.network_optimize_need_reboot_hint);

				mDoActionBtn.setEnabled(true);
				mDoActionBtn.setText(R.string.network_optimize_waiting_reboot);
				mDoActionBtn.setTextAppearance(this, R.style.common_btn_big_white_fill);
				break;
		}
	}

	/**
	 * isScanResult chooses the scan result screen or the general PromoteActivity. Both get the
	 * same extras, with downloadLimit sent as wan_speed and measuredSpeed as lan_speed.
	 */
	private void openPromote(boolean isScanResult, String speedResult, String optimaziedResult) {
		Intent intent;
		if (isScanResult) {
			intent = new Intent(this, NetworkOptimizePromoteActivity.class);
		} else {
			intent = new Intent(this, PromoteActivity.class);
		}
		intent.putExtra("key_type", "boost_wifi");
		intent.putExtra("key_title", getString(R.string.network_optimize_title));
		intent.putExtra("key_text", speedResult);
		intent.putExtra("key_tip", optimaziedResult);
		intent.putExtra("wan_speed", downloadLimit);
		intent.putExtra("lan_speed", measuredSpeed);
		startActivity(intent);
	}

	private String formatSpeed(long bytePerSecond) {
		return ByteUnitFormatter.formatSpeed(bytePerSecond, true);
	}

	/**
	 * Stops the running tasks before finishing; the isFinishing check avoids calling finish a
	 * second time.
	 */
	public void exit() {
		stopTasks();
		if (!isFinishing()) {
			finish();
		}
	}

	/**
	 * Stopping both handlers and the animator keeps their callbacks from changing views after the
	 * screen closes.
	 */
	private void stopTasks() {
		if (scanHandler != null) {
			scanHandler.stop();
		}
		if (optimizeHandler != null) {
			optimizeHandler.stop();
		}
		if (progressAnimator != null && progressAnimator.isStarted()) {
			progressAnimator.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// After a CPU/memory fix, leaving asks for confirmation; OK finishes the screen and stops
		// the tasks without sending the reboot.
		if (rebootRequired) {
			new MLAlertDialog.MLAlertBuilder(context)
					.setMessageRes(R.string.common_hint)
					.setTitleRes(R.string.network_optimize_reboot_exit_alert)
					.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
							stopTasks();
						}
					})
					.create().show();
		} else {
			// A normal back press closes the screen, then stops any scan, optimize run or
			// animation still going.
			super.onBackPressed();
			stopTasks();
		}

	}
}
