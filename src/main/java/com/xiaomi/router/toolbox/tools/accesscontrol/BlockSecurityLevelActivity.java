/*
 * Shows the three block security levels as check rows, lets the user pick one, pushes the choice
 * to the router and hands the confirmed level back to the caller. The starting level comes from
 * the intent and is applied without a request. A click on an unchecked row checks it at once and
 * calls DeviceApi.setArnLevel. currentLevel changes only when that request succeeds; on failure
 * the rows are reset to the old value, and back returns currentLevel.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity;

public class BlockSecurityLevelActivity extends BaseActivity {
    public static final String EXTRA_LEVEL = "level";
    public static final String EXTRA_TARGET_LEVEL = "targetLevel";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.security_level_high)
    TitleDescriptionAndChecker securityHigh;
    @BindView(R.id.security_level_low)
    TitleDescriptionAndChecker securityLow;
    @BindView(R.id.security_level_medium)
    TitleDescriptionAndChecker securityMedium;

    /**
     * Last confirmed level, 1 low to 3 high; read by onBackPressed and passed as the rollback
     * value to changeLevel.
     */
    private int currentLevel;
    private CombinedProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_block_security_level_activity);

        ButterKnife.bind(this);

        titleBar.setTitle(getString(R.string.block_device_security_level)).showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        securityHigh.setTitle(getLevelTitle(R.string.block_device_risk_level_high));
        securityMedium.setTitle(getLevelTitle(R.string.block_device_risk_level_medium));
        securityLow.setTitle(getLevelTitle(R.string.block_device_risk_level_low));

        // 1 = low, 2 = medium, 3 = high
        int level = getIntent().getIntExtra(EXTRA_LEVEL, 1);
        // false: the intent value is taken as already stored, so it becomes currentLevel without a
        // server call.
        updateLevel(level, false);
    }

    private String getLevelTitle(int levelName) {
        return getString(R.string.block_device_risk_level) + getString(levelName);
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        // The result is RESULT_OK even after a failed change, since currentLevel then still holds
        // the previous level.
        result.putExtra(EXTRA_TARGET_LEVEL, currentLevel);
        setResult(RESULT_OK, result);

        finish();
    }

    @OnClick(R.id.security_level_high)
    void onHigh() {
        // Clicking the row that is already checked does nothing, so no request repeats the current
        // level.
        if (securityHigh.isChecked()) {
            return;
        }
        updateLevel(3, true);
    }

    @OnClick(R.id.security_level_medium)
    void onMedium() {
        if (securityMedium.isChecked()) {
            return;
        }
        updateLevel(2, true);
    }

    @OnClick(R.id.security_level_low)
    void onLow() {
        if (securityLow.isChecked()) {
            return;
        }
        updateLevel(1, true);
    }

    private void updateLevel(int level, boolean syncToServer) {
        securityHigh.setChecked(false);
        securityMedium.setChecked(false);
        securityLow.setChecked(false);

        // Any level other than 3 or 2 checks the low row; e.g. an out-of-range extra of 0 shows
        // low checked while currentLevel becomes 0.
        getLevelChecker(level).setChecked(true);
        if (!syncToServer) {
            currentLevel = level;
        } else {
            // The UI already shows the new row; currentLevel is passed as the level to restore if
            // the request fails.
            changeLevel(currentLevel, level);
        }
    }

    private TitleDescriptionAndChecker getLevelChecker(int level) {
        return level == 3
                ? securityHigh
                : level == 2
                ? securityMedium
                : securityLow;
    }

    private void changeLevel(final int oldLevel, final int level) {
        // Created lazily once and reused; it is not cancelable, so the user cannot dismiss it
        // before the request answers.
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage((CharSequence) getString(R.string.common_operating));
        }

        progressDialog.show();
        DeviceApi.setArnLevel(level, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                currentLevel = level;
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(RouterError error) {
                // Re-checks the old row without another request, undoing the early UI change.
                updateLevel(oldLevel, false);
                progressDialog.dismiss();
                ToastUtil.showErrorToast(error);
            }
        });
    }

}
