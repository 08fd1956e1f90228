/*
 * Lists client devices on a refreshable screen. onCreate binds views, registers for EventBus
 * events and fills the list from the client message list cached in RouterBridge. A pull to refresh
 * requests a fresh list from DeviceApi, and then either rebuilds the list or clears both the list
 * and the cache. A ConfigModel event reloads the list from the cache. After each change,
 * updateEmptyState switches between the empty view and the recycler view, and the registration
 * made in onCreate is undone in onDestroy.
 */
package com.xiaomi.router.client.detail;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.device.DeviceListHelper;
import com.xiaomi.router.main.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChildOnLineProtectionSelectListActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.client_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.client_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private ClientListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_on_line_protection_select_list);
        ButterKnife.bind(this);

        titleBar.setTitle(getString(R.string.main_devices)).showReturnButton();

        // The registration lasts until onDestroy, and onEventMainThread receives ConfigModel
        // events on the main thread.
        EventBus.getDefault().register(this);

        initViews();
        loadClients();
    }

    private void loadClients() {
        // The cached item may be a ClientMessageList, a ClientZigbeeList or any other value. Any
        // other value, null included, adds nothing to the adapter.
        Object item = RouterBridge.getInstance().getClientMessageList();
        updateList(item);
    }

    private void initViews() {
        // The empty view is shown until updateEmptyState decides otherwise.
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

        refreshListener = () ->
                onRefresh();

        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_textcolor_5);

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void onRefresh() {
        // Every pull to refresh passes false as the request's off argument.
        fetchClients(false);
    }


    private void updateList(Object item) {
        // The adapter is created once and filled before it is attached to the recycler view; later
        // calls refill it and notify it. Because loadClients runs in onCreate, the adapter exists
        // before any fetch callback uses it.
        if (adapter == null) {
            adapter = new ClientListAdapter(this, null);
            populateAdapter(item);
            mRecyclerView.setAdapter(adapter);
        } else {
            populateAdapter(item);
            adapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    private void updateEmptyState() {
        // The list counts as empty when there is no adapter yet or the adapter has no normal
        // items.
        boolean isEmpty = adapter == null || !adapter.hasNormalItems();
        if (isEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    private void populateAdapter(Object item) {
        if (item instanceof ClientMessageList) {
            // Message lists are filtered before their views are built, while Zigbee lists are
            // built as given.
            ClientDeviceUtils.buildDetailViewsWithActivity(this, DeviceListHelper.filterPhoneComputerChildEnabled((ClientMessageList) item), adapter);
        } else if (item instanceof ClientZigbeeList) {
            ClientDeviceUtils.buildZigbeeViews((ClientZigbeeList) item, adapter);
        }
    }

    private void fetchClients(final boolean off) {

        // The locale string, such as en_US, is sent as the language.
        String language = getResources().getConfiguration().locale.toString();
        DeviceApi.getClientMessageList(language, new ApiRequest.Callback2<ClientMessageList>() {
            @Override
            public void onSuccess(ClientMessageList entity) {
                RouterLog.info("client message list: {}", entity);

                // The response can arrive after the activity is destroyed, so the views are left
                // alone in that case.
                if (isActivityDestroyed()) {
                    RouterLog.warn("activity isActivityDestroyed");
                    return;
                }


                // Stops the refresh spinner started by the user's swipe.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }


                // An empty result also drops the cached message list.
                if (entity.isEmpty()) {
                    RouterBridge.getInstance().clearClientMessageList();

                    adapter.clearNormalItems();
                    adapter.notifyDataSetChanged();
                    updateEmptyState();

                } else {
                    updateList(entity);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.info("retrieve client message list, error is {}", error);
                // The cache is cleared before the destroyed check, so it is cleared even when the
                // screen is gone.
                RouterBridge.getInstance().clearClientMessageList();

                if (isActivityDestroyed()) {
                    RouterLog.warn("activity isActivityDestroyed");
                    return;
                }


                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                ClientListAdapter adapter = ChildOnLineProtectionSelectListActivity.this.adapter;
                // Items are cleared only when the adapter exists and holds normal items, so an
                // already empty list is not notified again.
                if (adapter != null && adapter.hasNormalItems()) {
                    adapter.clearNormalItems();
                    adapter.notifyDataSetChanged();
                }
                updateEmptyState();
            }
        }, off);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ConfigModel model) {
        // Reloads from the RouterBridge cache only, and makes no network request here.
        loadClients();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops config events from reaching this destroyed activity.
        EventBus.getDefault().unregister(this);

    }
}
