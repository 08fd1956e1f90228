/*
 * Lists smart devices, both filtered Wi-Fi clients and Zigbee devices, under a recommendation
 * header and switches between that list and an empty-state view. initViews must run before any
 * refresh, because refreshClientList and updateAdapter use the header and recycler view it sets
 * up. The adapter is created with the camera thumbnail proxy on the first updateAdapter call.
 * bindMessages then routes each input by type: client lists go through the smart-device filter,
 * and Zigbee lists go to their own builder. Dialog cancel feeds the client list and then, on
 * routers with Zigbee support, the Zigbee list; releaseResources unbinds the proxy.
 */
package com.xiaomi.router.device;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.client.MiioCameraThumbProxy;
import com.xiaomi.router.client.recommend.RecommendCache;
import com.xiaomi.router.client.recommend.RecommendContainer;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.WifiUtil;

/**
 * Device page - Smart sub page
 */
public class DeviceSmartFragment extends BaseDeviceFragment {

    public static final boolean ENABLE_SMART = true;

    @BindView(R.id.client_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.empty_view) View mEmptyView;
    LinearLayoutManager layoutManager;

    private ClientListAdapter clientAdapter;
    private RecommendContainer recommendContainer;
    /**
     * Handed to the adapter when it is created; releaseResources unbinds it if set.
     */
    private MiioCameraThumbProxy cameraThumbProxy;

    @Override
    protected int getLayoutId() {
        return R.layout.devices_smart_fragment;
    }

    @Override
    protected void releaseResources() {
        if (cameraThumbProxy != null) {
            cameraThumbProxy.unbind();
        }
    }

    @Override
    protected void refreshClientList() {
        // Header reset with false; loadDeviceData at the end refreshes it with the real load
        // result.
        recommendContainer.refresh(false);

        // Skipped until updateAdapter has created the adapter.
        if (clientAdapter != null) {
            if (clientAdapter.hasSpecialItems()) {
                clientAdapter.clearSpecialItems();
            }
            // Same rebuild as the phone page, but filtered to smart devices and built with true as
            // the last flag.
            ClientMessageList clientMessageList = DeviceListHelper.filterSmartDevices(DeviceApi.getClientMessageList());
            if (clientMessageList != null) {
                ClientDeviceUtils.buildSimpleDeviceViews(WifiUtil.getMacAddress(getContext()),
                        clientMessageList, clientAdapter, true);
            } else if (clientAdapter.hasNormalItems()) {
                clientAdapter.clearNormalItems();
            }
            clientAdapter.notifyDataSetChanged();
            // Jumps to the first position only when rows exist.
            if (clientAdapter.hasNormalItems()) {
                layoutManager.scrollToPosition(0);
            }
        }

        loadDeviceData();
    }

    @Override
    protected void refreshZigbeeList() {
        // Zigbee and router-status refreshes both pass the Zigbee list, which bindMessages sends
        // to buildZigbeeViews.
        updateAdapter(RouterBridge.getInstance().getClientZigbeeList());
    }

    @Override
    protected void refreshRouterStatus() {
        updateAdapter(RouterBridge.getInstance().getClientZigbeeList());
    }

    @Override
    protected void onDialogCancel() {
        ClientMessageList originMessages = RouterBridge.getInstance().getClientMessageList();
        onClientListChanged(originMessages);
        // The client list is bound first; the Zigbee list follows only if the router reports
        // Zigbee support, so both inputs pass through the adapter in turn.
        updateAdapter(originMessages);

        if (RouterBridge.getInstance().getRouterInfo().isSupportZigbee()) {
            updateAdapter(RouterBridge.getInstance().getClientZigbeeList());
        }
    }

    @Override
    protected void initViews() {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        recommendContainer = (RecommendContainer) LayoutInflater.from(getActivity()).inflate(R.layout.client_recommend_container,
                mRecyclerView, false);

        recommendContainer.setOnVisibilityChangeListener(new RecommendContainer.VisibilityChangeListener() {
            @Override
            public void onVisibilityChanged() {
                // Only recomputed while one of the two views is showing.
                if (mEmptyView.getVisibility() == View.GONE && mRecyclerView.getVisibility() == View.GONE) return;
                updateEmptyState();
            }
        });
    }

    private void loadDeviceData() {
        RecommendCache.getInstance().loadRecommendations(getActivity(), new RecommendCache.LoadCallback() {
            @Override
            public void onLoaded(boolean success) {
                // Drops results that arrive after the fragment is detached or when no header
                // exists.
                if (!isAdded() || recommendContainer == null) {
                    return;
                }
                recommendContainer.refresh(success);
            }
        });
    }

    private void updateAdapter(Object data) {
        if (clientAdapter == null) {
            // Passes the camera thumbnail proxy, whereas the phone page passes null.
            clientAdapter = new ClientListAdapter(getActivity(), cameraThumbProxy);
            clientAdapter.addHeaderView(recommendContainer);
            clientAdapter.setDataChangeListener(new ClientListAdapter.DataChangeListener() {
                @Override
                public void onDataChanged() {
                }
            });
            // Binds before setAdapter so the first layout has the rows; later calls rebind then
            // notify.
            bindMessages(data);
            mRecyclerView.setAdapter(clientAdapter);
        } else {
            bindMessages(data);
            clientAdapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    private void updateEmptyState() {
        // Empty means no adapter, or an adapter with neither normal nor special items; the header
        // row alone does not count.
        if (clientAdapter == null || (!clientAdapter.hasNormalItems() && !clientAdapter.hasSpecialItems())) {
            // With the header visible, the empty view's top margin is half the screen width, e.g.
            // 360 px on a 720 px wide screen; otherwise it is 0.
            if (recommendContainer != null && recommendContainer.isVisible()) {
                ((ViewGroup.MarginLayoutParams) mEmptyView.getLayoutParams()).topMargin
                        = getResources().getDisplayMetrics().widthPixels / 2;
            } else {
                ((ViewGroup.MarginLayoutParams) mEmptyView.getLayoutParams()).topMargin = 0;
            }
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void bindMessages(Object data) {
        // Inputs of any other type, including null, change nothing.
        if (data instanceof ClientMessageList) {
            ClientDeviceUtils.buildSimpleDeviceViews(WifiUtil.getMacAddress(getContext()),
                    DeviceListHelper.filterSmartDevices((ClientMessageList) data), clientAdapter, true);
        } else if (data instanceof ClientZigbeeList) {
            ClientDeviceUtils.buildZigbeeViews((ClientZigbeeList) data, clientAdapter);
        }
    }

    private void onClientListChanged(ClientMessageList list) {
    }
}
