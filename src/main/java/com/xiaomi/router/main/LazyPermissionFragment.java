/*
 * onResume, onPause, setUserVisibleHint and onHiddenChanged all lead into onActivate or
 * onDeactivate. These set the activated flag and then switch matching children through
 * onDialogCancel, which recurses level by level. A nested fragment's startActivityForResult is
 * sent up through each LazyPermissionFragment parent, each storing request code to child hashCode
 * in pendingRequests. The result arrives at the outermost one and dispatchActivityResult hands it
 * down one level per step. Permission requests go through an optional rationale dialog,
 * AndPermission, then an optional settings dialog whose return is caught in onActivityResult via
 * settingComeback before any nested dispatch.
 */
package com.xiaomi.router.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.dialog.ActionCallback;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.util.dialog.PermissionLabels;
import com.xiaomi.router.common.util.dialog.RationaleDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment that tracks its activation state, passes it on to visible child fragments,
 * routes activity results to nested fragments and handles runtime permission requests.
 */
public class LazyPermissionFragment extends Fragment {
    /**
     * Request code for the permission settings page, checked in onActivityResult before nested
     * dispatch; it has the same value as the activity's code.
     */
    private static final int REQUEST_CODE_PERMISSION_SETTING = 0x7e01;
    /**
     * Check to run when the settings page returns; each retryPermissionRequest replaces it.
     */
    private Runnable settingComeback;
    /**
     * Changed only by onActivate and onDeactivate; onDialogCancel compares each child's flag with
     * it.
     */
    public boolean activated;
    /**
     * Set by loadMore and called in onAttach; it stays set after firing, so every later attach
     * calls it again.
     */
    private AttachListener attachListener;
    /**
     * Maps each forwarded request code to the hashCode of the direct child that asked.
     * SparseIntArray.get returns 0 for an unknown code, which dispatchActivityResult reads as no
     * entry, and a second request with the same code overwrites the first.
     */
    private final SparseIntArray pendingRequests = new SparseIntArray();

    public void onLazyLoad(Bundle savedInstanceState) {
        if (!isLazyActive()) {
            return;
        }
    }

    protected boolean isLazyLoadEnabled() {
        return false;
    }

