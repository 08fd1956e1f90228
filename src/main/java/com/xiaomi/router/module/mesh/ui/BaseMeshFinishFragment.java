/*
 * Shows the network name, password and location taken from the host activity, with next, last and
 * finish buttons. The activity's connectMode decides which of next and finish is styled as the
 * primary button, and what finish does. In mode "0" a dialog offers a choice between navigating to
 * STEP_EXTEND_LOCATION and launching the next screen; in any other mode finish launches the next
 * screen directly. That screen is a bind flow or the main screen when the app is ready, and login
 * when it is not; subclasses supply only getStepCode.
 */
package com.xiaomi.router.module.mesh.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.GoToLoginActivity;
import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.account.bootstrap.WaitEffectActivity;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.main.MainActivity;

public abstract class BaseMeshFinishFragment extends BaseMeshFragment {

    /**
     * Set by the generated ViewBinder in createContentView and nulled by its unbinder; field names
     * do not always match the widgets, for example meshSsidBtn is a TextView showing the SSID.
     */
    @BindView(R.id.mesh_finish_psd_tv)
    TextView meshPsdTv;
    @BindView(R.id.mesh_finish_ssid_tv)
    TextView meshSsidBtn;
    @BindView(R.id.mesh_finish_location_tv)
    TextView meshLocationTv;

    @BindView(R.id.mesh_finish_next_btn)
    TextView meshNextBtn;
    @BindView(R.id.mesh_finish_last_btn)
    TextView meshLastBtn;
    @BindView(R.id.mesh_finish_finish_btn)
    TextView meshFinishBtn;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_mesh_finish_layout, container, false);
        // Binding here means these fields are usable only after the content view has been created.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void onDialogCancel() {
        // Restyles the buttons and rereads SSID and password from the activity each time the
        // dialog is cancelled.
        updateButtonStyles();
        // update ssid and password
        meshSsidBtn.setText(activity.ssid);
        meshPsdTv.setText(activity.password);
    }

    private void updateButtonStyles() {
        // connectMode "0" makes next the blue primary button and finish the transparent one; any
        // other value swaps them. connectMode must be non-null here.
        if (activity.connectMode.equals("0")) {
            meshNextBtn.setBackgroundResource(R.drawable.common_btn_big_blue_fill);
            meshNextBtn.setTextAppearance(getContext(), R.style.common_btn_big_blue_fill_big);

            meshFinishBtn.setBackgroundResource(R.drawable.common_btn_big_white_transparent);
            meshFinishBtn.setTextAppearance(getContext(), R.style.common_btn_big_white_transparent);
        } else {
            meshFinishBtn.setBackgroundResource(R.drawable.common_btn_big_blue_fill);
            meshFinishBtn.setTextAppearance(getContext(), R.style.common_btn_big_blue_fill_big);

            meshNextBtn.setBackgroundResource(R.drawable.common_btn_big_white_transparent);
            meshNextBtn.setTextAppearance(getContext(), R.style.common_btn_big_white_transparent);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the location is filled at data init; SSID and password are set in onDialogCancel.
        meshLocationTv.setText(activity.locale);
    }

    @OnClick({R.id.mesh_finish_next_btn, R.id.mesh_finish_last_btn, R.id.mesh_finish_finish_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mesh_finish_next_btn:
                goToNextStep();
                break;

            case R.id.mesh_finish_finish_btn:
                onBleEnabled();
                break;

            case R.id.mesh_finish_last_btn:
                // The last button delegates to the activity's own back handling.
                activity.onBackPressed();
                break;

        }
    }

    protected void onBleEnabled() {
        // Mode "0" asks first through the dialog; any other mode goes straight to
        // launchNextScreen.
        if (activity.connectMode.equals("0")) {
            showMigrateDialog();
        } else {
            launchNextScreen();
        }
    }

    private void launchNextScreen() {
        // appReady picks the path. When true, needBind chooses WaitEffectActivity, started for a
        // result, or MainActivity; when false, GoToLoginActivity receives the same network extras
        // plus needBind.
        if (XMRouterApplication.appReady) {
            if (activity.needBind) {
                // A static shared value set before the launch, different on each path: 5 here, 4
                // on the login path.
                BootstrapConstants.pendingResultCode = 5;
                Intent intent = new Intent(activity, WaitEffectActivity.class);
                intent.putExtra("key_wan_mode", 1);
                intent.putExtra("key_ssid", activity.ssid);
                // The 5 GHz name is the SSID with _5G appended, so "Home" becomes "Home_5G".
                intent.putExtra("key_ssid_5g", activity.ssid + "_5G");
                intent.putExtra("key_password", activity.password);
                intent.putExtra("key_admin_password", activity.adminPassword);
                // Started through the activity, so the result comes back to the activity under
                // request code 109.
                activity.startActivityForResult(intent, 109);
            } else {
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP removes activities above an existing MainActivity, and finish then
                // closes this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key_intent_action", 5);
                intent.putExtra("key_exit", false);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            BootstrapConstants.pendingResultCode = 4;
            BootstrapConstants.routerCountryCode = "CN";
            Intent intent = new Intent(activity, GoToLoginActivity.class);
            intent.putExtra("key_wan_mode", 1);
            intent.putExtra("key_ssid", activity.ssid);
            intent.putExtra("key_ssid_5g", activity.ssid + "_5G");
            intent.putExtra("key_password", activity.password);
            intent.putExtra("key_admin_password", activity.adminPassword);
            intent.putExtra("MainMeshNeedBind", activity.needBind);
            // Unlike the MainActivity path, this path does not finish the current activity.
            activity.startActivity(intent);
        }
    }

    private void showMigrateDialog() {
        new MLAlertDialog.MLAlertBuilder(getContext())
                .setTitle(getString(R.string.migrate_connect_mesh_tip))
                .setNegativeButton(R.string.migrate_connect_mesh_cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launchNextScreen();
                    }
                }).setPositiveButton(R.string.migrate_connect_mesh_goon,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToNextStep();
                    }
                }).show();
    }

    private void goToNextStep() {
        // Setting connectMode to "1" before navigating means finish is styled as primary and skips
        // the dialog whenever this screen is shown again.
        activity.connectMode = "1";
        navigateTo(STEP_EXTEND_LOCATION);
    }

    /**
     * Each subclass returns its own step code.
     */
    protected abstract int getStepCode();
}
