/*
 * Base for the guest Wi-Fi setting screens hosted by GuestWiFiSettingActivityV2, with create
 * choosing the concrete screen from a mode string. onActivityCreated reads the info from the
 * arguments, copies its data into guestData for editing, and finishes the activity if either is
 * missing; otherwise it calls initViews. Subclasses gather, check and store input through the
 * abstract methods and call saveInfo. saveInfo posts to the current router and, on success, hands
 * the info back to the activity as its result. The loading dialog is built in onActivityCreated,
 * so showLoading and hideLoading must not run before it.
 */
package com.xiaomi.router.module.guestwifi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.GuestWiFiApi;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.CommonDialog;
import com.xiaomi.router.common.widget.dialog.LoadingDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

public abstract class GuestWiFiSettingFragment extends Fragment {

    private GuestWiFiSettingActivityV2 activity;
    private LoadingDialog progressDialog;

    protected CoreResponseData.GuestWiFiInfo info;
    protected CoreResponseData.GuestWiFiData guestData;

    protected Unbinder unbinder;

    public static GuestWiFiSettingFragment create(String mode, Bundle args) {
        GuestWiFiSettingFragment fragment;
        // "user" gives SnsSettingFragment and "business" gives BusinessSettingFragment. Any other
        // string, such as "password" or an unknown value, gives PasswordSettingFragment. A null
        // mode throws NullPointerException.
        switch(mode) {
            case "user":
                fragment = new SnsSettingFragment();
                break;
            case "business":
                fragment = new BusinessSettingFragment();
                break;
            default:
                fragment = new PasswordSettingFragment();
                break;
        }
        // The args must carry the info under "key_guest_wifi_info", the key used by
        // GuestWiFiFragment.openSettingPage.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = (GuestWiFiSettingActivityV2) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog is not cancelable, so only hideLoading closes it.
        progressDialog = new LoadingDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        Bundle args = getArguments();
        if (args != null) {
            info = (CoreResponseData.GuestWiFiInfo) args.getSerializable("key_guest_wifi_info");
            if (info != null && info.data != null) {
                try {
                    // edits go to a copy so the original data stays untouched
                    guestData = (CoreResponseData.GuestWiFiData) info.data.clone();
                } catch (CloneNotSupportedException e) {
                    // If the clone fails, guestData stays null and the check below finishes the
                    // activity.
                    e.printStackTrace();
                }
            }
        }
        if (info == null || guestData == null) {
            activity.finish();
        } else {
            initViews();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract void initViews();

    public abstract void collectInput();

    public abstract boolean hasChanges();

    public abstract boolean validateInput();

    public abstract void saveConfig();

    /**
     * One dialog is reused: a second call while it is showing only updates the message.
     */
    protected final void showLoading(String message) {
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected final void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected final void showClearConfirm() {
        new CommonDialog.Builder(activity).setTitle(R.string.common_hint)
                .setMessage(R.string.guest_wifi_clear_guest_white_list_tip)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearWhiteList();
                    }
                }).show();
    }

    /**
     * The dialog stays up until the router answers, and a toast reports success or failure.
     * Nothing else on the screen changes.
     */
    private void clearWhiteList() {
        showLoading(getString(R.string.common_waiting));
        RouterApi.clearWhiteList(RouterBridge.getInstance().getCurrentRouter().routerPrivateId,
                true, new ApiRequest.ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        hideLoading();
                        UiHelper.showToast(R.string.guest_wifi_clear_guest_white_list_success);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        hideLoading();
                        UiHelper.showToast(R.string.guest_wifi_clear_guest_white_list_failed);
                    }
                });
    }

    /**
     * The caller reads this info from the "result_guest_wifi_info" extra, together with RESULT_OK.
     */
    protected final void finishWithResult(CoreResponseData.GuestWiFiInfo info) {
        Intent intent = new Intent();
        intent.putExtra("result_guest_wifi_info", info);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * If ignoreResult is false, a failed save leaves the screen open with a toast, and no result
     * is set.
     */
    protected final void saveInfo(final boolean ignoreResult, final CoreResponseData.GuestWiFiInfo info) {
        showLoading(getString(R.string.common_save));
        GuestWiFiApi.setGuestWiFiInfo(RouterBridge.getInstance().getCurrentRouter().routerPrivateId,
                info, new ApiRequest.ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        hideLoading();
                        // The result carries the info argument, not the info field read from the
                        // arguments.
                        finishWithResult(info);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        hideLoading();
                        if (ignoreResult) {
                            // finish with the new info even though saving failed
                            finishWithResult(info);
                        } else {
                            UiHelper.showToast(R.string.common_save_fail);
                        }
                    }
                });
    }

    /**
     * An unchanged SSID always passes, even if it breaks the pattern. A changed SSID must begin
     * and end with an ASCII letter or digit. For example, "Guest_1" and "a" pass, while "guest
     * wifi" (space) and "_guest" (leading underscore) fail.
     */
    public boolean isSsidValid() {
        return guestData.ssid.equals(info.data.ssid)
                || guestData.ssid.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]*[a-zA-Z0-9])?");
    }
}
