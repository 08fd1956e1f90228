/*
 * Shows the WeChat Pay and app-state guides, each at most once. It asks GuideStateChecker which
 * ones are due, collects their layouts, marks them shown and passes the list to GuideViewManager,
 * then returns whether anything was displayed. It also holds a helper that shows the guest-group
 * dialog and marks it shown. A second helper wraps the callback-based guest Wi-Fi API in an rx
 * Observable and turns on sharing with a WeChat Pay entry when it is missing.
 */
package com.xiaomi.router.module.guideview;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class GuideViewLauncher {
    public static boolean showGuidesIfNeeded(final Context context) {
        // Capacity 2 matches the two guides this method can add.
        List<Integer> layouts = new ArrayList<>(2);
        // Both checks run before anything is marked, so marking one guide cannot change the
        // other's answer.
        boolean wechatPay = GuideStateChecker.shouldShowWechatPay();
        boolean appState = GuideStateChecker.shouldShowAppState();
        // A guide is marked shown as soon as it is queued, not when the user views it. With both
        // guides due, the list is [wechat pay, app state], in that order.
        if (wechatPay) {
            layouts.add(R.layout.guideview_wechat_pay);
            GuideStateChecker.markWechatPayShown();
        }
        if (appState) {
            layouts.add(R.layout.guideview_app_state);
            GuideStateChecker.markAppStateShown();
        }
        // An empty list means nothing is shown and the caller gets false.
        if (layouts.size() > 0) {
            GuideViewManager manager = new GuideViewManager(context);
            manager.show(3, layouts);
            manager.setDismissListener(new GuideViewManager.OnGuideDismissListener() {
                @Override
                public void onDismiss(boolean wechat) {
                    if (false) {
                        showGuestGroupDialog(context);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Marking after show makes shouldShowGuestGroup return false from then on.
     */
    private static void showGuestGroupDialog(Context context) {
        GuestGroupDialog dialog = new GuestGroupDialog(context);
        dialog.show();
        GuideStateChecker.markGuestGroupShown();
    }

    private static void fetchGuestWifiAndEnable() {
        final String routerPrivateId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        Observable.create(new Observable.OnSubscribe<CoreResponseData.GuestWiFiInfo>() {
            @Override
            public void call(final Subscriber<? super CoreResponseData.GuestWiFiInfo> subscriber) {
                // Each callback emits only while the subscriber is still subscribed.
                RouterApi.getWifiShareInfo(routerPrivateId, new ApiRequest.ResponseCallback<CoreResponseData.GuestWiFiInfoResult>() {
                    @Override
                    public void onSuccess(CoreResponseData.GuestWiFiInfoResult response) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(response.info);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            // The RouterError is passed on as a Throwable built from its string
                            // form.
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }
                });
            }
        }).subscribe(new Subscriber<CoreResponseData.GuestWiFiInfo>() {
            @Override
            public void onCompleted() {
            }

            // A failed fetch leaves the guest Wi-Fi settings as they were.
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(CoreResponseData.GuestWiFiInfo info) {
                boolean update = false;
                // If sharing is already on with type "user" and no WeChat Pay entry, the entry is
                // added. If sharing is on with any other type, nothing changes. If it is disabled
                // or unshared, it is enabled and shared as "user" with the entry added.
                if (info.isEnabled() && info.isShared()) {
                    if ("user".equals(info.getType())) {
                        if (!info.snsContainWechatPay()) {
                            info.addSns("wifirent_wechat_pay");
                            update = true;
                        }
                    }
                } else {
                    info.setEnabled(true);
                    info.setShared(true);
                    info.setType("user");
                    info.addSns("wifirent_wechat_pay");
                    update = true;
                }

                if (update) {
                    // Written back only when something changed, and no callback is passed, so the
                    // result of the write is not observed.
                    RouterApi.setWifiShareSwitch(routerPrivateId, info, null);
                }
            }
        });
    }
}
