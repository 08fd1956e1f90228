/*
 * Screen for editing a static WAN setup: IP, mask, gateway and two DNS servers. onCreate binds the
 * views and asks the router for its current WAN details, then fills the fields when they arrive. A
 * shared text watcher keeps the confirm button enabled while any of the first four fields has
 * text. A confirm click runs validateInputs, then isFormChanged against the loaded wanDetail, and
 * only then sends buildParams to setWan behind a non-cancelable loading dialog. Success returns to
 * MainActivity, while failure shows a toast and leaves the form as it is.
 */
package com.xiaomi.router.client.detection;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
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
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.widget.dialog.LoadingDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.setting.wan.WanHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GatewayChangeConfigActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.wan_static_ip)
    EditText mIp;
    @BindView(R.id.wan_static_mask)
    EditText mMask;
    @BindView(R.id.wan_static_gateway)
    EditText mGateway;
    @BindView(R.id.wan_static_dns1)
    EditText mDns1;
    @BindView(R.id.wan_static_dns2)
    EditText mDns2;

    private Unbinder unbinder;

    /**
     * Holds the router's WAN details from loadWanInfo. It stays null if that request fails or has
     * not answered yet, which switches isFormChanged to its emptiness test.
     */
    private SystemResponseData.WanInfo.Detail wanDetail;

    /**
     * Created once in onCreate with setCancelable(false), so the user cannot dismiss it during a
     * save; only the setWan callbacks close it.
     */
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_change_config);
        // Views must be bound before mTitleBar and the fields below are touched. The Unbinder is
        // kept so onDestroy can null them.
        unbinder = ButterKnife.bind(this);
        mTitleBar.setTitle(getResources().getString(R.string.wan_static_title)).build();
        progressDialog = new LoadingDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // The request is asynchronous. If the answer comes after the watcher is attached, the
        // setText calls in fillFromWanInfo fire it and enable the confirm button.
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
                updateConfirmState();
            }
        };
        // mDns2 gets no watcher, so typing only into it does not change the confirm state.
        mIp.addTextChangedListener(watcher);
        mMask.addTextChangedListener(watcher);
        mGateway.addTextChangedListener(watcher);
        mDns1.addTextChangedListener(watcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinding nulls the bound fields, and the mIp check in loadWanInfo's callback relies on
        // that.
        unbinder.unbind();
    }

    private void loadWanInfo() {
        RouterApi3.getWanInfo(XMRouterApplication.routerMac, XMRouterApplication.routerIp,
                new ApiRequest.Listener<SystemResponseData.WanInfoResult>() {
            @Override
            public void onSuccess(SystemResponseData.WanInfoResult result) {
                // A null field means the activity was already destroyed and unbound, so a late
                // answer is dropped instead of being written into released views.
                if (mIp == null) {
                    return;
                }
                wanDetail = result.info.details;
                fillFromWanInfo();
            }

            @Override
            public void onFailure(RouterError busErr) {
                // On failure the fields keep whatever they hold and wanDetail stays null.
                onFailureIgnored();
            }

            private void onFailureIgnored() {
            }
        });
    }

    @OnClick(R.id.confirm)
    void onConfirmClick() {
        boolean valid = validateInputs();
        if (!valid) {
            return;
        }
        // A valid form that still matches what was loaded sends nothing and shows no message.
        if (!isFormChanged()) {
            return;
        }

        showProgress(getString(R.string.common_save));
        RouterApi3.setWan(XMRouterApplication.routerMac, XMRouterApplication.routerIp, buildParams(),
                new ApiRequest.Listener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        dismissProgress();
                        Toast.makeText(activity, R.string.common_save_success,
                                Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(GatewayChangeConfigActivity.this, MainActivity.class);
                        // CLEAR_TOP brings an existing MainActivity forward and removes the
                        // activities above it from the task; this screen then finishes as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(RouterError busErr) {
                        dismissProgress();
                        Toast.makeText(activity, R.string.common_save_fail,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private List<NameValuePair> buildParams() {
        // The capacity is only a starting size, and the list grows to five or six pairs. Example:
        // with IP, mask, gateway and DNS1 filled and DNS2 empty, the list holds wanType, staticIp,
        // staticMask, staticGateway and dns1, which is five pairs.
        List<NameValuePair> params = new ArrayList<>(3);
        params.add(new BasicNameValuePair("wanType", "static"));
        params.add(new BasicNameValuePair("staticIp", mIp.getText()
                .toString()));
        params.add(new BasicNameValuePair("staticMask", mMask.getText()
                .toString()));
        params.add(new BasicNameValuePair("staticGateway", mGateway.getText()
                .toString()));
        if (!TextUtils.isEmpty(mDns1.getText())) {
            params.add(new BasicNameValuePair("dns1", mDns1.getText().toString()));
        }
        if (!TextUtils.isEmpty(mDns2.getText())) {
            params.add(new BasicNameValuePair("dns2", mDns2.getText().toString()));
        }
        return params;
    }

    /**
     * Decides whether saving is needed. When wanDetail is loaded, any field that differs from the
     * router's value counts as a change; when it is not, any non-empty field does. Example:
     * editing only DNS2 away from the loaded value gives true, while all five fields equal to the
     * loaded values gives false.
     */
    private boolean isFormChanged() {
        String newIp = mIp.getText().toString();
        String newMask = mMask.getText().toString();
        String newGW = mGateway.getText().toString();
        String newDns1 = mDns1.getText().toString();
        String newDns2 = mDns2.getText().toString();
        if (wanDetail != null) {
            return !StringUtils.isEqual(newIp, wanDetail.ipaddr) ||
                    !StringUtils.isEqual(newMask, wanDetail.netmask) ||
                    !StringUtils.isEqual(newGW, wanDetail.gateway) ||
                    !StringUtils.isEqual(newDns1, wanDetail.getDns1()) ||
                    !StringUtils.isEqual(newDns2, wanDetail.getDns2());
        } else {
            return !TextUtils.isEmpty(newIp) ||
                    !TextUtils.isEmpty(newMask) ||
                    !TextUtils.isEmpty(newGW) ||
                    !TextUtils.isEmpty(newDns1) ||
                    !TextUtils.isEmpty(newDns2);
        }
    }

    /**
     * 验证输入的信息
     */
    private boolean validateInputs() {
        // Checks run in the order IP, mask, gateway, DNS and stop at the first failure, so one
        // click shows at most one toast, naming that field.
        if (!WanHelper.isValidIp(mIp.getText().toString())) {
            Toast.makeText(activity, getString(R.string.wan_address_not_legal, getString(R.string.wan_static_ip)), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!WanHelper.isValidIp(mMask.getText().toString())) {
            Toast.makeText(activity, getString(R.string.wan_address_not_legal, getString(R.string.wan_static_mask)), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!WanHelper.isValidIp(mGateway.getText().toString())) {
            Toast.makeText(activity, getString(R.string.wan_address_not_legal, getString(R.string.wan_static_gateway)), Toast.LENGTH_SHORT).show();
            return false;
        } else if (WanHelper.isValidIp(mDns1.getText().toString())
                && (TextUtils.isEmpty(mDns2.getText()) || WanHelper.isValidIp(mDns2.getText().toString()))) {
            // Reached only when DNS1 passes isValidIp and DNS2 is either empty or also valid. DNS2
            // may be left blank, but DNS1 is checked like the fields above.
            return true;
        } else {
            // A problem in either DNS1 or DNS2 reports the same DNS field name.
            Toast.makeText(activity, getString(R.string.wan_address_not_legal, getString(R.string.wan_dns)), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void dismissProgress() {
        // Both setWan callbacks call this, and the guard keeps dismiss from running on a dialog
        // that is not showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress(String progressMessage) {
        // The message is updated even when the dialog is already visible; show is called only when
        // it is not.
        progressDialog.setMessage(progressMessage);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 对界面进行数据填充
     */
    private void fillFromWanInfo() {
        // Null details leave the fields untouched.
        if (wanDetail != null) {
            mIp.setText(wanDetail.ipaddr);
            mMask.setText(wanDetail.netmask);
            mGateway.setText(wanDetail.gateway);
            mDns1.setText(wanDetail.getDns1());
            mDns2.setText(wanDetail.getDns2());
        }
    }

    /**
     * 更新确认按钮状态
     */
    private void updateConfirmState() {
        // The button is disabled only when IP, mask, gateway and DNS1 are all empty; DNS2 plays no
        // part. Example: text in the gateway field alone enables it.
        if (TextUtils.isEmpty(mIp.getText())
                && TextUtils.isEmpty(mMask.getText())
                && TextUtils.isEmpty(mGateway.getText())
                && TextUtils.isEmpty(mDns1.getText())) {
            mConfirm.setEnabled(false);
        } else {
            mConfirm.setEnabled(true);
        }
    }

}
