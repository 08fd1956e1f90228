/*
 * Fragment listing the resource-category tools from ToolManager, with an add entry that opens the
 * tool market and a search button that opens resource search. onCreateView inflates the layout and
 * binds the views. onActivityCreated, which runs after it, sets up the adapter and badge,
 * registers on EventBus, and starts tool refreshes. The list is reloaded from ToolManager when the
 * fragment becomes visible, and on error or tool events. ToolStateHolder events also reload it,
 * but wait until onResume if the fragment isn't resumed.
 */
package com.xiaomi.router.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.RouterStatusCache;
import com.xiaomi.router.download.explorer.DownloadExplorerItemView;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.module.badge.BadgeManager;
import com.xiaomi.router.module.resourcesearch.ResourceSearchActivity;
import com.xiaomi.router.toolbox.ToolEvent;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.ToolStateHolder;
import com.xiaomi.router.toolbox.tools.Tool;
import com.xiaomi.router.toolbox.view.ToolMarketActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadExploreFragment extends LazyPermissionFragment {

    Context context;

    ExploreAdapter adapter;

    @BindView(R.id.site_list_view)
    ListView mListView;
    @BindView(R.id.new_indicator)
    View mNewIndicator;

    /**
     * setUserVisibleHint can be called before onActivityCreated has made the adapter, so reloads
     * wait for this flag.
     */
    boolean hasLoaded = false;
    /**
     * Set by a ToolStateHolder event that arrives while paused. onResume consumes it with one
     * reload.
     */
    private boolean pendingRefresh;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Starts empty; the list is filled by onDialogCancel below.
        adapter = new ExploreAdapter(context, new ArrayList<Tool>());
        mListView.setAdapter(adapter);

        if(BadgeManager.getInstance().isBadgeShown("DOWNLOAD_MARKET")) {
            mNewIndicator.setVisibility(View.VISIBLE);
        } else {
            mNewIndicator.setVisibility(View.GONE);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tool tool = (Tool) parent.getItemAtPosition(position);
                if(tool!=null){
                    tool.open(context);
                }
            }
        });

        // EventBus throws if the same subscriber registers twice, for example when the activity is
        // recreated without onDestroy running.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Shows what ToolManager holds right now, before the refresh calls that follow.
        onDialogCancel();
        ToolManager.getInstance().refreshInstalledTools();
        ToolManager.getInstance().refreshRecommendTools();
        hasLoaded = true;
    }

    /**
     * Reloads the list: fetches the displayable resource-category tools, swaps them into the
     * adapter and notifies it, because setItems alone doesn't redraw.
     */
    void onDialogCancel() {
        ArrayList<Tool> items = ToolManager.getInstance().getDisplayTools(ToolManager.RESOURCE_CATEGORY, null);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.download_add_item_view)
    void onAddItemClick() {
        // Opening the market clears the download market badge.
        if(BadgeManager.getInstance().isBadgeShown("DOWNLOAD_MARKET")) {
            BadgeManager.getInstance().hideBadge("DOWNLOAD_MARKET");
        }
        Intent intent = new Intent(context, ToolMarketActivity.class);
        intent.putExtra("category", ToolManager.RESOURCE_CATEGORY);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            refresh();
        }
    }
    
    public void refresh() {
        onDialogCancel();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on each transition to visible once loading has finished.
        if(hasLoaded && isVisibleToUser) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ErrorModel event) {
        onDialogCancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolEvent event) {
        onDialogCancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolStateHolder event) {
        // While the fragment is resumed it reloads at once. Otherwise a single flag holds one
        // reload for onResume, however many events arrive.
        if (isResumed()) {
            refresh();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.download_explore_fragment, container, false);
        // Fills mListView and mNewIndicator and wires the @OnClick handlers.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.search_resource_btn)
    void onSearchResourceClick() {
        Object usbStatus = RouterStatusCache.getInstance().get("usb_status");
        // On routers that need an external disk, search is blocked unless the cached USB status
        // reports a disk. A missing status counts as no disk.
        if (RouterBridge.getInstance().getRouterInfo().isNeedExternalDisk()
                && (usbStatus == null || !((UDriverUsbStatus) usbStatus).hasDisk())) {
            Toast.makeText(getContext(), R.string.download_disable_no_storage, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), ResourceSearchActivity.class);
        getActivity().startActivity(intent);
        AnalyticsUtils.trackEvent(getActivity(), "download_search");
    }

    /**
     * Plain list adapter over a Tool list that must not be null. setItems doesn't notify, so
     * callers must call notifyDataSetChanged afterwards.
     */
    static class ExploreAdapter extends BaseAdapter {

        Context context;
        ArrayList<Tool> items;

        public ExploreAdapter(Context context, ArrayList<Tool> items) {
            this.context = context;
            this.items = items;
        }

        public void setItems(ArrayList<Tool> items){
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DownloadExplorerItemView view;
            // Recycled views are reused as is. The cast holds because this adapter only ever hands
            // out DownloadExplorerItemView rows.
            if(convertView != null){
                view = (DownloadExplorerItemView)convertView;
            }else{
                // Inflated without a parent, so the row's root layout params from the XML are not
                // applied.
                view = (DownloadExplorerItemView) LayoutInflater.from(context).inflate(R.layout.download_explorer_item_view, null);
            }

            view.bindTool(items.get(position));
            return view;
        }
    }
}
