/*
 * Shows the router's blocked-device records as an expandable list grouped by date, reading them
 * from the shared BlockedRecordManager singleton. onCreate binds the views and wires
 * pull-to-refresh to reload the first page, and wires an idle scroll at the list's end to load the
 * next page. With nothing cached it shows a loading view and fetches; with cached records it shows
 * them at once and starts a refresh shortly after. Every load result goes through updateView,
 * which switches between the loading, empty and list views. When there are records, updateView
 * calls RecordAdapter.reload, which copies the manager's date map into parallel group and child
 * lists. GroupViewHolder formats one date header, and ChildViewHolder formats one record row.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.TypefaceUtils;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Fields marked with BindView stay null until ButterKnife.bind runs in onCreate.
 */
public class BlockedRecordActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.common_white_loading_view)
    View mLoadingView;
    @BindView(R.id.record_pullrefresh_container)
    PullRefreshClassicFrameLayout mPullRefreshContainer;
    @BindView(R.id.common_white_empty_view)
    View mEmptyView;
    @BindView(R.id.common_white_empty_text)
    TextView mEmptyText;
    @BindView(R.id.record_list_view)
    ExpandableListView mListView;

    /**
     * Created once in onCreate and reloaded on each successful update; it holds only a copy of
     * what the manager provides.
     */
    private RecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_block_blocked_record_activity);
        // Must follow setContentView because the bound ids live in that layout, and every later
        // line in onCreate uses the bound fields.
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.block_device_record)).showReturnButton();
        // A pull calls fetchRecords(true). That flag makes the load callback call refreshComplete() on the
        // container when the load ends.
        mPullRefreshContainer.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                fetchRecords(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when mListView cannot scroll further up, so pulling
                // mid-list scrolls the list instead.
                return checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        mPullRefreshContainer.setInterceptEventWhileWorking(true);

        adapter = new RecordAdapter(this);
        mListView.setAdapter(adapter);
        // Returning true consumes group clicks, so tapping a header cannot collapse the group that
        // reload expanded.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The check runs only when scrolling settles, not on each onScroll call, so a
                // fling triggers at most one check.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Check if end of the list is visible.
                    boolean loadMore = view.getLastVisiblePosition() == view.getCount() - 1;
                    // isLoading prevents a second request while one is running, and hasNextPage
                    // stops further calls after the final page.
                    if (loadMore
                            && !BlockedRecordManager.getInstance().isLoading()
                            && BlockedRecordManager.getInstance().hasNextPage()) {
                        BlockedRecordManager.getInstance().loadNextPage(
                                new BlockedRecordManager.LoadCallback() {
                                    @Override
                                    public void onSuccess() {
                                        updateView(true);
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                }
                        );
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });

        // The first fetch is not a pull, so it passes false and no refreshComplete is sent to a
        // container that never started refreshing.
        if (!BlockedRecordManager.getInstance().hasRecords()) {
            showLoading();
            fetchRecords(false);
        } else {
            updateView(true);
            // Posts autoRefresh to the main handler 100 ms later, after onCreate has returned; the
            // container then runs onRefreshBegin and so fetchRecords(true).
            HandlerManager.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshContainer.autoRefresh();
                }
            }, 100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is a singleton that outlives this screen, so any request still pending is
        // cancelled here.
        BlockedRecordManager.getInstance().cancelRequest();
    }

    /**
     * refresh is true only when the load started from the pull container, including the delayed
     * autoRefresh, and false for the load behind the loading view.
     */
    private void fetchRecords(final boolean refresh) {
        BlockedRecordManager.getInstance().loadFirstPage(
                new BlockedRecordManager.LoadCallback() {
                    @Override
                    public void onSuccess() {
                        updateView(true);
                        if (refresh) {
                            mPullRefreshContainer.refreshComplete();
                        }
                    }

                    @Override
                    public void onError() {
                        // false only affects the empty-state text; if the manager still has
                        // records, the list stays visible.
                        updateView(false);
                        if (refresh) {
                            mPullRefreshContainer.refreshComplete();
                        }
                    }
                }
        );
    }

    /**
     * Hides the whole pull container, list included, until updateView swaps it back in.
     */
    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mPullRefreshContainer.setVisibility(View.GONE);
    }

    private void updateView(boolean success) {
        // Only the first updateView after showLoading finds the loading view visible; later calls
        // skip this swap.
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
            mPullRefreshContainer.setVisibility(View.VISIBLE);
        }
        if (BlockedRecordManager.getInstance().hasRecords()) {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            adapter.reload();
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            // An empty result after success shows the no-records text, and an empty result after
            // failure shows the retry text.
            mEmptyText.setText(success
                    ? R.string.block_device_record_empty
                    : R.string.common_refreshing_retry);
            mListView.setVisibility(View.GONE);
        }
    }

    static class GroupViewHolder {

        @BindView(R.id.record_group_placeholder)
        View placeholder;
        @BindView(R.id.record_group_day)
        TextView day;
        @BindView(R.id.record_group_month)
        TextView month;
        @BindView(R.id.record_group_week)
        TextView week;

        GroupViewHolder(View v) {
            ButterKnife.bind(this, v);

            Typeface typeface = TypefaceUtils.getDinTypeface(v.getContext());
            day.setTypeface(typeface);
        }

        public void bindData(Context context, int position, BlockedRecordManager.DateKey dateKey) {
            // The first header gets 15 dp of space above it and later headers 30 dp; for example,
            // position 2 gives 30 dp, converted to pixels.
            int height = position == 0 ? 15 : 30;
            placeholder.getLayoutParams().height = (int) DisplayUtil.dpToPx(context, height);

            // Pads to two digits, so day 5 is shown as "05".
            day.setText(String.format("%02d", dateKey.day));

            Calendar now = Calendar.getInstance();
            // The year is added to the month label only for dates outside the current calendar
            // year.
            if (now.get(Calendar.YEAR) == dateKey.year) {
                month.setText(String.valueOf(dateKey.month)
                        + context.getString(R.string.picker_month));
            } else {
                month.setText(String.valueOf(dateKey.month)
                        + context.getString(R.string.picker_month)
                        + " "
                        + String.valueOf(dateKey.year)
                        + context.getString(R.string.picker_year));
            }
            // Calendar.MONTH counts from zero, hence the +1 before comparing with dateKey.month,
            // which the label above shows unchanged.
            if (now.get(Calendar.YEAR) == dateKey.year
                    && now.get(Calendar.MONTH) + 1 == dateKey.month
                    && now.get(Calendar.DAY_OF_MONTH) == dateKey.day) {
                week.setText(context.getString(R.string.common_today));
            } else {
                // Shifts the weekday into the string array's order: weekday 2 gives index 0, and
                // weekday 1 gives index 6, the array's last entry.
                int weekday = (dateKey.weekday + 5) % 7;
                week.setText(context.getResources().getStringArray(R.array.weekday)[weekday]);
            }
        }

    }

    static class ChildViewHolder {

        @BindView(R.id.record_child_separator_top)
        ImageView top;
        @BindView(R.id.record_child_separator_bottom)
        ImageView bottom;
        @BindView(R.id.record_child_icon)
        ImageView icon;
        @BindView(R.id.record_child_title)
        TextView title;
        @BindView(R.id.record_child_detail)
        TextView detail;

        ChildViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        public void bindData(Context context, int position,
                             boolean isLastChild, CoreResponseData.BlockedRecordData data) {
            // Separators depend on the row's place in its group. A lone child gets top and bottom
            // drawables, the first child gets top and middle, and the last gets middle and bottom.
            // Any other child gets middle on both sides.
            if (position == 0 && isLastChild) {
                top.setImageResource(R.drawable.common_list_separator_top);
                bottom.setImageResource(R.drawable.common_list_separator_bottom);
            } else if (position == 0) {
                top.setImageResource(R.drawable.common_list_separator_top);
                bottom.setImageResource(R.drawable.common_list_separator_middle);
            } else if (isLastChild) {
                top.setImageResource(R.drawable.common_list_separator_middle);
                bottom.setImageResource(R.drawable.common_list_separator_bottom);
            } else {
                top.setImageResource(R.drawable.common_list_separator_middle);
                bottom.setImageResource(R.drawable.common_list_separator_middle);
            }

            // The same flag chooses both this icon and the reason text below.
            icon.setImageResource(data.isCrackingAdminPassword()
                    ? R.drawable.tool_safe_history_icon_admin
                    : R.drawable.tool_safe_history_icon_wifi);
            String name = data.name;
            // A null or empty name falls back to a default label, and the MAC is shown in the
            // title in both cases.
            if (TextUtils.isEmpty(name)) {
                name = context.getString(R.string.block_device_record_name_default);
            }
            title.setText(context.getString(R.string.block_device_record_title,
                    name, data.mac));

            String reason = context.getString(
                    data.isCrackingAdminPassword()
                            ? R.string.block_device_record_reason_admin
                            : R.string.block_device_record_reason_wifi);
            // data.times is passed twice: once to choose the plural form and once as the format
            // argument.
            String times = context.getResources().getQuantityString(
                    data.isAutoBlocked()
                            ? R.plurals.block_device_record_times_auto
                            : R.plurals.block_device_record_times_black,
                    data.times,
                    data.times
            );
            // Unmerged records show the hour and minute of their millisecond timestamp, for
            // example 9:05 shown as "09:05". Merged records leave the time out.
            if (!data.isMerged()) {
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(data.timestamp);
                String time = String.format("%02d:%02d",
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE));
                detail.setText(context.getString(R.string.block_device_record_detail,
                        time, reason, times));
            } else {
                detail.setText(context.getString(R.string.block_device_record_detail_merged,
                        reason, times));
            }
        }

    }

    /**
     * An inner class so that reload can expand groups on the activity's mListView.
     */
    private class RecordAdapter extends BaseExpandableListAdapter {

        private Context context;
        private List<BlockedRecordManager.DateKey> groups = new ArrayList<>();
        private List<List<CoreResponseData.BlockedRecordData>> children = new ArrayList<>();

        public RecordAdapter(Context context) {
            this.context = context;
        }

        /**
         * Rebuilds both lists in the map's iteration order, so groups.get(i) and children.get(i)
         * always describe the same date.
         */
        public void reload() {
            groups.clear();
            children.clear();
            for (Map.Entry<BlockedRecordManager.DateKey, List<CoreResponseData.BlockedRecordData>>
                    entry : BlockedRecordManager.getInstance().getRecordsByDate().entrySet()) {
                groups.add(entry.getKey());
                children.add(entry.getValue());
            }
            // Notifies first so the list knows the new group count, then expands every group,
            // since groups added by a reload may otherwise start collapsed.
            notifyDataSetChanged();
            for (int i = 0; i < groups.size(); i++) {
                mListView.expandGroup(i);
            }
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 or null for a position outside the current lists instead of throwing.
            return children.size() > groupPosition
                    ? children.get(groupPosition).size()
                    : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.size() > groupPosition
                    ? groups.get(groupPosition)
                    : null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return children.size() > groupPosition
                    && children.get(groupPosition).size() > childPosition
                    ? children.get(groupPosition).get(childPosition)
                    : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are simply positions within the current lists.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            // Inflates a row and tags a holder on it only when there is no recycled view; a
            // recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.client_block_blocked_record_group_item, parent, false);
                viewHolder = new GroupViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }
            viewHolder.bindData(context, groupPosition, (BlockedRecordManager.DateKey) getGroup(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.client_block_blocked_record_child_item, parent, false);
                viewHolder = new ChildViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }
            // childPosition and isLastChild are relative to the group, which is what the separator
            // choice in bindData expects.
            viewHolder.bindData(context, childPosition, isLastChild,
                    (CoreResponseData.BlockedRecordData) getChild(groupPosition, childPosition));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children cannot be selected, and group clicks are consumed in onCreate, so taps on
            // any row do nothing.
            return false;
        }

    }

}
