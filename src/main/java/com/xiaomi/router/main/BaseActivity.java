/*
 * Base for the app's screens: onCreate finishes the activity at once when the bridge holds no
 * valid router and shouldCheckRouter requires one, and otherwise sets up the immersive status bar
 * and a loading dialog. Lifecycle callbacks log each step, pair ActivityStatistics.activityStarted
 * with activityStopped so that a start can trigger AutoSwitchHelper, and open and close
 * MobclickAgent page tracking. Permission requests may first show an explanation dialog, then go
 * through AndPermission. After a denial with showSetting, the user can open the settings page, and
 * settingComeback rechecks the permissions when onActivityResult sees
 * REQUEST_CODE_PERMISSION_SETTING.
 */
package com.xiaomi.router.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.ActivityStatistics;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.util.dialog.ActionCallback;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.util.dialog.PermissionLabels;
import com.xiaomi.router.common.util.dialog.RationaleDialog;
import com.xiaomi.router.common.widget.dialog.LoadingDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.module.autoswitch.AutoSwitchHelper;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.Arrays;
import java.util.List;

public class BaseActivity extends Activity implements StatusBarUtil.StatusBarConfig, StatusBarUtil.HeaderColorProvider {
    /**
     * Request code used to start the settings page; onActivityResult runs settingComeback only for
     * results that carry it.
     */
    private static final int REQUEST_CODE_PERMISSION_SETTING = 0x7e01;
    /**
     * Pending recheck stored by requestPermissionsAfterSetting. onActivityResult clears it before
     * running it, so one settings visit runs it at most once. A second store before the result
     * arrives replaces the first.
     */
    private Runnable settingComeback;
    /**
     * Built at the end of onCreate, so it is still null if onCreate finished early for an invalid
     * router; showLoading and dismissLoading need it set.
     */
    protected LoadingDialog loadingDialog;
    protected BaseActivity activity;

    /**
     * True from onResume until onPause.
     */
    protected boolean resumed = false;
    /**
     * Set only when onCreate finished the activity because no valid router was held, so subclasses
     * can skip their own setup.
     */
    protected boolean invalidRouterFinish = false;
    /**
     * Set after super.onDestroy and read by isActivityDestroyed.
     */
    private boolean destroyed = false;
    /**
     * Suppresses a single auto-switch check: the next onStart sees it, skips AutoSwitchHelper and
     * resets it to false.
     */
    protected boolean ignoreRouterSwitch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The check runs before any UI setup, and the return leaves loadingDialog and the status
        // bar untouched. Subclasses that return false from shouldCheckRouter keep running without
        // a router.
        if (!RouterBridge.getInstance().getRouterInfo().isValid() && shouldCheckRouter()) {
            RouterLog.info8("BaseActivity {}, need current router, but app is killed!", this);
            invalidRouterFinish = true;
            finish();
            return;
        }
        RouterLog.info8("BaseActivity onCreate {}", this);
        // Immersive mode needs both platform support and the subclass opt-in; the inner tint
        // branch then colors the bar with getStatusBarColor through applyTopBarColor.
        if (StatusBarUtil.isSupported() && isImmersiveEnabled()) {
            StatusBarUtil.setImmersive(this);
            if (isStatusBarTintEnabled()) {
                StatusBarUtil.setImmersive(this);
                applyStatusBarColor();
            }
        }

