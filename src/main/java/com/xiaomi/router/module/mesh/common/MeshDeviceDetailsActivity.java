/*
 * Displays one mesh node passed in the intent: its online state, connection types, backhaul
 * quality, upstream node, IP and WAN MAC. From here the user can rename its location, reboot it or
 * delete it. onCreate reads the extras and finishes at once if the node info is missing. Otherwise
 * it fills the views. The connection text is built in a fixed order: parseConnectTypes sets the
 * has* flags, buildConnectTypes turns them into text* labels, and buildConnectStatusText joins
 * them. A rename goes from the location dialog through changeLocation to SystemApi.setRouterName,
 * and only a success updates meshInfo.locale and both titles. Reboot and delete hand the same node
 * info to MeshDeviceRebootActivity with modes 1 and 2.
 */
package com.xiaomi.router.module.mesh.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.MeshTreeResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.DeviceIcons;
import com.xiaomi.router.common.widget.SelectLocationViewInMeshDialog;
import com.xiaomi.router.common.widget.dialog.CommonDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.module.mesh.bean.RoomItem;

import java.util.List;

public class MeshDeviceDetailsActivity extends BaseFragmentActivity {
    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.titleBar_v2)
    TitleBarV2 titleBarV2;
    @BindView(R.id.iconView)
    ImageView iconIv;
    @BindView(R.id.status_tv_1)
    TextView statusTv1;
    @BindView(R.id.status_tv_2)
    TextView statusTv2;
    @BindView(R.id.status_qa)
    TextView statusQa;
    @BindView(R.id.status_qa_tip)
    TextView statusQaTip;
    @BindView(R.id.head_connect_type)
    LinearLayout headConnectTypeView;
    @BindView(R.id.ll_wanmac)
    LinearLayout ll_wanmac;
    @BindView(R.id.head_point)
    TextView headPoint;

    @BindView(R.id.setting_reboot_text_reboot)
    TextView textReboot;
    @BindView(R.id.ll_ip)
    TextView ipTv;
    @BindView(R.id.ll_wan_mac)
    TextView macTv;
    @BindView(R.id.mesh_device_reboot_layout)
    LinearLayout rebootLayout;
    @BindView(R.id.mesh_device_delete_layout)
    LinearLayout deleteLayout;
    @BindView(R.id.head_connect_qa)
    LinearLayout headConnectQaView;


    /**
     * Read from the "type" extra with a default of 3. The value 0 hides the delete and WAN MAC
     * rows, shows the wired access text and adds the gateway suffix to the title; 1 shows those
     * rows.
     */
    private int deviceType;
    private String upNode;
    /**
     * Mutated in place: a missing routerName is filled in before a rename, and locale is replaced
     * after a successful rename.
     */
    private MeshTreeResponse.ChildMeshInfos meshInfo;
    private XQProgressDialog progressDialog;
    /**
     * Reloaded from RoomItem.getRooms() each time the location dialog opens.
     */
    private List<RoomItem> locations;

    /**
     * The flags start false and are set only by parseConnectTypes; buildConnectTypes derives the
     * four labels from them, and buildConnectStatusText reads those labels.
     */
    boolean has24G = false;
    boolean has5G = false;
    boolean hasWlan = false;
    boolean hasEthernet = false;
    String text24G = "";
    String text5G = "";
    String textWlan = "";
    String textEthernet = "";
    String extraText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTint(R.color.white, true);
        setContentView(R.layout.activity_mesh_device_details_layout_v2);
        ButterKnife.bind(this);

        // The intent must carry extras, because getExtras() is dereferenced directly.
        deviceType = getIntent().getExtras().getInt("type", 3);
        upNode = getIntent().getExtras().getString("upNode", "");
        meshInfo = (MeshTreeResponse.ChildMeshInfos) getIntent().getSerializableExtra("ChildMeshInfos");

        // Without node info, nothing else is bound; finishing here means no later code reads the
        // null meshInfo.
        if (meshInfo == null) {
            Toast.makeText(this, R.string.common_load_failed, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            updateDeleteVisibility();
            loadDeviceIcon();
            updateHeadVisibility();

            if (!isOnline()) {
                statusTv2.setText(getString(R.string.client_mesh_cant_line));
                statusTv1.setText(getString(R.string.mesh_device_details_connect_status_offline));
                // An offline node cannot be rebooted, so the row is disabled and its text greyed.
                rebootLayout.setEnabled(false);
                textReboot.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.common_textcolor_2));
            } else {
                rebootLayout.setEnabled(true);
                statusTv1.setText(getString(R.string.mesh_device_details_connect_status_online));
                // For deviceType 0 the access text is the fixed wired-line string, and backhauls
                // is not parsed.
                if (deviceType == 0) {
                    statusTv2.setText(getString(R.string.mesh_device_details_access_type_line));
                } else {
                    // backhauls must be a decimal integer string, or parseInt throws. The three
                    // calls must run in this order because each reads fields the previous one
                    // sets.
                    this.parseConnectTypes(Integer.parseInt(meshInfo.backhauls));
                    this.buildConnectTypes();
                    statusTv2.setText(isOnline() ? this.buildConnectStatusText() : getString(R.string.client_mesh_cant_line));
                }
            }

            // backhaulsQa must also parse as an integer. A positive value selects the channel_1
            // text and hides the tip. Zero or less selects channel_3 and shows the tip for an
            // online wired node. A wireless backhaul shows the connecting text either way, and
            // offline shows nothing.
            if (Integer.parseInt(meshInfo.backhaulsQa) > 0) {
                statusQa.setText(isOnline() ? (isWirelessBackhaul() ? getString(R.string.common_connecting_v2) : getString(R.string.network_optimize_wifi_channel_1)) : "");
                statusQaTip.setVisibility(View.GONE);
            } else {
                statusQa.setText(isOnline() ? (isWirelessBackhaul() ? getString(R.string.common_connecting_v2) : getString(R.string.network_optimize_wifi_channel_3)) : "");
                statusQaTip.setVisibility(isOnline() && !isWirelessBackhaul() ? View.VISIBLE : View.GONE);
            }
            // When offline, the upstream-node field shows a fixed string instead of upNode.
            headPoint.setText(isOnline() ? upNode : getString(R.string.backup_empty_backup_range));

            // Both title bars get the same title and an edit button; either button opens the
            // location dialog.
            titleBar
                    .setTitle(meshInfo.locale)
                    .enableBack()
                    .build()
            ;
            titleBar.setRightIcon(R.drawable.details_icon_edit, v -> {
                showLocationDialog();
            });

            titleBarV2
                    .setTitle(meshInfo.locale);
            titleBarV2.showMoreButton(R.drawable.icon_mesh_edit, v -> {
                showLocationDialog();
            });

            // The IP is blanked for an offline node, while the WAN MAC is always shown.
            ipTv.setText(isOnline() ? meshInfo.ip : "");
            macTv.setText(meshInfo.wanmac);
        }
    }

    private void updateHeadVisibility() {
        // The main node has no upstream link, so its connection type and quality headers are
        // hidden.
        if (meshInfo.isMain) {
            headConnectTypeView.setVisibility(View.GONE);
            headConnectQaView.setVisibility(View.GONE);
        } else {
            headConnectTypeView.setVisibility(View.VISIBLE);
            headConnectQaView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isOnline() {
        return "online".equals(meshInfo.status);
    }

    private void loadDeviceIcon() {
        iconIv.setImageResource(DeviceIcons.getCommonRealismIcon(meshInfo.hardware));
    }

    private void updateDeleteVisibility() {
        if (deviceType == 0) {
            deleteLayout.setVisibility(View.GONE);
            ll_wanmac.setVisibility(View.GONE);
        } else if (deviceType == 1) {
            deleteLayout.setVisibility(View.VISIBLE);
            ll_wanmac.setVisibility(View.VISIBLE);
        }
        // This runs after the deviceType branch, so a main node never shows delete, even with
        // deviceType 1.
        if (meshInfo.isMain) {
            deleteLayout.setVisibility(View.GONE);
        }
    }

    private void showLocationDialog() {
        final SelectLocationViewInMeshDialog dialog = (SelectLocationViewInMeshDialog) LayoutInflater.from(this)
                .inflate(R.layout.mesh_location_view_in_dialog, null);
        // Preselects the matching room, or passes -1 when the locale matches no room.
        dialog.setCurrenLocation(findLocationIndex());
        dialog.setLocationListener(new SelectLocationViewInMeshDialog.LocationListener() {
            @Override
            public void onLocationSelected(String location) {
                // A name that is only whitespace is rejected, but a non-empty name is passed on
                // untrimmed.
                if (TextUtils.isEmpty(location.trim())) {
                    ToastUtil.show(R.string.client_detail_info_invalid_nick_name);
                } else {
                    changeLocation(location);
                }
            }
        });
        // The dialog cannot be cancelled by back or outside taps. OK delegates to the view's
        // onConfirm with the dialog, and Cancel only marks the dialog dismissible.
        CommonDialog alertDialog = new CommonDialog.Builder(this)
                .setTitle(R.string.about_change_router_location)
                .setView(dialog)
                .setCancelable(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.onConfirm(dialogInterface);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CommonDialog dialog = (CommonDialog) dialogInterface;
                        dialog.setDismissible(true);
                    }
                }).show();
        // The view gets its dialog reference only after show(), so the listeners above must not
        // need it earlier.
        dialog.setAlertDialog(alertDialog);

    }

    private int findLocationIndex() {
        locations = RoomItem.getRooms();
        for (int i = 0; i < locations.size(); i++) {
            // The gateway suffix is stripped before comparing. For example, if wan_static_gateway
            // were "G", the locale "Study(G)" is compared as "Study" against each room's display
            // name.
            if (getString(locations.get(i).nameRes).equals(meshInfo.locale.replace("(" + getString(R.string.wan_static_gateway) + ")", ""))) {
                return i;
            }
        }
        return -1;
    }

    @OnClick(R.id.mesh_device_reboot_layout)
    public void onRebootLayoutClicked() {
        // Mode 1 is used for reboot here and mode 2 for delete below; both receive the same node
        // info.
        MeshDeviceRebootActivity.start(this, 1, meshInfo);
    }

    @OnClick(R.id.mesh_device_delete_layout)
    public void onDeleteLayoutClicked() {
        MeshDeviceRebootActivity.start(this, 2, meshInfo);
    }

    private void changeLocation(final String location) {
        // Renaming is refused for an offline node before any request is sent.
        if (!isOnline()) {
            ToastUtil.show(R.string.mesh_change_location_error_tip);
            return;
        }

        showProgressDialog(R.string.common_operating);
        // The request needs a name, so an empty one is taken from the current router and stored
        // back into meshInfo.
        if (meshInfo.routerName == null || meshInfo.routerName.isEmpty()) {
            meshInfo.routerName = RouterBridge.getInstance().getCurrentRouter().routerName;
        }
        // The name is sent unchanged, so only the location changes; devid selects which node is
        // renamed.
        SystemApi.setRouterName(meshInfo.devid,
                meshInfo.routerName,
                location, new ApiRequest.Listener<SystemResponseData.SetRouterNameResponse>() {
                    @Override
                    public void onSuccess(SystemResponseData.SetRouterNameResponse response) {
                        Toast.makeText(MeshDeviceDetailsActivity.this, R.string.setting_wifi_save_success, Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                        meshInfo.locale = location;
                        // The gateway suffix is added back for deviceType 0, so the title keeps
                        // the format that findLocationIndex strips.
                        titleBar.setTitle(deviceType == 0 ? location + "(" + getString(R.string.wan_static_gateway) + ")" : location);
                        titleBarV2.setTitle(deviceType == 0 ? location + "(" + getString(R.string.wan_static_gateway) + ")" : location);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // On failure, locale and titles keep their old values.
                        dismissProgressDialog();
                        ToastUtil.show(R.string.common_failed);
                    }
                });

    }

    private void showProgressDialog(int resId) {
        showProgressDialog(resId, false, null);
    }

    /**
     * A single indeterminate dialog is created lazily and reused. The cancel listener is set only
     * when the dialog is cancelable and a listener is given; otherwise a listener set earlier
     * stays.
     */
    private void showProgressDialog(int resId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (progressDialog == null) {
            progressDialog = new XQProgressDialog(this);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setMessage(getString(resId));
        progressDialog.setCancelable(cancelable);
        if (cancelable && cancelListener != null) {
            progressDialog.setOnCancelListener(cancelListener);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing if no progress dialog has been created yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private String buildConnectStatusText() {
        // Ethernet comes first, and each other present type is prefixed with "、". Backhauls 3 (5G
        // and 2.4G) gives "、5G、2.4G", which the startsWith branch trims to "5G、2.4G". Backhauls 5
        // gives "Ethernet、2.4G".
        String extraText = textEthernet + (hasWlan ? "、" + textWlan : textWlan) + (has5G ? "、" + text5G : text5G) + (has24G ? "、" + text24G : text24G);
        // If WLAN is present at all, the joined list is replaced entirely, by the WLAN label or by
        // the connecting text for a wireless backhaul.
        if (extraText.contains(getString(R.string.mesh_manager_wlan))) {
            extraText = isWirelessBackhaul() ? getString(R.string.common_connecting_v2) : getString(R.string.mesh_manager_wlan);
        } else if (extraText.startsWith("、")) {
            extraText = extraText.substring(1, extraText.length());
        } else {
            // Text that is empty or starts with Ethernet is kept, unless the backhaul is wireless.
            if (isWirelessBackhaul()) {
                extraText = getString(R.string.common_connecting_v2);
            }
        }
        return extraText;
    }

    private boolean isWirelessBackhaul() {
        // Compares the raw backhauls string, so only exactly "0" counts as wireless.
        return "0".equals(meshInfo.backhauls);
    }

    private void buildConnectTypes() {
        if (has24G) {
            text24G = getString(R.string.mesh_new_connect_type_24G);
        } else {
            text24G = "";
        }

        if (has5G) {
            text5G = getString(R.string.mesh_new_connect_type_5G);
        } else {
            text5G = "";
        }

        if (hasWlan) {
            textWlan = getString(R.string.mesh_manager_wlan);
        } else {
            textWlan = "";
        }

        if (hasEthernet) {
            textEthernet = getString(R.string.mesh_manager_el);
        } else {
            textEthernet = "";
        }
    }

    // Each bit of the backhaul value marks one connection type
    private void parseConnectTypes(int connectType) {
        // Bit 1 means 2.4G, 2 means 5G, 4 means Ethernet and 8 means WLAN. For example, 13 (8+4+1)
        // sets has24G, hasEthernet and hasWlan.
        if ((connectType & 1) == 1) has24G = true;
        if ((connectType & 2) == 2) has5G = true;
        if ((connectType & 4) == 4) hasEthernet = true;
        if ((connectType & 8) >= 8) hasWlan = true;
    }
}
