/*
 * Screen for the guest WiFi mode where guests are let in through WeChat or, on newer firmware, by
 * a direct request, with a setter row and a help row. Every switch change clones the current
 * GuestWiFiInfo, edits its sns list and flags, and hands the copy to saveInfo. Turning WeChat on
 * first asks the router whether it is bound. If it is not, a dialog fetches a QR ticket and sends
 * the user into WeChat, and waitingForWxBind records this. When onModeSelected is called later, it
 * turns the switch back on with enableWechatAfterBind set, and a successful save then offers a
 * share dialog.
 */
package com.xiaomi.router.module.guestwifi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestWiFiInfo;
import com.xiaomi.router.common.api.model.CoreResponseData.WXBoundResult;
import com.xiaomi.router.common.api.model.weixin.GetQRTicketResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.WeixinApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

@Deprecated
public class SnsModeFragment extends ShareModeFragment {
    @BindView(R.id.sns_wechat_switcher)
    TitleDescriptionAndSwitcher mWechatSwitcher;

    @BindView(R.id.sns_request_switcher)
    TitleDescriptionAndSwitcher mRequestSwitcher;

    @BindView(R.id.sns_setter)
    TitleDescriptionAndMore mSetter;

    @BindView(R.id.sns_helper)
    TitleDescriptionAndMore mHelper;

    /**
     * Only launchWechatAuth assigns this, so it stays null until the auth flow has reached WeChat
     * in this fragment.
     */
    private com.tencent.mm.sdk.openapi.IWXAPI wxApi;

    /**
     * Set once the jump into WeChat is sent, or carried over from an open bind dialog.
     * onModeSelected reads it and then clears it.
     */
    private boolean waitingForWxBind = false;

    private MLAlertDialog bindDialog;
    /**
     * True from show() until the dialog's post-dismiss callback, so onModeSelected can tell
     * whether the dialog was really on screen.
     */
    private boolean bindDialogShowing = false;

