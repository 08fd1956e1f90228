/*
 * Deprecated tools screen showing three tool groups from ToolManager: common tools, smart life
 * tools and net services. Each group is looked up by tag and shown through its own GridView
 * adapter. onCreateView binds the views, registers on the default EventBus and fills the adapters;
 * onDestroyView unregisters. ToolManager, ToolCache and badge events that arrive later read the
 * groups again and redraw them. Every activation after the first asks ToolManager and ToolCache
 * for fresh data when the router info is valid. Net service plugins also get a text line loaded
 * through ToolCache.
 */
package com.xiaomi.router.toolbox;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.BadgeHelper;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.module.badge.BadgeEvent;
import com.xiaomi.router.module.badge.BadgeManager;
import com.xiaomi.router.toolbox.tools.GuestWifiRentTool;
import com.xiaomi.router.toolbox.tools.MpkTool;
import com.xiaomi.router.toolbox.tools.Tool;
import com.xiaomi.router.toolbox.tools.UpdateAssistantTool;
import com.xiaomi.router.toolbox.view.ToolGridItemView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class ToolsFragmentV4 extends LazyPermissionFragment {
    @BindView(R.id.tool_common_tools_grid)
    GridView mCommonToolsGrid;
    @BindView(R.id.tool_smart_life_tools_list)
    GridView mSmartLifeToolsGrid;
    @BindView(R.id.tool_over_valued_service_layout)
    View mOverValuedToolsLayout;
    @BindView(R.id.tool_over_valued_service_list)
    GridView mOverValuedToolsGrid;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private ArrayList<Tool> commonTools;
    CommonToolsAdapter commonAdapter;

    private ArrayList<Tool> smartLifeTools;
    ToolListAdapter smartLifeAdapter;

    private ArrayList<Tool> netServicesTools;
    ToolListAdapter netServicesAdapter;

    /**
     * Starts true so that the first activation after onCreateView does not reload data that was
     * just loaded; later activations refresh.
     */
    boolean skipNextRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tool_v4_fragment_layout, container, false);
        ButterKnife.bind(this, view);

        StatusBarUtil.adjustTitleBar(getActivity(), mTitleBar);

        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its views exist.
        EventBus.getDefault().register(this);

        mTitleBar.setTitle(getResources().getString(R.string.main_tools));

        // The lists returned here become the adapters' backing lists, which setItems later refills
        // in place.
        commonTools = ToolManager.getInstance().getToolsByTag("tag_common_tool");
        commonAdapter = new CommonToolsAdapter(getActivity(), commonTools);

        mCommonToolsGrid.setAdapter(commonAdapter);

        smartLifeTools = ToolManager.getInstance().getToolsByTag("tag_smart_life_tool");
        smartLifeAdapter = new ToolListAdapter(getActivity(), smartLifeTools, "tag_smart_life_tool");

        mSmartLifeToolsGrid.setAdapter(smartLifeAdapter);

        netServicesTools = ToolManager.getInstance().getToolsByTag("tag_net_services_tool");

        netServicesAdapter = new ToolListAdapter(getActivity(), netServicesTools,
                "tag_net_services_tool");
        mOverValuedToolsGrid.setAdapter(netServicesAdapter);

        // Data refreshes need a valid current router; without one, only the tag lists are shown.
        if (RouterBridge.getInstance().getRouterInfo().isValid()) {
            onDialogCancel();
        }

        return view;
    }

    @Override
    public void onActivate() {
        super.onActivate();
        AnalyticsUtils.onFragmentResumed(this);

        // The first activation only clears the flag.
        if (skipNextRefresh) {
            skipNextRefresh = false;
        } else {
            refreshLists();

            if (RouterBridge.getInstance().getRouterInfo().isValid()) {
                onDialogCancel();
            }
        }
    }

    /**
     * Starts the refreshes of installed and recommended tools and loads the wifi rent summary.
     * Results come back as the events handled below.
     */
    private void onDialogCancel() {
        ToolManager.getInstance().refreshInstalledTools();
        ToolManager.getInstance().refreshRecommendTools();

        ToolCache.getInstance().loadWifiRent();
    }


    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        AnalyticsUtils.onFragmentPaused(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolEvent event) {
        refreshLists();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ErrorModel errorModel) {
        refreshLists();
        ToolManager.getInstance().refreshInstalledTools();
        ToolManager.getInstance().refreshRecommendTools();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolCache.UpgradeInfoEvent event) {
        refreshSmartLife();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CoreResponseData.WifiRentSummaryInfo info) {
        refreshSmartLife();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolCache.PluginTextUpdatedEvent event) {
        refreshNetServices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BadgeEvent event) {
        if ("TOOLS_WEEKLY_REPORT".equals(event.key)
                || "TOOLS_WIFIRENT".equals(event.key)
                || "TOOLS_UPGRADE".equals(event.key)) {
            smartLifeAdapter.notifyDataSetChanged();
        }
    }

    private void refreshLists() {
        commonTools = ToolManager.getInstance().getToolsByTag("tag_common_tool");
        commonAdapter.setItems(commonTools);
        commonAdapter.notifyDataSetChanged();

        refreshSmartLife();
        refreshNetServices();

    }

    private void refreshNetServices() {
        netServicesTools = ToolManager.getInstance().getToolsByTag("tag_net_services_tool");

        if (netServicesAdapter != null) {
            netServicesAdapter.setItems(netServicesTools);
            netServicesAdapter.notifyDataSetChanged();

            // The section layout is hidden while the group is empty.
            mOverValuedToolsLayout.setVisibility(netServicesAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        }

        // Each plugin tool requests its text and passes the text shown now, so ToolCache can skip
        // the request when its fresh copy matches.
        for (Tool tool : netServicesTools) {
            if (tool instanceof MpkTool) {
                String toolId = tool.getId();
                ToolCache.getInstance().loadPluginText(toolId, ToolCache.getInstance().getPluginText(toolId));
            }
        }
    }

    private void refreshSmartLife() {
        smartLifeTools = ToolManager.getInstance().getToolsByTag("tag_smart_life_tool");
        smartLifeAdapter.setItems(smartLifeTools);
        smartLifeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adapter for the common group; items are drawn with the grid item layout.
     */
    private class CommonToolsAdapter extends BaseAdapter {
        ArrayList<Tool> items;
        Context context;

        CommonToolsAdapter(Context context, ArrayList<Tool> items) {
            this.context = context;
            this.items = items;
        }

        public void setItems(ArrayList<Tool> items) {
            // Clears and refills the list the adapter was built with. The caller must call
            // notifyDataSetChanged afterwards.
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ToolGridItemView itemView;
            // Reuses the recycled view when one is given; otherwise it inflates a new one.
            if (null != convertView) {
                itemView = (ToolGridItemView) convertView;
            } else {
                itemView = (ToolGridItemView) LayoutInflater.from(context).inflate(R.layout.tool_v4_grid_item_view, parent, false);
            }

            itemView.bindTool((Tool) getItem(position));

            return itemView;
        }
    }

    /**
     * Adapter for the smart life and net services groups. Items use the list item layout and
     * receive the group tag when bound.
     */
    private class ToolListAdapter extends BaseAdapter {
        ArrayList<Tool> items;
        Context context;
        private String tag;

        ToolListAdapter(Context context, ArrayList<Tool> items, String tag) {
            this.context = context;
            this.items = items;
            this.tag = tag;
        }

        public void setItems(ArrayList<Tool> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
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
            ToolGridItemView itemView;
            if (null != convertView) {
                itemView = (ToolGridItemView) convertView;
            } else {
                itemView = (ToolGridItemView) LayoutInflater.from(context).inflate(R.layout.tool_v4_list_item_view, parent, false);
            }

            final Tool item = (Tool) getItem(position);
            itemView.bindToolWithTag(item, tag);

            // Plugin tools show their cached plugin text and hide the info line when there is
            // none. The text is read again each time the item is drawn.
            if (item instanceof MpkTool) {
                String pluginText = ToolCache.getInstance().getPluginText(item.getId());

                TextView infoView = (TextView) itemView.findViewById(R.id.item_info_tv);
                if (TextUtils.isEmpty(pluginText)) {
                    infoView.setVisibility(View.GONE);
                } else {
                    infoView.setVisibility(View.VISIBLE);
                    infoView.setText(pluginText);
                }
            } else {
                TextView infoView = (TextView) itemView.findViewById(R.id.item_info_tv);
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(item.getDescription());
                // The upgrade assistant at order 0 has its red point and the TOOLS_UPGRADE badge
                // hidden.
                if (item instanceof UpdateAssistantTool && item.getOrder() == 0) {
                    BadgeHelper.hideRedPoint(itemView.mContainerLayout);
                    BadgeManager.getInstance().hideBadge("TOOLS_UPGRADE");
                } else if (item instanceof GuestWifiRentTool) {
                    // Without rent summary text, the plain description set above stays.
                    if (ToolCache.getInstance().getWifiRentInfo() == null ||
                            TextUtils.isEmpty(ToolCache.getInstance().getWifiRentInfo().desc)) {
                        // do nothing
                    } else {
                        CoreResponseData.WifiRentSummaryInfo rentInfo = ToolCache.getInstance().getWifiRentInfo();
                        String desc = item.getDescription();
                        // The rent text is appended after " | " and coloured. With the description
                        // "Rent" (4 characters), the span starts at 4 + 3 = 7, the first character
                        // of the rent text, and runs to the end.
                        SpannableString spannableString = new SpannableString(desc + " | " + rentInfo.desc);
                        spannableString.setSpan(new ForegroundColorSpan(XMRouterApplication.sContext.getResources().getColor(R.color.common_textcolor_7)),
                                desc.length() + 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        infoView.setText(spannableString);
                    }
                }
            }

            return itemView;
        }
    }

}
