/*
 * Lets the user choose black list mode (1) or white list mode (2) for device blocking and sends
 * the choice to the router through the MAC filter manager. The starting mode comes from the
 * original_mode extra, defaulting to 1, and the mode in effect is returned as new_mode when the
 * user backs out. A tap checks the new row at once and sends a request; success records the new
 * mode, failure restores the old one. White list mode requires being logged in, and MTK-core
 * routers show a confirmation dialog first.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.MacFilterManager;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

public class BlockModeActivity extends BaseActivity {

    public static final String EXTRA_ORIGINAL_MODE = "original_mode";
    public static final String EXTRA_NEW_MODE = "new_mode";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.mode_black)
    TitleDescriptionAndChecker mBlack;
    @BindView(R.id.mode_white)
    TitleDescriptionAndChecker mWhite;

    /**
     * Created on the first request and reused after that. It is not cancelable, so the user cannot
     * back out while a mode request is running.
     */
    private CombinedProgressDialog progressDialog;
    // 1 = black list mode, 2 = white list mode
    private int currentMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_block_mode_activity);
        ButterKnife.bind(this);

        mTitleBar
                .setTitle(getString(R.string.block_device_mode_setting_title))
                .showReturnButton(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });

        // When isD01 is true the white list row is hidden, leaving only black list mode
        // selectable.
        mWhite.setVisibility(RouterBridge.getInstance().getRouterInfo().isD01()?View.GONE:View.VISIBLE);

        // The initial state is applied without a request, so currentMode is set directly from the
        // extra; a missing extra gives 1.
        applyMode(getIntent().getIntExtra(EXTRA_ORIGINAL_MODE, 1), false);
    }

    @Override
    public void onBackPressed() {
        // The result carries currentMode, which changes only after a successful request, so a
        // failed or cancelled switch returns the original mode.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_NEW_MODE, currentMode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.mode_black)
    void onBlack() {
        // Tapping the row that is already checked does nothing, so no request is sent for the mode
        // already in effect.
        if (mBlack.isChecked()) {
            return;
        }
        switchMode(1);
    }

    @OnClick(R.id.mode_white)
    void onWhite() {
        if (mWhite.isChecked()) {
            return;
        }
        // The login check applies only to white list mode; switching to black list mode is allowed
        // without it.
        if (!RouterBridge.getInstance().isLoggedIn()) {
            Toast.makeText(this, R.string.block_device_white_mode_condition, Toast.LENGTH_SHORT).show();
            return;
        }
        switchMode(2);
    }

    private void switchMode(final int mode) {
        // Non-MTK routers switch at once. MTK-core routers first show a warning dialog, and Cancel
        // leaves both rows and currentMode untouched.
        if (!RouterBridge.getInstance().getRouterInfo().isMTKCore()) {
            applyMode(mode, true);
        } else {
            new MLAlertDialog.MLAlertBuilder(this)
                    .setMessageRes(R.string.block_device_switch_mode_tip)
                    .setTitleRes(R.string.common_hint)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            applyMode(mode, true);
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, null)
                    .show();
        }
    }

    private void applyMode(final int mode, boolean withRequest) {
        mBlack.setChecked(false);
        mWhite.setChecked(false);
        // Both rows are cleared first so exactly one ends up checked; any mode other than 1 checks
        // the white row.
        getModeView(mode).setChecked(true);
        if (!withRequest) {
            currentMode = mode;
        } else {
            // With a request, the view updates at once but currentMode keeps the old value until
            // the router confirms. Example: from mode 1, tapping white checks the white row and
            // calls requestMode(1, 2).
            requestMode(currentMode, mode);
        }
    }

    private TitleDescriptionAndChecker getModeView(int mode) {
        return mode == 1 ? mBlack : mWhite;
    }

    private void requestMode(final int oldMode, final int newMode) {
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage((CharSequence) getString(R.string.common_operating));
        }
        progressDialog.show();
        // The flag is true for black list mode and false for white list mode; for example, newMode
        // 2 sends false.
        MacFilterManager.setAuthFlag(newMode == 1, new ApiRequest.Callback<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                currentMode = newMode;
                progressDialog.dismiss();
            }

            @Override
            public void onError(RouterError error) {
                // Calling applyMode without a request rechecks the old row and resets currentMode,
                // undoing the early change before the error toast shows.
                applyMode(oldMode, false);
                progressDialog.dismiss();
                UiHelper.showErrorToast(error);
            }
        });
    }
}
