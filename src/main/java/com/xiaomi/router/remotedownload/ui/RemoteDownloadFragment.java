/*
 * Screen for the router's remote downloads, with an ongoing tab, a complete tab, a bottom panel
 * and an add-task button. Each server action goes through RemoteDownloadManager and returns
 * through a small listener class, which reports to the user and calls back into this fragment.
 * Polling is a single RefreshTask posted on a Handler. Actions remove the pending poll before they
 * start, and their listeners queue a fresh one when done. The flags stopped, cancelled and
 * fetching are shared with those listeners, and the host drives the cycle through resume() and
 * pause().
 */
package com.xiaomi.router.remotedownload.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.remotedownload.helper.CompleteDownloadFileInfo;
import com.xiaomi.router.remotedownload.helper.DownloadFileInfo;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;
import com.xiaomi.router.remotedownload.helper.OngoingDownloadFileInfo;
import com.xiaomi.router.remotedownload.helper.RemoteDownloadEditor;
import com.xiaomi.router.remotedownload.helper.RemoteDownloadManager;
import com.xiaomi.router.statistics.RouterStatistics;

import java.util.ArrayList;
import java.util.List;

public class RemoteDownloadFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, set in onAttach. The listeners in this package use it for toasts and dialogs,
     * and e() looks up every view in it rather than in the inflated fragment layout.
     */
    Activity activity;
    private TextView ongoingTab;
    private TextView completeTab;
    private OngoingDownloadView ongoingView;
    private CompleteDownloadView completeView;
    private View bottomPanel;
    private RemoteDownloadEditor editor;
    private MenuActionListener menuListener;

    /**
     * The value -1 matches no tab, so the first selectTab(0) in e() always applies the tab colors
     * and visibilities.
     */
    private int currentTab = -1;
    /**
     * When true, the next resume() loads with force and view updates. It is set at creation, on
     * attach, by q() and by reset(), and cleared by resume().
     */
    private boolean reloadPending = true;

    /**
     * Set by pause() and cleared by resume(). FetchTasksListener and RefreshTaskListener read it
     * to withhold poll results and to skip restarting or rescheduling.
     */
    boolean stopped = false;
    /**
     * Set by cancelRefresh and cleared by resumeRefresh and resume(). It lets a background poll
     * that is already in flight drop its result instead of rescheduling after the queued poll was
     * removed.
     */
    boolean cancelled = false;

    /**
     * The no-argument Handler binds to the creating thread's Looper, so RefreshTask runs on that
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * There is a single instance, so removeCallbacks in cancelRefresh finds every pending post of
     * it.
     */
    private Runnable refreshTask = new RefreshTask(this);

    /**
     * True from fetchTasks until FetchTasksListener gets either outcome; resume() skips its load
     * while this is true.
     */
    boolean fetching = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        reloadPending = true;
        fetching = false;

        try {
            // The cast fails unless the host implements MenuActionListener, and that failure is
            // rethrown with a message naming the requirement.
            menuListener = (MenuActionListener) activity;
            menuListener.onFragmentAttached(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement RemoteDownloadFragment.MenuActionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.remote_download_main_fragment, container, false);
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
        // All views are found in the activity, so its layout must contain these ids. The editor
        // wraps the action bar and action menu only after each has initialised its views.
        RemoteDownloadActionBar actionBar = (RemoteDownloadActionBar) activity.findViewById(R.id.action_bar);
        actionBar.initViews();
        RemoteDownloadActionMenu actionMenu = (RemoteDownloadActionMenu) activity.findViewById(R.id.action_menu);
        actionMenu.initViews();
        editor = new RemoteDownloadEditor(actionBar, actionMenu);

        ongoingTab = (TextView) activity.findViewById(R.id.item_donwloading);
        completeTab = (TextView) activity.findViewById(R.id.item_donwloaded);

        ongoingView = (OngoingDownloadView) activity.findViewById(R.id.view_donwloading);
        completeView = (CompleteDownloadView) activity.findViewById(R.id.view_donwloaded);
        bottomPanel = activity.findViewById(R.id.download_menu_panel);

        ongoingTab.setOnClickListener(this);
        completeTab.setOnClickListener(this);
        ongoingView.setFragment(this);
        completeView.setFragment(this);

        activity.findViewById(R.id.add_task_button).setOnClickListener(new AddDownloadClickListener(this));
        selectTab(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 100 is the request code AddDownloadMenuListener uses to launch CaptureActivity, and the
        // scanned address arrives in the result_url extra.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String strAddress = intent.getStringExtra("result_url");
            if (!TextUtils.isEmpty(strAddress)) {
                RouterStatistics.trackEvent(GlobalData.getApp(), true, "download_create_by_barcode");
                // Source 0, mode 0 and an empty file id mark a fresh add, so a duplicate-URL error
                // here offers the retry dialog. The address is trimmed, and empty results are
                // ignored.
                addTask(strAddress.trim(), 0, 0, "", null);
            }
        } else if (completeView.isItemSelectable(requestCode)) {
            completeView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void resume() {
        stopped = false;
        cancelled = false;
        // Skipped while a tab is editing or a load is in flight. Example: after attach,
        // reloadPending is true, giving fetchTasks(true, true, true, ...), and later resumes give
        // fetchTasks(false, true, false, ...). showErrorViews is true in both cases, so
        // FetchTasksListener restarts polling when the load returns unless pause() ran in the
        // meantime.
        if (!isEditing() && !fetching) {
            fetchTasks(reloadPending, true, reloadPending, new NoOpVoidListener(this));
        }

        // reloadPending is cleared whether or not the load above ran.
        if (reloadPending) {
            reloadPending = false;
        }
    }

    public void pause() {
        // stopped keeps FetchTasksListener from restarting polling after explicit loads, and
        // cancelRefresh removes the queued poll.
        stopped = true;
        cancelRefresh();
    }

    @Override
    public void q() {
        super.q();
        // Marks a full reload for the next resume() and drops the manager's cached lists.
        reloadPending = true;
        RemoteDownloadManager.getInstance().clearLists();
    }

    public RemoteDownloadEditor getEditor() {
        return editor;
    }

    public boolean isEditing() {
        return ongoingView.isEditing() || completeView.isEditing();
    }

    /**
     * Forwards to the editor only while a tab is already in edit mode; otherwise the call is
     * ignored, whatever the argument.
     */
    public void setEditMode(boolean isEditing) {
        if (isEditing()) {
            editor.setEditMode(isEditing);
        }
    }

    public void hidePanel() {
        setPanelVisible(false);
        // Hiding the panel also stops polling; showPanel(true) restarts it through refresh.
        cancelRefresh();
    }

    public void showPanel(boolean refresh) {
        setPanelVisible(true);
        if (refresh) {
            // refresh(false) loads without loading views, and its error-view flag makes
            // FetchTasksListener restart polling afterwards.
            refresh(false);
        }
    }

    private void setPanelVisible(boolean visible) {
        bottomPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void selectTab(int index) {
        if (currentTab != index) {
            currentTab = index;
            // Any index other than 0 selects the complete tab, and calling with the current index
            // does nothing.
            if (currentTab == 0) {
                ColorStateList colorStateList = getResources().getColorStateList(R.color.remote_download_main_tab_selected);
                // Each color lookup is null-checked, so a missing list leaves that tab's color
                // unchanged.
                if (colorStateList != null) {
                    ongoingTab.setTextColor(colorStateList);
                }

                colorStateList = getResources().getColorStateList(R.color.remote_download_main_tab_normal);
                if (colorStateList != null) {
                    completeTab.setTextColor(colorStateList);
                }
                ongoingView.setVisibility(View.VISIBLE);
                completeView.setVisibility(View.GONE);
            } else {
                ColorStateList colorStateList = getResources().getColorStateList(R.color.remote_download_main_tab_normal);
                if (colorStateList != null) {
                    ongoingTab.setTextColor(colorStateList);
                }

                colorStateList = getResources().getColorStateList(R.color.remote_download_main_tab_selected);
                if (colorStateList != null) {
                    completeTab.setTextColor(colorStateList);
                }
                ongoingView.setVisibility(View.GONE);
                completeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_donwloading:
                selectTab(0);
                break;
            case R.id.item_donwloaded:
                selectTab(1);
                break;
        }
    }

    // Polls the task list again, either right away or after three seconds.
    void scheduleRefresh(boolean immediate) {
        // Posting does not remove an earlier post. Callers that want exactly one queued poll use
        // resumeRefresh, which clears the queue first.
        if (immediate) {
            handler.post(refreshTask);
        } else {
            handler.postDelayed(refreshTask, 3000);
        }
    }

    private void cancelRefresh() {
        handler.removeCallbacks(refreshTask);
        // Setting cancelled makes a poll already in flight discard its result and not reschedule,
        // because FetchTasksListener and RefreshTaskListener both check it.
        cancelled = true;
    }

    void resumeRefresh(boolean immediate) {
        // Clears pending posts, then clears cancelled before posting, so the new poll's own result
        // is accepted when it returns.
        cancelRefresh();
        cancelled = false;
        scheduleRefresh(immediate);
    }

    public void fetchTasks(boolean showLoading, boolean showErrorViews, boolean updateVisibilities, IRemoteDownloadListener<Void> listener) {
        // Only explicit loads stop polling. A background poll from RefreshTask passes all false
        // and leaves the queue alone, since its own post was already taken off it when it ran.
        if (showLoading || showErrorViews) {
            cancelRefresh();
        }
        fetching = true;
        // The three flags reach FetchTasksListener as force, reset and visible, in that order.
        RemoteDownloadManager.getInstance().loadSort(new FetchTasksListener(this, showLoading, showErrorViews, updateVisibilities, listener));
    }

    public void addTask(String address, int source, int mode, String fileId, IRemoteDownloadListener<Boolean> listener) {
        // Polling stays off until AddTaskListener restarts it after either outcome.
        cancelRefresh();
        // Mode, address and source are kept in the listener so the duplicate-URL retry can resend
        // them.
        RemoteDownloadManager.getInstance().addTask(address, source, mode, fileId, new AddTaskListener(this, listener, mode, address, source));
    }

    public void pauseTask(OngoingDownloadFileInfo ongoingItem, IRemoteDownloadListener<List<String>> listener) {
        // Wraps the single item in a list, so single and batch pauses share one path.
        List<OngoingDownloadFileInfo> infos = new ArrayList<OngoingDownloadFileInfo>(1);
        infos.add(ongoingItem);
        pauseTasks(infos, listener);
    }

    public void pauseTasks(List<OngoingDownloadFileInfo> ongoingItems, IRemoteDownloadListener<List<String>> listener) {
        cancelRefresh();
        RemoteDownloadManager.getInstance().pauseTasks(ongoingItems, new PauseTasksListener(this, listener));
    }

    public void resumeTask(OngoingDownloadFileInfo ongoingItem, IRemoteDownloadListener<List<String>> listener) {
        List<OngoingDownloadFileInfo> infos = new ArrayList<OngoingDownloadFileInfo>(1);
        infos.add(ongoingItem);
        resumeTasks(infos, listener);
    }

    public void resumeTasks(List<OngoingDownloadFileInfo> ongoingItems, IRemoteDownloadListener<List<String>> listener) {
        cancelRefresh();
        RemoteDownloadManager.getInstance().resumeTasks(ongoingItems, new ResumeTasksListener(this, listener));
    }

    public void redownloadTask(OngoingDownloadFileInfo ongoingItem, IRemoteDownloadListener<Boolean> listener) {
        // Mode 1 with the item's own id reissues an existing task. For mode 1, AddTaskListener
        // shows only a toast on a duplicate-URL error, not the retry dialog.
        addTask(ongoingItem.getAddress(), ongoingItem.getType(), 1, ongoingItem.getId(), listener);
    }


    public void deleteOngoingTask(OngoingDownloadFileInfo ongoingItem, boolean deleteFile, IRemoteDownloadListener<List<String>> listener) {
        List<OngoingDownloadFileInfo> ongoingItems = new ArrayList<OngoingDownloadFileInfo>(1);
        ongoingItems.add(ongoingItem);
        deleteOngoingTasks(ongoingItems, deleteFile, listener);
    }

    public void deleteOngoingTasks(List<OngoingDownloadFileInfo> ongoingItems, boolean deleteFile, IRemoteDownloadListener<List<String>> listener) {
        cancelRefresh();
        // The progress dialog goes to DeleteOngoingListener, which dismisses it on either outcome.
        XQProgressDialog dialog = XQProgressDialog.show(activity, null, getString(R.string.please_wait), true, false);
        RemoteDownloadManager.getInstance().deleteOngoingTasks(ongoingItems,
                deleteFile,
                new DeleteOngoingListener(this, dialog, listener));
    }

    public void deleteCompleteTask(CompleteDownloadFileInfo completedItem, boolean deleteFile, IRemoteDownloadListener<List<String>> listener) {
        List<CompleteDownloadFileInfo> completedItems = new ArrayList<CompleteDownloadFileInfo>(1);
        completedItems.add(completedItem);
        deleteCompleteTasks(completedItems, deleteFile, listener);
    }

    public void deleteCompleteTasks(List<CompleteDownloadFileInfo> completedItems, boolean deleteFile, IRemoteDownloadListener<List<String>> listener) {
        cancelRefresh();
        // As with ongoing deletes, DeleteCompleteListener owns the progress dialog from here and
        // dismisses it on either outcome.
        XQProgressDialog dialog = XQProgressDialog.show(activity, null, getString(R.string.please_wait), true, false);
        RemoteDownloadManager.getInstance().deleteCompletedTasks(completedItems,
                deleteFile,
                new DeleteCompleteListener(this, dialog, listener));
    }

    public void deleteTasks(List<DownloadFileInfo> fileItems, boolean deleteFile) {
        cancelRefresh();
        XQProgressDialog dialog = XQProgressDialog.show(activity, null, getString(R.string.please_wait), true, false);
        // No caller listener is passed here, and DeleteTasksListener updates both views itself on
        // success.
        RemoteDownloadManager.getInstance().deleteTasks(fileItems, deleteFile, new DeleteTasksListener(this, dialog));
    }

    public void refresh(boolean clear) {
        if (clear) {
            // Loading views appear only for a clearing refresh, which also passes force to
            // FetchTasksListener.
            showLoadingViews();
        }

        // showErrorViews and updateVisibilities are always true here, so polling is cancelled now
        // and restarted once the load returns.
        fetchTasks(clear, true, true, new RefreshNoOpListener(this));
    }

    private void showLoadingViews() {
        ongoingView.showLoadingView();
        completeView.showLoadingView();
    }

    /**
     * Package-private so that FetchTasksListener can call it when an explicit load fails.
     */
    final void showErrorViews() {
        ongoingView.showErrorView();
        completeView.showErrorView();
    }

    /**
     * Applies the same flag to both tabs. Callers in this package pass true, except
     * FetchTasksListener, which passes its visible flag.
     */
    void updateVisibility(boolean inEditMode) {
        ongoingView.updateVisibility(inEditMode);
        completeView.updateVisibility(inEditMode);
    }

    public void reset() {
        // Drops cached lists and marks a reload, so the next resume() loads with force and view
        // updates.
        RemoteDownloadManager.getInstance().clearLists();
        updateVisibility(true);
        reloadPending = true;
        showLoadingViews();
    }

    /**
     * The host activity must implement this, and onAttach hands the fragment to it.
     */
    public interface MenuActionListener {
        void onFragmentAttached(RemoteDownloadFragment fragment);
    }

}
