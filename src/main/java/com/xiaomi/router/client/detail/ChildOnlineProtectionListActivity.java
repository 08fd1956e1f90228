/*
 * Lists client devices taken from the RouterBridge cache, after filtering them through
 * DeviceListHelper.filterChildProtectionEnabled, and offers a button to pick more devices.
 * onCreate draws from the cache straight away. onResume requests a fresh client list and redraws,
 * and both API callbacks redraw from RouterBridge rather than from the callback argument.
 * refreshList creates the adapter on first use; after that it rebinds the data and notifies the
 * adapter.
 */
package com.xiaomi.router.client.detail;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.device.DeviceListHelper;
import com.xiaomi.router.main.BaseActivity;

public class ChildOnlineProtectionListActivity extends BaseActivity {

    @BindView(R.id.child_protection_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    private ClientListAdapter adapter;
    LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_child_online_protection_list);
        ButterKnife.bind(this);

        mTitleBar.showReturnButton();
        mTitleBar.setBackgroundResource(R.color.app_style_background_color_5);
        setStatusBarColorWithMode(R.color.app_style_background_color_5, false);

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // The cached list is drawn at once so the screen has content before any request returns.
        Object clients = RouterBridge.getInstance().getClientMessageList();
        refreshList(clients);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first start right after onCreate, so
        // the list is drawn again once the request finishes.
        loadMessages(false);
        Object clients = RouterBridge.getInstance().getClientMessageList();
        refreshList(clients);
    }

    private void loadMessages(final boolean userRequest) {
        // The request carries the current locale as a string, such as en_US.
        DeviceApi.getClientMessageList(getResources().getConfiguration().locale.toString(), new ApiRequest.Callback2<ClientMessageList>() {
            @Override
            public void onSuccess(ClientMessageList result) {
                RouterLog.info8("ChildOnlineProtectionListActivity client message list: {}", result);

                // The callback may arrive after the activity is gone; returning early keeps it
                // from touching released views.
                if (isActivityDestroyed()) {
                    RouterLog.info3("ChildOnlineProtectionListActivity isActivityDestroyed ");
                    return;
                }

                Object clients = RouterBridge.getInstance().getClientMessageList();
                refreshList(clients);
            }

            @Override
            public void onFailure(RouterError routerError) {
                RouterLog.info8("ChildOnlineProtectionListActivity retrieve client message list, error is {}", routerError);
                // The cache is cleared on failure, so the redraw below uses whatever RouterBridge
                // returns after clearing.
                RouterBridge.getInstance().clearClientMessageList();

                if (isActivityDestroyed()) {
                    RouterLog.info3("error ChildOnlineProtectionListActivity isActivityDestroyed");
                    return;
                }

                Object clients = RouterBridge.getInstance().getClientMessageList();
                refreshList(clients);
            }
        }, userRequest);
    }

    private void refreshList(Object clients) {
        if (adapter == null) {
            // bindMessages runs before setAdapter so the adapter already has its rows when first
            // attached; later calls rebind and then call notifyDataSetChanged.
            adapter = new ClientListAdapter(this, null);
            bindMessages(clients);
            mRecyclerView.setAdapter(adapter);
        } else {
            bindMessages(clients);
            adapter.notifyDataSetChanged();
        }
    }

    private void bindMessages(Object clients) {
        // Anything that is not a ClientMessageList, including null, is ignored, and the adapter
        // keeps its current rows.
        if (clients instanceof ClientMessageList) {
            ClientMessageList clientMessageList = (ClientMessageList) clients;
            clientMessageList = DeviceListHelper.filterChildProtectionEnabled(clientMessageList);
            ClientDeviceUtils.buildDetailViews(clientMessageList, adapter);
        }
    }

    @OnClick(R.id.add_devices)
    void onAddDevicesClick() {
        startActivity(new Intent(this, ChildOnLineProtectionSelectListActivity.class));
    }
}
