/*
 * Asks for the router admin password during migration and checks it with the router API. The
 * screen reads shared static state from MigrateHelper: the Wi-Fi info for its image and prompt,
 * and pendingStep to pick remote or local verification. The right button is enabled only while the
 * password field has text. On success it opens SelectContentActivity for a result; on failure it
 * shows an error toast.
 */
package com.xiaomi.router.account.migrate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

public class AdminAuthorizeActivity extends MigrateBaseActivity implements MultiButton.OnMultiButtonClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.migrate_admin_authorize_image)
    ImageView mImage;

    @BindView(R.id.migrate_admin_authorize_description)
    TextView mDescription;

    @BindView(R.id.migrate_admin_authorize_editor)
    EditText mEditor;

    @BindView(R.id.migrate_admin_authorize_toggle)
    ToggleButton mToggle;

    @BindView(R.id.migrate_admin_authorize_button)
    MultiButton mMultiButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.migrate_admin_authorize_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.migrate_set_router)).showReturnButton();

        // MigrateHelper.migrateWifiInfo must already be set when this screen opens; it is read
        // directly.
        mImage.setImageResource(RouterModels.getCommonRealismIcon(MigrateHelper.migrateWifiInfo.hardware));

        mDescription.setText(getString(R.string.migrate_authorize_prompt,
                MigrateHelper.migrateWifiInfo.ssid,
                getString(R.string.migrate_authorize_admin)));

        // Each edit re-checks the button state through afterTextChanged; the other two watcher
        // methods are unused.
        ViewUtils.bindPasswordToggle(mEditor, mToggle, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });

        mMultiButton.setOnMultiButtonClickListener(this);
        // Called once on creation so the right button starts disabled while the field is empty.
        updateButtonState();
    }

    private void updateButtonState() {
        // Any non-empty text, even a single space, enables the right button.
        if (TextUtils.isEmpty(mEditor.getText().toString()) )
            mMultiButton.setRightEnabled(false);
        else
            mMultiButton.setRightEnabled(true);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        final CombinedProgressDialog progressDialog = new CombinedProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // A non-cancelable dialog keeps the user on the screen until the request answers.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.migrate_authorize_validating));

        ApiRequest.Callback2<BaseResponse> callback = new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // Results that arrive once the activity is destroyed are ignored, so no UI is touched
                // then.
                if (isActivityDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Intent intent = new Intent(AdminAuthorizeActivity.this, SelectContentActivity.class);
                // Starts the next screen under request code 508.
                startActivityForResult(intent, 508);
            }

            @Override
            public void onFailure(RouterError error) {
                if (isActivityDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The two strings are compared as text: if the error's message reads the same as
                // common_unknown_error, a specific admin-password message is shown instead;
                // otherwise the error's own message is shown.
                UiHelper.showToastRes(getString(R.string.common_unknown_error).equals(getString(error.getMsg())) ?
                        R.string.migrate_authorize_admin_error_unkonw : error.getMsg());
            }
        };
        // The progress dialog is shown before the request starts, so either callback finds it
        // showing and can dismiss it.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // pendingStep 0 verifies against the router at MigrateHelper.routerAddress and routerSsid;
        // any other value, such as 999, uses the local check with a null first argument. The user
        // name is always "admin".
        if (MigrateHelper.pendingStep == 0) {
            RouterApi3.verifyAdminPassword(MigrateHelper.routerAddress, MigrateHelper.routerSsid, "admin", mEditor.getText().toString(), callback);
        } else {
            RouterApi3.verifyLocalAdminPassword(null, "admin", mEditor.getText().toString(), callback);
        }
    }
}
