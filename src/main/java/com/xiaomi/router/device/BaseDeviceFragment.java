/*
 * Base for device-page fragments. onCreateView inflates the subclass layout, binds its views and
 * subscribes to EventBus, then runs initViews. It then takes the cached client and Zigbee lists
 * from RouterBridge through handleDeviceData to onDeviceDataReady, which calls onDialogCancel.
 * Three main-thread EventBus handlers lead to onClientEvent, onZigbeeEvent and onStatusEvent, and
 * each of these ends in a subclass refresh method. onDestroy undoes the binding and the
 * subscription before calling releaseResources.
 */
package com.xiaomi.router.device;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.main.LazyPermissionFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDeviceFragment extends LazyPermissionFragment {

    protected Unbinder butterKnifeUnbinder;
    private View rootView;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        butterKnifeUnbinder = ButterKnife.bind(this, rootView);
        // The check stops a second registration when the view is created again for the same
        // fragment instance, because EventBus rejects registering one subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = getContext();
        // initViews runs before loadDeviceData so that bound views exist when the data callbacks
        // fire; each list is passed on exactly as RouterBridge returns it, null included.
        initViews();
        loadDeviceData();
        return rootView;

    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    private void loadDeviceData() {
        ClientMessageList clientMessageList = RouterBridge.getInstance().getClientMessageList();
        ClientZigbeeList clientZigbeeList = RouterBridge.getInstance().getClientZigbeeList();
        handleDeviceData(clientMessageList, clientZigbeeList);
    }

    /**
     * Subclasses that override this must call super, since that call is the only path to
     * onDeviceDataReady.
     */
    @CallSuper
    protected void handleDeviceData(ClientMessageList clientMessageList, ClientZigbeeList clientZigbeeList) {
        onDeviceDataReady(clientMessageList, clientZigbeeList);
    }

    public void onDeviceDataReady(ClientMessageList clientMessageList, ClientZigbeeList clientZigbeeList) {

        onDialogCancel();
    }









    protected abstract void onDialogCancel();

    @CallSuper
    protected void onClientEvent() {
        refreshClientList();
    }

    protected abstract void refreshClientList();

    @CallSuper
    protected void onZigbeeEvent() {
        refreshZigbeeList();
    }

    protected abstract void refreshZigbeeList();

    @CallSuper
    protected void onStatusEvent() {
        refreshRouterStatus();
    }

    protected abstract void refreshRouterStatus();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (butterKnifeUnbinder != null) {
            butterKnifeUnbinder.unbind();
            butterKnifeUnbinder = null;
        }
        EventBus.getDefault().unregister(this);
        // releaseResources runs last, after the views are unbound and the fragment is unsubscribed
        // from events.
        releaseResources();
    }

    protected abstract void releaseResources();


    /**
     * EventBus picks a handler by its parameter type and delivers on the main thread; for
     * ErrorModel the ToolApi cache is cleared before the client refresh runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ErrorModel errorModel) {
        ToolApi.clearCache();
        onClientEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ConfigModel configModel) {
        onZigbeeEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.DeviceModel2 deviceModel) {
        onStatusEvent();
    }
}
