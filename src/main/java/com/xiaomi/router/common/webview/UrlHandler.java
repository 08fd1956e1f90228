/*
 * Interprets in-page links that use the app's custom scheme and turns recognised paths into native
 * actions: opening pages or dialogs, starting feedback, dialing support, or running a withdrawal
 * flow. handleUrl returns true whenever the path is recognised, even if it only shows a toast, so
 * the WebView client stops loading the link; anything else returns false and is left to the
 * caller. The withdrawal flow chains two asynchronous calls: it first fetches the account state,
 * then either submits the withdrawal or opens a setup screen whose result comes back as a
 * broadcast that reloads the page.
 */
package com.xiaomi.router.common.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.client.detection.BroadbandOperatorActivity;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.activity.BaseWebActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.ViewUtils;
import com.xiaomi.router.module.advertisement.AdvertisementCommonActivity;
import com.xiaomi.router.module.advertisement.AdvertisementDialogActivity;
import com.xiaomi.router.module.feedback.FeedbackInputActivity;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;
import com.xiaomi.router.module.guestwifi.GuestWiFiManager;
import com.xiaomi.router.module.guestwifi.WXWithdrawActivity;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothLeManager;

import java.util.HashMap;

public class UrlHandler {
    /**
     * Handles miwifi:// urls.
     *
     * @return false:未解析 true:已解析
     */
    public static boolean handleUrl(final Context context, final WebView webview, UrlParser urlParser) {
        // The scheme was already read by the UrlParser constructor; parse must run before path and
        // params are available, so it is called only for this scheme.
        if ("miwifi".equals(urlParser.getScheme())) {
            String path;
            HashMap<String, String> params;
            urlParser.parse();
            path = urlParser.getPath();

            // path stays null when nothing follows "://", so such links fall through to false.
            if (path != null) {
                params = urlParser.getParams();
                // params is null when the link has no "?" part, so each branch that reads params
                // checks it first.
                if (path.equals("openInNewPage") && params != null && !TextUtils.isEmpty(params.get("url"))) {

                    // A guest reward activation page is refused with a toast in relay mode or when
                    // the pay check fails; returning true still keeps the WebView from loading it.
                    if ("guestRewardActive".equals(params.get("openType")) && (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() || !GuestWiFiConstants.isWxPaySupported())) {
                        Toast.makeText(context, R.string.guest_wifi_active_no_supported, Toast.LENGTH_LONG).show();
                        return true;
                    }

                    AdvertisementCommonActivity.launch(context, appendUserId(params.get("url")));
                    return true;
                } else if (path.equals("openInNewDialog") && params != null && !TextUtils.isEmpty(params.get("url"))) {
                    AdvertisementDialogActivity.start(context, appendUserId(params.get("url")));
                    return true;
                } else if (path.equals("wxWithdraw") && params != null) {
                    handleWxWithdraw(context, webview, params);
                    return true;
                } else if (path.equals("openFeedBack")) {
                    context.startActivity(new Intent(context, FeedbackInputActivity.class));
                    return true;
                } else if (path.equals("d01OpenBluetooth")) {
                    // A toast is shown only when Bluetooth is already on; when it is off nothing
                    // happens, yet the link still counts as handled.
                    if (BluetoothLeManager.getInstance().isBluetoothOn()) {
                        Toast.makeText(context, R.string.bind_search_bluetooth_open, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (path.equals("d01OpenFeedBack")) {
                    context.startActivity(new Intent(context, FeedbackInputActivity.class));
                    return true;
                } else if (path.equals("relayHelpCallCustomer")) {
                    // ACTION_DIAL opens the dialer prefilled with the support number from
                    // resources; it does not place the call.
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getResources().getString(R.string.customer_service_telephone))));
                    return true;
                } else if (path.equals("relayHelpCallBroadband")) {
                    context.startActivity(new Intent(context, BroadbandOperatorActivity.class));
                    return true;
                }
            }
        }
        // Other schemes, a missing path and unknown paths all land here, and UrlWebViewClient then
        // decides how to load the link.
        return false;
    }

    public static boolean handleUrlAndFinish(Context context, WebView webview, UrlParser urlParser, boolean finishActivity) {
        boolean handled = handleUrl(context, webview, urlParser);
        // The hosting activity is closed only when the link was handled and the context really is
        // an Activity.
        if (handled && finishActivity && context instanceof Activity) {
            ((Activity) context).finish();
        }
        return handled;
    }

    private static String appendUserId(String url) {
        if (!url.contains(RouterBridge.getInstance().getLoginAccount().getUserId())) {
            return url + (url.contains("?") ? "&" : "?") + "userId=" + RouterBridge.getInstance().getLoginAccount().getUserId();
        }
        return url;
    }

