/*
 * Shows one mesh node's details from a node record passed in the launching intent: icon, online
 * state, uplink type, channel quality, upstream node, IP and MAC. It also lets the user rename the
 * node's location, and opens a follow-up screen from the reboot and delete rows. onCreate picks a
 * layout, binds views and reads the intent before filling any view; a missing record closes the
 * screen at once. The uplink text comes from a bit mask: parseConnectTypes sets flags,
 * loadConnectTypeTexts turns them into labels and buildConnectTypeText joins them, so these run in
 * that order. A rename sends a request, and only on success updates the record and both title
 * bars.
 */
package com.xiaomi.router.module.mesh;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.MeshTreeResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.DeviceIcons;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.SelectLocationViewInMeshDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.module.mesh.bean.RoomItem;

import java.util.List;

public class MeshDeviceDetailsActivity extends BaseFragmentActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.title_bar_v2)
    TitleBarV2 titleBarV2;
    @BindView(R.id.icon_iv)
    ImageView iconIv;
    @BindView(R.id.status_tv1)
    TextView statusTv1;
    @BindView(R.id.ip_tv)
    TextView ipTv;
    @BindView(R.id.mac_tv)
    TextView macTv;
    @BindView(R.id.status_tv2)
    TextView statusTv2;
    @BindView(R.id.head_point)
    TextView headPoint;
    @BindView(R.id.status_qa)
    TextView statusQa;
    @BindView(R.id.status_qa_tip)
    TextView statusQaTip;
    @BindView(R.id.reboot_layout)
    LinearLayout rebootLayout;
    @BindView(R.id.delete_layout)
    LinearLayout deleteLayout;
    @BindView(R.id.ll_wanmac)
    LinearLayout ll_wanmac;
    /**
     * Comes from the intent's "type" extra: 0 marks a wired node and 1 a wireless one. The default
     * 3 matches neither, so row visibility stays as the layout sets it and the uplink text takes
     * the bit-mask path.
     */
    private int accessType;
    /**
     * Upstream node name from the "upNode" extra. It is shown only while the node is online.
     */
    private String upNodeName;
    @BindView(R.id.tv_reboot)
    TextView textReboot;

    @BindView(R.id.head_connect_type_view)
    LinearLayout headConnectTypeView;

    @BindView(R.id.head_connect_qa_view)
    LinearLayout headConnectQaView;

    /**
     * Set by parseConnectTypes from the backhaul bit mask and never cleared, so parsing a second
     * time would keep bits from the first pass.
     */
    boolean has24G = false;
    boolean has5G = false;
    boolean hasWlan = false;
    boolean hasEl = false;

    /**
     * Labels for set flags, empty for unset ones. loadConnectTypeTexts fills them and
     * buildConnectTypeText joins them.
     */
    String text24G = "";
    String text5G = "";
    String textWlan = "";
    String textEl = "";
    String textOther = "";

    /**
     * Room list, reloaded by findLocationIndex each time the location dialog opens.
     */
    private List<RoomItem> locations;
    private MeshTreeResponse.ChildMeshInfos childInfo;
    /**
     * Created lazily on first use and reused for every later operation.
     */
    private XQProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isD01 check selects the older layout. The other branch also tints the status bar
        // before inflating the v2 layout.
        if (RouterBridge.getInstance().getRouterInfo().isD01()) {
            setContentView(R.layout.activity_mesh_device_details_layout);
        } else {
            setStatusBarTint(R.color.white, true);
            setContentView(R.layout.activity_mesh_device_details_layout_v2);
        }
        // Binding must follow setContentView, because the required views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        accessType = getIntent().getExtras().getInt("type", 3);
        upNodeName = getIntent().getExtras().getString("upNode", "");
        childInfo = (MeshTreeResponse.ChildMeshInfos) getIntent().getSerializableExtra("ChildMeshInfos");

        // Without the node record nothing can be shown, so the screen closes before any bound view
        // is filled.
        if (childInfo == null) {
            Toast.makeText(this, R.string.common_load_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        updateLayoutsByType();
        updateIcon();
        updateHeadVisibility();

        if (!isOnline()) {
            statusTv2.setText(getString(R.string.client_mesh_cant_line));
            statusTv1.setText(getString(R.string.mesh_device_details_connect_status_offline));
            // 离线的节点，重启按钮不可点击
            rebootLayout.setEnabled(false);
            textReboot.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.common_textcolor_2));

        } else {

            rebootLayout.setEnabled(true);

            statusTv1.setText(getString(R.string.mesh_device_details_connect_status_online));

            // 上联状态
            if (accessType == 0) {
                statusTv2.setText(getString(R.string.mesh_device_details_access_type_line));
            } else {
                // backhauls is a bit mask held as a decimal string; for example "6" sets the 5G
                // and El flags. The three calls keep this order because each one reads what the
                // previous one set.
                parseConnectTypes(Integer.parseInt(childInfo.backhauls));
                loadConnectTypeTexts();
                statusTv2.setText(isOnline() ? buildConnectTypeText() : getString(R.string.client_mesh_cant_line));
            }

        }

        if (!RouterBridge.getInstance().getRouterInfo().isD01()) {
            // The QA field counts as present only when it parses to a positive number. Then the
            // first quality text is shown and the tip hidden; otherwise the third text is shown
            // with the tip. An offline node shows neither text, and a node whose backhauls is "0"
            // shows the connecting text instead of either.
            boolean hasQa = hasBackhauls(childInfo.backhaulsQa);

            if (hasQa) {
                statusQa.setText(isOnline() ?
                        isBackhaulNone() ? getString(R.string.common_connecting_v2) :
                                getString(R.string.network_optimize_wifi_channel_1)
                        : "");
                statusQaTip.setVisibility(View.GONE);
            } else {
                statusQa.setText(isOnline() ? getString(isBackhaulNone() ? R.string.common_connecting_v2 : R.string.network_optimize_wifi_channel_3) : "");
                statusQaTip.setVisibility(isOnline() && !isBackhaulNone() ? View.VISIBLE : View.GONE);
            }

            // An offline node shows a placeholder instead of the upstream name.
            headPoint.setText(isOnline() ? upNodeName : getString(R.string.backup_empty_backup_range));
        }

        // Both title bars are bound whichever layout was inflated, so both receive the title and
        // an edit button that opens the same location dialog.
        titleBar.setTitle(childInfo.locale).showReturnButton().clearBackground();
        titleBar.showMoreButton(R.drawable.details_icon_edit, this::onEditTitleClicked);

        titleBarV2.setTitle(childInfo.locale).clearBackground();
        titleBarV2.showMoreButton(R.drawable.icon_mesh_edit, this::onEditTitleV2Clicked);

        // The IP is blanked for an offline node, while the WAN MAC is shown either way.
        ipTv.setText(isOnline() ? childInfo.ip : "");
        macTv.setText(childInfo.wanmac);
    }

    private void onEditTitleClicked(View v) {
        showLocationDialog();
    }

    private void onEditTitleV2Clicked(View v) {
        showLocationDialog();
    }

    /**
     * Null or empty gives false, "0" gives false and "4" gives true.
     */
    private boolean hasBackhauls(String backhauls) {
        if (TextUtils.isEmpty(backhauls)) return false;
        if (Integer.parseInt(backhauls) > 0) return true;
        return false;
    }

    /**
     * The main node and isD01 routers hide both connection rows; every other node shows them.
     */
    private void updateHeadVisibility() {
        if (childInfo.isMain || RouterBridge.getInstance().getRouterInfo().isD01()) {
            headConnectTypeView.setVisibility(View.GONE);
            headConnectQaView.setVisibility(View.GONE);
        } else {
            headConnectTypeView.setVisibility(View.VISIBLE);
            headConnectQaView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the exact string "online" counts. Any other status, including null, is treated as
     * offline.
     */
    private boolean isOnline() {
        return "online".equals(childInfo.status);
    }

    private void updateIcon() {
        if (RouterBridge.getInstance().getRouterInfo().isD01()) {
            iconIv.setImageResource(R.drawable.mesh_icon_re);
        } else {
            iconIv.setImageResource(DeviceIcons.getCommonRealismIcon(childInfo.hardware));
        }
    }

    /**
     * Wired nodes hide the delete and WAN MAC rows, wireless nodes show both, and other types keep
     * the layout's setting. The main-node check runs last, so the main node's delete row is hidden
     * whatever its type.
     */
    private void updateLayoutsByType() {
        // 有线
        if (accessType == 0) {
            deleteLayout.setVisibility(View.GONE);
            ll_wanmac.setVisibility(View.GONE);
            // 无线
        } else if (accessType == 1) {
            deleteLayout.setVisibility(View.VISIBLE);
            ll_wanmac.setVisibility(View.VISIBLE);
        }

        if (childInfo.isMain) {
            deleteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The inflated layout root acts as both the dialog's content and its controller. It is
     * preselected with the current room index and receives the alert dialog it sits in, and the OK
     * button forwards to its onConfirm.
     */
    private void showLocationDialog() {
        final SelectLocationViewInMeshDialog dialog = (SelectLocationViewInMeshDialog) LayoutInflater.from(this).inflate(R.layout.mesh_location_view_in_dialog, null);
        dialog.setCurrenLocation(findLocationIndex());
        dialog.setLocationListener(new SelectLocationViewInMeshDialog.LocationListener() {
            @Override
            public void onLocationSelected(String location) {
                // A location made only of spaces is rejected with a toast; otherwise the untrimmed
                // text is passed on.
                if (TextUtils.isEmpty(location.trim())) {
                    ToastUtil.showToastRes(R.string.client_detail_info_invalid_nick_name);
                } else {
                    renameRouter(location);
                }
            }
        });
        dialog.setAlertDialog(new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.about_change_router_location)
                .setView(dialog)
                .setButtonBarEnabled(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        dialog.onConfirm(dialog1);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        ((MLAlertDialog) dialog1).setInverseBackground(true);
                    }
                })
                .show()
        );
    }

    /**
     * Removes every "(" + gateway label + ")" from the node's locale and compares the rest with
     * each room's name. For example, "Study(" + gateway label + ")" compares as "Study". Returns
     * -1 when no room matches.
     */
    private int findLocationIndex() {
        locations = RoomItem.getRooms();
        for (int i = 0; i < locations.size(); i++) {
            if (getString(locations.get(i).nameRes).equals(childInfo.locale.replace("(" + (
                    getString(R.string.wan_static_gateway)
            ) + ")", ""))) {
                return i;
            }
        }
        return -1;
    }

    @OnClick(R.id.reboot_layout)
    public void onRebootLayoutClicked() {
        // Both rows open the same follow-up screen with the node record: the reboot row passes 1
        // and the delete row passes 2.
        MeshDeviceRebootActivity.start(this, 1, childInfo);
    }

    @OnClick(R.id.delete_layout)
    public void onDeleteLayoutClicked() {
        MeshDeviceRebootActivity.start(this, 2, childInfo);
    }

    private void renameRouter(final String location) {
        // An offline node is refused before any progress dialog or request.
        if (!isOnline()) {
            ToastUtil.showToastRes(R.string.mesh_change_location_error_tip);
            return;
        }


        showLoadingDialog(R.string.common_operating);
        // An empty routerName is filled from the connected router's info and written back into the
        // record, so later renames reuse that value.
        if (childInfo.routerName == null || childInfo.routerName.isEmpty()) {
            childInfo.routerName = RouterBridge.getInstance().getRouterInfo().routerName;
        }
        SystemApi.setRouterName(childInfo.devid, childInfo.routerName, location, new ApiRequest.Listener<SystemResponseData.SetRouterNameResponse>() {
            @Override
            public void onSuccess(SystemResponseData.SetRouterNameResponse response) {
                Toast.makeText(MeshDeviceDetailsActivity.this, R.string.setting_wifi_save_success, Toast.LENGTH_SHORT).show();
                dismissProgress();
                // The record takes the new locale only after success. For a wired node both titles
                // get the gateway label appended in parentheses, which is the suffix
                // findLocationIndex removes.
                childInfo.locale = location;
                titleBar.setTitle(accessType == 0 ? location + "(" + getString(R.string.wan_static_gateway) + ")" : location);
                titleBarV2.setTitle(accessType == 0 ? location + "(" + getString(R.string.wan_static_gateway) + ")" : location);
            }

            @Override
            public void onFailure(RouterError routerError) {
                // The progress dialog is dismissed on both outcomes, so it does not stay up after
                // the reply.
                dismissProgress();
                ToastUtil.showToastRes(R.string.common_failed);

            }
        });
    }

    private void showLoadingDialog(int resId) {
        showProgressDialog(resId, false, null);
    }

    /**
     * One dialog is reused across calls, and its message and cancelable flag are reset each time.
     * A cancel listener is only ever set, never removed, so one set by an earlier call stays
     * attached.
     */
    private void showProgressDialog(int resId, boolean canCancel, final DialogInterface.OnCancelListener cancelListener) {
        if (progressDialog == null) {
            progressDialog = new XQProgressDialog(this);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setMessage((CharSequence) getString(resId));
        progressDialog.setCancelable(canCancel);
        if (canCancel && cancelListener != null) {
            progressDialog.setOnCancelListener(cancelListener);
        }

        progressDialog.show();
    }

    private void dismissProgress() {
        // Covers the case where no dialog was ever created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    // 配网类型显示
    private String buildConnectTypeText() {
        // Labels are joined with "、". Every label except El gets a leading separator when its flag
        // is set, so a missing El leaves one leading separator that is cut below. Example: mask 3
        // gives "" + "" + "、" + 5G label + "、" + 2.4G label, returned as 5G label + "、" + 2.4G
        // label.
        String text = textEl +
                (hasWlan ? "、" + textWlan : textWlan) +
                (has5G ? "、" + text5G : text5G) +
                (has24G ? "、" + text24G : text24G);

        // If the wlan label is present, it alone is returned and the other labels are dropped;
        // when backhauls is "0" the connecting text is returned instead.
        if (text.contains(getString(R.string.mesh_manager_wlan))) {
            return !isBackhaulNone() ? getString(R.string.mesh_manager_wlan) : getString(R.string.common_connecting_v2);
        }

        // A text starting with the separator is returned with that separator removed, without the
        // "0" check. An empty text becomes the connecting text only when backhauls is "0";
        // otherwise the empty string is returned.
        return text.startsWith("、") ? text.substring(1, text.length()) : isBackhaulNone() ? getString(R.string.common_connecting_v2) : text;
    }

    /**
     * This is an exact match on "0". A value such as "00" parses to zero but does not count here.
     */
    private boolean isBackhaulNone() {
        return "0".equals(childInfo.backhauls);
    }

    /**
     * Must run after parseConnectTypes, because each label depends on its flag.
     */
    private void loadConnectTypeTexts() {
        text24G = has24G ? getString(R.string.mesh_new_connect_type_24G) : "";
        text5G = has5G ? getString(R.string.mesh_new_connect_type_5G) : "";
        textWlan = hasWlan ? getString(R.string.mesh_manager_wlan) : "";
        textEl = hasEl ? getString(R.string.mesh_manager_el) : "";
    }

    // backhauls 按位标记连接类型
    private void parseConnectTypes(int backhauls) {
        // Bit 1 marks 2.4G, 2 marks 5G, 4 marks El and 8 marks wlan; higher bits are ignored.
        // Example: 13 = 8 + 4 + 1 sets the wlan, El and 2.4G flags.
        if ((backhauls & 1) == 1) {
            has24G = true;
        }
        if ((backhauls & 2) == 2) {
            has5G = true;
        }
        if ((backhauls & 4) == 4) {
            hasEl = true;
        }
        // (backhauls & 8) is always either 0 or 8, so ">= 8" behaves like the equality tests
        // above.
        if ((backhauls & 8) >= 8) {
            hasWlan = true;
        }
    }


}
