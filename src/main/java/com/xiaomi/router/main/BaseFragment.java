/*
 * Base fragment that tracks whether it is active, runs runtime permission requests through
 * AndPermission, and routes activity results back to nested fragments. The active state follows
 * onResume, onPause, onHiddenChanged and setUserVisibleHint through updateVisibility. Activate and
 * deactivate pass the new state down to shown child BaseFragments. A permission request may first
 * show an explanation dialog before the AndPermission request runs. On denial it can lead to the
 * system settings page, and the return from that page is handled in onActivityResult by a stored
 * Runnable. A child's startActivityForResult goes through its BaseFragment parent, which records
 * the child's hash code under the request code so the result can be forwarded back.
 */
package com.xiaomi.router.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.common.util.permission.PermissionCallback;
import com.xiaomi.router.common.util.permission.PermissionRationaleDialog;
import com.xiaomi.router.common.util.permission.PermissionSettingCallback;
import com.xiaomi.router.common.util.permission.PermissionUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class BaseFragment extends Fragment {
    /**
     * Request code of the app settings page; onActivityResult checks it to run settingComeback
     * instead of forwarding the result.
     */
    private static final int REQUEST_CODE_PERMISSION_SETTING = 0x7e01;
    /**
     * Check to run once when the settings page returns; set by goToAppSettings and cleared in
     * onActivityResult before it runs.
     */
    private Runnable settingComeback;
    /**
     * Maps a request code to the hash code of the child fragment that started it; 0,
     * SparseIntArray's default for a missing key, means no entry.
     */
    private final SparseIntArray pendingResults = new SparseIntArray();
    /**
     * Set only by activate and deactivate; compared by updateVisibility, the lifecycle callbacks
     * and parent fragments so a transition is not repeated.
     */
    public boolean active;
    private AttachListener attachListener;

    private void updateVisibility(boolean visible) {
        // Only a change of state triggers a call, so repeated hints or hide events don't log or
        // notify children twice.
        if (visible != this.active) {
            if (visible) {
                activate();
            } else {
                deactivate();
            }
        }
    }

    private void requestPermissionsInternal(Context context, int rationaleMsg,
            boolean showSettingsIfNonForevermore, PermissionCallback callback,
            final String[] perms) {
        // On denial with showSettingsIfNonForevermore, the settings dialog opens, and its continue
        // path reports onGranted once the permissions are held on return; otherwise the callback
        // hears onDenied at once.
        AndPermission.with(context)
                .runtime()
                .permission(perms)
                .rationale(new PermissionRationaleDialog(rationaleMsg))
                .onGranted(granted -> notifyPermissionGranted(callback, granted))
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> denied) {
                        if (showSettingsIfNonForevermore) {
                            showSettingsDialog(context, new PermissionSettingCallback() {
                                @Override
                                public void onContinue() {
                                    callback.onGranted();
                                }
                            }, callback, perms);
                        } else {
                            callback.onDenied();
                        }
                    }
                }).start();
    }

    /**
     * Checks storage first, then camera, accounts and location, so a mixed array gets the first
     * match; e.g. {CAMERA, ACCESS_FINE_LOCATION} yields the camera tip. An array with no match
     * gets an empty string, which makes the caller skip the explanation dialog.
     */
    private String getPermissionTip(Context context, String... perms) {
        if (Arrays.equals(Permission.Group.STORAGE, perms)
                || containsPermission("android.permission.READ_EXTERNAL_STORAGE", perms)
                || containsPermission("android.permission.WRITE_EXTERNAL_STORAGE", perms)) {
            return context.getString(R.string.operating_photo_need_stone_permission);
        }
        if (containsPermission("android.permission.CAMERA", perms)) {
            return context.getString(R.string.permission_camera_scan_tip);
        }
        if (containsPermission("android.permission.GET_ACCOUNTS", perms)) {
            return context.getString(R.string.permission_get_account_tip);
        }
        if (Arrays.equals(Permission.Group.LOCATION, perms)
                || containsPermission("android.permission.ACCESS_FINE_LOCATION", perms)) {
            return context.getString(R.string.permission_scan_wifi_need_location);
        }
        return "";
    }

    private boolean containsPermission(String permission, String... perms) {
        for (String p : perms) {
            if (permission.equals(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The granted list is ignored; the callback is called with no arguments.
     */
    private static void notifyPermissionGranted(PermissionCallback callback,
            List<String> callback1) {
        callback.onGranted();
    }

    private void notifyChildFragments() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                // Only children that are shown, have a visible hint, are BaseFragments and are in
                // a different state follow the parent; each then recurses into its own children
                // through activate or deactivate.
                if (fragment != null && fragment.isVisible() && !fragment.isHidden() &&
                        fragment.getUserVisibleHint() && fragment instanceof BaseFragment
                        && ((BaseFragment) fragment).active != this.active) {
                    if (this.active) {
                        ((BaseFragment) fragment).activate();
                    } else {
                        ((BaseFragment) fragment).deactivate();
                    }
                }
            }
        }
    }

    private void goToAppSettings(PermissionSettingCallback onGovernmentListener,
            PermissionCallback callback, String... perms) {
        // Stored rather than run now, since the answer arrives later in onActivityResult; if
        // permissions are still missing the settings dialog is shown again, so the user can loop
        // until granting or cancelling.
        settingComeback = new Runnable() {
            @Override
            public void run() {
                if (AndPermission.hasPermissions(BaseFragment.this,
                        perms)) {
                    onGovernmentListener.onContinue();
                } else {
                    showSettingsDialog(getActivity(),
                            onGovernmentListener, callback, perms);
                }
            }
        };
        // Opens the system settings page for this app; its result comes back under
        // REQUEST_CODE_PERMISSION_SETTING.
        AndPermission.with(this).runtime().setting().start(REQUEST_CODE_PERMISSION_SETTING);
    }

    protected boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // The recorded entry is removed before the search, so a result reaches a child at most
        // once.
        int fragmentHashCode = pendingResults.get(requestCode);
        if (fragmentHashCode == 0) {
            return false;
        }
        pendingResults.delete(requestCode);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null) {
            return false;
        }
        for (Fragment fragment : fragments) {
            // Matches by hash code, so the recorded child must still be in this fragment's child
            // manager to get the result; otherwise false lets onActivityResult fall back to the
            // default handling.
            if (!(fragment == null || fragment.hashCode() != fragmentHashCode)) {
                fragment.onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }
        return false;
    }

    public Context getAppContext() {
        Context context = getActivity();
        return context != null ? context.getApplicationContext() : null;
    }

    public boolean isVisibleToUser() {
        return isAdded() && !isHidden() && this.active;
    }

    protected boolean shouldKeepActive() {
        return false;
    }

    /**
     * Subclasses overriding activate or deactivate must call super, since these set active and
     * pass the state to children.
     */
    protected void activate() {
        this.active = true;
        MyLog.info(getClass().getSimpleName() + " onActivate");
        notifyChildFragments();
    }

    public boolean shouldDeferActivation() {
        return false;
    }

    protected void deactivate() {
        this.active = false;
        MyLog.info(getClass().getSimpleName() + " onDeactivate");
        notifyChildFragments();
    }

    public void checkArguments(Bundle bundle) {
        isVisibleToUser();
    }

    /**
     * Called by a child BaseFragment from startActivityForResult; a second request under the same
     * code replaces the earlier child.
     */
    public void recordPendingRequest(int requestCode, int fragmentHashCode) {
        pendingResults.put(requestCode, fragmentHashCode);
    }

    public void requestPermission(Context context, @StringRes int rationaleMsg,
            PermissionCallback callback, final String... perms) {
        requestPermissionsWithRationale(context, rationaleMsg, false, callback, perms);
    }

    public void requestPermissionsWithRationale(Context context, @StringRes int rationaleMsg,
            boolean showSettingsIfNonForevermore, PermissionCallback callback,
            final String... perms) {
        // Both the already-granted case and the no-tip case go straight to the request; only a
        // missing permission with a known tip shows the explanation dialog first.
        if (AndPermission.hasPermissions(context, perms)) {
            requestPermissionsInternal(context, rationaleMsg, showSettingsIfNonForevermore,
                    callback, perms);
        } else if (TextUtils.isEmpty(getPermissionTip(context, perms))) {
            requestPermissionsInternal(context, rationaleMsg, showSettingsIfNonForevermore,
                    callback, perms);
        } else {
            MLAlertDialog.MLAlertBuilder messageBuilder = new MLAlertDialog.MLAlertBuilder(context).setTitleRes(R.string.permission_request).setMessage(
                    getPermissionTip(context, perms));

            // Cancelling just closes the dialog; only the neutral OK button goes on to the
            // request.
            messageBuilder.setPositiveButton(R.string.common_cancel, null)
                    .setNeutralButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestPermissionsInternal(context, rationaleMsg,
                                    showSettingsIfNonForevermore, callback, perms);
                        }
                    }).show();
        }
    }

    public void setAttachListener(AttachListener attachListener) {
        this.attachListener = attachListener;
    }

    public void showSettingsDialog(Context context,
            PermissionSettingCallback onGovernmentListener, PermissionCallback callback,
            final String... perms) {
        // Lists the readable names of all requested permissions, one per line, inside the message.
        String deniedPermissionNames = TextUtils.join("\n", PermissionUtils.getPermissionNames(context, Arrays.asList(perms)));
        // Not cancelable, so the user must pick settings or cancel; cancel reports onDenied when a
        // callback is given.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.permission_request)
                .setMessage(context.getString(R.string.message_permission_always_failed, new Object[]{deniedPermissionNames}))
                .setPositiveButton(R.string.permission_go_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToAppSettings(onGovernmentListener, callback, perms);
            }
        }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings page answers here; the stored check runs once on the way back.
        if (requestCode == REQUEST_CODE_PERMISSION_SETTING && settingComeback != null) {
            Runnable comeback = settingComeback;
            settingComeback = null;
            comeback.run();
            return;
        }
        if (!dispatchActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is consulted only here, so it takes effect only if set before the fragment
        // is attached.
        if (attachListener != null) {
            this.attachListener.onAttached(context);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Before Android P, the private child fragment manager field of Fragment is cleared by
        // reflection after the view is destroyed; a missing field or an access failure is only
        // printed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                Field childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManagerField.setAccessible(true);
                childFragmentManagerField.set(this, null);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden maps to inactive and shown to active, subject to the no-change check in
        // updateVisibility.
        updateVisibility(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing deactivates only a shown fragment that is active; hidden ones are handled
        // through onHiddenChanged.
        if (!isHidden() && this.active) {
            deactivate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming needs all three: shown, a visible hint and not yet active; e.g. a fragment
        // whose hint is false stays inactive until setUserVisibleHint(true).
        if (!isHidden() && getUserVisibleHint() && !this.active) {
            activate();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the fragment is added is not applied. onResume activates the
        // fragment later if it is not hidden and its hint is visible.
        if (isAdded()) {
            updateVisibility(isVisibleToUser);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A nested request goes through the parent BaseFragment so the result returns to it; the
        // parent's dispatchActivityResult then forwards it here by the recorded hash code. If the
        // parent is itself nested, the call climbs further.
        if (getParentFragment() instanceof BaseFragment) {
            ((BaseFragment) getParentFragment()).recordPendingRequest(requestCode, hashCode());
            getParentFragment().startActivityForResult(intent, requestCode);
            return;
        }
        super.startActivityForResult(intent, requestCode);
    }

    public interface AttachListener {
        void onAttached(Context context);
    }
}
