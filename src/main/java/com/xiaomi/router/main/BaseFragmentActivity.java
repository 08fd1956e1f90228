/*
 * Base activity that refuses to start without a valid current router, sets up an immersive status
 * bar, keeps one loading dialog and runs a runtime-permission flow. onCreate finishes early when
 * requiresRouter() holds and the router info is invalid. Otherwise it tints the bar through the
 * StatusBarConfig hooks and builds loadingDialog, which showLoading and hideLoading depend on.
 * onStart and onStop pair their calls on ActivityStatistics, and onStart may trigger an automatic
 * router switch unless ignoreRouterSwitch is set. A permission request goes through an optional
 * rationale dialog, then AndPermission, then on denial an optional settings dialog whose return is
 * handled in onActivityResult through settingComeback.
 */
package com.xiaomi.router.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.ActivityStatistics;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.util.dialog.ActionCallback;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.util.dialog.PermissionLabels;
import com.xiaomi.router.common.util.dialog.RationaleDialog;
import com.xiaomi.router.common.widget.dialog.LoadingDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.module.autoswitch.AutoSwitchHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.Arrays;
import java.util.List;

public class BaseFragmentActivity extends FragmentActivity implements StatusBarUtil.StatusBarConfig, StatusBarUtil.HeaderColorProvider {
    /**
     * True between onResume and onPause; only those two callbacks change it.
     */
    protected boolean resumed = false;
    /**
     * Set to this in onCreate before the router check, so it holds the activity even when onCreate
     * finishes early.
     */
    protected BaseFragmentActivity currentActivity;
    /**
     * Set only when onCreate finishes the activity because no valid router is present.
     */
    protected boolean routerLost = false;
    /**
     * Set after super.onDestroy and reported by wasDestroyed.
     */
    private boolean destroyed = false;
    /**
     * Built at the end of onCreate, so it stays null when onCreate finishes early for a missing
     * router; showLoading and hideLoading need onCreate to have passed that check.
     */
    protected LoadingDialog loadingDialog;
    /**
     * One-shot flag: when true, the next onStart skips the automatic router switch and resets it
     * to false, so only that single start is affected.
     */
    protected boolean ignoreRouterSwitch = false;
    /**
     * Request code for the permission settings page; onActivityResult matches it to run
     * settingComeback.
     */
    private static final int REQUEST_CODE_PERMISSION_SETTING = 0x7e01;
    /**
     * Check to run when the settings page returns; holds at most one, and each
     * retryPermissionRequest replaces the earlier one.
     */
    private Runnable settingComeback;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Removing the saved fragment state under this key before super.onCreate reads the
            // bundle keeps the fragment manager from restoring fragments stored under it.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        currentActivity = this;
        // requiresRouter() defaults to true, so every subclass that does not override it finishes
        // here when the router info is invalid.
        if (!RouterBridge.getInstance().getRouterInfo().isValid() && requiresRouter()) {
            RouterLog.logFormat("BaseFragmentActivity {}, need current router, but app is killed!", this);
            routerLost = true;
            // Only MainActivity relaunches the app; any other activity just finishes and returns,
            // skipping the status bar setup and the loading dialog.
            if (this instanceof MainActivity) {
                DisplayUtil.relaunchApp(this);
            }
            finish();
            return;
        }
        RouterLog.logFormat("BaseFragmentActivity onCreate {}", this);
        // Both hooks default to true, so by default the bar is made immersive and tinted with
        // getStatusBarColor().
        if (StatusBarUtil.isSupported() && isImmersiveEnabled()) {
            StatusBarUtil.setImmersive(this);
            if(isStatusBarTintEnabled()) {
                StatusBarUtil.setImmersive(this);
                applyStatusBarColor();
            }

        }
        // The dialog can only be cancelled when showLoading passed cancelable=true; cancelling
        // then calls the onLoadingCancelled hook.
        loadingDialog = new LoadingDialog.LoadingBuilder(this).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onLoadingCancelled();
            }
        }).build();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        RouterLog.logFormat("BaseFragmentActivity onRestart {}", this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RouterLog.logFormat("BaseFragmentActivity onStart {}", this);
        // activityStarted is called on every start, whether or not the switch is skipped, so it
        // stays paired with activityStopped in onStop; its result decides whether the automatic
        // switch may run.
        boolean isFrontActivity = ActivityStatistics.getInstance().activityStarted();
        if (!ignoreRouterSwitch) {
            if (isFrontActivity) {
                AutoSwitchHelper.autoSwitchIfNeeded(this);
            }
        } else {
            RouterLog.logFormat("BaseFragmentActivity ignore router switch {}", this);
            // Reset so that only one start is exempt; the next start runs the switch check again.
            ignoreRouterSwitch = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RouterLog.logFormat("BaseFragmentActivity onResume {}", this);
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        RouterLog.logFormat("BaseFragmentActivity onPause {}", this);
        resumed = false;
    }

    @Override
    protected void onStop() {
        // The statistics counter is updated before super.onStop, the reverse of onStart, where it
        // runs after super.onStart.
        ActivityStatistics.getInstance().activityStopped();
        super.onStop();
        RouterLog.logFormat("BaseFragmentActivity onStop {}", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        RouterLog.logFormat("BaseFragmentActivity onDestroy {}", this);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflating with a null parent and passing the view on sends layout-id calls through
        // setContentView(View), so the fitsSystemWindows rule there covers both forms.
        setContentView(LayoutInflater.from(this).inflate(layoutResId,null));
    }

    @Override
    public void setContentView(View view) {
        // The same three checks as the tinting branch in onCreate.
        if (StatusBarUtil.isSupported() && isImmersiveEnabled() && isStatusBarTintEnabled()) {
            // Let the content view pad itself below the translucent status bar
            view.setFitsSystemWindows(true);
        }

        super.setContentView(view);
    }

    public boolean wasDestroyed() {
        return destroyed;
    }

    /**
     * Pushes the colour from the getStatusBarColor hook into the bar, so a subclass overriding the
     * hook changes what onCreate applies.
     */
    protected void applyStatusBarColor() {
        setStatusBarColor(getStatusBarColor());
    }


    /**
     * Message and cancelable are updated even while the dialog is showing, so a second call
     * relabels the visible dialog instead of opening another.
     */
    public void showLoading(String text, boolean cancelable) {
        loadingDialog.setMessage(text);
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only while showing, so repeated calls, or a call before any showLoading, do
     * nothing.
     */
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setStatusBarColor(int statusBarColor) {
        // Translucency is switched off before the solid colour is set; setStatusBarTint instead
        // lets the caller choose translucency.
        StatusBarUtil.setTranslucent(this,false);
        StatusBarUtil.setStatusBarColor(this, statusBarColor);
    }

    public void setStatusBarColorCompat(int statusBarColor) {
        StatusBarUtil.setTranslucent(this, false);
        StatusBarUtil.setStatusBarColor(this, statusBarColor);
    }

    public void setStatusBarTint(int color, boolean translucent) {
        StatusBarUtil.setTranslucent(this, translucent);
        StatusBarUtil.setTintColor(this, color);
    }

    public void setLightStatusBar(boolean lightStatusBar) {
        StatusBarUtil.setLightMode(this, lightStatusBar);
    }

    @Override
    public int getStatusBarColor() {
        // Default bar colour comes from a fixed colour resource; getHeaderColor returns the same
        // value, so overriding this hook changes both.
        return ContextCompat.getColor(this, R.color.app_style_background_color_7);
    }

    @Override
    public int getHeaderColor() {
        return getStatusBarColor();
    }

    @Override
    public boolean isStatusBarTintEnabled() {
        return true;
    }

    @Override
    public boolean isImmersiveEnabled() {
        return true;
    }

    /**
     * Whether this activity needs a valid current router; without one it finishes in onCreate.
     */
    public boolean requiresRouter() {
        return true;
    }

    /**
     * Empty hook, run by the cancel listener of the loading dialog built in onCreate.
     */
    public void onLoadingCancelled() {
    }

    /**
     * Passes allowSetting=false, so a denial goes straight to callback.onCancel with no settings
     * dialog.
     */
    public void requestPermission(Context context, @StringRes int resId, PermissionCallback callback, final String... permissions) {
        checkAndRequestPermissions(context, resId, false, callback, permissions);
    }

    public void checkAndRequestPermissions(Context context, @StringRes int resId, boolean allowSetting, final PermissionCallback callback, final String... permissions) {
        // When the hasPermissions check fails and a rationale exists, the rationale dialog runs first.
        // Every other path requests at once. Cancel on that dialog only dismisses it.
        if (!AndPermission.hasPermissions(context, permissions)) {
            // An empty string from getRationale means no requested permission has a message, so
            // the request starts at once.
            if (!TextUtils.isEmpty(getRationale(context, permissions))) {
                new MLAlertDialog.MLAlertBuilder(context).setTitleRes(R.string.permission_request).setMessage(getRationale(context, permissions)).setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doRequestPermissions(context, resId, allowSetting, callback, permissions);
                    }
                }).show();
            } else {
                doRequestPermissions(context, resId, allowSetting, callback, permissions);
            }
        } else {
            doRequestPermissions(context, resId, allowSetting, callback, permissions);
        }
    }

    /**
     * Builds an AndPermission runtime request: resId feeds the library's RationaleDialog, a grant
     * calls callback.onContinue, and a denial either opens the settings dialog (allowSetting) or
     * calls callback.onCancel. callback must be non-null here, because both outcomes call it
     * without a check.
     */
    private void doRequestPermissions(final Context context, @StringRes int resId, final boolean allowSetting, final PermissionCallback callback, final String[] permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale(new RationaleDialog(resId))
                .onGranted(list ->invokeGranted(callback,list))
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> data) {
                        onDenied(data);
                    }

                    public void onDenied(@NonNull List<String> deniedPermissions) {
                        if (allowSetting) {
                            // After a successful trip through settings the outcome is
                            // callback.onContinue, the same as a direct grant.
                            showSettingsDialog(context, new ActionCallback() {
                                @Override
                                public void run() {
                                    callback.onContinue();
                                }
                            }, callback, permissions);
                        } else {
                            callback.onCancel();
                        }
                    }
                })
                .start();
    }

    /**
     * The granted list is never read; any grant leads to onContinue.
     */
    private static void invokeGranted(PermissionCallback callback, List list) {
        callback.onContinue();
    }

    private String getRationale(Context context, String... permissions) {
        // Checks run in the order storage, camera, location, and the first match wins: {CAMERA,
        // WRITE_EXTERNAL_STORAGE} gets the storage message. A group match needs Arrays.equals,
        // meaning the same elements in the same order, and single entries are found by
        // containsPermission, so {ACCESS_COARSE_LOCATION} alone matches nothing and returns "".
        if (Arrays.equals(Permission.Group.STORAGE, permissions) || containsPermission("android.permission.READ_EXTERNAL_STORAGE", permissions) || containsPermission("android.permission.WRITE_EXTERNAL_STORAGE", permissions)) {
            return context.getString(R.string.operating_photo_need_stone_permission);
        }

        if (containsPermission("android.permission.CAMERA", permissions)) {
            return context.getString(R.string.permission_camera_scan_tip);
        }

        if (Arrays.equals(Permission.Group.LOCATION, permissions) || containsPermission("android.permission.ACCESS_FINE_LOCATION", permissions)) {
            return context.getString(R.string.permission_scan_wifi_need_location);
        }

        return "";
    }

    /**
     * Linear scan calling equals on the wanted name, so null entries in the array never match.
     */
    private boolean containsPermission(String permission, String... permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (permission.equals(permissions[i])) {
                return true;
            }
        }
        return false;
    }

    public void showSettingsDialog(Context context, ActionCallback actionCallback, PermissionCallback callback, final String... permissions) {
        // The message lists readable names for every requested permission, one per line, not only
        // the denied ones.
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", PermissionLabels.getPermissionNames(context, permissions)));
        // Not cancelable, so the user must choose: go to settings, or Cancel, which calls
        // callback.onCancel when a callback was given.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.permission_request).setMessage(message).setPositiveButton(R.string.permission_go_setting, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                retryPermissionRequest(actionCallback, callback, permissions);
            }
        }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onCancel();
                }
            }

        }).show();

    }

    /**
     * Stores the return check before opening settings. On return it runs once: if the permissions
     * are now held, actionCallback runs; otherwise the settings dialog appears again, so the loop
     * ends only on a grant or on Cancel.
     */
    private void retryPermissionRequest(ActionCallback actionCallback, PermissionCallback callback, String... permissions) {
        settingComeback = new Runnable() {
            @Override
            public void run() {
                if (AndPermission.hasPermissions(BaseFragmentActivity.this, permissions)) {
                    actionCallback.run();
                } else {
                    showSettingsDialog(BaseFragmentActivity.this, actionCallback, callback, permissions);
                }
            }
        };
        // Opening settings for a result with REQUEST_CODE_PERMISSION_SETTING is what makes
        // onActivityResult fire on the way back.
        AndPermission.with(this).runtime().setting().start(REQUEST_CODE_PERMISSION_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings page answers here; the stored check runs once on the way back.
        if (requestCode == REQUEST_CODE_PERMISSION_SETTING && settingComeback != null) {
            // Copied to a local and cleared before running, so a later result with the same code
            // finds nothing and a re-shown dialog starts from an empty slot.
            Runnable comeback = settingComeback;
            settingComeback = null;
            comeback.run();
        }
    }

}
