/*
 * Base screen for device pages that keeps its views in step with router data. onCreateView
 * inflates the subclass layout, binds views, subscribes to the event bus, runs initViews, then
 * reads the current client message and Zigbee lists from RouterBridge and passes them through
 * onDeviceDataLoaded to handleDeviceData, which refreshes the device views. Events delivered on
 * the main thread go to overridable hooks: a router change clears the tool cache and reloads
 * everything, while message and Zigbee updates refresh only their own views. onDestroy unbinds
 * views, unsubscribes and releases views.
 */
package com.xiaomi.router.device;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.util.api.RouterToolApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterDataHolders;
import com.xiaomi.router.main.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DeviceBaseFragment extends BaseFragment {

    protected Unbinder unbinder;
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void releaseViews();

    /**
     * 刷新MessageListViews
     */
    protected abstract void updateMessageViews();

    /**
     * 刷新ZigbeeDevicesViews
     */
    protected abstract void updateZigbeeViews();

    /**
     * 刷新Views
     */
    protected abstract void updateDeviceViews();

    /**
     * 重新加载数据
     */
    protected abstract void reloadAllData();

    private void loadRouterData() {
        ClientMessageList clientMessageList = RouterBridge.getInstance().getClientMessageList();
        ClientZigbeeList clientZigbeeList = RouterBridge.getInstance().getClientZigbeeList();
        onDeviceDataLoaded(clientMessageList, clientZigbeeList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        this.unbinder = ButterKnife.bind(this, rootView);
        // onCreateView can run again for the same instance when its view is rebuilt, while
        // unregistering waits until onDestroy, so this check keeps a second register call from
        // failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.context = getContext();
        initViews();
        // Runs after initViews so the views that updateDeviceViews refreshes already exist.
        loadRouterData();
        return rootView;
    }

    private Context context;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the unbinder after use means unbind runs only once even if this path is reached
        // again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        EventBus.getDefault().unregister(this);

        releaseViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RouterDataHolders.EmptyRecordE event) {
        // The cache is cleared before onRouterChanged so the reload that follows does not run
        // against cached results.
        RouterToolApi.clearCache();
        onRouterChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RouterDataHolders.EmptyRecordC clientMessageListUpdate) {
        onClientMessageUpdated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RouterDataHolders.EmptyRecordD clientZigbeeListUpdate) {
        onZigbeeListUpdated();
    }

    /**
     * Overrides must call super, or the message views are never refreshed for this event.
     */
    @CallSuper
    protected void onClientMessageUpdated() {
        updateMessageViews();
    }

    @CallSuper
    protected void onZigbeeListUpdated() {
        updateZigbeeViews();
    }

    @CallSuper
    protected void onRouterChanged() {
        reloadAllData();
    }

    /**
     * Subclasses can inspect the loaded lists here, but must call super so handleDeviceData still
     * refreshes the device views.
     */
    @CallSuper
    protected void onDeviceDataLoaded(ClientMessageList clientMessageList, ClientZigbeeList clientZigbeeList) {
        handleDeviceData(clientMessageList, clientZigbeeList);
    }

    public void handleDeviceData(ClientMessageList clientMessageList, ClientZigbeeList clientZigbeeList) {
        updateDeviceViews();
    }
}