        // Cancelling the dialog, which is possible only while it is cancelable, reaches the
        // subclass through onDialogCancel.
        loadingDialog = new LoadingDialog.LoadingBuilder(this)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onDialogCancel();
                    }
                })
                .build();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        RouterLog.info8("BaseActivity onRestart {}", this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RouterLog.info8("BaseActivity onStart {}", this);

        // The boolean from activityStarted decides whether the auto-switch check may run on this
        // start; onStop reports the matching activityStopped.
        boolean showAtBottom = ActivityStatistics.getInstance().activityStarted();

        // The one-shot ignoreRouterSwitch flag wins over that result and is consumed here.
        if (!ignoreRouterSwitch) {
            if (showAtBottom) {
                AutoSwitchHelper.autoSwitchIfNeeded(this);
            }
        } else {
            RouterLog.info8("BaseActivity ignore router switch {}", this);
            ignoreRouterSwitch = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RouterLog.info8("BaseActivity onResume {}", this);
        // Tracking runs only when statistics are enabled and isTrackablePage returns false for
        // this class name. onPause applies the same test, so each onPageStart gets a matching
        // onPageEnd.
        if(AnalyticsUtils.isStatisticsEnabled()) {
            if (!AnalyticsUtils.isTrackablePage(this.getClass().getName())) {
                MobclickAgent.onResume(this);
                MobclickAgent.onPageStart(this.getClass().getName());
            }
        }
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        RouterLog.info8("BaseActivity onPause {}", this);
        if (AnalyticsUtils.isStatisticsEnabled()){
            if (!AnalyticsUtils.isTrackablePage(this.getClass().getName())) {
                MobclickAgent.onPageEnd(this.getClass().getName());
                MobclickAgent.onPause(this);
            }
        }
        resumed = false;
    }

    @Override
    protected void onStop() {
        // Paired with the activityStarted call in onStart.
        ActivityStatistics.getInstance().activityStopped();

        super.onStop();
        RouterLog.info8("BaseActivity onStop {}", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        RouterLog.info8("BaseActivity onDestroy {}", this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent sends layout IDs through the View overload, so the
        // fitsSystemWindows rule applies to both. The root's XML layout params are not applied
        // because there is no parent.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // The same three conditions as the tint branch in onCreate. Fitting system windows keeps
        // content clear of the tinted status bar.
        if (StatusBarUtil.isSupported() && isImmersiveEnabled() && isStatusBarTintEnabled()) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    protected void applyStatusBarColor() {
        applyTopBarColor(getStatusBarColor());
    }

    @Override
    public boolean isStatusBarTintEnabled() {
        return true;
    }

    public void setTopBarColor(int color) {
        StatusBarUtil.setStatusBarTint(this, false);
        StatusBarUtil.setStatusBarColor(this, color);
    }

    public void applyTopBarColor(int color) {
        StatusBarUtil.setStatusBarTint(this, false);
        StatusBarUtil.setStatusBarColor(this, color);
    }

    /**
     * Unlike setTopBarColor and applyTopBarColor, which always turn tint off, this passes isTint
     * through and sets the color with setStatusBarColorCompat.
     */
    public void setStatusBarColorWithMode(int color, boolean isTint) {
        StatusBarUtil.setStatusBarTint(this, isTint);
        StatusBarUtil.setStatusBarColorCompat(this, color);
    }

    public void setLightStatusBar(boolean isLight) {
        StatusBarUtil.setLightMode(this, isLight);
    }

    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.app_style_background_color_7);
    }

    @Override
    public int getHeaderColor() {
        // The header follows the status bar color unless a subclass overrides one of them.
        return getStatusBarColor();
    }

    @Override
    public boolean isImmersiveEnabled() {
        return true;
    }

    /**
     * Message and cancelable are updated on every call. A dialog that is already showing gets the
     * new text without a second show.
     */
    public void showLoading(String message, boolean cancelable) {
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when the dialog is not showing.
     */
    public void dismissLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The default true makes onCreate finish the screen whenever the bridge holds no valid router.
     */
    public boolean shouldCheckRouter() {
        return true;
    }

    public void onDialogCancel() {
        // Could be overriden.
    }


    /**
     * Variant without the settings fallback: a denial ends in permissionListener.onCancel.
     */
    public void requestPermissions(Context context, @StringRes int rationaleResId,
                                   PermissionCallback permissionListener,
                                   String... permissions) {
        requestPermissionsInternal(context, rationaleResId, false, permissionListener, permissions);
    }

    public void requestPermissionsInternal(Context context, @StringRes int rationaleResId,
                                                   boolean showSetting, final PermissionCallback permissionListener,
                                                   final String... permissions) {
        RouterLog.error8("context.getClass().getSimpleName(),{}", context.getClass().getSimpleName());
        // The explanation dialog appears only when a permission is missing and getPermissionTip
        // has text for this set. OK continues to the request; Cancel only closes the dialog and
        // calls no callback. For example, a missing CAMERA shows the camera tip first, while a set
        // with no mapped permission goes straight to AndPermission.
        if (!AndPermission.hasPermissions(context, permissions) && !TextUtils.isEmpty(getPermissionTip(context, permissions))) {
            new MLAlertDialog.MLAlertBuilder(this).setTitleRes(R.string.permission_request).setMessage(getPermissionTip(context, permissions)).setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    doRequestPermissions(context, rationaleResId, showSetting, permissionListener, permissions);
                }
            }).show();
        } else {
            doRequestPermissions(context, rationaleResId, showSetting, permissionListener, permissions);
        }
    }

    private void doRequestPermissions(Context context, int rationaleResId,
                                      boolean showSetting, final PermissionCallback permissionListener,
                                      final String... permissions) {
        // AndPermission runs the runtime request with RationaleDialog as the rationale. Grant ends
        // in onContinue; denial goes to handleDenied.
        AndPermission.with(context).runtime().permission(permissions).rationale(new RationaleDialog(rationaleResId)).onGranted(permissions1 -> onPermissionGranted(permissionListener, permissions1)).onDenied(new Action() {
            @Override
            public void onAction(@NonNull Object o) {
                // The denied list arrives as an Object and is cast. handleDenied does not read it
                // and branches only on showSetting.
                handleDenied((List<String>) o);
            }

            public void handleDenied(@NonNull List<String> allDenied) {
                // With showSetting, onContinue comes later from the settings recheck once every
                // permission is held. Without it, the caller gets onCancel straight away.
                if (showSetting) {
                    showPermissionDeniedDialog(context, new ActionCallback() {
                        @Override
                        public void run() {
                            permissionListener.onContinue();
                        }
                    }, permissionListener, permissions);
                } else {
                    permissionListener.onCancel();
                }
            }
        }).start();
    }

    /**
     * The granted list is ignored; the callback only learns that it may continue.
     */
    private static void onPermissionGranted(PermissionCallback permissionListener, List permissions) {
        permissionListener.onContinue();
    }

    private String getPermissionTip(Context context, String... permissions) {
        // The order of the tests decides the tip for mixed sets: storage first, then camera, then
        // location. For example, {CAMERA, ACCESS_FINE_LOCATION} gives the camera tip. The empty
        // string returned at the end means no explanation dialog is shown.
        if (Arrays.equals(Permission.Group.STORAGE, permissions)
            || containsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, permissions)
            || containsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions)) {
            return context.getString(R.string.operating_photo_need_stone_permission);
        } else if (containsPermission(Manifest.permission.CAMERA, permissions)) {
            return context.getString(R.string.permission_camera_scan_tip);
        } else if (Arrays.equals(Permission.Group.LOCATION, permissions)
                || containsPermission(Manifest.permission.ACCESS_FINE_LOCATION, permissions)) {
            return context.getString(R.string.permission_scan_wifi_need_location);
        }
        return "";
    }

    /**
     * Linear scan with exact string equality; an empty array gives false.
     */
    private boolean containsPermission(String p, String... permissions) {
        for (String permission : permissions) {
            if (p.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    public void showPermissionDeniedDialog(Context context,
                                                   final ActionCallback action, final PermissionCallback callback,
                                                   final String... permissions) {
        // The permissions' labels, one per line, are filled into the
        // message_permission_always_failed template.
        String failedTemplate = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", PermissionLabels.getLabels(context, permissions)));

        // The dialog is not cancelable, so the user must choose settings or cancel. Cancel calls
        // onCancel only when a callback was given.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_request)
                .setMessage(failedTemplate)
                .setPositiveButton(R.string.permission_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissionsAfterSetting(action, callback, permissions);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .show();
    }

    private void requestPermissionsAfterSetting(final ActionCallback action,
                                                final PermissionCallback callback, final String... permissions) {
        // The check is stored instead of run because the settings result arrives later, in
        // onActivityResult. If the permissions are still missing, this dialog shows again,
        // repeating until they are granted or the user cancels.
        settingComeback = new Runnable() {
            @Override
            public void run() {
                boolean hasPermission = AndPermission.hasPermissions(BaseActivity.this, permissions);
                if (hasPermission) {
                    action.run();
                } else {
                    showPermissionDeniedDialog(BaseActivity.this, action, callback, permissions);
                }
            }
        };
        // Started from this activity with REQUEST_CODE_PERMISSION_SETTING, the code
        // onActivityResult tests, even when the dialog was built with another context.
        AndPermission.with(this).runtime().setting().start(REQUEST_CODE_PERMISSION_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings page answers here; the stored check runs once on the way back.
        if (requestCode == REQUEST_CODE_PERMISSION_SETTING && settingComeback != null) {
            // The field is reset before run(), so a new Runnable stored during the next settings
            // visit is not wiped by this reset.
            Runnable comeback = settingComeback;
            settingComeback = null;
            comeback.run();
        }
    }
}
