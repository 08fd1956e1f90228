/*
 * Decides which one-time guide pages apply, records them as shown in GuideSettings and hands their
 * layouts to GuideViewManager for display. Because a guide's flag is set as soon as it is queued,
 * each guide is queued at most once for as long as the stored preferences last. A private routine
 * reads the router's guest WiFi sharing state through an RxJava Observable and, when needed,
 * writes it back with WeChat Pay added to the share channels.
 */
package com.xiaomi.router.module.guideview;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.debug.DebugFlags;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class GuideHelper {

    /**
     * @return - 是否显示了引导窗口
     */
    public static boolean showGuidesIfNeeded(final Context context) {
        // A debug switch bypasses every guide, reporting that nothing was shown.
        if (DebugFlags.GUIDES_DISABLED) {
            return false;
        }

        // Capacity 2 matches the two guides that can be queued here; when both apply, the WeChat
        // Pay page comes before the app-state page.
        List<Integer> guideItems = new ArrayList<>(2);
        boolean needWechatPay = GuideSettings.needsWechatPayGuide();
        boolean needAppState = GuideSettings.needsAppStateGuide();

        if (needWechatPay) {
            guideItems.add(R.layout.guideview_wechat_pay);
            // The flag is written when the layout is queued, before the manager displays anything,
            // so a queued guide is not offered again even if its window never appears.
            GuideSettings.markWechatPayGuideShown();
        }
        if (needAppState) {
            guideItems.add(R.layout.guideview_app_state);
            GuideSettings.markAppStateGuideShown();
        }
        // With only the app-state guide needed, the list holds one layout and true is returned;
        // with neither needed, no manager is created and false is returned.
        if (guideItems.size() > 0) {
            GuideViewManager manager = new GuideViewManager(context);
            manager.show(3, guideItems);
            manager.setDismissListener(new GuideViewManager.GuideDismissListener() {
                @Override
                public void onDismiss(boolean droppedByEvent) {
                    if (false) {
                        showGuestGroupDialog(context);
                    }
                }
            });
            return true;
        }
        return false;
    }

    private static void showGuestGroupDialog(Context context){
        GuestGroupDialog dialog = new GuestGroupDialog(context);
        dialog.show();
        GuideSettings.markGuestGroupGuideShown();
    }

    private static void syncWechatPayShare() {
        final String privateId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;

        // Wraps the callback-based API call in an Observable; no scheduler is given, so the
        // OnSubscribe body runs on the calling thread when subscribe is called.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                fetchGuestWiFi((Subscriber<? super CoreResponseData.GuestWiFiInfo>) o);
            }
            public void fetchGuestWiFi(final Subscriber<? super CoreResponseData.GuestWiFiInfo> subscriber) {
                RouterApi.getGuestWifiShareInfo(privateId, new ApiRequest.Callback2<CoreResponseData.GuestWiFiInfoResult>() {
                    @Override
                    public void onSuccess(CoreResponseData.GuestWiFiInfoResult response) {
                        // Emissions are skipped once the subscriber has unsubscribed, so nothing
                        // is delivered after that point.
                        if (!subscriber.isUnsubscribed()) {
                            CoreResponseData.GuestWiFiInfo info = response.info;
                            subscriber.onNext(info);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(routerError.toString()));
                        }
                    }
                });

            }
        }).subscribe(new Subscriber<CoreResponseData.GuestWiFiInfo>() {
            @Override
            public void onCompleted() {
            }

            // A failed fetch ends here and nothing is written back to the router.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(CoreResponseData.GuestWiFiInfo guestWiFiInfo) {
                // Worked cases: enabled, shared, type "user" and no WeChat Pay gets the channel
                // added and uploaded; enabled and shared with another type, or already listing
                // WeChat Pay, uploads nothing; disabled or unshared is switched on, shared, set to
                // "user" and given the channel before upload.
                boolean needUpload = true;
                if (guestWiFiInfo.isEnabled() && guestWiFiInfo.isShared()) {
                    if ("user".equals(guestWiFiInfo.getType()) && !guestWiFiInfo.snsContainWechatPay()) {
                        guestWiFiInfo.addSns("wifirent_wechat_pay");
                    } else {
                        needUpload = false;
                    }
                } else {
                    guestWiFiInfo.setEnabled(true);
                    guestWiFiInfo.setShared(true);
                    guestWiFiInfo.setType("user");
                    guestWiFiInfo.addSns("wifirent_wechat_pay");
                }
                if (needUpload) {
                    // The null callback means the outcome of this write is not observed.
                    RouterApi.setWifiShareSwitch(privateId, guestWiFiInfo, null);
                }
            }
        });

    }
}
