/*
 * Runs the screen that saves new Wi-Fi settings to the router and then waits for the connection to
 * come back. onCreate reads the band settings from GlobalData.settings and starts saving at once.
 * A successful save leads to startReconnect. On a local connection it rejoins the network with
 * WifiReconnectExecutor; on a remote one it polls the router every 2 seconds through the Handler.
 * Both paths end in showSuccess or showFailure, and pendingAction records which step the retry
 * button repeats. GlobalData.networkCheckEnabled is turned off while the connection is expected to
 * drop, and turned back on after a local reconnect or when the activity is destroyed.
 */
package com.xiaomi.router.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.RouterManager;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi.RouterNamePendingStatus;
import com.xiaomi.router.api.RouterApi.WifiInfo;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.ui.custom_view.GearAnimationViewer;
import com.xiaomi.router.ui.logic.WifiReconnectExecutor;
import com.xiaomi.router.ui.logic.WifiReconnectExecutor$Listener;

public class WifiReconnectActivity extends BaseActivity {
    WifiInfo reconnectInfo;
    WifiInfo wifi24Info;
    WifiInfo wifi50Info;
    WifiInfo guestWifiInfo;
    Context context;
    /**
     * Once true, both back paths finish with RESULT_OK; otherwise they finish with
     * RESULT_CANCELED.
     */
    Boolean succeeded = false;
    TextView statusText;
    LinearLayout buttonLayout;
    GearAnimationViewer gearViewer;
    TextView primaryButton;
    TextView settingsButton;
    ImageView statusIcon;
    /**
     * Set only on failure: "save" makes the primary button repeat the whole save, and "reconnect"
     * repeats just the reconnect or polling.
     */
    String pendingAction;
    Handler handler;
    /**
     * Cleared in onCreate when the router is reached remotely; it picks polling over a local Wi-Fi
     * reconnect.
     */
    boolean localConnection = true;
    /**
     * Counts consecutive failed polls, and is reset to 0 on success or when polling gives up.
     */
    int retryCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wifi_reconnect_activity);
        context = this;

        TextView titleText = (TextView) findViewById(R.id.common_title_text);
        titleText.setText(R.string.setting_wifi_reconnect);

        View backButton = findViewById(R.id.common_btn_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (succeeded) {
                    setResult(RESULT_OK);
                } else {
                	setResult(RESULT_CANCELED);
                }
                finish();
            }
        });

        // Only the guest entry is checked for presence. The reconnect target is dereferenced in
        // startReconnect, so it must already be stored under this key.
        reconnectInfo = (WifiInfo) GlobalData.settings.get("setting_reconnect_wifi");
        wifi24Info = (WifiInfo) GlobalData.settings.get("setting_wifi_2_4");
        wifi50Info = (WifiInfo) GlobalData.settings.get("setting_wifi_5_0");
        if (GlobalData.settings.containsKey("setting_wifi_guest")) {
            guestWifiInfo = (WifiInfo) GlobalData.settings.get("setting_wifi_guest");
        } else {
        	guestWifiInfo = new WifiInfo();
        	guestWifiInfo.enabled = false;
        	guestWifiInfo.ssid = "";
        	// The request reads every band's encryption; an open placeholder sends no password.
        	guestWifiInfo.encryption = "none";
        }

        statusText = (TextView) findViewById(R.id.status_text);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        gearViewer = (GearAnimationViewer) findViewById(R.id.gear_view);
        primaryButton = (TextView) findViewById(R.id.primary_button);
        settingsButton = (TextView) findViewById(R.id.settings_button);
        statusIcon = (ImageView) findViewById(R.id.status_icon);


        primaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the step named by pendingAction, as set by the last failure.
                if (pendingAction.equals("save")) {
                    saveWifiSettings();
                } else {
                    startReconnect();
                }
            }
        });

        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish without setResult leaves the default RESULT_CANCELED.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                finish();
            }
        });


        // A remote connection polls the router instead of reconnecting the local Wi-Fi
        if (XMRouterApplication.routerManager.getReachability() == RouterManager.RouterReachability.REMOTE) {
            localConnection = false;
        }

        // Message 100 triggers one poll. Each failed poll posts the next message, so polling runs
        // as a chain until it succeeds or gives up.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        pollRouterStatus();
                        break;
                }
            }
        };

        // The save begins as soon as the screen opens, with no user action needed.
        saveWifiSettings();

    }



    void saveWifiSettings() {
        gearViewer.setVisibility(View.VISIBLE);
        statusIcon.setVisibility(View.GONE);
        statusText.setText(R.string.wifi_save_settings);

        XMRouterApplication.routerManager.setWifiInfo(wifi24Info, wifi50Info, guestWifiInfo, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void content) {
                // Turned off before the reconnect starts, because the Wi-Fi change is expected to
                // break the connection.
                GlobalData.networkCheckEnabled = false;
                startReconnect();
            }

            @Override
            public void onFailure(RouterError error) {
                pendingAction = "save";
                showFailure();
            }
        });
    }

    void startReconnect() {
        statusIcon.setVisibility(View.GONE);
        gearViewer.setVisibility(View.VISIBLE);
        statusText.setText(R.string.wifi_reconnect_network);


        if (localConnection) {
            WifiReconnectExecutor$Listener listener = new WifiReconnectExecutor$Listener() {
                @Override
                public void onReconnected() {
                    // The success view appears 5 seconds later, but succeeded and the network
                    // check are set right away. Pressing back during that delay already returns
                    // RESULT_OK.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSuccess();

                        }
                    }, 5000);
                    succeeded = true;
                    GlobalData.networkCheckEnabled = true;
                }

                @Override
                public void onTimeout() {
                    pendingAction = "reconnect";
                    showFailure();
                }
            };
            WifiReconnectExecutor executor = new WifiReconnectExecutor(listener);
            // Joins the network named in reconnectInfo using its password.
            executor.connect(reconnectInfo.ssid, reconnectInfo.password);
        } else {
            // Remote case: the first poll runs 2 seconds later, through handleMessage.
            handler.sendEmptyMessageDelayed(100, 2000);
        }
    }



    final void pollRouterStatus() {

        // Any successful answer counts as the router being back; the returned WifiInfo is not
        // used.
        XMRouterApplication.routerManager.getWifiInfo(1,
                new AsyncResponseHandler<WifiInfo>() {
                    @Override
                    public void onSuccess(WifiInfo content) {
                        succeeded = true;
                        retryCount = 0;
                        showSuccess();

                    }

                    @Override
                    public void onFailure(RouterError error) {

                        retryCount++;

                        // Failures 1 through 30 each schedule another poll 2 seconds later. The
                        // 31st failure gives up, after roughly a minute of waiting plus the
                        // request times.
                        if (retryCount > 30) {
                            //Give up
                            pendingAction = "reconnect";
                            retryCount = 0;
                            showFailure();
                        } else {
                            handler.sendEmptyMessageDelayed(100, 2000);
                        }
                    }
                }
        );
    }

    /**
     * Shows the button row, so the user can retry pendingAction or open the system Wi-Fi settings.
     */
    void showFailure() {
        gearViewer.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.login_ic_change_wifi_fail);
        statusIcon.setVisibility(View.VISIBLE);
        statusText.setText(R.string.wifi_settings_failed);
    }

    /**
     * Hides the buttons, so back is the only way to leave this screen.
     */
    void showSuccess() {
        gearViewer.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        statusIcon.setImageResource(R.drawable.login_ic_change_wifi_finish);
        statusIcon.setVisibility(View.VISIBLE);
        statusText.setText(R.string.wifi_settings_success);


        // Ask for the router list to be refreshed once the router answers
        XMRouterApplication.routerManager.getRouterNamePendingStatus(new AsyncResponseHandler<RouterNamePendingStatus>() {
            @Override
            public void onSuccess(RouterNamePendingStatus content) {
                Intent intent = new Intent();
                intent.setAction("com.xiaomi.router.receiver.refresh.router.list");
                sendBroadcast(intent);
            }

            @Override
            public void onFailure(RouterError error) {
            }
        });


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Gives the same result as the title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (succeeded) {
                setResult(RESULT_OK);
            } else {
            	setResult(RESULT_CANCELED);
            }
            finish();

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Restores the network check even if the flow is left before a reconnect turns it back on.
        GlobalData.networkCheckEnabled = true;
        super.onDestroy();
    }
}
