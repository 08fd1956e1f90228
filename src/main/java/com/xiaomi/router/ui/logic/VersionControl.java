/*
 * Runs two version checks from an activity: one for the phone app through OtherApi and one for the
 * router through the application's router manager. Each check can show a cancelable progress
 * dialog (none when silent), stores the check time under the same preference key when the check
 * succeeds, and reports the result with a toast, an update dialog or the ChangeLogActivity screen.
 * A silent router check with showUpgrade set goes on to a silent app check when the router needs
 * no upgrade.
 */
package com.xiaomi.router.ui.logic;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.activity.ChangeLogActivity;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.OtherApi;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.PreferenceUtils;
import com.xiaomi.router.common.XMRouterVersionChecker;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.util.NetworkUtils;

public class VersionControl {
    public static void checkVersion(Activity context) {
        // Non-silent app check: shows progress and toasts the result.
        checkVersionSilently(context, false);
    }

    public static void checkVersionSilently(final Activity context, final boolean silent) {
        // The parent activity, not the given one, hosts the dialog and the toasts.
        final Activity activity = DisplayUtil.getParentActivity(context);
        // In silent mode the dialog is null, and later calls check for null before dismissing it.
        final XQProgressDialog progressDialog = !silent ? XQProgressDialog.showProgress(activity, null, activity.getResources().getText(R.string.router_check_version_progress)) : null;
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        OtherApi api = new OtherApi();
        api.getAppVersion(new AsyncResponseHandler<OtherApi.AppVersionInfo>() {
            @Override
            public void onSuccess(OtherApi.AppVersionInfo data) {
                handleVersionInfo(data);
            }

            @Override
            public void onFailure(RouterError error) {
                // Failures in silent mode produce no UI at all.
                if (!silent && progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (!silent) {
                    // The toast tells apart having no network at all from a failed request.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, R.string.router_check_version_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            public void handleVersionInfo(OtherApi.AppVersionInfo info) {
                if (!silent && progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The timestamp is written only on success, before the update decision.
                PreferenceUtils.putLong2(activity, "pref_last_version_check_time", System.currentTimeMillis());

                XMRouterVersionChecker xmRouterVersionChecker = new XMRouterVersionChecker(activity, info);
                // When an update exists, the storage check runs even in silent mode. If storage is
                // unavailable, a long toast shows instead of the update dialog.
                if (xmRouterVersionChecker.isUpdateAvailable(activity)) {
                    //如果有版本更新
                    if (DisplayUtil.isExternalStorageUnavailable() || DisplayUtil.isLocalStorageUnavailable()) {
                        //判断手机的存储空间或本地空间是否可用
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.phone_external_space_is_not_available), Toast.LENGTH_LONG).show();
                    } else {
                        xmRouterVersionChecker.showUpdateDialog();
                    }
                } else {
                    // The up-to-date toast appends the installed version name and is shown only
                    // when the check is not silent.
                    if (!silent) {
                        Toast.makeText(activity, activity.getString(R.string.app_version_is_uptodate) + " " + XMRouterVersionChecker.getVersionName(activity), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    public static void checkRouterVersion(Activity context) {
        // Non-silent router check that does not chain into the app check.
        checkRouterVersionDetailed(context, false, false);
    }

    public static void checkRouterVersionDetailed(final Activity context, final boolean silent, final boolean showUpgrade) {
        final Activity activity = DisplayUtil.getParentActivity(context);
        final XQProgressDialog progressDialog = !silent ? XQProgressDialog.showProgress(activity, null, activity.getResources().getText(R.string.router_check_version_progress)) : null;
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
        }

        XMRouterApplication.routerManager.getRouterVersion(new AsyncResponseHandler<RouterApi.RouterVersionInfo>() {
            int checkState = -1;
            int attempts = 0;

            @Override
            public void onSuccess(RouterApi.RouterVersionInfo data) {
                handleVersionInfo(data);
            }

            @Override
            public void onFailure(RouterError error) {
                if (!silent) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, R.string.router_check_version_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            public void handleVersionInfo(RouterApi.RouterVersionInfo info) {
                // Same key as the app check, so either check resets the shared last-check time.
                PreferenceUtils.putLong2(context, "pref_last_version_check_time", System.currentTimeMillis());

                if (!silent && progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Reduces to !silent || needUpgrade: every visible check opens the change log, and
                // a silent check opens it only when an upgrade exists. SINGLE_TOP reuses the
                // screen if it is already on top.
                if (!silent || (silent && info.needUpgrade)) {
                    Intent changeLogActivity = new Intent(context, ChangeLogActivity.class);
                    changeLogActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(changeLogActivity);
                }

                if (!silent && !info.needUpgrade) {
                    // Shown alongside the change log for a visible check, with the router's
                    // reported version appended.
                    Toast.makeText(context, context.getString(R.string.router_version_is_uptodate) + " " + info.version, Toast.LENGTH_SHORT).show();
                }

                // Only a silent check with showUpgrade set, and a router already up to date, goes
                // on to a silent app check.
                if (silent && !info.needUpgrade && showUpgrade) {
                    VersionControl.checkVersionSilently(activity, true);
                }
            }
        });

    }
}
