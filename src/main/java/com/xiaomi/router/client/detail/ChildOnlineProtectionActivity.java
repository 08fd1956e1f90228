/*
 * Shows children's daily online reports grouped by date and opens a web report for a chosen
 * device. onCreate binds views, shows the empty view, sets up swipe refresh and the grouped
 * adapter, then loads reports; pull-to-refresh runs the same load again. A successful load
 * rebuilds teams as one Team per report date, holding the devices that report names, matched by
 * MAC against the response's device list. Tapping a member row builds a report URL from the router
 * id, MAC, device name and date, and opens it in CommonWebActivity. The child button opens the
 * list of protected devices.
 */
package com.xiaomi.router.client.detail;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.client.detail.adapter.group.GroupRecyclerAdapter;
import com.xiaomi.router.client.detail.adapter.group.MemberViewHolder;
import com.xiaomi.router.client.detail.adapter.group.TeamViewHolder;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ChildrenReportDailyModel;
import com.xiaomi.router.common.api.model.device.Member;
import com.xiaomi.router.common.api.model.device.Team;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.UrlParams;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ChildOnlineProtectionActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.group_list)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.daily_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Backs the adapter: each Team is a group row, and its members are the child rows below it.
     */
    List<Team> teams = new ArrayList<>();
    /**
     * Scratch list reused while building each team; its entries are copied into a new list for
     * every team, so teams never hold this list itself.
     */
    List<Member> members = new ArrayList<>();
    private GroupRecyclerAdapter<Team, TeamViewHolder, MemberViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_online_protection);
        ButterKnife.bind(this);
        titleBar.setTitle(getString(R.string.client_devices_child_online_care)).showReturnButton();

        // The empty view stays showing until a load succeeds with report data.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        setupViews();

        loadReportList();
    }

    private void setupViews() {
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadReportList();
            }
        };

        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_textcolor_5);

        final LayoutInflater inflater = LayoutInflater.from(this);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        // Raw-typed anonymous adapter; the holder casts below rely on onCreateGroupViewHolder and
        // onCreateChildViewHolder returning TeamViewHolder and MemberViewHolder.
        adapter = new GroupRecyclerAdapter(teams) {

            @Override
            protected int getChildCount(Object group) {
                return countMembers((Team) group);
            }

            @Override
            protected void onBindGroupViewHolder(RecyclerView.ViewHolder vh, int groupPosition) {
                TeamViewHolder holder = (TeamViewHolder) vh;
                bindTeamViewHolder(holder, groupPosition);
            }

            @Override
            protected void onBindChildViewHolder(RecyclerView.ViewHolder vh, int groupPosition, int childPosition) {
                MemberViewHolder holder = (MemberViewHolder) vh;
                bindMemberViewHolder(holder, groupPosition, childPosition);
            }

            @Override
            protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return createMemberViewHolder(parent);
            }

            @Override
            protected RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return createTeamViewHolder(parent);
            }

            protected TeamViewHolder createTeamViewHolder(ViewGroup parent) {
                return new TeamViewHolder(inflater.inflate(R.layout.item_team_title, parent, false));
            }

            protected MemberViewHolder createMemberViewHolder(ViewGroup parent) {
                return new MemberViewHolder(inflater.inflate(R.layout.item_team_member, parent, false));
            }

            protected void bindTeamViewHolder(TeamViewHolder holder, int groupPosition) {
                holder.bind((Team) getItem(groupPosition));
            }

            protected void bindMemberViewHolder(MemberViewHolder holder, int groupPosition, int childPosition) {
                // childPosition indexes the team's members in the order that filterMacList
                // produced them.
                holder.bind(((Team) getItem(groupPosition)).members.get(childPosition));
            }

            // The child count for a group is its team's member count, so a date with no matching
            // devices contributes no child rows.
            protected int countMembers(Team team) {
                return team.members.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // The click callback receives group and child positions, which openReport uses to find the
        // team and the member.
        adapter.setOnItemClickListener(this::openReport);
    }

    private void openReport(View view, int groupPosition, int childPosition) {
        Team teamItem = this.adapter.getItem(groupPosition);
        // A report needs both a date and a MAC; if either is empty, a toast is shown and nothing
        // opens.
        if (TextUtils.isEmpty(teamItem.title) || TextUtils.isEmpty(teamItem.members.get(childPosition).mac)) {
            UiHelper.showToast(getString(R.string.load_more_failed));
            return;
        }

        String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        String reportMac = teamItem.members.get(childPosition).mac;
        // The display name falls back in order: name, then originName, then "N/A". For example, an
        // empty name with originName "Pad" gives "Pad".
        String reportDeviceName = TextUtils.isEmpty(teamItem.members.get(childPosition).name) ?
                (TextUtils.isEmpty(teamItem.members.get(childPosition).originName) ? "N/A" : teamItem.members.get(childPosition).originName)
                : teamItem.members.get(childPosition).name;
        String reportDate = teamItem.title;

        String url = "https://www1.router.example/report/traffic/index.html";
        // LinkedHashMap keeps the query parameters in insertion order: router_id, mac,
        // device_name, date.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("router_id", routerId);
        params.put("mac", reportMac);
        params.put("device_name", reportDeviceName);
        params.put("date", reportDate);
        String reportUrl = UrlParams.appendParams(url, params);
        CommonWebActivity.start(this, reportUrl);
    }

    @OnClick(R.id.btn_child)
    void onChildNetCare() {
        //跳转网络卫士指定儿童上网管理
        startActivity(new Intent(this, ChildOnlineProtectionListActivity.class));
    }

    private void loadReportList() {
        // Used both at start and on pull-to-refresh; every outcome stops the refresh spinner if it
        // is running.
        DeviceApi.getChildrenDailyReports(new ApiRequest.Callback2<ChildrenReportDailyModel.ChildrenReportDailyResponse>() {
            @Override
            public void onSuccess(ChildrenReportDailyModel.ChildrenReportDailyResponse result) {
                // Missing data shows the empty view but leaves teams and the adapter as they were.
                if (result.data == null || result.data.reportList == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    return;
                }
                // teams is cleared and refilled in place, so adapter.setData receives the same
                // list instance each time.
                teams.clear();
                members.clear();
                for (ChildrenReportDailyModel.ReportList reportList : result.data.reportList) {
                    // Cleared for every report so that devices from the previous date do not carry
                    // over.
                    members.clear();
                    List<ChildrenReportDailyModel.MacList> filteredMacList = filterMacList(reportList.macList, result.data.macList);
                    for (ChildrenReportDailyModel.MacList macItem : filteredMacList) {
                        members.add(new Member(macItem.name, macItem.originName, macItem.mac, macItem.iconUrl));
                    }
                    // The copy is needed: without it every Team would share members, which the
                    // next iteration clears.
                    List<Member> memberList = new ArrayList<>();
                    memberList.addAll(members);
                    teams.add(new Team(reportList.date, memberList));

                }
                adapter.setData(teams);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                // On failure the adapter keeps its previous teams, but the list is hidden behind
                // the empty view.
                RouterLog.info8("ChildOnlineProtectionActivity getChildrenReportDailyList error,{}", routerError);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * For each child MAC in order, adds every device entry whose MAC matches it ignoring case. The
     * output follows childrenMacList order, and a MAC with no entry adds nothing. A MAC listed
     * twice, or matching two entries, yields repeated entries. Example: childrenMacList [aa:bb,
     * cc:dd] with entries CC:DD and AA:BB gives AA:BB, then CC:DD.
     */
    public List<ChildrenReportDailyModel.MacList> filterMacList(List<String> childrenMacList, List<ChildrenReportDailyModel.MacList> originMacList) {
        List<ChildrenReportDailyModel.MacList> filteredList = new ArrayList<>();
        for (String mac : childrenMacList) {
            for (ChildrenReportDailyModel.MacList macListItem : originMacList) {
                if (macListItem.mac.equalsIgnoreCase(mac)) {
                    filteredList.add(macListItem);
                }
            }
        }
        return filteredList;
    }

}
