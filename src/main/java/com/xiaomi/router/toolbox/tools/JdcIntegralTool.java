/*
 * Toolbox entry that sends the user to an external app through a confirmation dialog. It is
 * available only when the router info reports isRA50. open shows a non-cancelable MLAlertDialog.
 * Its positive button starts the app through a custom-scheme VIEW intent if an installed activity
 * handles it, and otherwise shows a not-installed toast. Its negative button just dismisses.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

import java.util.List;

public class JdcIntegralTool extends BaseTool2 {
    public static final String JDC_INTEGRAL_ID = "JDCIntegralTool_products";
    @Override
    public String getId() {
        return JDC_INTEGRAL_ID;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_jdc_integral);
    }

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.toolbox_icon_integral);
    }

    @Override
    public boolean isAvailable() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Availability depends only on the router model check; no capability is consulted.
        return routerInfo.isRA50();
    }

    @Override
    public void open(final Context context) {
        // setCancelable(false) keeps the back key from cancelling the dialog, so the user leaves
        // through one of the two buttons.
        new MLAlertDialog.MLAlertBuilder(context)
                .setMessageRes(R.string.tool_jdc_integral_msg)
                .setTitleRes(R.string.tool_jdc_integral)
                .setPositiveButton(R.string.tool_jdc_integral_go, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        PackageManager pm = context.getPackageManager();
                        // A VIEW intent on a custom-scheme URI, which only an app registered for
                        // that scheme can handle.
                        Intent mIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse("jdcloudmtjboxapp://jdcloudmtjboxapp"));
                        // Querying first avoids calling startActivity with no handler, which would
                        // throw ActivityNotFoundException; an empty list leads to the
                        // not-installed toast instead.
                        List<ResolveInfo> activities = pm.queryIntentActivities(mIntent, 0);
                        if (!activities.isEmpty()) {
                            context.startActivity(mIntent);
                        }else {
                            UiHelper.showToastRes(R.string.tool_jdc_integral_uninstall);
                        }

                    }
                }).setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            // Cancel only closes the dialog and launches nothing.
            dialog.dismiss();
        }).setCancelable(false).show();
    }

    @Override
    public String getTag() {
        return "tag_common_tool";
    }
}
