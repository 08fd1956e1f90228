/*
 * Base fragment for the guest Wi-Fi settings screens hosted by GuestWiFiSettingActivityV2. A
 * static factory picks the concrete subclass from a type string and a rent flag. When the activity
 * is created, the fragment reads the guest Wi-Fi info from its arguments and clones its data into
 * a working copy, so the loaded values stay available for comparison. It closes the host if either
 * object is missing. Subclasses build their UI in setupContent and supply validation, change
 * detection, save and reset, while the shared helpers drive a progress dialog, send settings to
 * the router and hand the result back to the host.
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
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;
import com.xiaomi.router.file.mediafilepicker.ViewUtils;

public abstract class BaseGuestWiFiSettingFragment extends Fragment {

    protected CoreResponseData.GuestWiFiInfo wifiInfo;
    /**
     * Editable copy of wifiInfo.data; subclasses change this one while wifiInfo.data keeps the
     * loaded values that isSsidValid compares against.
     */
    protected CoreResponseData.GuestWiFiData wifiData;
    protected Unbinder unbinder;

    /**
     * Set in onAttach by casting the host, so attaching to any other activity throws
     * ClassCastException.
     */
    private GuestWiFiSettingActivityV2 activity;
    private ProgressDialog progressDialog;

    /**
     * For example, "user" with key_for_rent true gives RentSettingFragment, and "user" with a null
     * bundle gives SnsSettingFragment. Any unmatched type gives PasswordSettingFragment, and a
     * null type throws NullPointerException from the string switch.
     */
    public static BaseGuestWiFiSettingFragment createFragment(String type, Bundle arg) {
        BaseGuestWiFiSettingFragment fragment;

        switch (type) {
            case "user":
                boolean forRent = arg != null && arg.getBoolean("key_for_rent");
                if (forRent) {
                    fragment = new RentSettingFragment();
                } else {
                    fragment = new SnsSettingFragment();
                }
                break;

            case "business":
                fragment = new BusinessSettingFragment();
                break;

            default:
                fragment = new PasswordSettingFragment();
                break;
        }

        // The bundle is passed on as is; a null bundle leaves wifiInfo null, and onActivityCreated
        // then finishes the activity.
        fragment.setArguments(arg);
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

        // Built here because it needs the attached activity; showProgress and dismissProgress use
        // it unguarded, so they must not run before this point.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            wifiInfo = (CoreResponseData.GuestWiFiInfo) arguments.getSerializable("key_guest_wifi_info");
            if (wifiInfo != null && wifiInfo.data != null) {
                try {
                    // Cloning keeps edits off wifiInfo.data; if cloning fails, wifiData stays null
                    // and the check below closes the screen.
                    wifiData = (CoreResponseData.GuestWiFiData) wifiInfo.data.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (wifiInfo == null || wifiData == null) {
            activity.finish();
        } else {
            setupContent();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Subclasses assign unbinder when they bind views; clearing it afterwards stops a later
        // destroy from unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract void setupContent();

    public abstract boolean isInputValid();

    public abstract boolean isPasswordValid();

    public abstract boolean isModified();

    public abstract void saveSettings();

    public abstract void resetSettings();

    // An unchanged SSID is accepted; a new one must be letters, digits and "-._", starting and ending with a letter or digit.
    public boolean isSsidValid() {
        // For example, "a" matches because the trailing group is optional and "ab1" matches, but
        // "_ab" fails because it starts with a symbol.
        return wifiData.ssid.equals(wifiInfo.data.ssid) || wifiData.ssid.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]*[a-zA-Z0-9])?");
    }

    protected void finishWithResult(CoreResponseData.GuestWiFiInfo result) {
        Intent intent = new Intent();
        intent.putExtra("result_guest_wifi_info", result);
        // The caller reads the saved info from the "result_guest_wifi_info" extra.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    protected final void showProgress(String message) {
        progressDialog.setMessage(message);
        // Repeated calls only replace the message of a dialog already on screen.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected final void showClearWhiteListDialog() {
        // The positive button is labelled cancel and has no listener, so it only closes the
        // dialog; only the neutral OK button starts clearWhiteList.
        new MLAlertDialog.MLAlertBuilder(activity)
                .setTitle(R.string.common_hint)
                .setMessage(R.string.guest_wifi_clear_guest_white_list_tip)
                .setPositiveButton(R.string.common_cancel, null)
                .setNeutralButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearWhiteList();
                    }
                })
                .show();
    }

    /**
     * Success always returns info to the host. On failure, finishOnFailure true still closes the
     * host with the attempted info, while false keeps the screen open and shows a save-failed
     * toast.
     */
    protected final void saveWiFiInfo(final boolean finishOnFailure, final CoreResponseData.GuestWiFiInfo info) {
        showProgress(getString(R.string.common_save));
        RouterApi.setWifiShareSwitch(RouterBridge.getInstance().getRouterInfo().routerPrivateId, info, new ApiRequest.ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissProgress();
                finishWithResult(info);
            }

            @Override
            public void onFailure(RouterError error) {
                dismissProgress();
                if (finishOnFailure) {
                    finishWithResult(info);
                } else {
                    ViewUtils.showToastRes(R.string.common_save_fail);
                }
            }
        });
    }

    private void clearWhiteList() {
        showProgress(getString(R.string.common_waiting));
        // The progress dialog stays up until one of the callbacks dismisses it, and each outcome
        // is reported with a toast.
        RouterApi2.clearWifiShare(RouterBridge.getInstance().getRouterInfo().routerPrivateId, true, new ApiRequest.ResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(RouterError error) {
                dismissProgress();

                ViewUtils.showToastRes(R.string.guest_wifi_clear_guest_white_list_failed);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                dismissProgress();
                ViewUtils.showToastRes(R.string.guest_wifi_clear_guest_white_list_success);
            }
        });
    }
}
