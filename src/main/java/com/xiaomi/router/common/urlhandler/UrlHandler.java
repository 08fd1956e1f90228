/*
 * Intercepts links that use the app's custom URL scheme from web pages and maps each known path to
 * a native action. The actions are opening a page or dialog activity, starting a withdrawal,
 * opening feedback or the dialer, or showing a Bluetooth hint. handleUrl parses the URL and
 * returns whether a path matched, and handleUrlAndClose can also finish the hosting Activity. The
 * withdrawal path first fetches the account's income data. It then either submits the withdrawal
 * through RouterApi or sends the user to WXWithdrawActivity to complete missing account details,
 * reloading the WebView when that screen broadcasts back.
 */
package com.xiaomi.router.common.urlhandler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.client.detection.BroadbandOperatorActivity;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.activity.BaseWebActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.module.advertisement.AdvertisementCommonActivity;
import com.xiaomi.router.module.advertisement.AdvertisementDialogActivity;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.feedback.FeedbackInputActivity;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;
import com.xiaomi.router.module.guestwifi.GuestWiFiManager;
import com.xiaomi.router.module.guestwifi.WXWithdrawActivity;
import com.xiaomi.router.module.mesh.bluetooth.MeshBluetoothManager;

import java.util.HashMap;

public class UrlHandler {

