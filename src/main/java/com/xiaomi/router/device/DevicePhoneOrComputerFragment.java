/*
 * Lists phone and computer clients under a recommendation header and switches between that list
 * and an empty-state view. initViews must run first: it builds the layout manager and inflates the
 * header, and refreshClientList uses the header without a null check. updateAdapter creates the
 * adapter when it first receives RouterBridge data. Until then, refreshClientList only resets the
 * header and reloads recommendations. updateAdapter ends in updateEmptyState, which decides which
 * view shows. The async recommendation load refreshes the header, and header visibility changes
 * run that check again.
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
import com.xiaomi.router.client.recommend.RecommendCache;
import com.xiaomi.router.client.recommend.RecommendContainer;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.WifiUtil;

/**
 * Device page - Mobile phone / computers sub page
 */
public class DevicePhoneOrComputerFragment extends BaseDeviceFragment {

    @BindView(R.id.client_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.empty_view) View mEmptyView;

    /**
     * Created in initViews; refreshClientList uses it to jump back to the first position after a
     * rebuild.
     */
    LinearLayoutManager layoutManager;

    /**
     * Null until the first updateAdapter call, which also attaches the recommendation header.
     */
    private ClientListAdapter clientAdapter;
    private RecommendContainer recommendContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.devices_phone_computer_fragment;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void refreshClientList() {
        // Resets the header with false first; the real load result arrives later through the
        // loadDeviceData callback.
        recommendContainer.refresh(false);

        if (clientAdapter != null) {
            // Special items are dropped on every refresh and are not rebuilt by this method.
            if (clientAdapter.hasSpecialItems()) {
                clientAdapter.clearSpecialItems();
            }
            ClientMessageList clientMessageList = DeviceListHelper.filterPhoneComputers(DeviceApi.getClientMessageList());
            if (clientMessageList != null) {
                ClientDeviceUtils.buildSimpleDeviceViews(WifiUtil.getMacAddress(getContext()),
                        clientMessageList, clientAdapter, false);
            } else if (clientAdapter.hasNormalItems()) {
                clientAdapter.clearNormalItems();
            }
            clientAdapter.notifyDataSetChanged();
            // Scrolls to position 0 only when rows exist.
            if (clientAdapter.hasNormalItems()) {
                layoutManager.scrollToPosition(0);
            }
        }

        loadDeviceData();
    }

    @Override
    protected void refreshZigbeeList() {
        // Zigbee, router-status and dialog-cancel refreshes all rebuild from the same RouterBridge
        // client list.
        updateAdapter(RouterBridge.getInstance().getClientMessageList());
    }

    @Override
    protected void refreshRouterStatus() {
        updateAdapter(RouterBridge.getInstance().getClientMessageList());
    }

    @Override
    protected void onDialogCancel() {
        updateAdapter(RouterBridge.getInstance().getClientMessageList());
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
                // Recomputes only while one of the two views is showing; when both are gone,
                // nothing changes.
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
            // This page gives the adapter no thumbnail proxy.
            clientAdapter = new ClientListAdapter(getActivity(), null);
            clientAdapter.addHeaderView(recommendContainer);
            clientAdapter.setDataChangeListener(new ClientListAdapter.DataChangeListener() {
                @Override
                public void onDataChanged() {}
            });
            // Rows are bound before setAdapter so the first layout already has them; later calls
            // rebind and notify instead.
            bindMessages(data);
            mRecyclerView.setAdapter(clientAdapter);
        } else {
            bindMessages(data);
            clientAdapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    private void updateEmptyState() {
        // The header alone does not count: the page is empty when no adapter exists or it has
        // neither normal nor special items.
        if (clientAdapter == null || (!clientAdapter.hasNormalItems() && !clientAdapter.hasSpecialItems())) {
            // With the header visible, the empty view's top margin is half the screen width, e.g.
            // 540 px on a 1080 px wide screen; otherwise the margin is 0.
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
        // Any other type, including null, leaves the adapter untouched; client lists are filtered
        // to phones and computers and built with false as the last flag.
        if (data instanceof ClientMessageList) {
            ClientDeviceUtils.buildSimpleDeviceViews(WifiUtil.getMacAddress(getContext()),
                    DeviceListHelper.filterPhoneComputers((ClientMessageList) data), clientAdapter, false);
        }
    }
}
