/*
 * Helpers for WebView pages: one asks the user whether to go on after an SSL error and answers the
 * WebView's SslErrorHandler from the choice, the other strips three named JavaScript interfaces.
 * In the dialog each button answers the handler itself, while a dismissal with no button press,
 * possible since the dialog is cancelable, ends in cancel().
 */
package com.xiaomi.router.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

public class WebSslUtils {

    public static void showSslErrorDialog(final Context context, WebView view, final SslErrorHandler handler,
                                          SslError error) {
        // A one-element array because the anonymous listeners can only capture effectively final
        // locals; it records that a button already answered the handler.
        final boolean[] callHandler = new boolean[]{false};
        new MLAlertDialog.MLAlertBuilder(context).setCancelable(true)
                .setDismissCallback(new MLAlertDialog.DismissCallback() {
                    @Override
                    public void onPreDismiss() {

                    }

                    @Override
                    public void onPostDismiss() {
                        if (!callHandler[0]) {
                            handler.cancel();
                        }
                    }
                }).setTitle(R.string.error_ssl_error_title)
                .setMessage(R.string.error_ssl_error_msg)
                .setPositiveButton(R.string.common_continue_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.proceed();
                        // Set before dismiss() so the dismiss callback, when it runs, finds the
                        // handler answered and does not cancel it after proceed().
                        callHandler[0] = true;
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.common_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.cancel();
                        callHandler[0] = true;
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    public static void removeJavascriptInterfaces(WebView view) {
        // If one removal throws, the later ones are skipped; the error is printed and not
        // rethrown.
        try {
            view.removeJavascriptInterface("searchBoxJavaBridge_");
            view.removeJavascriptInterface("accessibility");
            view.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
