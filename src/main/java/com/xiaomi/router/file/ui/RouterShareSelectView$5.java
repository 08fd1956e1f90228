/*
 * Handles the reply to the shared-folder update. Success and failure both go on to refresh the
 * share settings, so the flow always reaches the finishing step.
 */
package com.xiaomi.router.file.ui;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class RouterShareSelectView$5 implements AsyncResponseHandler {
    final RouterShareSelectView owner;

    RouterShareSelectView$5(RouterShareSelectView view) {
        owner = view;
    }

    @Override
    public void onSuccess(Object o) {
        onShareDone((Void) o);
    }

    public void onShareDone(Void dummy) {
        owner.refreshDirectories();
    }

    @Override
    public void onFailure(RouterError error) {
        // On failure the error text is shown first, and the refresh still runs.
        Toast.makeText(owner.activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
        owner.refreshDirectories();
    }
}
