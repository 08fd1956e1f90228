/*
 * Shows the router's CPU and memory load on two arc gauges above a sortable list of apps. Loading
 * starts in onResume, on pull-to-refresh and on a tap of the failure view, all through loadTasks,
 * which holds at most one Rx subscription in the subscription field; onPause cancels it. A
 * successful response sets the gauges from its total entry and passes the system entry plus every
 * app entry to TaskAdapter, which sorts them with the active comparator. Tapping a row opens a
 * detail screen, and the edited entry it returns replaces the old one while the totals are
 * corrected by the difference.
 */
package com.xiaomi.router.toolbox.tools.taskmanager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.TaskManagerResponse;
import com.xiaomi.router.common.api.model.TaskManagerResponse.AppInfo;
import com.xiaomi.router.common.application.AppConstants;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.util.ViewTagCache;
import com.xiaomi.router.common.widget.ArcProgress;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.common.widget.sticklistheaders.StickyHeaderAdapter;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersListView;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class TaskManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.cpu_usage)
    ArcProgress mCpuView;

    @BindView(R.id.memory_usage)
    ArcProgress mMemView;

    @BindView(R.id.task_list)
    StickyListHeadersListView mTaskListView;

    @BindView(R.id.client_pullrefresh_framelayout)
    PullRefreshClassicFrameLayout mPullRefreshLayout;

    @BindView(R.id.common_white_loading_view)
    View mLoadingView;

    @BindView(R.id.common_white_refresh_view)
    View mLoadFailView;

    @BindView(R.id.common_white_loading_text)
    TextView mLoadingTextView;

    /**
     * Request code that onActivityResult checks to recognise results coming back from the detail
     * screen.
     */
    private static final int REQUEST_CODE_TASK_INFO = 0x137;

    /**
     * Owns the sorted task list; both loadTasks and onActivityResult update it.
     */
    TaskAdapter adapter;
    /**
     * Held so that loadTasks can skip a new fetch while one is running and onPause can cancel it;
     * null when none is held.
     */
    Subscription subscription;
    /**
     * Totals from the last successful load, adjusted in place by onActivityResult; rows to open
     * exist only after a load, and that same load sets this field.
     */
    AppInfo totalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskmanager);
        ButterKnife.bind(this);
        mLoadingTextView.setText(R.string.tool_taskmanager_loading_taskinfo);

        // Both gauges get the same three-stop color array, while GradientArcDrawable supplies the
        // static backdrop behind each one.
        int[] colors = {0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
        mCpuView.setGradientColors(colors);
        mMemView.setGradientColors(colors);
        mCpuView.setBackgroundDrawable(new GradientArcDrawable());
        mMemView.setBackgroundDrawable(new GradientArcDrawable());

        // The loading view stays visible until the first response; both result handlers use its
        // visibility to tell the first load apart from a refresh.
        mLoadingView.setVisibility(View.VISIBLE);

        adapter = new TaskAdapter();
        mTaskListView.setAdapter(adapter);
        mTaskListView.setOnItemClickListener(this);

        // Pull-to-refresh takes the same path as every other load; if a fetch is still in flight,
        // refreshComplete comes from that fetch's handlers.
        mPullRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout sPtrFrameLayout) {
                loadTasks();
            }
        });

        com.umeng.analytics.MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so data reloads after leaving it; onPause has
        // already cancelled any earlier fetch, so the guard in loadTasks lets this one start.
        loadTasks();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unsubscribing stops delivery to the handlers in loadTasks, and clearing the field lets
        // the next loadTasks start afresh.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    protected void onDestroy() {
        com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getName());
        super.onDestroy();
    }

    public void loadTasks() {
        // A fetch starts only when no subscription is held or the held one reports isUnsubscribed(). Otherwise
        // the call does nothing, and that includes pull-to-refresh.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = TaskInfoLoader.fetchTaskInfo(getApplicationContext(), 1)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<TaskManagerResponse>() {
                @Override
                public void call(TaskManagerResponse response) {
                    // A result that arrives while the activity is finishing is dropped, so the
                    // views of a closing screen are left alone.
                    if (isFinishing()) {
                        return;
                    }

                    // Only the first load fades the list in; later refreshes update it in place.
                    if (mLoadingView.getVisibility() == View.VISIBLE) {
                        mLoadingView.setVisibility(View.GONE);
                        mPullRefreshLayout.startAnimation(AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.fade_in_500ms));
                    }
                    mLoadFailView.setVisibility(View.GONE);
                    mPullRefreshLayout.refreshComplete();
                    // The system entry is added first here, but setTasks re-sorts the list, so its
                    // final place follows the comparator.
                    List<AppInfo> infos = new ArrayList<AppInfo>();
                    infos.add(response.system);
                    infos.addAll(Arrays.asList(response.appInfos));
                    totalInfo = response.total;
                    updateSummary(totalInfo, infos);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    if (isFinishing()) {
                        return;
                    }

                    // On failure the failure view replaces the spinner only on the first load;
                    // after a refresh the old list stays and only the pull indicator is dismissed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadingView.getVisibility() == View.VISIBLE) {
                                mLoadingView.setVisibility(View.GONE);
                                mLoadFailView.setVisibility(View.VISIBLE);
                            }
                            mPullRefreshLayout.refreshComplete();
                        }
                    });
                }
            });
        }
    }

    /**
     * The gauges take whole percents capped at 100, and the cast truncates memory, so 145.0 shows
     * as 100 and 45.9 shows as 45.
     */
    private void updateSummary(AppInfo total, List<AppInfo> infos) {
        totalInfo = total;
        int cpu = total.getCpu();
        float mem = total.getMem();
        mCpuView.setProgress(Math.min(cpu, 100));
        mMemView.setProgress(Math.min((int) mem, 100));
        adapter.setTasks(infos);
    }

    @OnClick(R.id.btn_back)
    public void onBtnBackClicked() {
        finish();
    }

    /**
     * Puts the spinner back so the handlers in loadTasks treat this retry as a first load and show
     * the failure view again if it fails.
     */
    @OnClick(R.id.common_white_refresh_view)
    public void onLoadFailViewClicked() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.GONE);
        loadTasks();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TASK_INFO
                && resultCode == RESULT_OK
                && data != null) {
            AppInfo updateInfo = (AppInfo) data.getSerializableExtra("appinfo");
            if (updateInfo != null) {
                AppInfo originInfo = adapter.replaceTask(updateInfo);
                if (originInfo != null) {
                    // Subtracts each change from the totals: a total memory of 60 with an old
                    // value of 20 and a new value of 5 gives 60 - 15 = 45, and a negative result
                    // is held at 0. CPU is adjusted the same way.
                    totalInfo.setMem(Math.max(0.0F, totalInfo.getMem() - (originInfo.getMem() - updateInfo.getMem())));
                    totalInfo.setCpu(Math.max(0, totalInfo.getCpu() - (originInfo.getCpu() - updateInfo.getCpu())));
                    mCpuView.setProgress(Math.min(totalInfo.getCpu(), 100));
                    mMemView.setProgress(Math.min((int) totalInfo.getMem(), 100));
                }
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the sorted list, so the entry that opens is the one shown in that
        // row.
        TaskInfoActivity.launch(this, adapter.getTask(position), REQUEST_CODE_TASK_INFO);
    }


    /**
     * Holds the sort direction shared by both comparators; reversed set to true, the default,
     * keeps each comparator's own result, which gives descending order.
     */
    private static abstract class AppInfoComparator implements Comparator<AppInfo> {

        protected boolean reversed = true;

        public void toggleOrder() {
            reversed = !reversed;
        }

        public boolean isReversed() {
            return reversed;
        }
    }

    private static class CpuComparator extends AppInfoComparator {
        @Override
        public int compare(AppInfo t1, AppInfo t2) {
            return compareByCpu(t1, t2);
        }

        /**
         * Running apps come before stopped ones, then higher CPU first, then higher memory; for
         * CPU 30 against 10 the result is 10 - 30 = -20, so the 30 entry sorts first.
         */
        public int compareByCpu(AppInfo x, AppInfo y) {
            boolean xr = x.isRunning();
            boolean yr = y.isRunning();
            int result;
            if (xr != yr) {
                result = x.isRunning() ? -1 : 1;
            } else {
                if (x.getCpu() != y.getCpu()) {
                    result = y.getCpu() - x.getCpu();
                } else if (x.getMem() != y.getMem()) {
                    result = y.getMem() < x.getMem() ? -1 : 1;
                } else {
                    result = 0;
                }
            }
            // Toggling negates the whole result, so ascending order also moves stopped apps to the
            // top.
            return reversed ? result : -result;
        }
    }

    private static class MemComparator extends AppInfoComparator {
        @Override
        public int compare(AppInfo t1, AppInfo t2) {
            return compareByMem(t1, t2);
        }

        /**
         * Same rules as the CPU order, with memory as the main key and CPU as the tie-breaker.
         */
        public int compareByMem(AppInfo x, AppInfo y) {
            boolean xr = x.isRunning();
            boolean yr = y.isRunning();
            int result;
            if (xr != yr) {
                result = x.isRunning() ? -1 : 1;
            } else {
                if (x.getMem() != y.getMem()) {
                    result = y.getMem() < x.getMem() ? -1 : 1;
                } else if (x.getCpu() != y.getCpu()) {
                    result = y.getCpu() - x.getCpu();
                } else {
                    result = 0;
                }
            }
            return reversed ? result : -result;
        }
    }

    private class TaskAdapter extends BaseAdapter implements View.OnClickListener, StickyHeaderAdapter {

        /**
         * Re-sorted with the current comparator after every change made by setTasks, replaceTask
         * and onClick.
         */
        private final List<AppInfo> tasks = new ArrayList<>();

        DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.toolbox_details_icon_default_200)
                .showImageForEmptyUri(R.drawable.toolbox_details_icon_default_200)
                .showImageOnFail(R.drawable.toolbox_details_icon_default_200)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(250, true, false, false))
                .build();

        /**
         * Starts out sorting by CPU in descending order.
         */
        private AppInfoComparator comparator = new CpuComparator();

        public TaskAdapter() {
        }

        @Override
        public long getHeaderId(int i) {
            // Every row shares header id 0, so the sticky list shows a single header above all
            // rows.
            return 0;
        }

        /**
         * A null list leaves the adapter empty.
         */
        public void setTasks(List<AppInfo> list) {
            tasks.clear();
            if (list != null) {
                tasks.addAll(list);
                Collections.sort(tasks, comparator);
            }
            notifyDataSetChanged();
        }

        /**
         * Matches ids ignoring case, removes the first match found from the end, appends the new
         * entry and re-sorts, then returns the replaced entry. With no match it returns null and
         * leaves the contents unchanged, though the list is still re-sorted and refreshed.
         */
        public AppInfo replaceTask(AppInfo appInfo) {
            AppInfo originTask = null;
            for (int i = tasks.size() - 1; i >= 0; i--) {
                AppInfo task = tasks.get(i);
                if (task.getId().equalsIgnoreCase(appInfo.getId())) {
                    originTask = task;
                    tasks.remove(i);
                    tasks.add(appInfo);
                    break;
                }
            }
            Collections.sort(tasks, comparator);
            notifyDataSetChanged();

            return originTask;
        }

        @Override
        public void onClick(View view) {
            // Tapping the active column flips its direction; tapping the other column switches to
            // a new comparator, which starts in descending order.
            if (view.getId() == R.id.title_cpu_container) {
                if (comparator instanceof CpuComparator) {
                    comparator.toggleOrder();
                } else {
                    comparator = new CpuComparator();
                }
            } else if (view.getId() == R.id.title_mem_container) {
                if (comparator instanceof MemComparator) {
                    comparator.toggleOrder();
                } else {
                    comparator = new MemComparator();
                }
            }

            Collections.sort(tasks, comparator);
            notifyDataSetChanged();
        }

        @Override
        public View getHeaderView(int i, View view, ViewGroup viewGroup) {
            // Listeners are attached only when the header is inflated, so a recycled header keeps
            // the ones set here.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.tool_taskmanager_item_header, viewGroup, false);

                view.findViewById(R.id.title_cpu_container).setOnClickListener(this);
                view.findViewById(R.id.title_mem_container).setOnClickListener(this);
            }

            View cpuarrow = ViewTagCache.findCachedView(view, R.id.cpu_expanable_arrow);
            View memarrow = ViewTagCache.findCachedView(view, R.id.mem_expanable_arrow);
            View networkview = ViewTagCache.findCachedView(view, R.id.title_network_usage);

            boolean iscpu = comparator instanceof CpuComparator;
            boolean isreversed = comparator.isReversed();
            cpuarrow.setVisibility(iscpu ? View.VISIBLE : View.GONE);
            // An arrow is marked selected while the order is ascending.
            cpuarrow.setSelected(!isreversed);
            memarrow.setVisibility(iscpu ? View.GONE : View.VISIBLE);
            memarrow.setSelected(!isreversed);
            networkview.setVisibility(hasNetworkUsage() ? View.VISIBLE : View.GONE);

            return view;
        }

        private boolean hasNetworkUsage() {
            // The first task's upload rate decides for the whole list: a negative value hides the
            // network column and every row's network figures.
            return getCount() > 0 && getTask(0).getNetUp() >= 0;
        }

        @Override
        public int getCount() {
            return tasks == null ? 0 : tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return getTask(position);
        }

        public AppInfo getTask(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_taskmanager_item, parent, false);
            }
            ImageView icon = (ImageView) ViewTagCache.findCachedView(convertView, R.id.task_icon);
            TextView name = (TextView) ViewTagCache.findCachedView(convertView, R.id.task_name);
            TextView cpu = (TextView) ViewTagCache.findCachedView(convertView, R.id.task_cpu_usage);
            TextView mem = (TextView) ViewTagCache.findCachedView(convertView, R.id.task_mem_usage);
            View netview = ViewTagCache.findCachedView(convertView, R.id.task_network_usage_container);
            TextView netup = (TextView) ViewTagCache.findCachedView(convertView, R.id.task_netup);
            TextView netdown = (TextView) ViewTagCache.findCachedView(convertView, R.id.task_netdown);

            final AppInfo task = tasks.get(position);
            if (task.isSystemApp()) {
                icon.setImageResource(R.drawable.toolbox_details_icon_setting_200);
            } else {
                String pluginId = task.isXunleiApp() ? "YOUR_XUNLEI_APP_ID" : task.getId();
                // the week number (ms since epoch / one week) makes the icon url change once a week
                String imageurl = AppConstants.buildPluginIconUrl(pluginId, 200, 200, String.valueOf(System.currentTimeMillis() / 604800000L));
                ImageLoader.getInstance().displayImage(imageurl, icon, iconOptions);
            }
            name.setText(task.getName(getApplicationContext()));
            // Stopped apps show no CPU figure, and the not-open label takes the place of memory;
            // memory prints with one decimal, so 12.34 shows as 12.3%.
            if (task.isRunning()) {
                cpu.setText(task.getCpu() + "%");
                mem.setText(String.format("%.1f%s", task.getMem(), "%"));
            } else {
                cpu.setText(null);
                mem.setText(getString(R.string.tool_taskmanager_status_unopen));
            }
            if (hasNetworkUsage() && task.isRunning()) {
                netview.setVisibility(View.VISIBLE);
                String netupstr = ByteUnitFormatter.formatSpeed(task.getNetUp());
                String netdownstr = ByteUnitFormatter.formatSpeed(task.getNetDown());
                netup.setText(netupstr);
                netdown.setText(netdownstr);
            } else {
                netview.setVisibility(View.GONE);
            }
            return convertView;
        }

    }
}