    /**
     * Affects only attaches after this call; a listener set on an already attached fragment waits
     * for the next onAttach.
     */
    public void loadMore(AttachListener listener) {
        this.attachListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(attachListener != null) {
            attachListener.onAttached(context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three checks are needed: a hidden fragment or one whose user-visible hint is false
        // stays inactive, and the activated test stops a second onActivate when the hint already
        // activated it.
        if (!isHidden() && getUserVisibleHint() && !activated) {
            onActivate();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints can arrive before the fragment is added; those are skipped here and picked up by
        // onResume instead.
        if (isAdded()) {
            updateActivation(isVisibleToUser);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment is skipped because onHiddenChanged already deactivated it.
        if (!isHidden() && activated) {
            onDeactivate();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Follows only the hidden state: showing the fragment activates it even when its
        // user-visible hint is false.
        updateActivation(!hidden);
    }

    public boolean isLazyActive() {
        return isAdded() && !isHidden() && activated;
    }

    public boolean shouldRefreshOnResume() {
        return false;
    }

    protected void onActivate() {
        // The flag is set before onDialogCancel runs, because that method compares each child's
        // flag with this one to decide which children to switch.
        activated = true;
        RouterLog.log(getClass().getSimpleName() + " onActivate");
        onDialogCancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From API 28 on nothing is done. Below it, reflection clears the private field, and a
        // missing or inaccessible field only prints a stack trace, so view teardown still
        // completes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Drop the child fragment manager so it is recreated on the next attach
            try {
                Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    protected void onDeactivate() {
        activated = false;
        RouterLog.log(getClass().getSimpleName() + " onDeactivate");
        onDialogCancel();
    }

    /**
     * Walks direct children only, skipping null entries. Each qualifying child runs its own
     * onActivate or onDeactivate, which walks its own children, so a change reaches every visible
     * nested level. Example: the parent pauses and sets activated=false, and a shown child with
     * activated=true is deactivated; a hidden child, or one whose flag already matches, is
     * skipped.
     */
    private void onDialogCancel() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible() && !fragment.isHidden() && fragment.getUserVisibleHint()
                    && fragment instanceof LazyPermissionFragment
                    && ((LazyPermissionFragment) fragment).activated != activated) {
                if(activated) {
                    ((LazyPermissionFragment)fragment).onActivate();
                } else {
                    ((LazyPermissionFragment)fragment).onDeactivate();
                }

            }
        }
    }

    private void updateActivation(boolean active) {
        // Equal states do nothing, so repeated hints or hidden events with no change do not fire
        // the callbacks again.
        if (active != activated) {
            if (active) {
                onActivate();
            } else {
                onDeactivate();
            }
        }
    }

    /**
     * Called by a nested child before it forwards its request.
     */
    public void registerRequest(int requestCode, int fragmentHashCode) {
        pendingRequests.put(requestCode, fragmentHashCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Forwarding repeats at each level whose parent is a LazyPermissionFragment, so the
        // outermost one issues the real request and every level in between records which child
        // gets the result. Example: C under B under A registers in B, B registers itself in A, and
        // A starts the activity.
        Fragment parent = this.getParentFragment();
        if (parent instanceof LazyPermissionFragment) {
            ((LazyPermissionFragment) parent).registerRequest(requestCode, hashCode());
            parent.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 如果是内嵌的fragment，将结果下发
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings page answers here; the stored check runs once on the way back.
        if (requestCode == REQUEST_CODE_PERMISSION_SETTING && settingComeback != null) {
            // Cleared before it runs and followed by return, so a settings result triggers the
            // check once and is passed neither to nested dispatch nor to super.
            Runnable comeback = settingComeback;
            settingComeback = null;
            comeback.run();
            return;
        }
        // Only results with no recorded child fall through to the default handling.
        if (!dispatchActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is the SparseIntArray default for a code never registered, so such results are not
        // dispatched.
        int hashCode = pendingRequests.get(requestCode);
        if (hashCode == 0) {
            return false;
        }
        // Removed before the search, so the entry is used once even when the child is no longer
        // present.
        pendingRequests.delete(requestCode);
        FragmentManager fm = getChildFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null) {
            return false;
        }
        for (Fragment f : fragments) {
            // Matches by hashCode among direct children only; that child's own onActivityResult
            // then dispatches one level further down, as from A to B to C.
            if (f != null && f.hashCode() == hashCode) {
                f.onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null while the fragment is not attached to an activity.
     */
    public Context getAppContext() {
        Activity activity = getActivity();
        return activity != null ? activity.getApplicationContext() : null;
    }


    /**
     * Passes allowSetting=false, so a denial calls callback.onCancel directly.
     */
    public void requestPermission(Context context, @StringRes int resId, PermissionCallback callback, final String... permissions) {
        checkAndRequestPermissions(context, resId, false, callback, permissions);
    }

    public void checkAndRequestPermissions(Context context, @StringRes int resId, boolean allowSetting, final PermissionCallback callback, final String... permissions) {
        // When the hasPermissions check fails and a rationale exists, the rationale dialog runs first.
        // Every other path requests at once. Cancel on that dialog only dismisses it.
        if (!AndPermission.hasPermissions(context, permissions)) {
            // An empty rationale skips the dialog and requests at once.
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
     * AndPermission request bound to context: a grant calls callback.onContinue, and a denial
     * opens the settings dialog when allowSetting is true or else calls callback.onCancel.
     * callback must be non-null for both outcomes.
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
                            // callback.onContinue, as for a direct grant.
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
     * The granted list is not read.
     */
    private static void invokeGranted(PermissionCallback callback, List list) {
        callback.onContinue();
    }

    private String getRationale(Context context, String... permissions) {
        // First match wins in the order storage, camera, location. A group must equal the array
        // element by element, so {ACCESS_COARSE_LOCATION} alone gets "".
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
     * Null entries never match, since equals is called on the wanted name.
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
        // Lists names for every requested permission, joined by newlines.
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", PermissionLabels.getPermissionNames(context, permissions)));
        // Not cancelable: the user must go to settings or press Cancel, which calls
        // callback.onCancel when one was given.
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
     * Stores the return check, then opens settings. A grant runs actionCallback; otherwise the
     * dialog is shown again on the host activity, looping until a grant or Cancel.
     */
    private void retryPermissionRequest(ActionCallback actionCallback, PermissionCallback callback, String... permissions) {
        settingComeback = new Runnable() {
            @Override
            public void run() {
                if (AndPermission.hasPermissions(LazyPermissionFragment.this, permissions)) {
                    actionCallback.run();
                } else {
                    showSettingsDialog(getActivity(), actionCallback, callback, permissions);
                }
            }
        };
        // Goes through this fragment's startActivityForResult, so when the fragment is nested the
        // request is registered with its parent and the settings result is dispatched back down to
        // this fragment's onActivityResult.
        AndPermission.with(this).runtime().setting().start(REQUEST_CODE_PERMISSION_SETTING);
    }

    /**
     * Given to loadMore and run with the attaching context each time onAttach fires.
     */
    public interface AttachListener {
        void onAttached(Context context);
    }


}
