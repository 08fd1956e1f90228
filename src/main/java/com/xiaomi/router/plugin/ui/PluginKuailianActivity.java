/*
 * Shows one plugin's icon, version, developer and introduction, and drives a WPS connection from
 * its action button. Tapping the button calls startWps; once that succeeds, the handler polls
 * getWpsStatus and a separate message ends the attempt after 120 seconds. wpsState moves from INIT
 * or CONNECT_FAIL to CONNECTING on a tap, then to CONNECTED or CONNECT_FAIL from a poll result or
 * the timeout. updateConnectButton redraws the button and status line from that state. The plugin
 * entry is shared with PluginActivity.pluginList, so fetched details and removal land in that list
 * too.
 */
package com.xiaomi.router.plugin.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.PluginActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.Plugin;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;

public class PluginKuailianActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is the shared entry from PluginActivity.pluginList. When it stays null the activity
     * finishes before the handler is created, which is why onDestroy checks the handler for null.
     */
    RouterApi.Plugin plugin;

    ImageView iconView;
    TextView versionView;
    TextView nameView;
    TextView sizeView;

    TextView connectButton;

    TextView statusView;

    Context context;

    ImageWorker imageWorker;

    private static enum WpsState {INIT, CONNECTING, CONNECTED, CONNECT_FAIL,}

    /**
     * Starts at INIT. updateConnectButton is not called in onCreate, so the first button text
     * comes from the layout; the INIT branch is reached only after a failed startWps.
     */
    WpsState wpsState = WpsState.INIT;
    /**
     * Created only when a plugin was found. Handler() binds to the looper of the thread running
     * onCreate, so polls and timeouts run on that thread and may touch views.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_kuailian);
        context = this;

        imageWorker = new ImageWorker(this);
        imageWorker.setImageCache(ImageCacheManager.getImageCache(this, "common_image_cache"));

        String pluginId = getIntent().getStringExtra("extra_plugin_id");
        if (!TextUtils.isEmpty(pluginId) && PluginActivity.pluginList != null) {
            for (Plugin plugin : PluginActivity.pluginList) {
                if (pluginId.equalsIgnoreCase(plugin.pluginId)) {
                    this.plugin = plugin;
                    break;
                }
            }
        }

        if (plugin == null) {
            finish();
        } else {
            // 0x64 polls the WPS status, 0x65 ends the attempt as failed after the timeout.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0x64:
                            // Each poll sends one request, and the next poll is queued only from
                            // that request's callback, 3000 ms after the response arrives. Polling
                            // is therefore a chain rather than a fixed-rate timer.
                            XMRouterApplication.routerApi.getWpsStatus(new AsyncResponseHandler() {
                                @Override
                                public void onSuccess(Object result) {
                                    handleWpsStatus((RouterApi.WpsStatus) result);
                                }

                                public void handleWpsStatus(RouterApi.WpsStatus status) {
                                    // State 2 ends the attempt as connected and state 0 as failed;
                                    // any other value keeps polling. Both end states cancel the
                                    // pending timeout so it cannot override the result.
                                    if (status.state == 2) {
                                        wpsState = WpsState.CONNECTED;
                                        updateConnectButton();
                                        handler.removeMessages(0x65);
                                    } else if (status.state == 0) {
                                        wpsState = WpsState.CONNECT_FAIL;
                                        updateConnectButton();
                                        handler.removeMessages(0x65);
                                    } else {
                                        handler.sendEmptyMessageDelayed(0x64, 3000);
                                    }
                                }

                                @Override
                                public void onFailure(RouterError error) {
                                    // A failed request doesn't fail the attempt; it is retried
                                    // after 3 s until the timeout message ends it.
                                    handler.sendEmptyMessageDelayed(0x64, 3000);
                                }
                            });
                            break;

                        case 0x65:
                            // The queued poll is cancelled first so no new request starts after
                            // the attempt is declared failed.
                            handler.removeMessages(0x64);
                            wpsState = WpsState.CONNECT_FAIL;
                            updateConnectButton();
                            break;

                        default:
                            break;
                    }
                }
            };

            findViewById(R.id.back).setOnClickListener(this);
            findViewById(R.id.remove).setOnClickListener(this);
            // The remove control is wired to onClick but hidden; INVISIBLE keeps its layout space.
            findViewById(R.id.remove).setVisibility(View.INVISIBLE);

            iconView = (ImageView) this.findViewById(R.id.icon);
            // The ids don't follow the field names: nameView sits on R.id.version and shows the
            // version, and versionView sits on R.id.name and shows the developer.
            nameView = (TextView) this.findViewById(R.id.version);
            versionView = (TextView) this.findViewById(R.id.name);
            sizeView = (TextView) this.findViewById(R.id.intr);

            connectButton = (TextView) this.findViewById(R.id.action_button);
            statusView = (TextView) this.findViewById(R.id.error);

            connectButton.setOnClickListener(this);

            // An empty introduction means the cached entry lacks details, so they are fetched
            // before binding.
            if (TextUtils.isEmpty(plugin.introduction)) {
                loadPluginDetail();
            } else {
                bindPluginInfo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears every queued poll and timeout. Without this, a timeout could fire up to 120 s
            // later and update the views of a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Redraws from wpsState alone. Example: after the timeout, CONNECT_FAIL shows the reconnect
     * label, enables the button and shows the failure text.
     */
    void updateConnectButton() {
        if (wpsState == WpsState.INIT) {
            connectButton.setText(R.string.xqplugin_kuailian_connect);
            connectButton.setEnabled(true);
            statusView.setVisibility(View.INVISIBLE);
        } else if (wpsState == WpsState.CONNECTING) {
            connectButton.setText(R.string.xqplugin_kuailian_connecting);
            connectButton.setEnabled(false);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(R.string.xqplugin_kuailian_connecting_detail);
        } else if (wpsState == WpsState.CONNECT_FAIL) {
            connectButton.setText(R.string.xqplugin_kuailian_reconnect);
            connectButton.setEnabled(true);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(R.string.xqplugin_kuailian_fail);
        } else if (wpsState == WpsState.CONNECTED) {
            connectButton.setText(R.string.xqplugin_kuailian_success);
            // The green styling is set only here and no other branch restores it. CONNECTED is
            // never left, because onClick acts only in INIT or CONNECT_FAIL and the timeout was
            // already cancelled.
            connectButton.setTextColor(this.getResources().getColor(R.color.green));
            connectButton.setBackgroundResource(R.drawable.green_btn);
            connectButton.setEnabled(false);
            statusView.setVisibility(View.INVISIBLE);
        }
    }

    void bindPluginInfo() {
        // The icon is requested at 720 by 720 through the shared image worker.
        HttpImage image = new HttpImage(plugin.iconForDetail, 720, 720);
        imageWorker.loadImage(image, iconView);

        nameView.setText(plugin.version);
        versionView.setText(plugin.developer);
        sizeView.setText(plugin.introduction);
    }

    /**
     * Copies the fetched details into the shared Plugin object, which PluginActivity.pluginList also
     * holds. On failure a toast is shown and nothing changes.
     */
    public void loadPluginDetail() {
        XMRouterApplication.routerApi.getPluginDetail(plugin.pluginId,
                new AsyncResponseHandler() {

                    @Override
                    public void onSuccess(Object result) {
                        applyPluginInfo((Plugin) result);

                    }

                    @Override
                    public void onFailure(RouterError error) {
                        Toast.makeText(context,
                                R.string.choose_wifi_network_load_fail, Toast.LENGTH_SHORT)
                                .show();
                    }

                    public void applyPluginInfo(Plugin plugin) {
                        // The parameter shadows the field, so values are copied onto the outer,
                        // shared object rather than replacing its reference.
                        PluginKuailianActivity.this.plugin.iconForDetail = plugin.iconForDetail;
                        PluginKuailianActivity.this.plugin.version = plugin.version;
                        PluginKuailianActivity.this.plugin.introduction = plugin.introduction;
                        PluginKuailianActivity.this.plugin.developer = plugin.developer;
                        bindPluginInfo();
                    }
                });
    }

    public void removePlugin() {
        // Runs only when the current account is a PassportAccount, whose service token goes with
        // the request. Otherwise it returns without a request or a message.
        if (XMRouterApplication.routerManager.getAccount() instanceof PassportAccount) {
            String authToken = ((PassportAccount) XMRouterApplication.routerManager.getAccount()).getServiceToken();
            XMRouterApplication.routerApi.removePlugin(authToken, plugin.pluginId,
                    new AsyncResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            onPluginRemoved((Void) result);
                        }

                        public void onPluginRemoved(Void result) {
                            // Clearing enabled on the shared object updates the list entry before
                            // the screen closes.
                            plugin.enabled = false;
                            finish();
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            Toast.makeText(context,
                                    R.string.xqplugin_del_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.remove:
                // Shows a one-item menu whose picked text is compared with the same string
                // resource. Only the positive button of the confirm dialog reaches removePlugin.
                String[] urls = new String[] {
                        getString(R.string.xqplugin_del_message)
                };
                new MLAlertDialog.Builder(context)
                        .setItems(urls, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String s = ((MLAlertDialog) dialog).getItems()[which]
                                        .toString();
                                if (s.equalsIgnoreCase(getString(
                                        R.string.xqplugin_del_message))) {
                                    new MLAlertDialog.Builder(context)
                                            .setMessage(R.string.xqplugin_del_confirm)
                                            .setPositiveButton(R.string.xqplugin_del_confirm_ok,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            removePlugin();
                                                        }
                                                    })
                                            .setNegativeButton(R.string.xqplugin_del_confirm_cancel,
                                                    null).create().show();
                                }

                            }
                        }).show();
                break;

            case R.id.action_button:
                // Taps count only in INIT or CONNECT_FAIL. CONNECTING is set before the request,
                // so the disabled button blocks repeated taps while startWps is pending.
                if (wpsState == WpsState.INIT || wpsState == WpsState.CONNECT_FAIL) {
                    wpsState = WpsState.CONNECTING;
                    updateConnectButton();
                    XMRouterApplication.routerApi.startWps(new AsyncResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            onWpsStarted((Void) result);
                        }

                        public void onWpsStarted(Void result) {
                            // The first poll runs at once and the timeout is set to 120000 ms,
                            // that is 2 minutes. With gaps of at least 3 s, at most about 40 polls
                            // fit before it fires.
                            handler.sendEmptyMessage(0x64);
                            handler.sendEmptyMessageDelayed(0x65, 120000);
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            // A failed start returns to INIT rather than CONNECT_FAIL, so the
                            // connect label comes back with the status line hidden and only the
                            // toast reports the error.
                            wpsState = WpsState.INIT;
                            updateConnectButton();
                            Toast.makeText(context, R.string.xqplugin_kuailian_begin_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;

            default:
                break;
        }

    }
}
