/*
 * Shows the router's in-progress downloads in a list whose rows expand into a per-task menu, and
 * turns taps on that menu or on a batch-edit bottom bar into resume, pause, restart, delete and
 * share requests. reloadData copies DownloadManager2's ongoing list into ongoingList, which
 * OngoingDownloadAdapter renders, while the action handlers look tasks up by id in the manager's
 * live list and pass them to the owning DownloadingTabFragment. Multi-select is driven by
 * editActionBar: showEditMenu installs the bottom menu and selection callback, onEditStart
 * allocates checkedItems sized to the adapter, and onEditEnd sets it back to null, so every
 * selection read depends on an edit session being open. A single actionPending flag makes per-row
 * radio taps wait until the previous request has answered.
 */
package com.xiaomi.router.download.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.download.DownloadFileInfo;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.widget.AnimExpandableListAdapter;
import com.xiaomi.router.common.widget.XmProgressBar;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController.EditorLifecycleListener;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController.SelectionCallback;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase.ListViewCallback;
import com.xiaomi.router.common.widget.dialog.CommonShareView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.download.DeleteDownloadReminder;
import com.xiaomi.router.download.DownloadFragment;
import com.xiaomi.router.download.DownloadShareHelper;
import com.xiaomi.router.download.DownloadingTabFragment;
import com.xiaomi.router.download.ShareLinkHelper;
import com.xiaomi.router.download.task.DownloadManager2;
import com.xiaomi.router.download.task.ResultCallback;
import com.xiaomi.router.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class DownloadingFragmentView extends BaseDownloadView {
	/**
	 * Caches the child views of one inflated download row, so getChildView looks them up only once
	 * per inflated view and finds them again through the view's tag when the list recycles it.
	 */
	class ViewHolder {
		public View contentView;
		public TextView nameText;
		public XmProgressBar progressBar;
		public TextView speedText;
		public TextView speedExtraText;
		public TextView sizeText;
		public ImageView expandIcon;
		public CheckBox checkBox;
		public View menuView;
		public View radioMenuView;
		public View deleteMenuView;
		public View shareMenuView;
        public View shareContainer;
	}

	/**
	 * Action codes that updateRadioMenu stores as the radio icon's tag and that onItemMenuClick
	 * reads back to choose which request a tap sends; the three values must stay distinct.
	 */
	private final int resumeAction = 1;
	private final int pauseAction = 2;
	private final int restartAction = 3;
	/**
	 * One flag per adapter position, true when that row is checked. onEditStart creates it with
	 * the adapter count at that moment and onEditEnd sets it to null, so readers assume an open
	 * edit session and a list no longer than it was when editing began.
	 */
	boolean[] checkedItems;

	private PullRefreshClassicFrameLayout pullRefreshLayout;
	/**
	 * Set when a single-row resume, pause or restart request is sent and cleared in both its
	 * success and error callbacks; while it is set, further radio-icon taps are ignored.
	 */
	private boolean actionPending = false;

	/**
	 * Snapshot that the adapter reads; it changes only in reloadData, so rows reflect the
	 * manager's list as of the last reload.
	 */
	List<OngoingDownloadFileInfo> ongoingList = new ArrayList<OngoingDownloadFileInfo>();

	public DownloadingFragmentView(Context context) {
		super(context);
	}

	public DownloadingFragmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs the base lookup first, then sets the empty-list message, enables pull-to-refresh, finds
	 * the list and creates the adapter that reloadData later notifies.
	 */
	@Override
	protected void findViews() {
		super.findViews();
		((TextView) emptyView.findViewById(R.id.common_empty_text)).setText(R.string.download_ongoing_empty_message);
		pullRefreshLayout = (PullRefreshClassicFrameLayout) findViewById(R.id.client_pullrefresh_framelayout);
		pullRefreshLayout.setEnabled(true);
		listView = (ListView) findViewById(R.id.remote_ongoing_download_list_view);
		adapter = new OngoingDownloadAdapter();
		// Tapping the refresh icon shows the loading state and then calls the fragment's
		// onDialogCancel.
		refreshView.findViewById(R.id.common_white_refresh_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				fragment.onDialogCancel();
			}
		});
	}

	/**
	 * Returns the pull-to-refresh container found in findViews; it is null before findViews has
	 * run.
	 */
	public PullRefreshClassicFrameLayout getPtrFrame() {
		return pullRefreshLayout;
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * While isAllSelected() holds, flips the tapped row's checkbox and checkedItems entry, mirrors
	 * the change into editActionBar, recounts every checked row for the counter and hides the
	 * bottom menu when none is left; it returns true to consume the click. Otherwise it changes
	 * nothing and returns false. Example: with three rows and rows 0 and 2 checked, tapping row 2
	 * leaves a count of 1 of 3 and the menu stays visible.
	 */
	@Override
	protected boolean onItemClicked(View itemView, int position) {
		if (isAllSelected()) {
			CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.remote_ongoing_download_item_content_check);
			boolean newState = !checkedItems[position];
			checkBox.setChecked(newState);
			checkedItems[position] = newState;
			editActionBar.setItemChecked(position, newState);
			int checkedCount = 0;
			for (int i = 0; i < checkedItems.length; i++) {
				if (checkedItems[i]) {
					checkedCount++;
				}
			}
			editActionBar.updateCount(checkedCount, checkedItems.length);
			if (checkedCount == 0) {
				editActionBar.setBottomMenuVisible(false);
			} else {
				editActionBar.setBottomMenuVisible(true);
			}
			return true;
		}
		return false;
	}

	/**
	 * Collapses any expanded row first, then dispatches on the tapped view's id: share opens the
	 * share dialog, delete opens the delete confirmation for the task id, and the radio icon sends
	 * resume, pause or restart according to the tag that updateRadioMenu set. Each branch stops
	 * when the item at the position is null.
	 */
	protected void onItemMenuClick(final View itemView, final View menuItemView, int position) {
		adapter.collapse();
		switch (menuItemView.getId()) {
		case R.id.remote_complete_download_item_menu_share:
            DownloadFileInfo downloadFileInfo = (DownloadFileInfo) adapter.getItem(position);
            if (downloadFileInfo == null) {
                return;
            }
            shareTask(downloadFileInfo);
			break;
		case R.id.remote_ongoing_download_item_menu_delete:
			DownloadFileInfo fileInfo = (DownloadFileInfo) adapter.getItem(position);
			if (fileInfo == null) {
				return;
			}
			// The reminder receives this view as its target together with the single task id.
			createDeleteReminder().bindSinglePath(this, fileInfo.id(), true);
			break;
		case R.id.remote_ongoing_download_item_menu_radio_icon:
			// A tap that arrives while an earlier single-row request is outstanding is dropped.
			if (actionPending) {
				break;
			}
			// The tag is the Integer stored by updateRadioMenu when the row was bound.
			final int actionTag = (Integer) menuItemView.getTag();
			if (actionTag == resumeAction) {
				final OngoingDownloadFileInfo info = (OngoingDownloadFileInfo) adapter.getItem(position);
				if (null == info) {
					break;
				}
				actionPending = true;
				((DownloadingTabFragment) fragment).resumeTask(info, new ResultCallback<List<String>>() {
					// The row is redrawn as waiting, with the icon switched to pause, only when
					// the returned list is null or lacks this task's id and the info already
					// reports status 32. Either way actionPending is cleared, so the next tap is
					// accepted.
					@Override
					public void onSuccess(List<String> data) {
						// 32: waiting
						if ((null == data || data.indexOf(info.id()) == -1)
								&& info.downloadStatus() == 32) {
							((TextView) itemView.findViewById(R.id.remote_ongoing_download_item_content_speed))
									.setText(activity.getString(R.string.download_status_waiting));
							((TextView) itemView.findViewById(R.id.remote_ongoing_download_item_content_speed_extra))
									.setText(null);
							((XmProgressBar) itemView.findViewById(R.id.remote_ongoing_download_item_content_progress))
									.showRunning();
							// Passes the icon's parent, whose subtree updateRadioMenu searches for
							// the icon and label ids.
							updateRadioMenu((View) menuItemView.getParent(), pauseAction);
						}
						actionPending = false;
					}

					@Override
					public void onError(RouterError error) {
						actionPending = false;
					}
				});
			} else if (actionTag == pauseAction) {
				final OngoingDownloadFileInfo info = (OngoingDownloadFileInfo) adapter.getItem(position);
				if (null == info) {
					break;
				}
				actionPending = true;
				((DownloadingTabFragment) fragment).pauseTask(info, new ResultCallback<List<String>>() {
					// Same as the resume callback: the row is shown as paused, with the icon
					// switched to resume, only when the returned list is null or lacks the id and
					// the info reports status 2.
					@Override
					public void onSuccess(List<String> data) {
						// 2: paused
						if ((null == data || data.indexOf(info.id()) == -1)
								&& info.downloadStatus() == 2) {
							((TextView) itemView.findViewById(R.id.remote_ongoing_download_item_content_speed))
									.setText(activity.getString(R.string.download_status_pause));
							((TextView) itemView.findViewById(R.id.remote_ongoing_download_item_content_speed_extra))
									.setText(null);
							((XmProgressBar) itemView.findViewById(R.id.remote_ongoing_download_item_content_progress))
									.showPause();
							updateRadioMenu((View) menuItemView.getParent(), resumeAction);
						}
						actionPending = false;
					}

					@Override
					public void onError(RouterError error) {
						actionPending = false;
					}
				});
			} else if (actionTag == restartAction) {
				OngoingDownloadFileInfo info = (OngoingDownloadFileInfo) adapter.getItem(position);
				if (null == info) {
					break;
				}
				actionPending = true;
				((DownloadingTabFragment) fragment).restartTask(info, new ResultCallback<Boolean>() {

					// Restart only clears actionPending; it leaves the row's views unchanged until
					// reloadData next rebinds the list.
					@Override
					public void onSuccess(Boolean result) {
						actionPending = false;
					}

					@Override
					public void onError(RouterError error) {
						actionPending = false;
					}

				});
			}
		default:
			break;
		}
	}

	/**
	 * Builds a share dialog around a CommonShareView whose delegate is a DownloadShareHelper
	 * holding this file, gives the view the dialog before it is shown, and records a share
	 * analytics event each time the dialog opens.
	 */
	private void shareTask(DownloadFileInfo fileInfo) {
		CommonShareView shareView = (com.xiaomi.router.common.widget.dialog.CommonShareView) 
		        LayoutInflater.from(activity).inflate(R.layout.common_share_dlg, null);
		DownloadShareHelper shareHelper = new DownloadShareHelper(activity);
		shareHelper.setDownloadFile(fileInfo);
		shareView.setDelegate(shareHelper);
		MLAlertDialog dlg = new MLAlertDialog.MLAlertBuilder(activity).setMessageRes(R.string.share)
		        .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
				        dialog.dismiss();
			        }
		        }).create();
		shareView.setDlg(dlg);
		dlg.setEmbeddedView(shareView);
		dlg.show();
		
		AnalyticsUtils.trackEvent(getContext(), "download_share_link");
	}

	/**
	 * Inflates a DeleteDownloadReminder, shows it inside a confirm dialog and returns it so the
	 * caller can bind the ids to delete. OK forwards the dialog to view.onConfirm, and Cancel only
	 * sets the dialog's inverse background. The dialog is already showing by the time the caller
	 * binds the paths.
	 */
	private DeleteDownloadReminder createDeleteReminder() {
		final DeleteDownloadReminder view = (DeleteDownloadReminder) activity.getLayoutInflater().inflate(
				R.layout.download_delete_reminder, null);
		new MLAlertDialog.MLAlertBuilder(activity).setMessageRes(R.string.download_delete_reminder).setView(view)
				.setButtonBarEnabled(false)
				.setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dataInterface, int i) {
				        view.onConfirm(dataInterface);
			        }
		        }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dataInterface, int i) {
				        ((MLAlertDialog) dataInterface).setInverseBackground(true);
			        }
		        }).show();
		return view;
	}

	/**
	 * Asks the fragment to delete the given tasks and restarts its autoRefresher whether the
	 * request succeeds or fails, since onEditStart stopped it when editing began.
	 */
	public void deleteTasks(List<DownloadFileInfo> infos, boolean deleteFile) {
		((DownloadingTabFragment) fragment).deleteTasks(infos, deleteFile, new ResultCallback<List<String>>() {

			@Override
			public void onSuccess(List<String> data) {
				((DownloadingTabFragment) fragment).autoRefresher.start();
			}

			@Override
			public void onError(RouterError error) {
				((DownloadingTabFragment) fragment).autoRefresher.start();
			}
		});
	}

	/**
	 * Resumes tasks. Each id is matched against DownloadManager2's current ongoing list, keeping
	 * the first match and dropping ids that are gone; the found tasks go to the fragment and
	 * autoRefresher restarts on either outcome. Example: for ids a and b where only b is still
	 * ongoing, only b is resumed. If none match, only the not-exist toast is shown.
	 */
	@Override
	protected void onPreparePaths(List<String> pathList) {
		List<OngoingDownloadFileInfo> infos = new ArrayList<OngoingDownloadFileInfo>();
		for (String id : pathList) {
			for (OngoingDownloadFileInfo info : DownloadManager2.getInstance().getOngoingList()) {
				if (info.id().equals(id)) {
					infos.add(info);
					break;
				}
			}
		}

		if (!infos.isEmpty()) {
			((DownloadingTabFragment) fragment).resumeTasks(infos, new ResultCallback<List<String>>() {

				@Override
				public void onSuccess(List<String> data) {
					((DownloadingTabFragment) fragment).autoRefresher.start();
				}

				@Override
				public void onError(RouterError error) {
					((DownloadingTabFragment) fragment).autoRefresher.start();
				}
			});
		} else {
			Toast.makeText(activity, R.string.download_delete_ongoing_not_exist, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Pauses tasks, using the same id resolution, empty-case toast and autoRefresher restart as
	 * onPreparePaths.
	 */
	@Override
	protected void onPathsAdded(List<String> pathList) {
		List<OngoingDownloadFileInfo> infos = new ArrayList<OngoingDownloadFileInfo>();
		for (String id : pathList) {
			for (OngoingDownloadFileInfo info : DownloadManager2.getInstance().getOngoingList()) {
				if (info.id().equals(id)) {
					infos.add(info);
					break;
				}
			}
		}

		if (!infos.isEmpty()) {
			((DownloadingTabFragment) fragment).pauseTasks(infos, new ResultCallback<List<String>>() {

				@Override
				public void onSuccess(List<String> data) {
					((DownloadingTabFragment) fragment).autoRefresher.start();
				}

				@Override
				public void onError(RouterError error) {
					((DownloadingTabFragment) fragment).autoRefresher.start();
				}
			});
		} else {
			Toast.makeText(activity, R.string.download_delete_ongoing_not_exist, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Deletes one task by id and passes the delete-file choice through. Both callbacks are empty,
	 * so autoRefresher is not restarted here and the row disappears only when reloadData next
	 * runs.
	 */
	@Override
	public void onItemSelected(String id, boolean deleteFile) {
		OngoingDownloadFileInfo item = null;
		for (OngoingDownloadFileInfo info : DownloadManager2.getInstance().getOngoingList()) {
			if (info.id().equals(id)) {
				item = info;
				break;
			}
		}
		if (null != item) {
			((DownloadingTabFragment) fragment).deleteTask(item, deleteFile, new ResultCallback<List<String>>() {
				@Override
				public void onSuccess(List<String> data) {
				}

				@Override
				public void onError(RouterError error) {
				}
			});
		} else {
			Toast.makeText(activity, R.string.download_delete_ongoing_not_exist, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Resolves the ids the same way and ends edit mode before deleting, which drops checkedItems,
	 * then hands the tasks to deleteTasks. When no id survives it shows the toast and leaves edit
	 * mode on.
	 */
	@Override
	public void onBatchAction(List<String> pathList, boolean deleteFile) {
		List<DownloadFileInfo> infos = new ArrayList<DownloadFileInfo>();
		for (String id : pathList) {
			for (OngoingDownloadFileInfo info : DownloadManager2.getInstance().getOngoingList()) {
				if (info.id().equals(id)) {
					infos.add(info);
					break;
				}
			}
		}
		if (!infos.isEmpty()) {
			editActionBar.stopEditing();
			deleteTasks(infos, deleteFile);
		} else {
			Toast.makeText(activity, R.string.download_delete_ongoing_not_exist, Toast.LENGTH_SHORT).show();
		}
	}

	public void resumeAllTasks() {
		DownloadApi.getDownloadPolicy(new TypedCallback<BaseResponse>() {

			@Override
			public void onFailure(RouterError e) {
			}

			@Override
			public void onSuccess(BaseResponse t) {
			}
		});
	}

	public void pauseAllTasks() {
		DownloadApi.setDownloadPolicy(new TypedCallback<BaseResponse>() {

			@Override
			public void onFailure(RouterError e) {

			}

			@Override
			public void onSuccess(BaseResponse t) {
			}
		});
	}

	/**
	 * Enters multi-select mode from the long-pressed row. It installs four bottom-menu items
	 * (resume, pause, delete, share link), each running its action in the callback's onScroll
	 * method over the rows marked in checkedItems, plus a select-all toggle and lifecycle hooks
	 * that freeze paging and auto refresh for the session.
	 */
	protected void showEditMenu(int position) {
		adapter.collapse();
		editActionBar.setBottomMenu(ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(getContext(),
				R.drawable.common_menu_icon_start, getContext().getString(R.string.download_downloading_item_menu_resume), new ListViewCallback() {
			        // Collects and sends the selection before stopEditing, because ending the edit
			        // sets checkedItems to null.
			        @Override
			        public void onScroll(AbsListView view) {
				        resumeSelectedTasks();
				        editActionBar.stopEditing();
			        }
		        }));
		editActionBar.setBottomMenu(ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(getContext(),
				R.drawable.common_menu_icon_suspend, getContext().getString(R.string.download_downloading_item_menu_pause), new ListViewCallback() {
			        @Override
			        public void onScroll(AbsListView view) {
				        pauseSelectedTasks();
				        editActionBar.stopEditing();
			        }
		        }));
		editActionBar.setBottomMenu(ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(getContext(),
		        R.drawable.common_menu_icon_delete, getContext().getString(R.string.common_delete), new ListViewCallback() {
			        @Override
			        public void onScroll(AbsListView view) {
				        // Gathers the ids of checked rows and opens the delete confirmation for
				        // all of them. Editing stays on here, and onBatchAction calls stopEditing
				        // once the ids resolve.
				        List<String> selectedIds = new ArrayList<String>();
				        // The loop bound is listView.getCount(), which must not exceed the length
				        // that checkedItems had at edit start.
				        for (int i = 0; i < listView.getCount(); i++) {
					        if (checkedItems[i]) {
						        DownloadFileInfo fileInfo = (DownloadFileInfo) adapter.getItem(i);
						        if (null != fileInfo) {
							        selectedIds.add(fileInfo.id());
						        }
					        }
				        }
				        createDeleteReminder().bindMultiplePaths(DownloadingFragmentView.this, selectedIds, true);
			        }
		        }));
		editActionBar.setBottomMenu(ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(getContext(),
		        R.drawable.common_menu_icon_share, getContext().getString(R.string.download_downloaded_item_menu_share_link),
		        new ListViewCallback() {
			        @Override
			        public void onScroll(AbsListView view) {
				        // Passes the checked items to ShareLinkHelper without a null check. Edit
				        // mode ends only when the helper reports success, so a failed share keeps
				        // the selection.
				        List<DownloadFileInfo> selectedFiles = new ArrayList<DownloadFileInfo>();
				        for (int i = 0; i < listView.getCount(); i++) {
					        if (checkedItems[i]) {
						        selectedFiles.add((DownloadFileInfo) adapter.getItem(i));
					        }
				        }
				        new ShareLinkHelper(getContext(), selectedFiles, new ShareLinkHelper.ShareResultListener() {
					        @Override
					        public void onResult(boolean successful) {
						        if (successful) {
							        editActionBar.stopEditing();
						        }
					        }
				        });
			        }
		        }));
		// Works as a select-all toggle whatever position it is given. If every row is checked, all
		// are cleared and the bottom menu is hidden; otherwise all are checked and the menu is
		// shown. Example: with 4 rows and 2 checked, newState is true and all 4 become checked;
		// pressing again with 4 of 4 checked clears them all. notifyDataSetChanged then redraws
		// the checkboxes.
		editActionBar.setSelectionCallback(new SelectionCallback() {
			@Override
			public void onItemSelected(int position) {
				int checkedCount = 0;
				for (int i = 0; i < checkedItems.length; i++) {
					if (checkedItems[i]) {
						checkedCount++;
					}
				}
				boolean newState = checkedCount == checkedItems.length ? false : true;
				for (int i = 0; i < checkedItems.length; i++) {
					checkedItems[i] = newState;
					editActionBar.setItemChecked(i, newState);
				}
				if (newState) {
					editActionBar.setBottomMenuVisible(true);
				} else {
					editActionBar.setBottomMenuVisible(false);
				}
				adapter.notifyDataSetChanged();
			}

			// Cancelling the edit restarts the auto refresh that onEditStart stopped.
			@Override
			public void onItemCancelled(int position) {
				((DownloadingTabFragment) fragment).autoRefresher.start();
			}
		});
		editActionBar.startEditing(listView, position, new EditorLifecycleListener() {
			// Disables paging on the download fragment held in MainActivity's tabs[2] and stops
			// auto refresh. It then sizes checkedItems to the current adapter count with the
			// pressed row preselected. If the pressed position is out of range, checkedItems is
			// not assigned.
			@Override
			public void onEditStart() {
				((DownloadFragment) ((MainActivity) fragment.getActivity()).tabs[2].fragment).disablePaging();
				if (fragment instanceof DownloadingTabFragment) {
					((DownloadingTabFragment) fragment).autoRefresher.stop();
				}
				if (position >= listView.getAdapter().getCount()) {
					return;
				}
				checkedItems = new boolean[listView.getAdapter().getCount()];
				checkedItems[position] = true;
			}

			// Re-enables paging and drops the selection array. autoRefresher is not restarted
			// here; onItemCancelled and the batch callbacks restart it.
			@Override
			public void onEditEnd() {
				((DownloadFragment) ((MainActivity) fragment.getActivity()).tabs[2].fragment).enablePaging();
				checkedItems = null;
			}
		});
	}

	/**
	 * Collects the ids of checked rows, skipping null items, and resumes them through
	 * onPreparePaths. It must run while checkedItems is set.
	 */
	public void resumeSelectedTasks() {
		List<String> selectedIds = new ArrayList<String>();
		for (int i = 0; i < listView.getCount(); i++) {
			if (checkedItems[i]) {
				DownloadFileInfo fileInfo = (DownloadFileInfo) adapter.getItem(i);
				if (null != fileInfo) {
					selectedIds.add(fileInfo.id());
				}
			}
		}
		onPreparePaths(selectedIds);
	}

	/**
	 * Collects the checked ids the same way and pauses them through onPathsAdded.
	 */
	public void pauseSelectedTasks() {
		List<String> selectedIds = new ArrayList<String>();
		for (int i = 0; i < listView.getCount(); i++) {
			if (checkedItems[i]) {
				DownloadFileInfo fileInfo = (DownloadFileInfo) adapter.getItem(i);
				if (null != fileInfo) {
					selectedIds.add(fileInfo.id());
				}
			}
		}
		onPathsAdded(selectedIds);
	}

	/**
	 * Stores the action code as the icon's tag and sets the matching icon and label. Restart
	 * reuses the start icon but shows the restart label, and any other code only updates the tag.
	 */
	private void updateRadioMenu(View radioMenuView, int action) {
		ImageView radioIcon = (ImageView) radioMenuView.findViewById(R.id.remote_ongoing_download_item_menu_radio_icon);
		TextView radioText = (TextView) radioMenuView.findViewById(R.id.remote_ongoing_download_item_menu_radio_text);
		radioIcon.setTag(action);

		if (action == resumeAction) {
			radioIcon.setImageResource(R.drawable.common_menu_icon_start);
			radioText.setText(getResources().getString(R.string.download_downloading_item_menu_resume));
		} else if (action == pauseAction) {
			radioIcon.setImageResource(R.drawable.common_menu_icon_suspend);
			radioText.setText(getResources().getString(R.string.download_downloading_item_menu_pause));
		} else if (action == restartAction) {
			radioIcon.setImageResource(R.drawable.common_menu_icon_start);
			radioText.setText(getResources().getString(R.string.download_downloading_item_menu_restart));
		}
	}

	/**
	 * Expandable adapter over ongoingList. Each row has a collapsed content view and an expanded
	 * menu view, chosen by getCollapsedView and getExpandedView, and the arrow icon is marked
	 * selected while the row is expanded. The constructor registers the adapter as its own expand
	 * listener.
	 */
	class OngoingDownloadAdapter extends AnimExpandableListAdapter implements AnimExpandableListAdapter.ExpandListener {
		public OngoingDownloadAdapter() {
			super();
			setListener(this);
		}

		@Override
		public View getCollapsedView(View childView) {
			return childView.findViewById(R.id.remote_ongoing_download_item_content);
		}

		@Override
		public View getExpandedView(View childView) {
			return childView.findViewById(R.id.remote_ongoing_download_item_menu);
		}

		@Override
		public void onExpand(View childView, View collapsedView, int groupPosition) {
			childView.findViewById(R.id.remote_ongoing_download_item_content_expand).setSelected(true);
		}

		@Override
		public void onCollapse(View childView, View collapsedView, int groupPosition) {
			childView.findViewById(R.id.remote_ongoing_download_item_content_expand).setSelected(false);
		}

		@Override
		public int getCount() {
			return ongoingList.size();
		}

		@Override
		public Object getItem(int position) {
			return ongoingList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getChildView(final int position, View view, ViewGroup parent) {
			final ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.download_downloading_item, null);
				holder = new ViewHolder();
				holder.contentView = view.findViewById(R.id.remote_ongoing_download_item_content);
				holder.nameText = (TextView) view.findViewById(R.id.remote_ongoing_download_item_content_name);
				holder.progressBar = (XmProgressBar) view.findViewById(R.id.remote_ongoing_download_item_content_progress);
				holder.speedText = (TextView) view.findViewById(R.id.remote_ongoing_download_item_content_speed);
				holder.speedExtraText = (TextView) view.findViewById(R.id.remote_ongoing_download_item_content_speed_extra);
				holder.sizeText = (TextView) view.findViewById(R.id.remote_ongoing_download_item_content_size);
				holder.expandIcon = (ImageView) view.findViewById(R.id.remote_ongoing_download_item_content_expand);
				holder.checkBox = (CheckBox) view.findViewById(R.id.remote_ongoing_download_item_content_check);
				holder.menuView = view.findViewById(R.id.remote_ongoing_download_item_menu);
				holder.radioMenuView = view.findViewById(R.id.remote_ongoing_download_item_menu_radio);
				holder.deleteMenuView = view.findViewById(R.id.remote_ongoing_download_item_menu_delete);
				holder.shareMenuView = view.findViewById(R.id.remote_complete_download_item_menu_share);
                holder.shareContainer = view.findViewById(R.id.remote_complete_download_item_menu_share_container);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final View row = view;
			OngoingDownloadFileInfo downloadInfo = ongoingList.get(position);
			holder.nameText.setText(getItemName(downloadInfo));
			holder.progressBar.setProgress(downloadInfo.getProgress());
			holder.sizeText.setText(StringFormatUtils.formatBytes(downloadInfo.totalSize()));

			// status 32: waiting, 16: failed, 2: paused, otherwise downloading
			if (downloadInfo.downloadStatus() == 32) {
				// For waiting and failed tasks, a total size of zero is shown blank instead of as
				// a formatted zero.
				if (downloadInfo.totalSize() == 0) {
					holder.sizeText.setText(null);
				}
				holder.speedText.setText(getContext().getString(R.string.download_status_waiting));
				holder.speedExtraText.setText(null);
				holder.progressBar.showRunning();
			} else if (downloadInfo.downloadStatus() == 16) {
				if (downloadInfo.totalSize() == 0) {
					holder.sizeText.setText(null);
				}
				holder.speedText.setText(getErrorText(downloadInfo.errorCode()));
				holder.speedExtraText.setText(null);
				holder.progressBar.showFail();
			} else if (downloadInfo.downloadStatus() == 2) {
				holder.speedText.setText(getContext().getString(R.string.download_status_pause));
                holder.speedExtraText.setText(null);
				holder.progressBar.showPause();
			} else {
				// For any other status the row shows the current speed; when the extra speed is
				// above 0, a second label shows it formatted and wrapped as "(+...)".
				holder.speedText.setText(StringFormatUtils.formatSpeed(downloadInfo.currentSpeed()));
				if (downloadInfo.currentSpeedExtra() > 0) {
					holder.speedExtraText.setText("(+"
							+ StringFormatUtils.formatSpeed(downloadInfo.currentSpeedExtra()) + ")");
				} else {
					holder.speedExtraText.setText(null);
				}
				holder.progressBar.showRunning();
			}
            
            // The share entry is hidden when the task has an empty or null URL.
            if (TextUtils.isEmpty(downloadInfo.url())) {
                holder.shareContainer.setVisibility(View.GONE);
            } else {
                holder.shareContainer.setVisibility(View.VISIBLE);
            }

			if (isAllSelected()) {
				holder.expandIcon.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(checkedItems[position]);
			} else {
				holder.expandIcon.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			}

			// Radio action by status: 1 and 32 offer pause, 2 and 16 offer resume, and every other
			// status offers restart.
			switch (downloadInfo.downloadStatus()) {
			case 1:
			case 32:
				updateRadioMenu(holder.radioMenuView, pauseAction);
				break;
			case 2:
			case 16:
				updateRadioMenu(holder.radioMenuView, resumeAction);
				break;
			default:
				updateRadioMenu(holder.radioMenuView, restartAction);
				break;
			}
			// Clicks toggle selection only while isAllSelected() holds; a long press opens edit
			// mode only when it does not.
			if (isAllSelected()) {
				holder.contentView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClicked(row, position);
					}
				});
			} else {
				holder.contentView.setOnClickListener(null);
			}
			if (!isAllSelected()) {
				holder.contentView.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						showEditMenu(position);
						return true;
					}
				});
			} else {
				holder.contentView.setOnLongClickListener(null);
			}
			// Each menu listener captures row and position, so onItemMenuClick can update this
			// row's views and look up its item.
			final View radioIcon = holder.radioMenuView.findViewById(R.id.remote_ongoing_download_item_menu_radio_icon);
			radioIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemMenuClick(row, radioIcon, position);
				}
			});
			final View deleteMenu = holder.deleteMenuView;
			deleteMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemMenuClick(row, deleteMenu, position);
				}
			});
			final View shareMenu = holder.shareMenuView;
			shareMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemMenuClick(row, shareMenu, position);
				}
			});
			return view;
		}

		/**
		 * Uses the task name if it is non-empty, otherwise the text after the URL's last "/". A
		 * URL with no "/" or ending in "/" is returned whole, and a null URL gives null. Example:
		 * "a/b/c.zip" has its last "/" at 3, which is below 8, so the result is "c.zip"; "a/b/"
		 * has its last "/" at 3, which equals 3, so it stays whole.
		 */
		private String getItemName(OngoingDownloadFileInfo downloadInfo) {
			String name = null;
			if (!TextUtils.isEmpty(downloadInfo.name())) {
				name = downloadInfo.name();
			} else {
				name = downloadInfo.url();
				int posSeparator = name == null ? -1 : name.lastIndexOf("/");
				if (posSeparator != -1 && posSeparator < name.length() - 1) {
					name = name.substring(name.lastIndexOf("/") + 1);
				}
			}
			return name;
		}
	}

	/**
	 * Returns the specific failure string for code 2008 and the generic failure string for every
	 * other code, loaded through the application-wide context instead of this view's.
	 */
	private String getErrorText(int errorCode) {
		// 2008: not enough space
		if(errorCode == 2008){
			return XMRouterApplication.sContext.getString(R.string.download_status_failed_for_no_space);
		}else{
			return XMRouterApplication.sContext.getString(R.string.download_status_failed);
		}
	}

	/**
	 * Replaces the snapshot with DownloadManager2's current ongoing list and redraws. The null
	 * check covers calls made before findViews has created the adapter.
	 */
	@Override
	public void reloadData() {
		ongoingList.clear();
		ongoingList.addAll(DownloadManager2.getInstance().getOngoingList());
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
