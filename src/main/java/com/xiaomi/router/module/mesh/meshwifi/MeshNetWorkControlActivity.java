/*
 * Shows the mesh network as a list of nodes: the main router first, then the child nodes the
 * router reports. Each load runs through messageHandler. A router list request decides between an
 * offline tree, built only from stored router info, and an online main node followed by a mesh
 * topology request. Each request has a 10 second delayed timeout message, and the success, error
 * and timeout cases remove one another's pending messages so that only one outcome acts. onResume
 * and pull-to-refresh start the cycle, and the add action opens setup only while the node count is
 * below meshLimit.
 */
package com.xiaomi.router.module.mesh.meshwifi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.client.yeelight.ChildMeshAdapter;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.MeshTreeResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.MeshApi;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.widget.activity.CommonWebV2Activity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.module.mesh.MeshDeviceDetailsActivity;
import com.xiaomi.router.module.mesh.ui.SafeHandler;

import java.util.ArrayList;
import java.util.List;

public class MeshNetWorkControlActivity extends BaseFragmentActivity {
    @BindView(R.id.rv_child_mesh)
    RecyclerView childMesh;

    @BindView(R.id.title_bar)
    TitleBarV2 mTitleBarV2;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refresh;

    private ChildMeshAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * allInfos is the list being built, with the main node first; childInfos is the copy that the
     * adapter, the add check and the click handlers read.
     */
    private List<MeshTreeResponse.ChildMeshInfos> allInfos;
    private List<MeshTreeResponse.ChildMeshInfos> childInfos;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private CombinedProgressDialog progressDialog;
    protected ApiRequest routerListRequest;
    protected ApiRequest meshTreeRequest;
    /**
     * Codes 1 to 4 drive the router list step and codes 10 to 13 drive the topology step. They
     * must stay distinct because the handler removes pending messages by code.
     */
    private final int msgStart = 1;
    private final int msgRouterListLoaded = 2;
    private final int msgRouterListFailed = 3;
    private final int msgRefreshDone = 4;
    private final int msgLoadTree = 10;
    private final int msgTreeTimeout = 11;
    private final int msgTreeLoaded = 12;
    private final int msgTreeFailed = 13;
    /**
     * Read once when the activity is constructed: 10 nodes, main router included, when the router
     * supports easy mesh, otherwise 4.
     */
    private int meshLimit = RouterBridge.getInstance().getRouterInfo().isSupportMeshEasy() ? 10 : 4;
    SafeHandler messageHandler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Starts a load by showing the refresh spinner and sending the router list
                // request.
                case msgStart:
                    refresh.setRefreshing(true);
                    requestRouterList();
                    // Give up on the router list after 10 seconds
                    messageHandler.sendEmptyMessageDelayed(msgRouterListLoaded, 10000L);
                    break;
                // Only the 10 second delay from msgStart sends this code, and both router list
                // replies remove it. It drops any queued reply messages, cancels the request and
                // falls back to the offline tree.
                case msgRouterListLoaded:
                    messageHandler.removeMessages(msgRouterListFailed);
                    messageHandler.removeMessages(msgRefreshDone);
                    stopRefreshing();
                    cancelRouterListRequest();
                    showOfflineTree();
                    break;
                // Posted when the router list request succeeds; it moves on to the online main
                // node and the topology load.
                case msgRouterListFailed:
                    onRouterListLoaded();
                    break;
                // Posted when the router list request fails; it cancels the pending timeout and
                // shows the offline tree.
                case msgRefreshDone:
                    stopRefreshing();
                    messageHandler.removeMessages(msgRouterListLoaded);
                    showOfflineTree();
                    break;
                // Sends the topology request with its own 10 second timeout.
                case msgLoadTree:
                    requestMeshTree();
                    messageHandler.sendEmptyMessageDelayed(msgTreeTimeout, 10000L);
                    break;
                // On timeout the request is cancelled and the spinner stops, but childInfos and
                // the displayed list are left as they were.
                case msgTreeTimeout:
                    cancelMeshTreeRequest();
                    stopRefreshing();
                    messageHandler.removeMessages(msgTreeLoaded);
                    messageHandler.removeMessages(msgTreeFailed);
                    break;
                // Success and failure both redraw the list; after a failure, childInfos holds only
                // the main node from buildOnlineTree.
                case msgTreeLoaded:
                case msgTreeFailed:
                    messageHandler.removeMessages(msgTreeTimeout);
                    stopRefreshing();
                    showChildMeshes();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private void showAddDialog() {
        // The limit is formatted into the title, so with meshLimit 4 the message states 4.
        new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.wifi_detect_tip_title)
                .setTitle(String.format(getString(R.string.mesh_add_dialog_message), meshLimit))
                .setPositiveButton(R.string.common_know_button, (dialog, which) -> dismissDialog(dialog, which))
                .setCancelable(false)
                .showCentered();
    }

    private void showProgress() {
        progressDialog.setMessage(getString(R.string.common_waiting));
        progressDialog.show();
    }

    /**
     * Guarded because the dialog only exists once onCreate has created it.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showOfflineTree() {
        buildOfflineTree();
    }

    /**
     * Replaces allInfos with a fresh online main node, then queues the topology load, which
     * appends child nodes after it.
     */
    private void onRouterListLoaded() {
        buildOnlineTree();
        messageHandler.sendEmptyMessage(msgLoadTree);
    }

    private void requestMeshTree() {
        // Any earlier topology request is cancelled first, so that only one reply can append to
        // allInfos.
        cancelMeshTreeRequest();
        meshTreeRequest = MeshApi.getMeshTopology(new ApiRequest.Callback2<MeshTreeResponse>() {
            @Override
            public void deliverResponse(MeshTreeResponse response) {
                // Replies that arrive once the activity is finishing or destroyed are dropped;
                // onDestroy nulls allInfos.
                if (wasDestroyed() || isFinishing()) {
                    return;
                }
                // The reported nodes are added after the main node: for example, [main] plus two
                // children gives three list entries.
                allInfos.addAll(response.childMeshInfos);
                updateChildInfos(allInfos);
                messageHandler.sendEmptyMessage(msgTreeLoaded);
            }

            @Override
            public void deliverError(RouterError error) {
                if (wasDestroyed() || isFinishing()) {
                    return;
                }
                updateChildInfos(allInfos);
                messageHandler.sendEmptyMessage(msgTreeFailed);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesh_net_work_control);
        // Binding must come before any use of mTitleBarV2, refresh or childMesh below.
        ButterKnife.bind(this);
        setStatusBarTint(R.color.white, true);
        mTitleBarV2.setTitle(getString(R.string.mesh_network_title_tree));
        // The add action is offered only when the router is not in easy mesh mode.
        if (!RouterBridge.getInstance().getRouterInfo().isEasyMesh()) {
            mTitleBarV2.showRightText(getString(R.string.common_menu_add),  view-> onAddClicked(view));
        }
        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        initLayoutManager();
        initRefresh();
        // The dialog stays up until stopRefreshing finds the spinner active and dismisses both;
        // the load itself starts in onResume.
        showProgress();
    }

    private void onAddClicked(View view) {
        // childInfos includes the main router, so the logged and compared count is child nodes
        // plus one.
        RouterLog.info8("Mesh组网数，包括主:,{}", childInfos != null ? "" + childInfos.size() : "NULL");
        if (childInfos != null) {
            // With meshLimit 4, up to three entries open setup, while four or more entries, or no
            // list yet, show the limit dialog.
            if (childInfos.size() < meshLimit) {
                Intent intent = new Intent(this, MeshInitializationActivity.class);
                startActivity(intent);
            } else {
                showAddDialog();
            }
        } else {
            showAddDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the activity reloads the tree.
        messageHandler.sendEmptyMessage(msgStart);
    }

    private void onRefreshRequested() {
        refreshData();
    }

    private void initRefresh() {
        refreshListener = () -> onRefreshRequested();
        refresh.setOnRefreshListener(refreshListener);
        refresh.setColorSchemeResources(R.color.common_textcolor_5);
        refresh.setProgressViewOffset(false, 50, 200);
    }

    /**
     * The layout manager is set up only if it is missing. Without a connection no request is made:
     * the spinner stops, a toast is shown and the offline tree is drawn from stored router info.
     */
    private void refreshData() {
        initLayoutManager();
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            messageHandler.sendEmptyMessage(msgStart);
        } else {
            stopRefreshing();
            Toast.makeText(this, getString(R.string.common_network_unavailable), Toast.LENGTH_SHORT).show();
            buildOfflineTree();
        }
    }

    private void stopRefreshing() {
        // The progress dialog is dismissed only when a spinner is active, so repeated calls from
        // several handler cases do nothing.
        if (refresh.isRefreshing()) {
            refresh.setRefreshing(false);
            dismissProgress();
        }
    }

    private void showChildMeshes() {
        // The adapter is created once and then reused; later calls only pass in childInfos and
        // redraw.
        if (adapter == null) {
            adapter = new ChildMeshAdapter(this, 1, false, childInfos);
            childMesh.setAdapter(adapter);
            setAdapterListener();
        }
        adapter.setChildren(childInfos);
        adapter.notifyDataSetChanged();
    }

    private void setAdapterListener() {
        adapter.setOnItemClickListener(new ChildMeshAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the node count, one past the last node, opens the help page.
                // Any lower position opens that node's details.
                if (position == childInfos.size()) {
                    CommonWebV2Activity.open(MeshNetWorkControlActivity.this, "http://www1.router.example/mesh_help/");
                } else {
                    openDeviceDetail(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Passes the node as a Serializable extra, together with type 1 and the display name of its
     * upstream node.
     */
    private void openDeviceDetail(int position) {
        MeshTreeResponse.ChildMeshInfos meshInfo = childInfos.get(position);
        Intent intent = new Intent(this, MeshDeviceDetailsActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("ChildMeshInfos", meshInfo);
        intent.putExtra("type", 1);
        intent.putExtra("upNode", findUpNodeLocale(meshInfo, childInfos));
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Resolves the name shown as a node's upstream. A node whose locale contains the gateway label
     * gets the internet label. Otherwise the list is searched for a node whose lan_mac equals
     * info.upnode; if a child's lan_mac matches, that child's locale is returned. With no match,
     * or with upnode or lan_mac missing, the result is the main router's locale plus the gateway
     * label.
     */
    private String findUpNodeLocale(MeshTreeResponse.ChildMeshInfos info, List<MeshTreeResponse.ChildMeshInfos> list) {
        String defaultUpNodeName = RouterBridge.getInstance().getRouterInfo().router_locale + "(" + getString(R.string.wan_static_gateway) + ")";
        if (info.locale != null && info.locale.contains(getString(R.string.wan_static_gateway))) {
            return getString(R.string.mesh_network_internet_point);
        }
        if (info.upnode != null && info.lan_mac != null) {
            for (MeshTreeResponse.ChildMeshInfos item : list) {
                if (info.upnode.equals(item.lan_mac)) {
                    return item.locale;
                }
            }
        } else {
            return defaultUpNodeName;
        }
        return defaultUpNodeName;
    }

    /**
     * Sets the vertical layout manager only once, so repeated refreshes keep the same instance.
     */
    private void initLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            childMesh.setLayoutManager(layoutManager);
        }
    }

    private void requestRouterList() {
        cancelRouterListRequest();
        // A success reply posts msgRouterListFailed and an error posts msgRefreshDone. Each reply
        // also removes the pending timeout so that it cannot fire afterwards.
        routerListRequest = RouterApi.getRouterList(new ApiRequest.Callback2<CoreResponseData.RouterListResult>() {
            @Override
            public void deliverResponse(CoreResponseData.RouterListResult response) {
                if (wasDestroyed() || isFinishing()) {
                    return;
                }
                messageHandler.sendEmptyMessage(msgRouterListFailed);
                messageHandler.removeMessages(msgRouterListLoaded);
            }

            @Override
            public void deliverError(RouterError error) {
                if (wasDestroyed() || isFinishing()) {
                    return;
                }
                messageHandler.sendEmptyMessage(msgRefreshDone);
                messageHandler.removeMessages(msgRouterListLoaded);
            }
        });
    }

    public void cancelRouterListRequest() {
        // A null field means no request is pending; nulling it after cancel keeps a second call
        // harmless.
        if (routerListRequest != null) {
            routerListRequest.cancel();
            routerListRequest = null;
        }
    }

    public void cancelMeshTreeRequest() {
        if (meshTreeRequest != null) {
            meshTreeRequest.cancel();
            meshTreeRequest = null;
        }
    }

    /**
     * Builds a one-node list from stored router info, with status outline and backhaulsQa 0. It
     * replaces both allInfos and childInfos with that list and redraws. The locale falls back to
     * the unknown-status text when router info is invalid.
     */
    private void buildOfflineTree() {
        MeshTreeResponse.ChildMeshInfos upNode = new MeshTreeResponse.ChildMeshInfos();
        upNode.locale = (RouterBridge.getInstance().getRouterInfo().isValid() ? RouterBridge.getInstance().getRouterInfo().router_locale : getString(R.string.network_status_unknow))
                + "(" + getString(R.string.wan_static_gateway) + ")";
        upNode.devid = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        upNode.routerName = RouterBridge.getInstance().getRouterInfo().routerName;
        upNode.wanmac = RouterBridge.getInstance().getRouterInfo().bssid24G;
        upNode.status = "outline";
        upNode.ip = RouterBridge.getInstance().getRouterInfo().ip;
        upNode.backhauls = backhaulType();
        upNode.backhaulsQa = "0";
        upNode.hardware = RouterBridge.getInstance().getRouterInfo().routerModel;
        upNode.isMain = true;

        if (allInfos == null) {
            allInfos = new ArrayList<>();
        } else {
            allInfos.clear();
        }
        allInfos.add(upNode);

        updateChildInfos(allInfos);
        showChildMeshes();
    }

    /**
     * Copies into the existing childInfos instance instead of replacing it; a null list leaves
     * childInfos empty.
     */
    private void updateChildInfos(List<MeshTreeResponse.ChildMeshInfos> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (childInfos == null) {
            childInfos = new ArrayList<>();
        } else {
            childInfos.clear();
        }
        childInfos.addAll(list);
    }

    /**
     * Gives the main node backhaulsQa 1 and takes its final status from router info. It only
     * resets allInfos, so childInfos and the displayed list stay unchanged until the topology step
     * ends.
     */
    private void buildOnlineTree() {
        MeshTreeResponse.ChildMeshInfos upNode = new MeshTreeResponse.ChildMeshInfos();
        upNode.status = "online";
        upNode.locale = (RouterBridge.getInstance().getRouterInfo().isValid() ? RouterBridge.getInstance().getRouterInfo().router_locale : getString(R.string.network_status_unknow))
                + "(" + getString(R.string.wan_static_gateway) + ")";
        upNode.devid = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        upNode.routerName = RouterBridge.getInstance().getRouterInfo().routerName;
        upNode.wanmac = RouterBridge.getInstance().getRouterInfo().bssid24G;
        upNode.status = RouterBridge.getInstance().getRouterInfo().status;
        upNode.ip = RouterBridge.getInstance().getRouterInfo().ip;
        upNode.backhauls = backhaulType();
        upNode.backhaulsQa = "1";
        upNode.hardware = RouterBridge.getInstance().getRouterInfo().routerModel;
        upNode.isMain = true;

        if (allInfos == null) {
            allInfos = new ArrayList<>();
        } else {
            allInfos.clear();
        }
        allInfos.add(upNode);
    }

    /**
     * Returns 3 when the router's workingMode is 1, otherwise 8.
     */
    private String backhaulType() {
        return "1".equals(RouterBridge.getInstance().getRouterInfo().workingMode) ? "3" : "8";
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message keeps a queued timeout or reply from touching views after
        // destroy.
        messageHandler.removeCallbacksAndMessages(null);
        childInfos = null;
        allInfos = null;
        super.onDestroy();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
