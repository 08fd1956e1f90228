/*
 * A dialog layout that asks for the router admin password. Sure logs in as "admin" at the Wi-Fi
 * gateway address with the typed password. On success it stores the gateway address in routerMac
 * and the returned token in routerIp, hides the error tip, opens NetWorkDetectionActivity with
 * fromType, and dismisses the dialog. On failure it sets both fields to empty and shows the error
 * tip, leaving the dialog open for another try. Forget opens ForgetAdminPasswordActivity, and
 * close dismisses the dialog.
 */
package com.xiaomi.router.client.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.client.detection.ForgetAdminPasswordActivity;
import com.xiaomi.router.client.detection.NetWorkDetectionActivity;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.dialog.DialogLayout;

public class InputAdminPasswordView extends DialogLayout {
    @BindView(R.id.admin_password_editor)
    EditText mPasswordEditor;
    @BindView(R.id.tv_error_tip)
    TextView mErrorTip;
    @BindView(R.id.detection_admin_password_toggle)
    ToggleButton mPasswordToggle;

    /**
     * Stays -1 unless setFromeType is called. It is forwarded unchanged as the
     * "RouterErrorBtnType" extra.
     */
    private int fromType = -1;

    public InputAdminPasswordView(Context context) {
        super(context);
    }

    public InputAdminPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // This must run after ButterKnife.bind, because it needs the bound editor and toggle.
        ViewUtils.bindPasswordToggle(mPasswordEditor, mPasswordToggle, null);
    }

    public void setFromeType(int type) {
        fromType = type;
    }

    public void closeDialog() {
        dismissDialog();
    }


    @OnClick(R.id.iv_close)
    void OnCloseRightClick() {
        closeDialog();
    }

    @OnClick(R.id.tv_sure)
    void OnSureClick() {
        // The gateway address is read at click time, so it follows the Wi-Fi network the device is
        // on when Sure is pressed.
        final String mac = WifiUtil.getGatewayIp(XMRouterApplication.sContext);
        RouterApi3.login(mac, "admin", mPasswordEditor.getText().toString(),
                new ApiRequest.Callback2<SystemResponseData.RouterLoginInfo>() {
                    @Override
                    public void onSuccess(SystemResponseData.RouterLoginInfo routerLoginInfo) {
                        // These static fields are application-wide, so other screens see the new
                        // address and token once login succeeds.
                        XMRouterApplication.routerMac = mac;
                        XMRouterApplication.routerIp = routerLoginInfo.token;
                        mErrorTip.setVisibility(View.GONE);
                        Intent intent = new Intent(getContext(), NetWorkDetectionActivity.class);
                        intent.putExtra("RouterErrorBtnType", fromType);
                        getContext().startActivity(intent);
                        // The dialog closes only after the activity is started. A failed login
                        // leaves it open.
                        closeDialog();
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        // Both fields are reset on failure, so values from an earlier successful
                        // login do not remain.
                        XMRouterApplication.routerMac = "";
                        XMRouterApplication.routerIp = "";
                        mErrorTip.setVisibility(View.VISIBLE);
                    }
                });
    }

    @OnClick(R.id.tv_forget)
    void OnForgetPasswordClick() {
        Intent intent = new Intent(getContext(), ForgetAdminPasswordActivity.class);
        getContext().startActivity(intent);
    }
}
