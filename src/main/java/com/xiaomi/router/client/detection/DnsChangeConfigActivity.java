/*
 * Lets the user switch the router's WAN DNS between automatic and manual and save the result.
 * onCreate reads the WAN mode from the "key_mode" extra and loads the current WAN details, whose
 * first DNS value decides the starting mode and prefills the inputs. The mode dialog and the text
 * watcher keep dnsConfigType, the DNS container's visibility and the confirm button's enabled
 * state in step through updateViews and updateConfirmEnabled. Confirm validates, skips unchanged
 * settings, then posts the WAN mode, credentials or static addressing from the loaded details, and
 * the shown DNS values, returning to MainActivity on success.
 */
package com.xiaomi.router.client.detection;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.KeyboardUtils;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.setting.wan.WanHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DnsChangeConfigActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.wan_dhcp_config_type)
    TextView mConfigType;
    @BindView(R.id.wan_dhcp_dns_container)
    LinearLayout mDnsContainer;
    @BindView(R.id.wan_dhcp_dns1)
    EditText mDns1;
    @BindView(R.id.wan_dhcp_dns2)
    EditText mDns2;
    @BindView(R.id.confirm)
    TextView mConfirm;

    private Unbinder unbinder;
    // 0: automatic DNS, 1: manual DNS
    private int dnsConfigType;

    /**
     * Sent as wanType on save and used to choose which detail fields are copied; it is compared
     * against "dhcp", "pppoe" and "static".
     */
    private String wanType;
    /**
     * Null until a WAN-info response arrives, and it stays null if the response carries no details
     * or the load fails.
     */
    private SystemResponseData.WanInfo.Detail wanDetail;
    /**
     * Set non-cancelable in onCreate, so the user cannot dismiss it while a save is in flight.
     */
    private CombinedProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dns_change_config);
        unbinder = ButterKnife.bind(this);
        wanType = getIntent().getExtras().getString("key_mode");
        mTitleBar.setTitle(getResources().getString(R.string.wan_dhcp_title)).showReturnButton();
        progressDialog = new CombinedProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // The request is sent before the watcher is attached, and the mode and inputs change only
        // when the response arrives.
        loadWanInfo();
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmEnabled();
            }
        };
        // Only the first DNS field is watched because it alone decides whether confirm is enabled;
        // the second is optional.
        mDns1.addTextChangedListener(watcher);
    }

    private void loadWanInfo() {
        SystemApi.getWanInfo(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                new ApiRequest.Callback2<SystemResponseData.WanInfoResult>() {

                    @Override
                    public void onResponse(SystemResponseData.WanInfoResult response) {
                        // The response can arrive after onDestroy has unbound the views, and a
                        // null bound field then means nothing may be touched.
                        if (mConfigType == null) {
                            return;
                        }
                        wanDetail = response.info.details;
                        if (wanDetail != null && !TextUtils.isEmpty(wanDetail.getDns1())) {
                            dnsConfigType = 1;
                        } else {
                            dnsConfigType = 0;
                        }
                        updateViews(true);
                    }

                    @Override
                    public void onError(RouterError error) {
                        // On failure only a toast is shown: dnsConfigType keeps its default 0, the
                        // views keep their layout state, and wanDetail stays null.
                        resetState();
                    }

                    private void resetState() {
                        Toast.makeText(activity, R.string.common_load_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields and listeners; this must run only once, because the bindings
        // throw on a second call.
        unbinder.unbind();
    }

    @OnClick(R.id.wan_dhcp_config_type)
    void onConfig() {
        // Hides the keyboard so it does not sit over the dialog.
        KeyboardUtils.hideKeyboard(mDns1);
        String[] items = new String[]{
                getString(R.string.wan_dhcp_config_auto),
                getString(R.string.wan_dhcp_config_manual)
        };
        // Preselects the current mode: a value of 1 checks the manual item, and anything else
        // checks the automatic one.
        int checkedItem = 1 == dnsConfigType ? 1 : 0;
        MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(activity).setSingleChoiceItems(items, checkedItem,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            dnsConfigType = 0;
                        } else if (which == 1) {
                            dnsConfigType = 1;
                        }
                        // false keeps whatever the user already typed instead of reloading the
                        // server values.
                        updateViews(false);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    @OnClick(R.id.confirm)
    void onConfirmClick() {
        // Order matters: invalid input shows a toast and stops, and an unchanged setting returns
        // silently without contacting the router.
        if (!validateDns()) {
            return;
        }
        if (!isConfigChanged()) {
            return;
        }
        // Non-DHCP saves need wanDetail because buildSaveParams copies the PPPoE credentials or
        // static addresses from it, while DHCP can be saved without loaded details.
        if (wanDetail == null && !wanType.equals("dhcp")) {
            Toast.makeText(activity, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress(getString(R.string.common_save));
        SystemApi.setWanWithParams(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                buildSaveParams(), new ApiRequest.Callback2<BaseResponse>() {

                    @Override
                    public void onResponse(BaseResponse response) {
                        dismissProgress();
                        Toast.makeText(activity, R.string.common_save_success, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(DnsChangeConfigActivity.this, MainActivity.class);
                        // CLEAR_TOP brings an existing MainActivity to the front and drops the
                        // activities above it, and this one is finished explicitly as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(RouterError error) {
                        dismissProgress();
                        Toast.makeText(activity, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private boolean isConfigChanged() {
        if (wanDetail != null) {
            int initConfigType = TextUtils.isEmpty(wanDetail.getDns1()) ? 0 : 1;
            if (dnsConfigType != initConfigType) {
                return true;
            }
            if (mDnsContainer.getVisibility() == View.VISIBLE) {
                if (!StringUtils.isEqual(mDns1.getText().toString(), wanDetail.getDns1())
                        || !StringUtils.isEqual(mDns2.getText().toString(), wanDetail.getDns2())) {
                    return true;
                }
            }
        } else {
            // Without loaded details, only choosing manual counts as a change.
            if (dnsConfigType != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks only in manual mode: the first DNS must pass WanHelper.isValidIp, and the second may
     * be empty but otherwise must pass too. Automatic mode always validates.
     */
    private boolean validateDns() {
        if (mDnsContainer.getVisibility() == View.VISIBLE) {
            if (!WanHelper.isValidIp(mDns1.getText().toString())
                    || (!TextUtils.isEmpty(mDns2.getText()) && !WanHelper.isValidIp(mDns2.getText().toString()))) {
                Toast.makeText(activity, getString(R.string.wan_address_not_legal, getString(R.string.wan_dns)),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress(String msg) {
        progressDialog.setMessage((CharSequence) msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The initial capacity of 3 is only a size hint, since a PPPoE save with two DNS entries holds
     * five pairs. WAN types other than pppoe and static send only wanType plus any DNS values.
     */
    private List<NameValuePair> buildSaveParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        params.add(new BasicNameValuePair("wanType", wanType));

        if (!wanType.equals("dhcp")) {
            if (wanType.equals("pppoe")) {
                params.add(new BasicNameValuePair("pppoeName", wanDetail.username));
                params.add(new BasicNameValuePair("pppoePwd", wanDetail.password));
            } else if (wanType.equals("static")) {
                params.add(new BasicNameValuePair("staticIp", wanDetail.ipaddr));
                params.add(new BasicNameValuePair("staticMask", wanDetail.netmask));
                params.add(new BasicNameValuePair("staticGateway", wanDetail.gateway));
            }
        }

        // In automatic mode the container is hidden, so no DNS keys are sent at all.
        if (mDnsContainer.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(mDns1.getText())) {
                params.add(new BasicNameValuePair("dns1", mDns1.getText().toString()));
            }
            if (!TextUtils.isEmpty(mDns2.getText())) {
                params.add(new BasicNameValuePair("dns2", mDns2.getText().toString()));
            }
        }
        return params;
    }

    private void updateConfirmEnabled() {
        // Confirm is disabled only in manual mode with an empty first DNS, and automatic mode
        // always enables it.
        if (mDnsContainer.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mDns1.getText())) {
            mConfirm.setEnabled(false);
        } else {
            mConfirm.setEnabled(true);
        }
    }

    /**
     * isFromServer is true only for the load response, which is the only case that overwrites the
     * inputs with the stored DNS values. The confirm state is recomputed last because visibility
     * may have just changed.
     */
    private void updateViews(boolean isFromServer) {
        if (dnsConfigType == 0) {
            mConfigType.setText(R.string.wan_dhcp_config_auto);
            mDnsContainer.setVisibility(View.GONE);
        } else {
            mConfigType.setText(R.string.wan_dhcp_config_manual);
            mDnsContainer.setVisibility(View.VISIBLE);
            if (isFromServer && wanDetail != null) {
                mDns1.setText(wanDetail.getDns1());
                mDns2.setText(wanDetail.getDns2());
            }
        }
        updateConfirmEnabled();
    }

}
