/*
 * Lists D01 routers from RouterBridge's router list, one per 2.4G SSID, and moves the mesh setup
 * to the next step based on the choice. onDialogCancel builds the list's header, footer and
 * adapter; initData attaches the click handler and fills the adapter, so onDialogCancel must run
 * first. Tapping a router reads its Wi-Fi details through RouterApi3, copies the SSID, password
 * and encryption into the activity and goes to the creating step. The footer leads to manual
 * input, and the manual button leads to WAN type checking.
 */
package com.xiaomi.router.module.mesh.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.module.mesh.adapter.RouterListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeshConfigureFragment extends BaseMeshFragment {
    ListView configureListView;

    private RouterListAdapter configureAdapter;
    private CombinedProgressDialog loadingDialog;
    private TextView headerText;
    private TextView footerItemText;
    private TextView footerTipText;
    /**
     * Filtered router list; entry i appears at list position i+1 because of the header.
     */
    private List<CoreResponseData.RouterInfo> routerInfos;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_mesh_configure_layout, container, false);
        configureListView = (ListView) rootView.findViewById(R.id.mesh_configure_list_view);
        titleBar.setTitle(getString(R.string.mesh_configure_extend));
        return rootView;
    }

    @Override
    public void onDialogCancel() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.select_wifi_list_head, configureListView, false);
        headerText = (TextView) view.findViewById(R.id.no_wifi_instance);
        headerText.setText(getContext().getString(R.string.mesh_kuozhan_mesh_roterlist));
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.mesh_configure_other_foot, configureListView, false);
        footerItemText = (TextView) footerView.findViewById(R.id.mesh_configure_item_tv);
        footerTipText = (TextView) footerView.findViewById(R.id.tv_add_Tip);
        footerTipText.setText(getContext().getString(R.string.mesh_manager_add_tip));
        footerItemText.setText(getContext().getString(R.string.mesh_kuozhan_mesh_other));
        // The header stays hidden until initData finds at least one router.
        headerText.setVisibility(View.GONE);
        configureListView.addHeaderView(view);
        configureListView.addFooterView(footerView);
        configureAdapter = new RouterListAdapter(getActivity(), null);
        configureListView.setAdapter(configureAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        configureListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header. When routerInfos is null the list holds only the
                // header and footer, so any other tap is the footer.
                if (position == 0) return;
                if (routerInfos == null) {
                    navigateTo(STEP_MANUAL_INPUT);
                    return;
                }
                position = position - 1;
                // Example with 2 routers: position 3 becomes 2, which equals the size, so it is
                // the footer; positions 1 and 2 pick routers 0 and 1.
                if (position == routerInfos.size()) {
                    navigateTo(STEP_MANUAL_INPUT);
                } else {
                    activity.meshMode = "1";
                    activity.ssid = routerInfos.get(position).ssid24G;
                    loadWifiInfo(routerInfos.get(position).routerPrivateId);
                }
            }
        });
        // filterRouters copies matches into a new list, so removing duplicates leaves
        // RouterBridge's list untouched.
        routerInfos = filterRouters(RouterBridge.getInstance().getRouterList());
        if (routerInfos != null) {
            if (routerInfos.size() == 0) {
                headerText.setVisibility(View.GONE);
            } else {
                headerText.setVisibility(View.VISIBLE);
            }
            configureAdapter.setRouters(routerInfos);
        } else {
            headerText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a non-cancelable loading dialog, then fetches all Wi-Fi details for the router with
     * this private id; only the first entry of response.info is read.
     */
    void loadWifiInfo(String pid) {
        loadingDialog = new CombinedProgressDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.setting_wifi_info_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        RouterApi3.getWifiDetailAll(pid, new ApiRequest.Callback2<SystemResponseData.WifiInfoResponse>() {
            @Override
            public void deliverResponse(SystemResponseData.WifiInfoResponse response) {
                activity.password = response.info.get(0).password;
                // Encryption is mapped to a code: mixed-psk gives 0, psk2 gives 1, none gives 2,
                // and any other value falls back to 0.
                switch (response.info.get(0).encryption) {
                    case "mixed-psk":
                        activity.encryption = "0";
                        break;
                    case "psk2":
                        activity.encryption = "1";
                        break;
                    case "none":
                        activity.encryption = "2";
                        break;
                    default:
                        activity.encryption = "0";
                }
                // An open network (code 2) gets an empty password.
                if (!activity.encryption.equals("2")) {
                    activity.password = response.info.get(0).password;
                } else {
                    activity.password = "";
                }
                navigateTo(STEP_CREATING);
                loadingDialog.dismiss();
            }

            @Override
            public void deliverError(RouterError error) {
                // On failure, the choice rests on whatever encryption code the activity already
                // holds: code 2 skips the password step, and anything else asks for a password.
                if (!activity.encryption.equals("2")) {
                    navigateTo(STEP_EXTEND_PASSWORD);
                } else {
                    navigateTo(STEP_CREATING);
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 只保留型号为D01的路由器，并去除重复的SSID
     */
    private List<CoreResponseData.RouterInfo> filterRouters(List<CoreResponseData.RouterInfo> routers) {
        // Only routers with model D01 are copied; a null input skips filtering and yields null.
        if (routers != null) {
            List<CoreResponseData.RouterInfo> cacheDatas = new ArrayList<>();
            for (int i = 0; i < routers.size(); i++) {
                if (routers.get(i).routerModel.equals("D01")) {
                    cacheDatas.add(routers.get(i));
                }
            }
            return removeDuplicateSsid(cacheDatas);
        } else {
            return removeDuplicateSsid(routers);
        }
    }

    /**
     * 去除重复的SSID
     */
    private List<CoreResponseData.RouterInfo> removeDuplicateSsid(List<CoreResponseData.RouterInfo> routers) {
        if (routers != null) {
            // Keeps the first router of each 2.4G SSID. The inner loop walks backwards so removing
            // j does not shift indexes still to be checked; for SSIDs A,B,A,A, i=0 removes indexes
            // 3 then 2, leaving A,B.
            for (int i = 0; i < routers.size() - 1; i++) {
                for (int j = routers.size() - 1; j > i; j--) {
                    if (routers.get(j).ssid24G.equals(routers.get(i).ssid24G)) {
                        routers.remove(j);
                    }
                }
            }
            return routers;
        } else {
            return routers;
        }
    }

    @OnClick({R.id.mesh_configure_create_manual_tv, R.id.mesh_configure_create_backup_tv})
    public void onViewClicked(View view) {
        // Branches on the tapped view's id because both buttons share this handler.
        switch (view.getId()) {
            case R.id.mesh_configure_create_backup_tv:
                Toast.makeText(activity, "还没开发", Toast.LENGTH_SHORT).show();
                break;
            case R.id.mesh_configure_create_manual_tv:
                // Sets mode "0" here, while picking a router or a scanned device sets "1".
                activity.meshMode = "0";
                navigateTo(STEP_CHECK_WAN_TYPE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStepShown() {

    }

    @Override
    public int getStepIndex() {
        return STEP_EXTEND;
    }
}
