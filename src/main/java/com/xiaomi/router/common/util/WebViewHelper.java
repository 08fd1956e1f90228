/*
 * Hardens a WebView by removing three named JavaScript interfaces, and asks the user whether to
 * continue after an SSL error, passing the choice on to the SslErrorHandler.
 */
package com.xiaomi.router.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

public class WebViewHelper {
    public static void removeUnsafeJsInterfaces(WebView webView) {
        // Catching Throwable also covers platforms where removeJavascriptInterface is missing; if
        // one call throws, the later removals are skipped.
        try {

            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");

        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public static void showSslErrorDialog(final Context context, WebView webView, final SslErrorHandler handler, SslError error) {
        // ssl error
        final boolean[] toProceed = {false};

        // toProceed is a one-element array so the anonymous listeners can write to it. Both
        // buttons answer the handler and set it, so onPostDismiss does not answer a second time. A
        // dismissal without either button leaves it false, and the load is cancelled.
        new MLAlertDialog.MLAlertBuilder(context)
                .setAutoDismiss(true)
                .setDismissCallback(new MLAlertDialog.DismissCallback() {
                    @Override
                    public void onPreDismiss() {
                    }

                    @Override
                    public void onPostDismiss() {
                        if (!toProceed[0]) {
                            handler.cancel();
                        }
                    }
                })
                .setTitle(R.string.error_ssl_error_title)
                .setMessage(R.string.error_ssl_error_msg)
                .setNeutralButton(R.string.common_continue_button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // proceed
                        handler.proceed();
                        toProceed[0] = true;
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.common_back, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel
                        handler.cancel();
                        toProceed[0] = true;
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
