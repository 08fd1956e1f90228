/*
 * Base for the guest Wi-Fi setting screens, where a factory picks the subclass from a mode string
 * and the chosen fragment edits a copy of the guest Wi-Fi data passed in its arguments. Once the
 * host activity exists, the fragment reads the info, clones its data and hands off to the
 * subclass's bindData, or closes the host if either is missing. Subclasses then read, compare,
 * check and save the edits. The shared save and whitelist-clear helpers call the router API behind
 * one modal progress dialog, and a successful save closes the host with the saved info as its
 * result.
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
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

public abstract class BaseSettingFragment extends Fragment {
    /**
     * Set by subclasses when they bind their views; onDestroyView unbinds it and resets it to
     * null, so async callbacks can test it to see whether the view still exists.
     */
    protected Unbinder binder;
    /**
     * The info as passed in the arguments; its data field keeps the original values that
     * hasChanges and isSsidValid compare the edits against.
     */
    protected CoreResponseData.GuestWiFiInfo info;
    /**
     * A clone of info.data that subclasses edit, so the original stays untouched until a save
     * succeeds.
     */
    protected CoreResponseData.GuestWiFiData data;
    private CombinedProgressDialog progressDialog;
    private GuestWiFiSettingActivityV2 activity;

    /**
     * Picks the screen from the mode: "user" gives RentSettingFragment when the bundle has
     * key_for_rent set to true and SnsSettingFragment otherwise, "business" gives
     * BusinessSettingFragment, and any other string falls back to PasswordSettingFragment.
     */
    public static BaseSettingFragment create(String mode, Bundle args) {
        BaseSettingFragment fragment;
        switch (mode) {
            case "user":
                // A null bundle or a missing key_for_rent flag reads as false here, so both lead
                // to the SNS screen.
                if (args != null && args.getBoolean("key_for_rent")) {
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
        // The same bundle, even when null, becomes the fragment's arguments, which
        // onActivityCreated later reads for the guest Wi-Fi info.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a GuestWiFiSettingActivityV2; any other host throws a
        // ClassCastException at attach time.
        activity = (GuestWiFiSettingActivityV2)getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog is only created here, so showProgress and hideProgress must not run before
        // onActivityCreated; it is not cancelable, so the user cannot dismiss it while a request
        // is running.
        progressDialog = new CombinedProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            info = (CoreResponseData.GuestWiFiInfo) arguments.getSerializable("key_guest_wifi_info");
            if (info != null && info.data != null) {
                try {
                    data = (CoreResponseData.GuestWiFiData) info.data.clone();
                } catch (CloneNotSupportedException e) {
                    // If cloning fails, data stays null and the check below closes the screen.
                    e.printStackTrace();
                }
            }
        }

        if (info != null && data != null) {
            bindData();
        } else {
            // Without both the info and a copy of its data there is nothing to edit, so the host
            // is closed and bindData is never called.
            activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (binder != null) {
            // Resetting binder to null both prevents a second unbind, which the unbinder rejects,
            // and signals to pending callbacks that the views are gone.
            binder.unbind();
            binder = null;
        }
    }

    protected abstract void bindData();

    /**
     * Reuses the one dialog: a call while it is already showing only changes the message.
     */
    protected final void showProgress(String message) {
        progressDialog.setMessage((CharSequence) message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected final void showClearDialog() {
        new MLAlertDialog.MLAlertBuilder(activity)
                .setTitle(R.string.common_hint)
                .setMessage(R.string.guest_wifi_clear_guest_white_list_tip)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearWhiteList();
                    }
                })
                .show();
    }

    private void clearWhiteList() {
        showProgress(getString(R.string.common_waiting));
        // Both outcomes hide the progress dialog and only show a toast; the screen stays open
        // either way.
        RouterApi3.clearWifiShare(RouterBridge.getInstance().getRouterInfo().routerPrivateId, true, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                hideProgress();
                UiHelper.showToastRes(R.string.guest_wifi_clear_guest_white_list_success);
            }

            @Override
            public void onError(RouterError error) {
                hideProgress();
                UiHelper.showToastRes(R.string.guest_wifi_clear_guest_white_list_failed);
            }
        });
    }

    protected void finishWithResult(CoreResponseData.GuestWiFiInfo result) {
        Intent intent = new Intent();
        intent.putExtra("result_guest_wifi_info", result);
        // The saved info goes back to the host's caller under result_guest_wifi_info with
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public abstract void readInput();

    public abstract boolean hasChanges();

    public abstract boolean validateInput();

    public abstract void saveChanges();

    /**
     * Success always closes the host with the result; finishOnFailure decides the error path,
     * where true still closes the host with the result and false shows a save-failed toast and
     * keeps the screen open for another try.
     */
    protected final void saveInfo(final boolean finishOnFailure, final CoreResponseData.GuestWiFiInfo result) {
        showProgress(getString(R.string.common_save));
        RouterApi.setWifiShareSwitch(RouterBridge.getInstance().getRouterInfo().routerPrivateId, result, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                hideProgress();

                finishWithResult(result);
            }

            @Override
            public void onError(RouterError error) {
                hideProgress();

                if (finishOnFailure) {
                    finishWithResult(result);
                } else {
                    UiHelper.showToastRes(R.string.common_save_fail);
                }
            }
        });
    }

    /**
     * An SSID left unchanged from the original always passes; otherwise it must start and end with
     * a letter or digit, with only letters, digits, '-', '.' and '_' between, so "a" and "a-b"
     * pass but "-ab" and "ab_" fail.
     */
    public boolean isSsidValid() {
        return data.ssid.equals(info.data.ssid) || data.ssid.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]*[a-zA-Z0-9])?");
    }

    public abstract boolean skipsSave();
}
