/*
 * Form for adding or editing one VPN server entry, which is returned to the caller as an activity
 * result. If the starting intent carries a VPNInfo under EXTRA_VPN_SERVER_CONFIG, the fields are
 * filled from it. The confirm button runs Saripaar validation over the five @NotEmpty fields. On
 * success, the incoming or a new VPNInfo is filled from the form and sent back with RESULT_OK.
 * Back navigation, from either the title bar or the system, returns RESULT_CANCELED. The protocol
 * is chosen from a single-choice dialog rather than typed.
 */
package com.xiaomi.router.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ConfigVPNServerActivity extends BaseActivity implements Validator.ValidationListener {

    /**
     * Intent extra key used both for the incoming entry to edit and for the edited entry returned
     * in the result.
     */
    public static final String EXTRA_VPN_SERVER_CONFIG = "vpn_server_config";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.confirm_btn)
    View mConfirmBtn;
    @NotEmpty(messageResId = R.string.vpn_server_config_empty)
    @BindView(R.id.name)
    EditText mName;
    @NotEmpty(messageResId = R.string.vpn_server_config_empty)
    @BindView(R.id.server)
    EditText mServer;
    @NotEmpty(messageResId = R.string.vpn_server_config_empty)
    @BindView(R.id.proto_type)
    TextView mProtoType;
    @NotEmpty(messageResId = R.string.vpn_server_config_empty)
    @BindView(R.id.username)
    EditText mUsername;
    @NotEmpty(messageResId = R.string.vpn_server_config_empty)
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.toggle_wifi_password)
    ToggleButton mToggleWifiPassword;

    /**
     * Holds the entry being edited. It stays null until onValidationSucceeded when the form starts
     * empty.
     */
    private SystemResponseData.VPNInfo vpnInfo;
    private Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpn_edit_activity);
        ButterKnife.bind(this);

        validator = new Validator(this);
        // Validation results come back through this activity's onValidationSucceeded and
        // onValidationFailed.
        validator.setValidationListener(this);

        mTitleBar.setTitle(getString(R.string.config_vpn_server_title));
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the title bar button also sets RESULT_CANCELED.
                onBackPressed();
            }
        });

        if (getIntent().getSerializableExtra(EXTRA_VPN_SERVER_CONFIG) != null) {
            vpnInfo = (SystemResponseData.VPNInfo) getIntent().getSerializableExtra(EXTRA_VPN_SERVER_CONFIG);
            fillForm(vpnInfo);
        }

        // Switches the password between visible and masked input types as the toggle changes. Both
        // types keep TYPE_CLASS_TEXT.
        mToggleWifiPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                } else {
                    mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                }
            }
        });
    }

    private void fillForm(SystemResponseData.VPNInfo info) {
        mName.setText(vpnInfo.oname);
        // The protocol is shown in upper case, so pptp appears as PPTP. onValidationSucceeded
        // lowercases it again.
        mProtoType.setText(vpnInfo.proto.toUpperCase());
        mServer.setText(vpnInfo.server);
        mUsername.setText(vpnInfo.username);
        mPassword.setText(vpnInfo.password);
    }

    @Override
    public void onBackPressed() {
        // Set before super, because the default back handling finishes the activity.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @OnClick(R.id.proto_type_item)
    void onProtoTypeItemClick() {
        // Index 0 is always PPTP, and index 1 is L2TP when it is offered. The preselection below
        // relies on this order.
        final List<String> protoTypes = new ArrayList<String>(2);
        protoTypes.add("PPTP");

        // L2TP is not offered on these router models
        boolean isLx3 = RouterBridge.getInstance().getRouterInfo().isR3L()
                || RouterBridge.getInstance().getRouterInfo().isR3A() || RouterBridge.getInstance().getRouterInfo().isR4AC() || RouterBridge.getInstance().getRouterInfo().isR4CM();
        if (!isLx3) {
            protoTypes.add("L2TP");
        }
        // Preselects L2TP only when it is in the list. For example, an existing l2tp value on an
        // R3L model still opens with PPTP at index 0 selected.
        boolean l2tpChecked = !isLx3
                && "L2TP".equalsIgnoreCase(mProtoType.getText().toString());

        new MLAlertDialog.MLAlertBuilder(this).setSingleChoiceItems(
                protoTypes.toArray(new String[0]), l2tpChecked ? 1 : 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mProtoType.setVisibility(View.VISIBLE);
                        // The chosen label is written in upper case, matching what fillForm shows.
                        mProtoType.setText(protoTypes.get(which));
                        dialog.dismiss();
                    }
                }).show();
    }

    @OnClick(R.id.confirm_btn)
    void onConfirmClick() {
        // Reports through onValidationSucceeded or onValidationFailed.
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        Intent intent = new Intent();
        // Reuses the incoming entry, so any other fields it holds keep their values; only the five
        // form fields are overwritten.
        if (vpnInfo == null) {
            vpnInfo = new SystemResponseData.VPNInfo();
        }
        vpnInfo.server = mServer.getText().toString();
        vpnInfo.oname = mName.getText().toString();
        // Stored in lower case, so PPTP from the dialog is saved as pptp.
        vpnInfo.proto = mProtoType.getText().toString().toLowerCase();
        vpnInfo.username = mUsername.getText().toString();
        vpnInfo.password = mPassword.getText().toString();
        intent.putExtra(EXTRA_VPN_SERVER_CONFIG, vpnInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            // The cast holds because every validated field is an EditText or a TextView. Each
            // field shows only the message of its first failed rule.
            TextView failEdit = (TextView) error.getView();
            failEdit.setError(error.getFailedRules().get(0)
                    .getMessage(this));
        }
    }
}
