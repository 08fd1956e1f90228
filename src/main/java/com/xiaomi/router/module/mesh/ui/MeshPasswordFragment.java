package com.xiaomi.router.module.mesh.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.InputCheckUtils;
import com.xiaomi.router.common.util.ViewUtils;

import java.nio.charset.Charset;

public class MeshPasswordFragment extends BaseMeshFragment {

    @BindView(R.id.bootstrap_wifi_input_container)LinearLayout mInputContainer;
    @BindView(R.id.bootstrap_wifi_ssid_editor)EditText mSsidEditor;
    @BindView(R.id.bootstrap_wifi_password_editor)EditText mPasswordEditor;
    @BindView(R.id.bootstrap_wifi_password_toggle)ToggleButton mPasswordToggle;
    @BindView(R.id.bootstrap_wifi_admin_container)View mAdminContainer;
    @BindView(R.id.bootstrap_wifi_admin_password_editor)EditText mAdminPasswordEditor;
    @BindView(R.id.bootstrap_wifi_admin_password_toggle)ToggleButton mAdminPasswordToggle;
    @BindView(R.id.bootstrap_wifi_error)TextView mError;
    @BindView(R.id.bootstrap_wifi_button)TextView mButton;

    public MeshPasswordFragment(){
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {

        View v = inflater.inflate(R.layout.fragment_mesh_create_password_layout, container, false);
        ButterKnife.bind(this, v);
        titleBar.setTitle(getResources().getString(R.string.bootstrap_title_connect_to_internet));

        return v;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getStepIndex() {
        return STEP_PASSWORD;
    }

    @Override
    public void onStepShown() {

    }

    @Override
    protected void onDialogCancel() {
        String ssid = "";
        if (!TextUtils.isEmpty(activity.ssid)) {
            ssid = activity.ssid;
        }
        else if(!TextUtils.isEmpty(activity.currentSsid)) {
            ssid = activity.currentSsid;
        }

        mSsidEditor.setText(ssid);

        // Cuts characters before the cursor while the UTF-8 length of the SSID is too long
        TextWatcher ssidWatcher = new TextWatcher() {
            private int maxBytes = 28;
            private int editStart;
            private int editEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = mSsidEditor.getSelectionStart();
                editEnd = mSsidEditor.getSelectionEnd();
                mSsidEditor.removeTextChangedListener(this);

                if (!TextUtils.isEmpty(mSsidEditor.getText())) {
                    String name = mSsidEditor.getText().toString().trim();

                    while (getByteLength(s.toString()) > (maxBytes + 3) && editStart > 0) {
                        s.delete(editStart-1,editEnd);
                        editStart--;
                        editEnd--;
                        RouterLog.debug8("TextChanged", (Object) ("editStart = " + editStart + " editEnd = " + editEnd));
                    }

                }
                mSsidEditor.setText(s);
                mSsidEditor.setSelection(editStart);
                mSsidEditor.addTextChangedListener(this);
                onBleEnabled();
            }

            private int getByteLength(String s) {

                int varlength = s.getBytes(Charset.forName("UTF-8")).length;
                RouterLog.debug8("TextChanged", (Object) ("varlength = " + varlength));
                if (varlength > 28) {
                    mSsidEditor.setFocusableInTouchMode(true);
                    mSsidEditor.requestFocus();
                    mSsidEditor.setError(getResources().getString(R.string.setting_prompt_router_name_too_long));
                }
                return varlength;

            }
        };


        TextWatcher adminPasswordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mAdminContainer.getVisibility() == View.VISIBLE) {
                    if (s.toString().length() > 63) {
                        mAdminPasswordEditor.requestFocus();
                        mAdminPasswordEditor.setError(getResources().getString(R.string.router_setting_new_password_error_too_long));
                    }

                    if (s.toString().length() < 8) {

                        mAdminPasswordEditor.requestFocus();
                        mAdminPasswordEditor.setError(getResources().getString(R.string.setting_pass_word_too_short));
                    }
                }
                onBleEnabled();
            }
        };

        TextWatcher passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 63) {
                    mPasswordEditor.requestFocus();
                    mPasswordEditor.setError(getResources().getString(R.string.router_setting_new_password_error_too_long));
                }

                if(s.toString().length() < 8) {

                    mPasswordEditor.requestFocus();
                    mPasswordEditor.setError(getResources().getString(R.string.setting_pass_word_too_short));
                }

                onBleEnabled();
            }
        };

        mSsidEditor.addTextChangedListener(ssidWatcher);

        ViewUtils.bindPasswordToggle(mPasswordEditor, mPasswordToggle, passwordWatcher);
        ViewUtils.bindPasswordToggle(mAdminPasswordEditor, mAdminPasswordToggle, adminPasswordWatcher);


        onBleEnabled();
    }

    private void onBleEnabled() {
        if (isInputInvalid()) {
            mButton.setEnabled(false);
        }
        else {
            mButton.setEnabled(true);
        }
    }

    private boolean isInputInvalid() {
        boolean ssidInvalid, passwordInvalid, adminPasswordInvalid, admiwdInvalid;

        String ssid = mSsidEditor.getText().toString();
        String password = mPasswordEditor.getText().toString();
        String adminPassword = mAdminPasswordEditor.getText().toString();

        int ssidbyte = ssid.getBytes(Charset.forName("UTF-8")).length;

        ssidInvalid = TextUtils.isEmpty(ssid) || ssidbyte > 28;

        passwordInvalid = TextUtils.isEmpty(password) || password.length() < 8 || password.length() > 63;

        adminPasswordInvalid = TextUtils.isEmpty(adminPassword) || adminPassword.length() < 8 || adminPassword.length() > 63;

        admiwdInvalid = mAdminContainer.getVisibility() == View.VISIBLE && adminPasswordInvalid;

        return ssidInvalid || passwordInvalid || admiwdInvalid;

    }

    @OnCheckedChanged(R.id.bootstrap_wifi_admin_checkbox)
    public void onCheckChanged(boolean isChecked){

        mAdminContainer.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        onBleEnabled();
    }

    @OnClick(R.id.bootstrap_wifi_button)
    public void onFinish(){

        String ssid = mSsidEditor.getText().toString();
        String password = mPasswordEditor.getText().toString();
        String adminPassword = mAdminPasswordEditor.getText().toString();

        int byteLength = ssid.getBytes(Charset.forName("UTF-8")).length;

        if (byteLength > 28) {
            mSsidEditor.setFocusableInTouchMode(true);
            mSsidEditor.requestFocus();
            mSsidEditor.setError(getResources().getString(R.string.setting_prompt_router_name_too_long));
            return;
        }

        if(InputCheckUtils.containsSpecialSymbols(ssid) || InputCheckUtils.containsEmoji(ssid)) {

            mSsidEditor.setFocusableInTouchMode(true);
            mSsidEditor.requestFocus();
            mSsidEditor.setError(activity.getString(R.string.common_illegal_input_tip_ssid));
            return;
        }

        if(!password.matches("[\\u0000-\\u007F]*$") || InputCheckUtils.containsSpecialSymbols(password)|| InputCheckUtils.containsEmoji(password)) {
            mPasswordEditor.setFocusableInTouchMode(true);
            mPasswordEditor.requestFocus();
            mPasswordEditor.setError(activity.getString(R.string.setting_prompt_router_pwd_invalid));
            return;
        }

        if(!adminPassword.matches("[\\u0000-\\u007F]*$") || InputCheckUtils.containsSpecialSymbols(adminPassword) || InputCheckUtils.containsEmoji(adminPassword)) {
            mAdminPasswordEditor.setFocusableInTouchMode(true);
            mAdminPasswordEditor.requestFocus();
            mAdminPasswordEditor.setError(activity.getString(R.string.setting_prompt_router_pwd_invalid));
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSsidEditor.getWindowToken(), 0);

        activity.ssid = mSsidEditor.getText().toString();
        activity.password = mPasswordEditor.getText().toString();

        if (mAdminContainer.getVisibility() == View.VISIBLE) {
            activity.adminPassword = mAdminPasswordEditor.getText().toString();
        }
        else {
            activity.adminPassword = mPasswordEditor.getText().toString();
        }

        if (activity.adminPassword.length() < 8) {
            showError(getResources().getString(R.string.router_setting_new_password_error_too_short));
            return;
        }

        if (password.length() < 8) {
            showError(getResources().getString(R.string.setting_reset_admin_pwd__min_length));
            return;
        }

        if (activity.setupMode.equals("0")) {
            navigateTo(STEP_CREATING);
            return;
        }

        navigateTo(STEP_EXTENDING);
    }

    private void showError(String error){
        if (!TextUtils.isEmpty(error)) {
            mError.setText(error);
            mError.setVisibility(View.VISIBLE);
        }else {
            mError.setVisibility(View.INVISIBLE);
        }
    }

}
