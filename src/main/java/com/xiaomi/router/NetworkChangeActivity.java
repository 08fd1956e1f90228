/*
 * Shows a bottom-anchored alert about lost router connectivity, whose content depends on the
 * "alert_type" extra. The disconnect variant offers Wi-Fi settings and cancel, and listens for
 * reachability changes while the remote API is available. A reachability change either closes the
 * alert or replaces it with a connect-error alert. Any other type shows a single centred cancel
 * button. onResume closes the alert once connectivity is back. The static instance exposes the
 * open alert, and finish and onDestroy both clear it and unregister the listener.
 */
package com.xiaomi.router;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;

public class NetworkChangeActivity extends BaseActivity implements RouterManager.ReachabilityListener {
    /**
     * Set at the end of onCreate and cleared in finish() or onDestroy, so it is null whenever no alert is open.
     */
    public static NetworkChangeActivity instance = null;

    /**
     * Values for the "alert_type" extra. Only the disconnect value gets its own layout; any other
     * string, including the two below, falls to the single-button error layout.
     */
    public static String alertTypeDisconnect = "ALERT_TYPE_DISCONNECT";
    public static String alertTypeConnectError = "ALERT_TYPE_CONNECT_ERROR";
    public static String alertTypeNetworkLost = "ALERT_TYPE_NETWORK_LOST";

    TextView titleView;
    TextView messageView;
    Button primaryButton;
    Button secondaryButton;
    Button tertiaryButton;
    /**
     * True once this activity has added itself as a reachability listener, so removal is attempted
     * only in that case.
     */
    boolean registeredListener;

    String alertType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_watermark);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);

        registeredListener = false;

        titleView = ((TextView) findViewById(R.id.alert_title));
        messageView = ((TextView) findViewById(R.id.alert_message));
        primaryButton = ((Button) findViewById(R.id.primary_button));
        secondaryButton = (Button) findViewById(R.id.secondary_button);

        tertiaryButton = (Button) findViewById(R.id.tertiary_button);

        tertiaryButton.setVisibility(View.GONE);
        Intent receivingIntent = getIntent();
        // The caller may allow an outside tap to close the alert; when the extra is absent it
        // defaults to false.
        boolean finishOnTouchOutside = receivingIntent.getBooleanExtra("FinishOnTouchOutside", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setFinishOnTouchOutside(finishOnTouchOutside);
        }

        titleView.setText(R.string.common_note);

        // This cancel handler matters only in the disconnect variant, because the error variant
        // hides the secondary button.
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent goToMain = new Intent(getApplicationContext(), com.xiaomi.router.main.MainActivity.class);
                goToMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goToMain.putExtra("EXIT", true);
                startActivity(goToMain);
                finish();
            }
        });
        // The extra must be present, since equals is called on it directly in the next statement.
        alertType = receivingIntent.getStringExtra("alert_type");

        if (alertType.equals(alertTypeDisconnect)) {
            messageView.setText(R.string.router_disconnect_tip);
            primaryButton.setText(R.string.router_wifi_connecting);
            secondaryButton.setText(R.string.common_cancel);

            primaryButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    // Clears the global alert flag when the user heads to Wi-Fi settings; onResume
                    // sets it back to true when this alert returns.
                    GlobalData.showNetworkAlert = false;
                }
            });
            // Reachability events are used only when the remote API is available; otherwise
            // onResume's network check alone can close the alert.
            boolean isRemoteEnable = XMRouterApplication.routerManager.remoteApi.isAvailable();
            if (isRemoteEnable) {
                XMRouterApplication.routerManager.addReachabilityListener(this);
                registeredListener = true;
            }
        } else {
            messageView.setText(R.string.router_remote_error_tip);
            secondaryButton.setVisibility(View.GONE);
            primaryButton.setText(R.string.common_cancel);
            // With the secondary button gone, the primary button is centred at half weight and
            // given the right-button background so that it stands alone.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) primaryButton.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.weight = 0.5f;

            primaryButton.setLayoutParams(params);
            primaryButton.setBackgroundResource(R.drawable.alert_dialog_btn_right);

            primaryButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent goToMain = new Intent(getApplicationContext(), com.xiaomi.router.main.MainActivity.class);
                    goToMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    goToMain.putExtra("EXIT", true);
                    startActivity(goToMain);
                    finish();
                }
            });
        }

        // Set last, after the views are configured.
        instance = this;
    }

    //RouterManager.ReachabilityListener
    @Override
    public void onReachabilityChanged(RouterManager.RouterReachability state) {
        // The listener is removed on the first event, so each registration handles one
        // reachability change.
        if (registeredListener) {
            XMRouterApplication.routerManager.removeReachabilityListener(this);
        }
        // Example: a state of LOCAL_PLUS_REMOTE simply closes the alert, while any other state
        // starts a new instance of this activity with the connect-error type and finishes this
        // one.
        if (state == RouterManager.RouterReachability.LOCAL_PLUS_REMOTE) {
            finish();
        } else {
            Intent intent = new Intent(this, NetworkChangeActivity.class);
            intent.putExtra("alert_type", alertTypeConnectError);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {

        GlobalData.showNetworkAlert = true;
        // When the remote API is available, only the LOCAL_PLUS_REMOTE state closes the alert.
        // Otherwise, any active network that is connected or connecting closes it.
        boolean isRemoteEnable = XMRouterApplication.routerManager.remoteApi.isAvailable();
        if (isRemoteEnable) {
            RouterManager.RouterReachability state = XMRouterApplication.routerManager.getReachability();
            if (state == RouterManager.RouterReachability.LOCAL_PLUS_REMOTE) {
                finish();
            }
        } else {
            ConnectivityManager conManager = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));
            NetworkInfo activityNetworkInfo = conManager.getActiveNetworkInfo();
            if (activityNetworkInfo != null && activityNetworkInfo.isConnectedOrConnecting()) {
                finish();
            }
        }
        super.onResume();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on key up, so the alert can only close through its buttons, an allowed
        // outside tap, or a connectivity change.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;

        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Used by code holding the static instance to see which variant is currently open.
     */
    public String getAlertType() {
        return alertType;
    }

    @Override
    public void finish() {
        // Cleared here as well as in onDestroy, so instance is null from the moment finishing
        // begins.
        instance = null;
        if (registeredListener) {
            XMRouterApplication.routerManager.removeReachabilityListener(this);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here. For example, when onReachabilityChanged starts a
        // connect-error alert, the new activity sets instance in its onCreate, and this older
        // activity's later onDestroy must not wipe that reference.
        if (instance == this) {
            instance = null;
        }
        if (registeredListener) {
            XMRouterApplication.routerManager.removeReachabilityListener(this);
            registeredListener = false;
        }
        super.onDestroy();
    }
}
