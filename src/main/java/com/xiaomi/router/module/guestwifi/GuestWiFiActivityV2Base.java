/*
 * Shared base for the guest Wi-Fi screens. onCreate builds the views through the subclass's
 * initView, then loadData fetches the current router's guest Wi-Fi share info behind a blocking
 * progress dialog. A successful load flows through onInfoLoaded into setGuestWifiInfo, which
 * stores the info and calls the subclass's refreshView; a failed load shows a toast and closes the
 * screen. checkRentClosable and saveGuestWifiInfo are offered to subclasses and their fragments,
 * and they share one lazily created progress dialog with loadData. A result returned for request
 * code 5001 replaces the stored info.
 */
package com.xiaomi.router.module.guestwifi;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.CallSuper;

import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseFragmentActivity;

public abstract class GuestWiFiActivityV2Base extends BaseFragmentActivity {
    private CoreResponseData.GuestWiFiInfo guestWifiInfo;
    private CoreResponseData.MiLiData miLiData;
    private CombinedProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before loadData, because the load callback ends in refreshView, which
        // works on the views the subclass set up in initView.
        this.initView();

        this.loadData();
    }

    protected abstract void initView();

    @OnClick(R.id.return_btn)
    void onReturn() {
        this.finish();
    }

    void loadData() {
        this.showProgress(R.string.common_load_data);
        RouterApi.getGuestWifiShareInfo(RouterBridge.getInstance().getCurrentRouter().routerPrivateId,
                new ApiRequest.Callback2<CoreResponseData.GuestWiFiInfoResult>() {
                    @Override
                    public void deliverResponse(CoreResponseData.GuestWiFiInfoResult response) {
                        // The reply can arrive after the activity is destroyed; returning early
                        // keeps the callback away from the dialog and views of a dead activity.
                        if (GuestWiFiActivityV2Base.this.wasDestroyed()) {
                            return;
                        }
                        GuestWiFiActivityV2Base.this.dismissProgress();
                        // miLiData is assigned only after onInfoLoaded returns, so during
                        // onInfoLoaded and the refreshView it triggers, getMiLiData still returns
                        // the earlier value, which is null on the first load.
                        GuestWiFiActivityV2Base.this.onInfoLoaded(response.info);
                        GuestWiFiActivityV2Base.this.miLiData = response.data;
                    }

                    @Override
                    public void deliverError(RouterError err) {
                        if (GuestWiFiActivityV2Base.this.wasDestroyed()) {
                            return;
                        }
                        GuestWiFiActivityV2Base.this.dismissProgress();
                        UiHelper.showToastRes(R.string.common_load_data_fail);
                        GuestWiFiActivityV2Base.this.finish();
                    }
                });
    }


    /**
     * Overrides must call super, or the info is never stored and refreshView never runs.
     */
    @CallSuper
    protected void onInfoLoaded(CoreResponseData.GuestWiFiInfo result) {
        this.setGuestWifiInfo(result);
    }

    public void setGuestWifiInfo(CoreResponseData.GuestWiFiInfo info) {
        this.guestWifiInfo = info;
        this.refreshView();
    }

    protected abstract void refreshView();

    /**
     * One non-cancelable, indeterminate dialog is reused for every progress message. A call made
     * while it is already showing only swaps the text, so a single dismissProgress hides it.
     */
    public void showProgress(int resId) {
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage((CharSequence) getString(resId));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public CoreResponseData.GuestWiFiInfo getGuestWifiInfo() {
        return this.guestWifiInfo;
    }

    public CoreResponseData.MiLiData getMiLiData() {
        return this.miLiData;
    }

    /**
     * Asks the router, passing the current locale string, whether guest Wi-Fi rent can be closed.
     * resultCallback, if given, receives canClose, or false on error. When closing is refused and
     * the activity is still alive, a dialog shows the remaining time, using tip 1 when
     * fromRentSetting is true and tip 2 otherwise.
     */
    public void checkRentClosable(final boolean fromRentSetting,
                                  final BaseModeFragment.BoolResultCallback resultCallback) {
        showProgress(R.string.common_waiting);

        String locale = getResources().getConfiguration().locale.toString();

        RouterApi.checkCloseWifi(RouterBridge.getInstance().getCurrentRouter().routerPrivateId,
                locale,
                new ApiRequest.Callback2<CoreResponseData.GuestWiFiRentClosable>() {
                    @Override
                    public void deliverResponse(final CoreResponseData.GuestWiFiRentClosable response) {
                        dismissProgress();

                        if (resultCallback != null) {
                            resultCallback.onResult(response.data.canClose);
                        }

                        if (!response.data.canClose
                                && !GuestWiFiActivityV2Base.this.wasDestroyed()) {
                            String tipSrc = getString(fromRentSetting ?
                                    R.string.guest_wifi_rent_close_tip_1
                                    : R.string.guest_wifi_rent_close_tip_2,
                                    response.data.remainTime);
                            new MLAlertDialog.MLAlertBuilder(GuestWiFiActivityV2Base.this)
                                    .setMessageRes(R.string.common_hint)
                                    .setTitle(tipSrc)
                                    .setPositiveButton(R.string.common_i_know_button, null)
                                    .show();
                        }
                    }

                    @Override
                    public void deliverError(RouterError err) {
                        dismissProgress();
                        UiHelper.showToastRes(R.string.common_save_fail);
                        if (resultCallback != null) {
                            resultCallback.onResult(false);
                        }
                    }
                });
    }

    /**
     * The info becomes the stored info, followed by refreshView, only after the router accepts it,
     * and callback runs only then. On failure the stored info is left as it was, and refreshView
     * redraws the views from it.
     */
    public void saveGuestWifiInfo(final CoreResponseData.GuestWiFiInfo info,
                                  final BaseModeFragment.ActionCallback callback) {
        showProgress(R.string.common_save);

        RouterApi.setWifiShareSwitch(RouterBridge.getInstance().getCurrentRouter().routerPrivateId,
                info,
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        GuestWiFiActivityV2Base.this.dismissProgress();
                        GuestWiFiActivityV2Base.this.setGuestWifiInfo(info);
                        if (callback != null) {
                            callback.run();
                        }
                    }

                    @Override
                    public void deliverError(RouterError err) {
                        GuestWiFiActivityV2Base.this.dismissProgress();
                        UiHelper.showToastRes(R.string.common_save_fail);
                        GuestWiFiActivityV2Base.this.refreshView();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Before the first load has stored info, incoming results are ignored.
        if (guestWifiInfo == null) {
            return;
        }

        // Only a successful result for request code 5001 that carries result_guest_wifi_info
        // replaces the stored info and refreshes the views.
        if (requestCode == 5001
                && resultCode == RESULT_OK
                && data.hasExtra("result_guest_wifi_info")) {
            CoreResponseData.GuestWiFiInfo resultInfo = (CoreResponseData.GuestWiFiInfo)
                    data.getSerializableExtra("result_guest_wifi_info");
            setGuestWifiInfo(resultInfo);
        }
    }
}
