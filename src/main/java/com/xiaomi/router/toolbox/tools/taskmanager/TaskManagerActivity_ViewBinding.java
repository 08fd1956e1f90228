/*
 * Binds a TaskManagerActivity layout: the loading and failure views, the task list, the CPU and
 * memory gauges and the pull-to-refresh layout go into the activity's fields. Taps on the failure
 * view and the back button go to its handlers. The constructor does every lookup at once; unbind
 * clears the fields and removes the two click listeners, and it may run only once.
 */
package com.xiaomi.router.toolbox.tools.taskmanager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ArcProgress;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersListView;

public class TaskManagerActivity_ViewBinding implements Unbinder {
    private TaskManagerActivity target;
    private View loadFailView;
    private View btnBackView;

    @UiThread
    public TaskManagerActivity_ViewBinding(TaskManagerActivity target) {
        // Searching from the decor view requires the content view to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskManagerActivity_ViewBinding(final TaskManagerActivity target, View source) {
        this.target = target;
        target.mLoadingView = Utils.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
        // The failure view is both a field and a click target, so the single instance found here
        // is stored in both places and tapping it calls onLoadFailViewClicked.
        View view = Utils.findRequiredView(source, R.id.common_white_refresh_view, "field 'mLoadFailView' and method 'onLoadFailViewClicked'");
        target.mLoadFailView = view;
        this.loadFailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoadFailViewClicked();
            }
        });
        target.mLoadingTextView = Utils.findRequiredViewAsType(source, R.id.common_white_loading_text, "field 'mLoadingTextView'", TextView.class);
        // A missing ID or a view of another class makes this throw IllegalStateException quoting
        // the field, so any layout used with this activity must carry every ID looked up here.
        target.mTaskListView = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'mTaskListView'", StickyListHeadersListView.class);
        target.mCpuView = Utils.findRequiredViewAsType(source, R.id.cpu_usage, "field 'mCpuView'", ArcProgress.class);
        target.mMemView = Utils.findRequiredViewAsType(source, R.id.memory_usage, "field 'mMemView'", ArcProgress.class);
        target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.client_pullrefresh_framelayout, "field 'mPullRefreshLayout'", PullRefreshClassicFrameLayout.class);
        // The activity has no field for the back button; only this binding holds it, so the
        // listener can be removed later.
        View view2 = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
        this.btnBackView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskManagerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the resets makes a second unbind throw at the check above.
        this.target = null;
        target.mLoadingView = null;
        target.mLoadFailView = null;
        target.mLoadingTextView = null;
        target.mTaskListView = null;
        target.mCpuView = null;
        target.mMemView = null;
        target.mPullRefreshLayout = null;
        // The listeners capture the activity and would keep it reachable through any view that
        // lives on, so they are removed.
        this.loadFailView.setOnClickListener(null);
        this.loadFailView = null;
        this.btnBackView.setOnClickListener(null);
        this.btnBackView = null;
    }
}