    /**
     * 处理miwifi协议的url，已处理时返回true
     */
    public static boolean handleUrl(Context ctx, WebView webview, ParsedUrl parsedUrl) {
        boolean handled = false;
        // Only the custom scheme is handled. parse() must run here because the constructor fills
        // in the scheme alone, so without it path and params would stay null.
        if ("miwifi".equals(parsedUrl.getScheme())) {
            parsedUrl.parse();

            String path = parsedUrl.getPath();
            // A URL with the scheme but nothing after "://" has no path, so it falls through and
            // returns false.
            if (path != null) {
                HashMap<String, String> params = parsedUrl.getParams();

                // Needs a non-empty url parameter. Unless openType is guestRewardActive, the page
                // opens directly. For that type it opens only when the router is not in relay mode
                // and pay support is reported; otherwise a not-supported toast is shown, which
                // still counts as handled.
                if (path.equals("openInNewPage") && params != null
                        && !TextUtils.isEmpty(params.get("url"))) {
                    if (!"guestRewardActive".equals(params.get("openType")) || (
                            !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()
                                    && GuestWiFiConstants.isWxPaySupported())) {
                        AdvertisementCommonActivity.start(ctx, appendUserId(params.get("url")));
                        handled = true;
                    } else {
                        Toast.makeText(ctx, R.string.guest_wifi_active_no_supported, Toast.LENGTH_LONG)
                                .show();
                        handled = true;
                    }
                } else if (path.equals("openInNewDialog") && params != null
                        && !TextUtils.isEmpty(params.get("url"))) {
                    // Same url requirement as the page case, but with no openType check; both pass
                    // the url through appendUserId.
                    AdvertisementDialogActivity.start(ctx, appendUserId(params.get("url")));
                    handled = true;

                } else if (path.equals("wxWithdraw") && params != null) {
                    // Counted as handled as soon as params exist; the withdrawal itself runs
                    // asynchronously and reports its outcome later through dialogs and toasts.
                    doWxWithdraw(ctx, webview, params);
                    handled = true;
                } else if (path.equals("openFeedBack")) {
                    ctx.startActivity(new Intent(ctx, FeedbackInputActivity.class));
                    handled = true;
                } else if (path.equals("d01OpenBluetooth")) {
                    // The toast shows only when BLE is supported, but the path counts as handled
                    // either way.
                    if (MeshBluetoothManager.getInstance().isBleSupported()) {
                        Toast.makeText(ctx, R.string.bind_search_bluetooth_open, Toast.LENGTH_SHORT)
                                .show();

                    }
                    handled = true;
                } else if (path.equals("d01OpenFeedBack")) {
                    ctx.startActivity(new Intent(ctx, FeedbackInputActivity.class));
                    handled = true;
                } else if (path.equals("relayHelpCallCustomer")) {
                    // Opens the dialer prefilled with the customer-service number from resources;
                    // ACTION_DIAL does not place the call itself.
                    ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(
                            "tel:" + ctx.getResources().getString(R.string.customer_service_telephone))));
                    handled = true;
                } else if (path.equals("relayHelpCallBroadband")) {
                    ctx.startActivity(new Intent(ctx, BroadbandOperatorActivity.class));
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * Adds userId as a query parameter unless the url already contains the id text anywhere. For
     * example, with id 42, "/p" becomes "/p?userId=42" and "/p?a=1" becomes "/p?a=1&userId=42".
     */
    private static String appendUserId(String url) {
        if (!url.contains(RouterBridge.getInstance().getAuthInfo().getUserId())) {
            url += (url.contains("?") ? "&" : "?") + "userId="
                    + RouterBridge.getInstance().getAuthInfo().getUserId();
        }
        return url;
    }

    /**
     * @param finish    是否关闭当前界面
     */
    public static boolean handleUrlAndClose(Context ctx, WebView webview, ParsedUrl parsedUrl, boolean finish) {
        boolean handled = handleUrl(ctx, webview, parsedUrl);
        // The Activity is finished only when the URL was handled, the caller asked for it and the
        // context is an Activity.
        if (handled && finish && ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
        return handled;
    }


    /**
     * Runs in two asynchronous steps: fetch the income data, then either withdraw or route the
     * user to complete account details. The progress indicator is shown only when ctx is a
     * BaseWebActivity, and the callbacks hide it again when they finish.
     */
    private static void doWxWithdraw(Context ctx, WebView webView, HashMap<String, String> params) {
        try {
            if (ctx instanceof BaseWebActivity) {
                ((BaseWebActivity) ctx).showProgress();
            }
            GuestWiFiManager.getInstance().fetchIncomingResult(
                    new ApiRequest.ResponseCallback<CoreResponseData.GuestWiFiIncomingResult>() {
                        // Shows progress again and submits the withdrawal with the account's real
                        // name and identity, the parsed amount and the URL's type parameter.
                        private void doWithdraw(final String realName, final String identity, final long fee) {
                            if (ctx instanceof BaseWebActivity) {
                                ((BaseWebActivity) ctx).showProgress();
                            }
                            RouterApi.withdrawVersioned(params.get("type"), realName, identity, fee,
                                    new ApiRequest.ResponseCallback<BaseResponse>() {

                                        @Override
                                        public void onSuccess(BaseResponse result) {
                                            if (ctx instanceof BaseWebActivity) {
                                                ((BaseWebActivity) ctx).hideProgress();
                                            }
                                            // On success the page reloads, the income data is
                                            // fetched again with no callback, and a non-cancelable
                                            // dialog confirms the withdrawal.
                                            webView.reload();
                                            RouterLog.info(
                                                    "MiWiFiUrlHandler doWithdraw onSuccess webview reload ...");

                                            GuestWiFiManager.getInstance().fetchIncomingResult(null);
                                            new MLAlertDialog.MLAlertBuilder(ctx)
                                                    .setTitleRes(R.string.common_hint)
                                                    .setMessageRes(R.string.guest_wifi_withdraw_success_message)
                                                    .setCancelable(false)
                                                    .setPositiveButton(R.string.common_i_know_button, null)
                                                    .show();

                                        }

                                        @Override
                                        public void onFailure(RouterError error) {
                                            if (ctx instanceof BaseWebActivity) {
                                                ((BaseWebActivity) ctx).hideProgress();
                                            }

                                            // Only errors carrying a BaseResponse are logged and
                                            // shown; other errors end silently after hiding
                                            // progress. One exact server message about an invalid
                                            // withdraw amount is logged but not toasted.
                                            if (error.getErrorInfo() instanceof BaseResponse) {
                                                BaseResponse result
                                                        = (BaseResponse) error.getErrorInfo();
                                                BackupLogger.logError(
                                                        "MiWiFiUrlHandler wxWithdraw fetchIncomingResult onFailure "
                                                                + result.message);
                                                if (!"小米WiFi:invalid withdraw amount".equals(result.message)) {
                                                    ToastUtil.showToast(result.message);
                                                }
                                            }
                                        }
                                    }, 1);
                        }

                        @Override
                        public void onSuccess(CoreResponseData.GuestWiFiIncomingResult result) {
                            // When the response has no data or no account, nothing happens beyond
                            // hiding progress.
                            if (result.data != null && result.data.getWXAccount() != null) {
                                CoreResponseData.WithdrawAccount wxAccount = result.data.getWXAccount();
                                // With a complete account, the amount parameter is parsed as a
                                // long. The early return skips the hide below, leaving progress
                                // visible for doWithdraw's callbacks to hide. A missing or
                                // non-numeric amount throws NumberFormatException, which shows an
                                // input-format toast and falls through to hide progress.
                                if (wxAccount != null && wxAccount.containBasicAccount()
                                        && wxAccount.containIdentityInfo()) {
                                    try {
                                        doWithdraw(wxAccount.realName, wxAccount.identity,
                                                Long.parseLong(params.get("amount")));
                                        return;
                                    } catch (NumberFormatException e) {
                                        ToastUtil.showToastRes(R.string.common_input_not_regular);
                                    }
                                } else {
                                    // Decides what the withdrawal screen must collect. No basic
                                    // account gives typeKey 2 with a deposit step; a basic account
                                    // lacking identity info gives typeKey 3.
                                    int typeKey = -1;
                                    boolean needGotoDeposit = true;
                                    if (wxAccount != null && wxAccount.containBasicAccount()) {
                                        if (!wxAccount.containIdentityInfo()) {
                                            typeKey = 3;
                                        } else {
                                            needGotoDeposit = false;
                                        }
                                    } else {
                                        typeKey = 2;
                                    }
                                    Intent intent = new Intent(ctx, WXWithdrawActivity.class);
                                    // typeKey的含义：
                                    // 2-账户不存在
                                    // 3-账户缺少实名信息
                                    intent.putExtra("type_key", typeKey);
                                    intent.putExtra("WITHDRAW_TYPE_KEY", params.get("type"));
                                    intent.putExtra("need_goto_deposit_key", needGotoDeposit);
                                    // Carries the same action string that the receiver below
                                    // filters on.
                                    intent.putExtra("com.xiaomi.router.webview.reload.action",
                                            "com.xiaomi.router.webview.reload.action");
                                    // One-shot receiver: on the first reload broadcast it
                                    // unregisters itself and reloads the page. It is registered
                                    // before startActivity, so a broadcast sent from the new
                                    // screen can reach it.
                                    BroadcastReceiver reload = new BroadcastReceiver() {
                                        @Override
                                        public void onReceive(Context context, Intent intent) {
                                            ctx.unregisterReceiver(this);
                                            webView.reload();
                                            RouterLog.info("MiWiFiUrlHandler fetchIncomingResult onSuccess webview reload ...");
                                            result.data.all_active_balance -= 100;

                                        }
                                    };
                                    IntentFilter reloadFilter = new IntentFilter("com.xiaomi.router.webview.reload.action");
                                    // The withdrawal screen sends this broadcast itself; Android 14
                                    // takes an app's own receiver only as not exported.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        ctx.registerReceiver(reload, reloadFilter, Context.RECEIVER_NOT_EXPORTED);
                                    } else {
                                        ctx.registerReceiver(reload, reloadFilter);
                                    }
                                    ctx.startActivity(intent);
                                }
                            }

                            if (ctx instanceof BaseWebActivity) {
                                ((BaseWebActivity) ctx).hideProgress();
                            }
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            if (ctx instanceof BaseWebActivity) {
                                ((BaseWebActivity) ctx).hideProgress();
                            }

                            // Fetch failures are toasted with the server's message only when the
                            // error carries a BaseResponse.
                            if (error.getErrorInfo() instanceof BaseResponse) {
                                BaseResponse result
                                        = (BaseResponse) error.getErrorInfo();
                                BackupLogger.logError(
                                        "MiWiFiUrlHandler doWXWithdraw onFailure " + result.message);
                                ToastUtil.showToast(result.message);
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception thrown while starting the request hides progress and shows the
            // input-format toast.
            if (ctx instanceof BaseWebActivity) {
                ((BaseWebActivity) ctx).hideProgress();
            }
            ToastUtil.showToastRes(R.string.common_input_not_regular);
        }
    }

}
