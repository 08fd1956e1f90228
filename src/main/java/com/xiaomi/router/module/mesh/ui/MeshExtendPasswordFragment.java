/*
 * Collects the Wi-Fi password for the mesh extend step. The view setup runs in onDialogCancel. It
 * masks the field, shows the saved SSID, refills any saved password, and enables the finish button
 * only while the text has at least 8 characters. Every edit re-runs that check. onFinish hides the
 * keyboard, copies the text into both activity.password and activity.adminPassword, and moves to
 * STEP_CREATING.
 */
package com.xiaomi.router.module.mesh.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ViewUtils;

public class MeshExtendPasswordFragment extends BaseMeshFragment {


    @BindView(R.id.bootstrap_wifi_input_container)
    LinearLayout mInputContainer;

    @BindView(R.id.bootstrap_wifi_password_editor)
    EditText mPasswordEditor;

    @BindView(R.id.bootstrap_wifi_password_toggle)
    ToggleButton mPasswordToggle;

    @BindView(R.id.mesh_extend_psd_ssid_tv)
    TextView mSsidTv;

    @BindView(R.id.bootstrap_wifi_error)
    TextView mError;

    @BindView(R.id.bootstrap_wifi_button)
    TextView mButton;



    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated with attachToRoot false, so container only supplies layout
        // params. The bound fields can be used as soon as bind returns.
        View fragmentView = inflater.inflate(R.layout.fragment_mesh_extend_password_layout, container, false);

        ButterKnife.bind(this,fragmentView);
        return fragmentView;
    }

    @Override
    public void onStepShown() {

    }

    @Override
    protected void onDialogCancel() {


        // Combining the password variation with the text class masks what the user types.
        mPasswordEditor.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        // Uses ssid if it is set, else defaultSsid, else the empty string. For example, an empty
        // ssid and a defaultSsid of "Home" shows "Home".
        String ssid = TextUtils.isEmpty(activity.ssid) ? (TextUtils.isEmpty(activity.defaultSsid) ? "" : activity.defaultSsid) : activity.ssid;
        mSsidTv.setText(ssid);


        if (!TextUtils.isEmpty(activity.password)) {
            mPasswordEditor.setText(activity.password);
            // Puts the cursor after the refilled text, so further typing appends to it.
            mPasswordEditor.setSelection(activity.password.length());

        }

        TextWatcher changeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged does any work, so the button state is rechecked once per
                // finished edit.
                onBleEnabled();
            }
        };

        mPasswordEditor.addTextChangedListener(changeTextWatcher);
        ViewUtils.bindPasswordToggle(mPasswordEditor, mPasswordToggle, changeTextWatcher);

        // Runs the check once before any edit, so a refilled password of 8 or more characters
        // enables the button at once.
        onBleEnabled();
    }

    /**
     * Enables the button exactly when isPasswordTooShort is false. A 7-character password leaves
     * it disabled, and 8 characters enable it.
     */
    private void onBleEnabled() {
        if (isPasswordTooShort()) {
            mButton.setEnabled(false);
        } else {
            mButton.setEnabled(true);
        }
    }


    // The password must have at least 8 characters.
    private boolean isPasswordTooShort() {
        // The text is read fresh on each call. Empty text has length 0, so it counts as too short
        // by either test.
        String password = mPasswordEditor.getText().toString();
        return TextUtils.isEmpty(password) || password.length() < 8;
    }

    private void showInputError(String error) {
        // Non-empty text switches the box to the error background and shows the message. Empty or
        // null text restores the normal background and hides the message with INVISIBLE, so the
        // layout keeps its space.
        if (!TextUtils.isEmpty(error)) {
            mInputContainer.setBackgroundResource(R.drawable.common_inputbox_error_bg);
            mError.setText(error);
            mError.setVisibility(View.VISIBLE);
        } else {
            mInputContainer.setBackgroundResource(R.drawable.common_inputbox_normal_bg);
            mError.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.bootstrap_wifi_button)
    public void onFinish(){



        // Hides the soft keyboard tied to the editor's window before leaving this step.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPasswordEditor.getWindowToken(), 0);




        // The same text is saved as the Wi-Fi password and below as the admin password.
        // MeshExtendingFragment later reads both fields.
        activity.password = mPasswordEditor.getText().toString();


        /*把管理员密码存储下来*/
        activity.adminPassword = mPasswordEditor.getText().toString();


        // Moves to the step whose index is STEP_CREATING.
        navigateTo(STEP_CREATING);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getStepIndex() {
        // Identifies this fragment as the STEP_EXTEND_PASSWORD step.
        return STEP_EXTEND_PASSWORD;
    }

}
