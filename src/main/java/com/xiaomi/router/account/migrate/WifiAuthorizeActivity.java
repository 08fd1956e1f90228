/*
 * Asks for the Wi-Fi password of the router chosen in SelectTargetActivity and then joins it,
 * either through the local router or remotely. The chosen entry comes from
 * MigrateHelper.migrateWifiInfo, which must be set before this screen opens. A text watcher keeps
 * the confirm button enabled only while the password is at least 8 characters long. On success it
 * opens admin authorisation; on failure it shows a toast and stays open for another try.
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
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

/**
 * Implements the MultiButton listener, so the left button closes the screen and the right button
 * submits the password.
 */
public class WifiAuthorizeActivity extends MigrateBaseActivity implements MultiButton.OnMultiButtonClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.migrate_wifi_authorize_image)
    ImageView mImage;
    @BindView(R.id.migrate_wifi_authorize_description)
    TextView mDescription;
    @BindView(R.id.migrate_wifi_authorize_editor)
    EditText mEditor;
    @BindView(R.id.migrate_wifi_authorize_toggle)
    ToggleButton mToggle;
    @BindView(R.id.migrate_wifi_authorize_button)
    MultiButton mMultiButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.migrate_wifi_authorize_activity);
        ButterKnife.bind(this);

        mTitleBar
                .setTitle(getString(R.string.migrate_set_router))
                .showReturnButton();

        // Reads the shared entry with no null check, so opening this screen without a prior
        // selection fails here.
        mImage.setImageResource(RouterModels.getCommonRealismIcon(MigrateHelper.migrateWifiInfo.hardware));

        mDescription.setText(getString(R.string.migrate_authorize_prompt, MigrateHelper.migrateWifiInfo.ssid, "Wi-Fi"));

        // The watcher only uses afterTextChanged, so the button state is checked again after every
        // edit.
        ViewUtils.bindPasswordToggle(mEditor, mToggle, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });

        mMultiButton.setOnMultiButtonClickListener(this);
        // Called once at start because the watcher only fires on edits, and the field starts empty
        // with the button disabled.
        updateButtonState();
    }

    private void updateButtonState() {
        String pass = mEditor.getText().toString();
        // A password of 7 characters leaves the right button disabled and one of 8 enables it; an
        // empty field fails the same test.
        if (TextUtils.isEmpty(pass) || pass.length() < 8) {
            mMultiButton.setRightEnabled(false);
        } else {
            mMultiButton.setRightEnabled(true);
        }
    }

    @Override
    public void onLeftClick() {
        // Finishes without setting a result, so the caller gets the default canceled result.
        finish();
    }

    @Override
    public void onRightClick() {
        // Read again from shared state when tapped, so it uses whatever entry SelectTargetActivity
        // last stored.
        final SystemResponseData.MigrateWifiInfo wifiInfo = MigrateHelper.migrateWifiInfo;

        final CombinedProgressDialog progress = new CombinedProgressDialog(this);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setMessage((CharSequence) getString(R.string.migrate_authorize_connecting, wifiInfo.ssid));

        ApiRequest.Callback2<BaseResponse> callback = new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                if (WifiAuthorizeActivity.this.isActivityDestroyed()) {
                    return;
                }

                // The dialog is dismissed before admin authorisation opens with request code 507,
                // the same code SelectTargetActivity uses for open networks.
                progress.dismiss();

                Intent intent = new Intent(WifiAuthorizeActivity.this, AdminAuthorizeActivity.class);
                startActivityForResult(intent, 507);
            }

            @Override
            public void deliverError(RouterError error) {
                if (WifiAuthorizeActivity.this.isActivityDestroyed()) {
                    return;
                }

                progress.dismiss();

                UiHelper.showToastRes(error.getMsg());
            }
        };

        progress.show();

        // Same rule as SelectTargetActivity: pendingStep 0 connects locally through
        // MigrateHelper.routerAddress and routerSsid, and any other value goes remote; only the
        // password, taken from the editor, differs.
        if (MigrateHelper.pendingStep == 0) {
            RouterApi3.connectExtendWifiLocal(MigrateHelper.routerAddress, MigrateHelper.routerSsid, wifiInfo.ssid
                    , mEditor.getText().toString(), wifiInfo.enctype, wifiInfo.encryption, wifiInfo.band, wifiInfo.channel, callback);
        } else {
            RouterApi3.connectExtendWifiRemote(null, wifiInfo.ssid, mEditor.getText().toString()
                    , wifiInfo.enctype, wifiInfo.encryption, wifiInfo.band, wifiInfo.channel, callback);
        }
    }
}
