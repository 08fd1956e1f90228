/*
 * OK button of the duplicate-URL warning. It reissues the add in mode 1 for the same address and
 * source, using the id from the error's JSON info, or an empty id when that info is not a
 * JSONObject.
 */
package com.xiaomi.router.remotedownload.ui;

import android.content.DialogInterface;

import com.xiaomi.router.RouterError;

import org.json.JSONObject;

class RetryAddTaskListener implements DialogInterface.OnClickListener {
    final AddTaskListener owner;
    final RouterError error;

    RetryAddTaskListener(AddTaskListener owner, RouterError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object obj = error.getErrorInfo();
        String fileId = obj instanceof JSONObject ? ((JSONObject) obj).optString("id") : "";
        owner.fragment.addTask(owner.url, owner.type, 1, fileId, null);
    }
}
