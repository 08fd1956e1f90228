/*
 * Response callback for the weekly usage report request. On success it opens UsageReportActivity
 * with the report URL, the share fields and the icon URL taken from the response. On either
 * outcome it closes the wait dialog that WeekUsageHandler showed before sending the request.
 */
package com.xiaomi.router.feed.handler;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.activity.UsageReportActivity;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

import org.json.JSONObject;

class WeekUsageHandler$1 implements AsyncResponseHandler<JSONObject> {
    /**
     * Captured at creation: the context is the one used to start the report activity, and the
     * dialog is the one shown while the request runs.
     */
    final WeekUsageHandler this$0;
    final Context val$context;
    final XQProgressDialog val$dialog;

    WeekUsageHandler$1(WeekUsageHandler weekUsageHandler, Context context, XQProgressDialog xQProgressDialog) {
        this.this$0 = weekUsageHandler;
        this.val$context = context;
        this.val$dialog = xQProgressDialog;
    }

    @Override
    public void onSuccess(JSONObject object) {
        Intent intent = new Intent(this.val$context, UsageReportActivity.class);
        // optString without a fallback gives an empty string for a missing key, so the activity
        // receives "" rather than null for absent fields.
        intent.putExtra("url", object.optString("url"));
        intent.putExtra("miliao", object.optString("miliao"));
        intent.putExtra("weibo", object.optString("weibo"));
        intent.putExtra("weixin", object.optString("weixin"));
        intent.putExtra("qzone", object.optString("qzone"));
        intent.putExtra("iconUrl", object.optString("iconUrl"));
        this.val$context.startActivity(intent);
        // Checked before dismissing because the dialog is cancelable, and the user may already
        // have closed it while waiting.
        if (this.val$dialog.isShowing()) {
            this.val$dialog.dismiss();
        }
    }

    @Override
    public void onFailure(RouterError error) {
        if (this.val$dialog.isShowing()) {
            this.val$dialog.dismiss();
        }
    }
}
