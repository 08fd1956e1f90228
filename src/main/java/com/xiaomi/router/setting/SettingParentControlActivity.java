/*
 * Lets the user turn one parent-control option on or off on the router. onCreate binds the views,
 * sets a title bar with a back button, asks the router for the stored state, and then installs a
 * change listener on the switch. Switching off saves at once, while switching on saves only after
 * the user accepts a terms dialog. A load failure closes the screen, and a save failure reloads
 * the router's state into the switch.
 */
package com.xiaomi.router.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class SettingParentControlActivity extends BaseActivity {

    /**
     * Gives the anonymous API callbacks a reference to the activity, since this inside them refers
     * to the callback.
     */
    private SettingParentControlActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.parent_control_setting_activity);
        // Fields are bound here, so the title bar and switcher calls below must stay after this
        // line.
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.parent_control_setting)).showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadSwitchState();
        mRecentUseAppSwitcher.getSlidingButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                // Turning the switch on requires the user to accept the terms first.
                if (isChecked) {
                    new MLAlertDialog.MLAlertBuilder(SettingParentControlActivity.this)
                            .setMessageRes(R.string.statement_and_terms)
                            .setTitleRes(R.string.statement_and_terms_parent_control)
                            .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // isChecked is true in this branch, so cancelling puts the
                                    // switch back to off.
                                    mRecentUseAppSwitcher.getSlidingButton().setChecked(!isChecked);
                                }
                            })
                            .setPositiveButton(R.string.sure_and_open, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    saveSwitchState();
                                }
                            })
                            .setCancelable(false)
                            .create().show();
                } else {
                    saveSwitchState();
                }
            }
        });
    }

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recent_use_app)
    TitleDescriptionAndSwitcher mRecentUseAppSwitcher;

    private void loadSwitchState() {
        RouterApi3.getParentControl(new ApiRequest.Callback2<SystemResponseData.ParentControlSettingResponse>() {
            @Override
            public void deliverResponse(SystemResponseData.ParentControlSettingResponse model) {
                // A showUsedApp of 1 checks the switch; 0 or any other value leaves it unchecked.
                mRecentUseAppSwitcher.getSlidingButton().setCheckedNotify(model.data.showUsedApp == 1, false);
            }

            @Override
            public void deliverError(RouterError error) {
                Toast.makeText(activity, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
                // Without a loaded state the screen closes instead of leaving the switch at its
                // default.
                finish();
            }
        });
    }

    // On failure the stored state is reloaded so the switch reflects the router again.
    private void saveSwitchState() {
        // Sends the switch's state at the moment of the call: true after the terms dialog is
        // accepted, false from the off branch.
        RouterApi3.setParentControl(mRecentUseAppSwitcher.getSlidingButton().isChecked(), new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse baseResponse) {
            }

            @Override
            public void deliverError(RouterError error) {
                Toast.makeText(activity, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
                loadSwitchState();
            }
        });
    }
}
