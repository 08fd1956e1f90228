/*
 * Handles the reply to the shutdown request. On success it shows a dialog that can't be cancelled,
 * whose single button leads back to the main screen. On failure it shows a long toast with the
 * error text.
 */
package com.xiaomi.router.activity;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import android.widget.Toast;

class RouterShutdownActivity$3 implements AsyncResponseHandler<Void> {
    final RouterShutdownActivity activity;

    RouterShutdownActivity$3(RouterShutdownActivity outer) {
        activity = outer;
    }

    public void onSuccess(final Void t) {
        showShutdownDone(t);
    }

    public void onFailure(RouterError error) {
        // Nothing is closed on failure, so the user stays on the shutdown screen and can press the
        // button again.
        Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_LONG).show();
    }

    public void showShutdownDone(Void t) {
        (new MLAlertDialog.Builder(activity))
            .setTitle(2131231589)
            .setMessage(2131231590)
            .setCancelable(false)
            .setPositiveButton(2131232222, new RouterShutdownActivity$3$1(this))
            .create().show();
    }
}