    // Set when the WeChat switch is turned on automatically after returning from the bind flow
    private boolean enableWechatAfterBind = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guest_wifi_sns_mode_fragment, parent, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Every later branch on the request switch checks this visibility, so on V1 firmware
        // direct_request is neither shown, counted nor edited.
        mRequestSwitcher.setVisibility(GuestWiFiConstants.getVersion().ordinal() > GuestWiFiConstants.Version.V1.ordinal()
                ? View.VISIBLE : View.GONE);
        // The helper row is shown only when the router reports country code "CN".
        if ("CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            mHelper.setVisibility(View.VISIBLE);
        } else {
            mHelper.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected boolean isShareEnabled() {
        GuestWiFiInfo info = getGuestWiFiInfo();
        // && binds tighter than ||. With the request switch shown, direct_request alone also
        // counts as shared. With it hidden, only wechat counts here.
        return info != null &&
                info.isEnabled() &&
                info.isShared() &&
                "user".equals(info.getType()) &&
                (info.snsContainWechat() || mRequestSwitcher.getVisibility() == View.VISIBLE && info.snsContainDirectRequest());
    }

    @Override
    protected boolean shouldLoadHistory() {
        return false;
    }

    @Override
    protected int getDescriptionRes() {
        return R.string.guest_wifi_mode_sns_description;
    }

    @Override
    protected int getModeType() {
        return 0;
    }

    @Override
    protected void bindInfo(GuestWiFiInfo info) {
        super.bindInfo(info);

        // Each switch is shown as on only if guest WiFi is enabled, shared and of type "user", and
        // its own sns entry is present.
        boolean isBizEnable = info.isEnabled() && info.isShared() && "user".equals(info.getType());
        boolean isWxEnable = isBizEnable && info.snsContainWechat();
        UiHelper.setSwitcherChecked(mWechatSwitcher, isWxEnable, wechatSwitchListener);
        if (mRequestSwitcher.getVisibility() == View.VISIBLE) {
            boolean isDirectRequestEnable = isBizEnable && info.snsContainDirectRequest();
            UiHelper.setSwitcherChecked(mRequestSwitcher, isDirectRequestEnable, requestSwitchListener);
        }
        // The SSID text is left unchanged when info.data is null.
        if (info.data != null) {
            mSetter.setDescription(getString(R.string.guest_wifi_ssid_name) + " | " + info.data.ssid);
        }
    }

    @Override
    public void onModeSelected() {
        // Dismissing an open bind dialog turns "the dialog was still showing" into a pending bind.
        // The bind dialog is cleared here as well as by its own dismiss callback.
        if (bindDialog != null) {
            waitingForWxBind = bindDialogShowing;
            bindDialog.dismiss();
            bindDialog = null;
        }
        // The switch is only turned on if it is off. Setting the flag first makes the WeChat
        // listener pass true to checkWechatBound, so the share dialog follows a successful save.
        if (waitingForWxBind && !mWechatSwitcher.getSlidingButton().isChecked()) {
            enableWechatAfterBind = true;
            mWechatSwitcher.getSlidingButton().setChecked(true);
        }
        // The pending mark is always cleared, so one bind flow can re-enable the switch only once.
        waitingForWxBind = false;
    }

    @OnClick(R.id.sns_setter)
    void onSetter() {
        // At least one shown switch must be on before the settings page opens. A hidden request
        // switch counts as off.
        if (mWechatSwitcher.getSlidingButton().isChecked() || mRequestSwitcher.getVisibility() == View.VISIBLE && mRequestSwitcher.getSlidingButton().isChecked()) {
            startSettingMode("user");
        } else {
            UiHelper.showToastRes(R.string.guest_wifi_open_switcher_before_set);
        }
    }

    @OnClick(R.id.sns_helper)
    void onHelper() {
        Intent intent = new Intent(getContext(), CommonWebActivity.class);
        intent.putExtra("common_web_title", getString(R.string.common_helper));
        intent.putExtra("common_web_url", "http://help.example/guest-wifi/wechat");
        intent.putExtra("need_current_router", true);
        startActivity(intent);
    }

    private CompoundButton.OnCheckedChangeListener requestSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // With no current info nothing is saved, and the switch keeps the state the user just
            // gave it.
            final GuestWiFiInfo info = getGuestWiFiInfo();
            if (info == null) {
                return;
            }
            try {
                GuestWiFiInfo cloned = (GuestWiFiInfo) info.clone();
                // Turning the request switch on forces enabled, shared and type "user", and it
                // clears the business list. This matches what bindInfo requires before it shows a
                // switch as on.
                if (isChecked) {
                    cloned.setEnabled(true);
                    cloned.setShared(true);
                    cloned.setType("user");
                    cloned.cloneSnsList(cloned.getSns());
                    cloned.addSns("direct_request");
                    cloned.cloneBusinessList(cloned.getBusiness());
                    cloned.clearBusinessList();
                } else {
                    // Guest WiFi is switched off only if no other way in remains. For example, sns
                    // [direct_request] becomes disabled, while [wechat, direct_request] stays
                    // enabled with only wechat.
                    if (!cloned.snsContainWechat() && !cloned.snsContainWechatPay()) {
                        cloned.setEnabled(false);
                    }

                    cloned.cloneSnsList(cloned.getSns());
                    cloned.removeSns("direct_request");
                }
                saveInfo(cloned);
            } catch (CloneNotSupportedException e) {
                // If cloning fails the switch is put back to its previous state, and this same
                // listener is passed so it stays attached.
                UiHelper.setSwitcherChecked(mRequestSwitcher, !isChecked, this);
                e.printStackTrace();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener wechatSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            final GuestWiFiInfo info = getGuestWiFiInfo();
            if (info == null) {
                return;
            }
            if (isChecked) {
                // The flag is read and then cleared, so only the switch-on started by
                // onModeSelected gets the share dialog.
                checkWechatBound(enableWechatAfterBind);
                enableWechatAfterBind = false;
            } else {
                try {
                    GuestWiFiInfo cloned = (GuestWiFiInfo) info.clone();
                    // This mirrors the request switch: guest WiFi stays enabled while
                    // direct_request or WeChat pay is still in the sns list.
                    if (!cloned.snsContainDirectRequest() && !cloned.snsContainWechatPay()) {
                        cloned.setEnabled(false);
                    }

                    cloned.cloneSnsList(cloned.getSns());
                    cloned.removeSns("wechat");
                    saveInfo(cloned);
                } catch (CloneNotSupportedException e) {
                    // A failed clone puts the switch back on, because it can only get here from an
                    // off change.
                    UiHelper.setSwitcherChecked(mWechatSwitcher, true, this);
                    e.printStackTrace();
                }
            }
        }
    };