    private static void handleWxWithdraw(final Context context, final WebView webView,
                                         final HashMap<String, String> params) {
        // The try covers only the synchronous setup; exceptions thrown later inside the callbacks
        // are not caught here.
        try {
            if (context instanceof BaseWebActivity) {
                ((BaseWebActivity) context).showProgress();
            }
            GuestWiFiManager.getInstance().fetchIncomingResult(new ApiRequest.ResponseCallback<CoreResponseData.GuestWiFiIncomingResult>() {
                @Override
                public void onSuccess(final CoreResponseData.GuestWiFiIncomingResult response) {

                    // Without data or an account nothing is opened, and only the progress
                    // indicator is hidden below.
                    if (response.data != null && response.data.getWXAccount() != null) {
                        CoreResponseData.WithdrawAccount account = response.data.getWXAccount();
                        if (account != null && account.containBasicAccount() && account.containIdentityInfo()) {
                            // if basic set && identity info is set, do withdraw
                            long amount;
                            try {
                                // A missing amount parameter makes parseLong receive null, which
                                // also throws NumberFormatException, so both cases show the same
                                // input error toast.
                                amount = Long.parseLong(params.get("amount"));
                            } catch (NumberFormatException e) {
                                if (context instanceof BaseWebActivity) {
                                    ((BaseWebActivity) context).hideProgress();
                                }
                                ViewUtils.showToastRes(R.string.common_input_not_regular);
                                return;
                            }
                            doWithdraw(account.realName, account.identity, amount);
                        } else {
                            int typeKey = -1;
                            boolean needGotoDeposit = true;
                            // typeKey is 2 when the basic account is missing and 3 when only
                            // identity info is missing; the screen receives it together with the
                            // withdrawal type from the type parameter.
                            if (account == null || !account.containBasicAccount()) {
                                // if basic account is not set, open withdraw activity(auth basic)
                                typeKey = 2;
                            } else if (!account.containIdentityInfo()) {
                                // if basic set, identity info is not set, also open withdraw activity(input identity info)
                                typeKey = 3;
                            } else {
                                // basic and identity info both set
                                typeKey = -1;
                                needGotoDeposit = false;
                            }
                            Intent intent = new Intent(context, WXWithdrawActivity.class);
                            intent.putExtra("type_key", typeKey);
                            intent.putExtra("WITHDRAW_TYPE_KEY", params.get("type"));
                            intent.putExtra("need_goto_deposit_key", needGotoDeposit);
                            // The extra carries the same action string that the receiver below
                            // listens for.
                            intent.putExtra("com.xiaomi.router.webview.reload.action",
                                    "com.xiaomi.router.webview.reload.action");
                            // Registered before the screen starts so its reload broadcast is not
                            // missed; it unregisters itself on the first broadcast and reloads the
                            // page.
                            context.registerReceiver(new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    // refresh page on reload broadcast
                                    context.unregisterReceiver(this);
                                    webView.reload();
                                    MyLog.info("MiWiFiUrlHandler fetchIncomingResult onSuccess webview reload ...");
                                    response.data.all_active_balance -= 100;
                                }
                            }, new IntentFilter("com.xiaomi.router.webview.reload.action"));
                            context.startActivity(intent);
                        }
                    }

                    if (context instanceof BaseWebActivity) {
                        ((BaseWebActivity) context).hideProgress();
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    if (context instanceof BaseWebActivity) {
                        ((BaseWebActivity) context).hideProgress();
                    }
                    // Only errors carrying a BaseResponse are logged and shown; any other failure
                    // just hides the progress indicator.
                    if (error.getErrorInfo() instanceof BaseResponse) {
                        BaseResponse response = (BaseResponse) error.getErrorInfo();
                        MyLog.error("MiWiFiUrlHandler doWXWithdraw onFailure " + response.message);
                        ViewUtils.showToastMessage(response.message);
                    }
                }

                // Submits the withdrawal with the type parameter, the account's real name and
                // identity, and the parsed amount; on success it reloads the page, refreshes the
                // cached income with no callback and shows a confirmation dialog.
                private void doWithdraw(String name, String number, final long amount) {
                    if (context instanceof BaseWebActivity) {
                        ((BaseWebActivity) context).showProgress();
                    }
                    RouterApi.withdrawVersioned(params.get("type"),
                            name, number, amount,
                            new ApiRequest.ResponseCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse response) {
                                    if (context instanceof BaseWebActivity) {
                                        ((BaseWebActivity) context).hideProgress();
                                    }
                                    webView.reload();
                                    MyLog.info("MiWiFiUrlHandler doWithdraw onSuccess webview reload ...");
                                    GuestWiFiManager.getInstance().fetchIncomingResult(null);

                                    new MLAlertDialog.MLAlertBuilder(context)
                                            .setTitle(R.string.common_hint)
                                            .setMessage(R.string.guest_wifi_withdraw_success_message)
                                            .setCancelable(false)
                                            .setNeutralButton(R.string.common_i_know_button, null)
                                            .show();
                                }

                                @Override
                                public void onFailure(RouterError error) {
                                    if (context instanceof BaseWebActivity) {
                                        ((BaseWebActivity) context).hideProgress();
                                    }
                                    if (error.getErrorInfo() instanceof BaseResponse) {
                                        BaseResponse response = (BaseResponse) error.getErrorInfo();
                                        MyLog.error("MiWiFiUrlHandler wxWithdraw fetchIncomingResult onFailure " + response.message);
                                        // This one server message is logged but not shown as a
                                        // toast.
                                        if (!"\u5c0f\u7c73WiFi:invalid withdraw amount".equals(response.message)) {
                                            ViewUtils.showToastMessage(response.message);
                                        }
                                    }
                                }
                            }, 1);
                }
            });
        } catch (Exception ignore) {
            // Any synchronous failure while starting the fetch ends the same way as a bad amount:
            // the progress indicator is hidden and the input error toast is shown.
            if (context instanceof BaseWebActivity) {
                ((BaseWebActivity) context).hideProgress();
            }
            ViewUtils.showToastRes(R.string.common_input_not_regular);
        }
    }
}
