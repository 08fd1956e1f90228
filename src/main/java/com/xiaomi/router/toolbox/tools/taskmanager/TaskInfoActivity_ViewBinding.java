/*
 * Looks up the views of a TaskInfoActivity layout by ID, stores them in the activity's fields, and
 * sends taps on the finish, pause and back buttons to the activity's handler methods. The
 * constructor does every lookup and attaches every listener at once. unbind undoes this by
 * clearing those fields and removing the three click listeners. The three private View fields
 * exist only so unbind can reach the views that carry listeners; the back button is kept only
 * there because the activity has no field for it.
 */
package com.xiaomi.router.toolbox.tools.taskmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class TaskInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; null means the bindings are gone, and a
     * second unbind then throws.
     */
    private TaskInfoActivity target;
    private View btnFinishView;
    private View btnBackView;
    private View btnPauseXunleiView;

    @UiThread
    public TaskInfoActivity_ViewBinding(TaskInfoActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskInfoActivity_ViewBinding(final TaskInfoActivity target, View source) {
        this.target = target;
        // Each required lookup throws IllegalStateException naming the quoted field when the ID is
        // absent from source or the view is not of the requested class, so the layout and the
        // fields must change together.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mTaskIconView = Utils.findRequiredViewAsType(source, R.id.task_icon, "field 'mTaskIconView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'mNameView'", TextView.class);
        target.mProcessNameView = Utils.findRequiredViewAsType(source, R.id.task_process_name, "field 'mProcessNameView'", TextView.class);
        target.mTaskDescView = Utils.findRequiredViewAsType(source, R.id.task_desc, "field 'mTaskDescView'", TextView.class);
        target.mCpuPercentView = Utils.findRequiredViewAsType(source, R.id.cpu_usage_percent, "field 'mCpuPercentView'", TextView.class);
        target.mMemPercentView = Utils.findRequiredViewAsType(source, R.id.memory_usage_percent, "field 'mMemPercentView'", TextView.class);
        // The button is fetched once as a plain View and then cast for the field, so the same
        // instance both fills mBtnAction and carries the listener.
        View view = Utils.findRequiredView(source, R.id.btn_finish, "field 'mBtnAction' and method 'onBtnFinishClicked'");
        target.mBtnAction = Utils.castView(view, R.id.btn_finish, "field 'mBtnAction'", TextView.class);
        this.btnFinishView = view;
        // Debouncing listeners share one enabled flag: after a click is handled, clicks on any
        // debounced view are dropped until a re-enable posted to the view has run, so a quick
        // double tap calls onBtnFinishClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnFinishClicked();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_pause_xunlei, "field 'mBtnPauseXunleiDownload' and method 'onPauseXunleiClicked'");
        target.mBtnPauseXunleiDownload = Utils.castView(view2, R.id.btn_pause_xunlei, "field 'mBtnPauseXunleiDownload'", TextView.class);
        this.btnPauseXunleiView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPauseXunleiClicked();
            }
        });
        target.mNetworkUsageContainer = Utils.findRequiredView(source, R.id.network_usage_container, "field 'mNetworkUsageContainer'");
        target.mNetworkUpView = Utils.findRequiredViewAsType(source, R.id.network_up_speed, "field 'mNetworkUpView'", TextView.class);
        target.mNetworkDownView = Utils.findRequiredViewAsType(source, R.id.network_down_speed, "field 'mNetworkDownView'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
        this.btnBackView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets so that a repeated call hits the check above instead of
        // running again.
        this.target = null;
        target.mTitleView = null;
        target.mTaskIconView = null;
        target.mNameView = null;
        target.mProcessNameView = null;
        target.mTaskDescView = null;
        target.mCpuPercentView = null;
        target.mMemPercentView = null;
        target.mBtnAction = null;
        target.mBtnPauseXunleiDownload = null;
        target.mNetworkUsageContainer = null;
        target.mNetworkUpView = null;
        target.mNetworkDownView = null;
        // Each anonymous listener holds the activity, so removing it stops a view that outlives
        // the activity from keeping the activity reachable.
        this.btnFinishView.setOnClickListener(null);
        this.btnFinishView = null;
        this.btnPauseXunleiView.setOnClickListener(null);
        this.btnPauseXunleiView = null;
        this.btnBackView.setOnClickListener(null);
        this.btnBackView = null;
    }
}