    private void checkWechatBound(final boolean bindAfter) {
        // A waiting page is shown while the router's WeChat bind state is fetched, and both
        // callbacks restore the page through reloadActivity or the save path.
        setActivityPage(R.string.common_waiting);

        RouterApi.getWechatBindStat(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<WXBoundResult>() {
            @Override
            public void onSuccess(WXBoundResult result) {
                // An unbound router is not saved. The switch drops back to off, and the user is
                // offered the bind dialog instead.
                if (!result.status.isBound()) {
                    reloadActivity();
                    UiHelper.setSwitcherChecked(mWechatSwitcher, false, wechatSwitchListener);
                    showBindDialog();
                } else {
                    bindWechat(bindAfter);
                }
            }

            @Override
            public void onError(RouterError error) {
                reloadActivity();
                UiHelper.setSwitcherChecked(mWechatSwitcher, false, wechatSwitchListener);
                UiHelper.showToastRes(R.string.guest_wifi_get_wx_connect_status_failed);
            }
        });
    }

    private void showBindDialog() {
        final Context context = getContext();
        View tipView = LayoutInflater.from(context).inflate(R.layout.guest_wifi_sns_bind_view, null);
        // The tip view is padded 6dp above and below. Cancel has no handler, so dismissing the
        // dialog only runs the dismiss callback.
        bindDialog = new MLAlertDialog.MLAlertBuilder(context).setTitleRes(R.string.guest_wifi_wx_connect_title)
                .setMessageRes(R.string.guest_wifi_wx_connect_tip)
                .setView(tipView, 0, (int) DisplayUtil.dpToPx(context, 6.0F), 0, (int) DisplayUtil.dpToPx(context, 6.0F))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.guest_wifi_sns_connect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsUtils.trackEvent(context, "guestWiFi_wechat_join");
                        launchWechatAuthFlow();
                    }
                })
                .setDismissCallback(new MLAlertDialog.DismissCallback() {
                    @Override
                    public void onPreDismiss() {
                    }

                    @Override
                    public void onPostDismiss() {
                        bindDialog = null;
                        bindDialogShowing = false;
                    }
                })
                .show();
        // This is set after show(). If show() fails, the flag stays false and onModeSelected will
        // not treat a leftover dialog as a pending bind.
        bindDialogShowing = true;
    }

    private void launchWechatAuthFlow() {
        setActivityPage(R.string.common_waiting);
        // The ticket request is tied to this router's private id. On success the ticket is passed
        // on as the extMsg of the WeChat profile jump.
        WeixinApi.getWeixinQrTicket("YOUR_WECHAT_APP_ID",
                RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                new ApiRequest.Callback2<GetQRTicketResult>() {
                    @Override
                    public void onSuccess(GetQRTicketResult result) {
                        reloadActivity();
                        launchWechatAuth(result.data.qrTicket);
                    }

                    @Override
                    public void onError(RouterError error) {
                        reloadActivity();
                        UiHelper.showToastRes(R.string.guest_wifi_wx_connect_failed);
                    }
                });
    }

    private void launchWechatAuth(String qrTicket) {
        if (wxApi == null) {
            wxApi = XMRouterApplication.getWxApi();
        }
        // The jump to the WeChat profile is sent only when WeChat is installed, and only a sent
        // jump marks a bind as pending.
        if (wxApi.isWXAppInstalled()) {
            com.tencent.mm.sdk.modelbiz.JumpToBizProfile.Req req = new com.tencent.mm.sdk.modelbiz.JumpToBizProfile.Req();
            req.extMsg = qrTicket;
            req.profileType = 1;
            req.toUserName = "YOUR_WECHAT_ORIGINAL_ID";
            wxApi.sendReq(req);

            // When the user returns and onModeSelected runs, this flag makes it switch WeChat on,
            // which checks the bind state again.
            waitingForWxBind = true;
        } else {
            // Shown when wxApi.isWXAppInstalled() is false; nothing is requested and no bind is marked pending.
            UiHelper.showToastRes(R.string.weixin_bind_app_not_installed);
        }
    }

    private void bindWechat(final boolean bindAfter) {
        final GuestWiFiInfo info = getGuestWiFiInfo();
        if (info == null) {
            return;
        }
        try {
            GuestWiFiInfo cloned = (GuestWiFiInfo) info.clone();
            // This is the same edit as turning on the request switch, but it adds "wechat".
            cloned.setEnabled(true);
            cloned.setShared(true);
            cloned.setType("user");
            cloned.cloneSnsList(cloned.getSns());
            cloned.addSns("wechat");
            cloned.cloneBusinessList(cloned.getBusiness());
            cloned.clearBusinessList();
            // The share dialog is queued as the save callback only when bindAfter is true, that
            // is, after an automatic re-enable at the end of the bind flow.
            saveInfo(cloned, bindAfter ? new BaseModeFragment.ActionCallback() {
                @Override
                public void run() {
                    showWechatShareDialog();
                }
            } : null);
        } catch (CloneNotSupportedException e) {
            // If cloning fails the switch goes back off, since this is only reached from an on
            // change.
            UiHelper.setSwitcherChecked(mWechatSwitcher, false, wechatSwitchListener);
            e.printStackTrace();
        }
    }

    private void showWechatShareDialog() {
        // This also returns when wxApi was never set, so the dialog only shows after this fragment
        // has launched the auth flow.
        if (wxApi == null || !wxApi.isWXAppInstalled()) {
            return;
        }

        AnalyticsUtils.trackEvent(getContext(), "guestWiFi_wechat_binding");
        new MLAlertDialog.MLAlertBuilder(getContext())
                .setTitleRes(R.string.guest_wifi_wx_share_tip_title)
                .setMessageRes(R.string.guest_wifi_wx_share_tip_message)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.guest_wifi_wx_share_tip_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The install check is repeated here because WeChat may have been removed
                        // while the dialog was open.
                        if (wxApi.isWXAppInstalled()) {
                            AnalyticsUtils.trackEvent(getContext(), "guestWiFi_wechat_share_moment");
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = "http://app.router.example/wxwifi/index.html";
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = getString(R.string.guest_wifi_wx_share_text);
                            msg.description = getString(R.string.guest_wifi_wx_share_text);
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.guest_wifi_wx_share_icon);
                            // A thumbnail is attached only if the drawable decodes. Otherwise the
                            // message is sent without one.
                            if (thumb != null) {
                                msg.setThumbImage(thumb);
                            }
                            com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
                            // The current time in milliseconds gives each share request its own
                            // transaction string.
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.scene = 1;
                            req.message = msg;
                            wxApi.sendReq(req);
                        } else {
                            UiHelper.showToastRes(R.string.weixin_bind_app_not_installed);
                        }
                    }
                })
                .show();
    }
}
