/*
 * Handles the share-settings refresh. Success and failure both call onShareFinished, which closes
 * the progress dialog and opens the file explorer.
 */
package com.xiaomi.router.file.ui;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class RouterShareSelectView$6 implements AsyncResponseHandler {
    final RouterShareSelectView owner;

    RouterShareSelectView$6(RouterShareSelectView view) {
        owner = view;
    }

    @Override
    public void onSuccess(Object o) {
        onRefreshDone((Void) o);
    }

    public void onRefreshDone(Void dummy) {
        owner.onShareFinished();
    }

    @Override
    public void onFailure(RouterError error) {
        // A failure only adds a toast, and the user still moves on to the explorer.
        Toast.makeText(owner.activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
        owner.onShareFinished();
    }
}
