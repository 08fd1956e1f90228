/*
 * Edits the list of device MAC addresses in the SmartVPNInfo passed through EXTRA_VPN_INFO.
 * Entries are added from the cached client device list or typed by hand, and removed by
 * long-pressing a row. Each change is first sent with setSmartVpnMac and applied to mVpnInfo.mlist
 * only after the router accepts it, followed by refreshList. Rows show a device name in place of
 * any MAC found among the cached devices, and they stay index-aligned with mlist. On leaving,
 * "reconnect_vpn" tells the caller whether any change succeeded.
 */
package com.xiaomi.router.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import org.apache.commons.validator.routines.RegexValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VPNMacListFilterActivity extends BaseActivity {
    /**
     * Key for the SmartVPNInfo extra; if the extra is missing, the screen starts with an empty
     * list.
     */
    public static final String EXTRA_VPN_INFO = "SMART_VPN_INFO";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.listview)
    ListView mListView;

    private SystemResponseData.SmartVPNInfo mVpnInfo;
    /**
     * Parallel lists for the device picker: the label at index which maps to the MAC at the same
     * index.
     */
    private ArrayList<String> mCandidateMacs;
    private ArrayList<String> mCandidateLabels;
    /**
     * Becomes true after any successful add or remove; onBackPressed returns it to the caller.
     */
    private boolean mReconnectVpn = false;
    private VPNMacListFilterActivity mActivity;
    private CombinedProgressDialog mLoadingDialog;
    /**
     * Same length and order as mVpnInfo.mlist, with some MACs swapped for device names; used for
     * display and the delete prompt.
     */
    private ArrayList<String> mDisplayItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.vpn_mac_list_filter_activity);
        ButterKnife.bind(this);

        // The return button goes through onBackPressed, so the result intent is set on that path
        // too.
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitleBar.setTitle(getString(R.string.vpn_device_list));

        Serializable vpnInfo = getIntent().getSerializableExtra(EXTRA_VPN_INFO);
        if (vpnInfo != null) {
            mVpnInfo = (SystemResponseData.SmartVPNInfo) vpnInfo;
            // Makes sure mlist is non-null for every later method.
            if (mVpnInfo.mlist == null) {
                mVpnInfo.mlist = new ArrayList<String>();
            }
        } else {
            mVpnInfo = new SystemResponseData.SmartVPNInfo();
            mVpnInfo.mlist = new ArrayList<String>();
        }
        // Walks backwards so a removal does not shift indices still to be visited.
        // TextUtils.isEmpty also drops nulls, so ["a","","b",null] becomes ["a","b"].
        for (int i = mVpnInfo.mlist.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(mVpnInfo.mlist.get(i))) {
                mVpnInfo.mlist.remove(i);
            }
        }

        refreshList();

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The prompt shows the displayed text, which may be a device name rather than the
                // MAC.
                new MLAlertDialog.MLAlertBuilder(mActivity)
                        .setMessage(getString(R.string.vpn_filter_url_delete_mac, mDisplayItems.get(position)))
                        .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // position can index mlist directly because mDisplayItems mirrors
                                // it one to one.
                                removeMac(position);
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // RESULT_OK is set whether or not anything changed; the flag tells the caller which.
        intent.putExtra("reconnect_vpn", mReconnectVpn);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @OnClick({R.id.device_list_icon, R.id.device_list_label})
    void onSelectFromDeviceListClick() {
        // Only the cached device list is read here; if none has been fetched, the empty toast is
        // shown.
        final ArrayList<ClientDevice> clientDevices = cachedDevices();
        if (clientDevices == null || clientDevices.size() == 0) {
            Toast.makeText(mActivity, R.string.device_list_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        mCandidateMacs = new ArrayList<>();
        mCandidateLabels = new ArrayList<>();
        for (ClientDevice device : clientDevices) {
            // Devices whose MAC is already listed are left out, with case ignored:
            // "aa:bb:cc:dd:ee:ff" in the list hides a device reporting "AA:BB:CC:DD:EE:FF".
            if (mVpnInfo.mlist != null && !containsMacIgnoreCase(mVpnInfo.mlist, device.mac)) {
                mCandidateMacs.add(device.mac);
                mCandidateLabels.add(ClientDeviceUtils.ellipsizeDeviceName(device, 20));
            }
        }

        // Also reached when every cached device is already in the list.
        if (mCandidateLabels.size() == 0) {
            Toast.makeText(mActivity, R.string.device_list_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        new MLAlertDialog.MLAlertBuilder(mActivity)
                .setButtonBarEnabled(false)
                .setMessageRes(R.string.vpn_filter_device_list_title)
                .setSingleChoiceItems(
                        mCandidateLabels.toArray(new String[mCandidateLabels.size()]),
                        -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                addMac(mCandidateMacs.get(which));
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @OnClick({R.id.mac_icon, R.id.mac_label})
    void onAddMacClick() {

        new MLAlertDialog.MLAlertBuilder(mActivity)
                .setMessageRes(R.string.vpn_filter_mac_add_mac)
                .setInputView()
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = ((MLAlertDialog) dialog).getInputField().getText().toString();
                        // Accepts exactly six two-digit hex pairs joined by colons, in either
                        // case: "0a:1B:2c:3D:4e:5F" passes, while "0a-1b-2c-3d-4e-5f" and a
                        // five-pair string fail. The text is stored as typed.
                        RegexValidator regexValidator = new RegexValidator("^([0-9A-Fa-f]{2}[:]){5}([0-9A-Fa-f]{2})$");
                        if (regexValidator.isValid(text)) {
                            addMac(text);
                        } else {
                            Toast.makeText(mActivity, R.string.invalidate_mac, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .create().show();
    }

    /**
     * The local list changes only on success, so a failed request leaves the screen as it was; the
     * third argument is 0 here and 1 in removeMac.
     */
    private void addMac(final String mac) {
        showLoading();
        RouterApi3.setSmartVpnMac(RouterBridge.getInstance().getRouterInfo().routerPrivateId, mac, 0,
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        mVpnInfo.mlist.add(mac);
                        mReconnectVpn = true;
                        refreshList();
                        dismissLoading();
                    }

                    @Override
                    public void onError(RouterError error) {
                        Toast.makeText(mActivity, R.string.common_add_fail, Toast.LENGTH_SHORT).show();
                        dismissLoading();
                    }
                });
    }

    /** The cached devices of the current router; null while no device list has been fetched. */
    private static ArrayList<ClientDevice> cachedDevices() {
        ClientMessageList cached = DeviceApi.getCachedClientList();
        return cached == null ? null : cached.devices;
    }

    /** Whether the list holds the MAC, ignoring case. */
    private static boolean containsMacIgnoreCase(List<String> list, String mac) {
        for (String item : list) {
            if (item.equalsIgnoreCase(mac)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the adapter on every call; when mlist is empty, the hint view is shown in place of
     * the ListView.
     */
    private void refreshList() {
        if (mVpnInfo.mlist.size() > 0) {
            //we may need to fill with names if these macs are in client device list
            mDisplayItems = new ArrayList<>(mVpnInfo.mlist);
            final ArrayList<ClientDevice> clientDevices = cachedDevices();
            // Each entry is checked against every cached device, and if several devices match, the
            // last match's name wins. Entries with no match, or all entries when no cache exists,
            // stay as MAC text.
            for (int i = 0; i < mDisplayItems.size(); i++) {
                String displayItem = mDisplayItems.get(i);
                if (clientDevices != null) {
                    for (ClientDevice device : clientDevices) {
                        if (displayItem.equalsIgnoreCase(device.mac)) {
                            // ellipsizeDeviceName is called with 20, the same limit used for the
                            // picker labels.
                            mDisplayItems.set(i, ClientDeviceUtils.ellipsizeDeviceName(device, 20));
                        }
                    }
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(VPNMacListFilterActivity.this, R.layout.vpn_url_list_item_view, mDisplayItems);
            mListView.setAdapter(adapter);

            mListView.setVisibility(View.VISIBLE);
            findViewById(R.id.mac_list_empty_hint).setVisibility(View.GONE);
        } else {
            findViewById(R.id.mac_list_empty_hint).setVisibility(View.VISIBLE);

            mListView.setVisibility(View.GONE);
        }
    }

    private void removeMac(final int position) {
        showLoading();
        RouterApi3.setSmartVpnMac(RouterBridge.getInstance().getRouterInfo().routerPrivateId, mVpnInfo.mlist.get(position), 1,
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        // Removes the entry at the confirmed position, the same entry the request
                        // sent.
                        mVpnInfo.mlist.remove(position);
                        mReconnectVpn = true;
                        refreshList();
                        dismissLoading();
                    }

                    @Override
                    public void onError(RouterError error) {
                        Toast.makeText(mActivity, R.string.common_delete_fail, Toast.LENGTH_SHORT).show();
                        dismissLoading();
                    }
                });
    }

    private void showLoading() {
        // Each request creates a new dialog and dismissLoading drops it, so each show pairs with
        // one dismiss.
        mLoadingDialog = new CombinedProgressDialog(mActivity);
        mLoadingDialog.setMessage((CharSequence) mActivity.getString(R.string.tool_timer_saving));
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        // Does nothing when no dialog is held.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

}
