/*
 * Shows the tool market for one category as a sectioned list: available tools that are not
 * installed under one header, and installed tools under another. onCreate reads the category, the
 * title, the forced-refresh flag and a tool id to open from the intent, registers with EventBus
 * and installs an empty adapter. onResume asks ToolManager to refresh and redraws from the data it
 * already holds. A MARKET_TOOLS_LOADED event for the current router rebuilds the list and may open
 * ToolInfoActivity for the pending tool id; onDestroy removes the EventBus registration made in
 * onCreate.
 */
package com.xiaomi.router.toolbox.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.cache.MemCache;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.toolbox.MpkDataLoadType;
import com.xiaomi.router.toolbox.ToolEvent;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.ToolStateHolder;
import com.xiaomi.router.toolbox.ToolStatus;
import com.xiaomi.router.toolbox.tools.MpkTool;
import com.xiaomi.router.toolbox.tools.Tool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolMarketActivity extends BaseActivity {
    /**
     * Intent extra holding the id of a market tool whose detail page is opened after the next
     * market load.
     */
    public static final String SHOW_MPK_DETAIL_EXTRA = "show_mpk_detail";
    public static final String FORCE_UPDATE_EXTRA = "force_update";
    public static final String TOOL_MARKET_TITLE_EXTRA = "tool_marget_title";

    /**
     * Assigned by ButterKnife.bind in onCreate through the generated binder.
     */
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.tool_list) ListView mToolList;
    @BindView(R.id.tool_market_empty_view) View mToolMarketEmptyView;

    /**
     * Tool id waiting to be opened; it is cleared after the first market load whether or not a
     * matching tool was found.
     */
    private String mMpkDetailName;
    /**
     * Category passed to every ToolManager call; falls back to ToolManager.TOOL_CATEGORY when the
     * extra is missing or empty.
     */
    private String mCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_market_activity);
        // Must follow setContentView so the annotated views exist; mTitleBar is used just below.
        ButterKnife.bind(this);

        mCategory = getIntent().getStringExtra("category");
        if (TextUtils.isEmpty(mCategory)) {
            mCategory = ToolManager.TOOL_CATEGORY;
        }

        if (getIntent().getBooleanExtra(FORCE_UPDATE_EXTRA, false)) {
            ToolManager.getInstance().refreshMarketTools(mCategory);
        }

        mMpkDetailName = getIntent().getStringExtra(SHOW_MPK_DETAIL_EXTRA);

        // Paired with unregister in onDestroy; the two @Subscribe handlers only receive events
        // while registered.
        EventBus.getDefault().register(this);

        String title = getIntent().getStringExtra(TOOL_MARKET_TITLE_EXTRA);
        // Without a title extra, the default category gets the add/remove title and any other
        // category gets the resource-market title.
        if (TextUtils.isEmpty(title)) {
            if (mCategory.equals(ToolManager.TOOL_CATEGORY))
                title = getResources().getString(R.string.tool_add_remove);
            else title = getResources().getString(R.string.tool_market_title_resource);
        }
        mTitleBar.setTitle(title);
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The return value is discarded; the adapter starts with no items and is filled by
        // refreshList.
        ToolManager.getInstance().getMarketTools(mCategory, null);
        ToolListAdapter adapter = new ToolListAdapter(this, null);
        mToolList.setAdapter(adapter);
    }

    /**
     * Example: market tools A (available, not installed), B (available, installed) and C
     * (unavailable), with installed tools B and D, where D is tagged TAG_DISABLED_UNINSTALL, give
     * [not-installed header, A, installed header, B].
     */
    private ArrayList<Object> buildListItems(ArrayList<MpkTool> marketTools) {
        ArrayList<MpkTool> installedTools = ToolManager.getInstance().getInstalledTools(mCategory, null);
        // The extra two slots are for the two section header strings.
        ArrayList<Object> items = new ArrayList<>(marketTools.size() + 2);
        for (Tool tool : marketTools) {
            if (tool.isAvailable()) {
                // indexOf matches through the tools' equals, so a market tool and its installed
                // copy count as the same tool.
                int position = installedTools.indexOf(tool);
                if (position == -1) {
                    items.add(tool);
                } else {
                    // An installed market tool is not added to the first section; its installed
                    // plugin takes the market's download URL, introduction and summary instead.
                    ToolResponseData.MpkPlugin installedTool = installedTools.get(position).getPlugin();
                    ToolResponseData.MpkPlugin marketTool = ((MpkTool) tool).getPlugin();
                    installedTool.mipkUrl = marketTool.mipkUrl;
                    installedTool.introduction = marketTool.introduction;
                    installedTool.summary = marketTool.summary;
                }
            }
        }
        // Each header is inserted only when its section has at least one tool, so an empty section
        // shows no header.
        if (items.size() > 0) {
            items.add(0, getString(R.string.tool_market_not_installed_title));
        }

        // Marks where the installed section starts, so its header can be inserted there afterward.
        int beginPosition = items.size();
        for (MpkTool tool : installedTools) {
            if (!tool.hasCategory(MpkTool.TAG_DISABLED_UNINSTALL) && tool.isAvailable()) {
                items.add(tool);
            }
        }
        if (items.size() > beginPosition) {
            items.add(beginPosition, getString(R.string.tool_market_installed_title));
        }

        return items;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 启动以及从详情页回来的时候，自动刷新列表
        final ToolListAdapter adapter = (ToolListAdapter) mToolList.getAdapter();
        // When the list already shows data, the network refresh is deferred by 2000 ms; an empty
        // list is refreshed at once.
        if (adapter.getCount() > 0) {
            // 列表已有数据时延迟刷新
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToolManager.getInstance().refreshMarketTools(mCategory);
                }
            }, 2000);
        } else {
            ToolManager.getInstance().refreshMarketTools(mCategory);
        }

        // Redraws immediately from cached data; fresh data arrives later as a ToolEvent, which
        // triggers another refreshList.
        refreshList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolStateHolder state) {
        // Returns unless the status counts as installed and the holder's tool name equals the
        // current router's private id.
        if (!ToolStatus.isInstalled(state.getStatus())) {
            return;
        }
        if (!RouterBridge.getInstance().getCurrentRouter().routerPrivateId.equals(state.getToolName())) {
            return;
        }
        String id = state.getTool().getId();
        // Only these two tool ids trigger a refresh, and only when the current router's isRA72
        // returns true.
        if ("2882303761518425162".equals(id) || "2882303761518031252".equals(id)) {
            // 这两个工具在 RA72 上安装后刷新市场列表
            if (RouterBridge.getInstance().getCurrentRouter().isRA72()) {
                ToolManager.getInstance().refreshMarketTools(mCategory);
                refreshList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolEvent event) {
        // Events that arrive while the activity is not resumed are dropped; onResume refreshes the
        // list again on return.
        if (!resumed) {
            return;
        }
        // Ignores events tagged for a router other than the current one.
        if (!event.getTag().equals(RouterBridge.getInstance().getCurrentRouter().routerPrivateId)) {
            return;
        }
        if (event.getType() == MpkDataLoadType.MARKET_TOOLS_LOADED) {
            refreshList();
            ArrayList<MpkTool> marketTools = ToolManager.getInstance().getMarketTools(mCategory, null);
            if (!TextUtils.isEmpty(mMpkDetailName)) {
                for (Tool marketTool : marketTools) {
                    if (mMpkDetailName.equals(marketTool.getId())) {
                        Intent intent = new Intent(this, ToolInfoActivity.class);
                        // The tool is handed over through MemCache under this key rather than as
                        // an intent extra.
                        MemCache.getInstance().put("ToolInfoActivity_tool", marketTool);
                        startActivity(intent);
                        break;
                    }
                }
                // Cleared even when no tool matched, so the detail page is tried on one load only.
                mMpkDetailName = null;
            }
        }
    }

    /**
     * Rebuilds the sectioned items from ToolManager's cached lists; when the result is empty, the
     * adapter keeps its previous items and only the empty view is attached.
     */
    private void refreshList() {
        ArrayList<MpkTool> marketTools = ToolManager.getInstance().getMarketTools(mCategory, null);
        ToolListAdapter adapter = (ToolListAdapter) mToolList.getAdapter();
        ArrayList<Object> items = buildListItems(marketTools);
        if (!items.isEmpty()) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            mToolList.setEmptyView(mToolMarketEmptyView);
        }
    }

    /**
     * Holds Tool objects and header Strings in one list; the runtime class of each item selects
     * its row layout.
     */
    private class ToolListAdapter extends BaseAdapter {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private LayoutInflater mInflater;
        private List<Object> mItems;

        ToolListAdapter(Context context, List<Object> items) {
            mInflater = LayoutInflater.from(context);
            mItems = items;
        }

        public void setItems(List<Object> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns -1 when there are no items, but the list never asks then because getCount is
            // 0.
            return mItems == null ? -1 : mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types: tool rows and header rows.
            return TYPE_SEPARATOR + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof Tool) {
                return TYPE_ITEM;
            } else {
                return TYPE_SEPARATOR;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // Inflates a layout by type only when no recycled view is given; the ListView recycles
            // per view type, so a convertView already matches the row type.
            if (convertView == null) {
                int type = getItemViewType(position);
                switch (type) {
                    case TYPE_ITEM:
                        view = mInflater.inflate(R.layout.tool_market_item_view, parent, false);
                        break;
                    case TYPE_SEPARATOR:
                        view = mInflater.inflate(R.layout.tool_market_item_separator_view, parent, false);
                        break;
                }
            } else {
                view = convertView;
            }
            switch (getItemViewType(position)) {
                case TYPE_ITEM:
                    // The cast depends on the root of tool_market_item_view being a
                    // MarketToolItemView.
                    MarketToolItemView toolView = (MarketToolItemView) view;
                    toolView.bindTool((Tool) getItem(position));
                    break;
                case TYPE_SEPARATOR:
                    TextView title = (TextView) view.findViewById(R.id.title);
                    title.setText((String) getItem(position));
                    break;
            }
            return view;
        }
    }
}
