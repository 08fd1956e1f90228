package com.xiaomi.router.module.guestwifi;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the host account of the rented guest Wi-Fi (income, balances and withdraw accounts) and
 * runs the bind, identity and withdraw calls against it. Each change of the data posts an
 * {@link IncomingDataEvent}.
 */
public class GuestWiFiManager {

    public interface WithdrawCallback {
        void onSuccess();

        void onFailure();
    }

    /** Posted on the EventBus whenever the incoming data was loaded again. */
    public static class IncomingDataEvent {
    }

    private static GuestWiFiManager sInstance;

    private CoreResponseData.GuestWiFiIncomingData mIncomingData;

    public static synchronized GuestWiFiManager getInstance() {
        if (sInstance == null) {
            sInstance = new GuestWiFiManager();
        }
        return sInstance;
    }

    /** Null until the host account has been loaded. */
    public CoreResponseData.GuestWiFiIncomingData getIncomingData() {
        return mIncomingData;
    }

    /** The bound WeChat account, or null when none is known. */
    public CoreResponseData.WithdrawAccount getWithdrawAccount() {
        return mIncomingData == null ? null : mIncomingData.getWXAccount();
    }

    public void reset() {
        mIncomingData = null;
    }

    public void reload() {
        fetchIncomingData(null);
    }

    public void fetchIncomingResult(ApiRequest.Callback2<CoreResponseData.GuestWiFiIncomingResult> callback) {
        fetchIncomingData(callback);
    }

    /** Loads the host account; the callback may be null. */
    public void fetchIncomingData(final ApiRequest.Callback2<CoreResponseData.GuestWiFiIncomingResult> callback) {
        RouterApi.getHostAccount(new ApiRequest.Callback2<CoreResponseData.GuestWiFiIncomingResult>() {
            @Override
            public void onSuccess(CoreResponseData.GuestWiFiIncomingResult response) {
                mIncomingData = response.data;
                EventBus.getDefault().post(new IncomingDataEvent());
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /** Binds the WeChat account of the OAuth code and keeps it as the WeChat withdraw account. */
    public void bindWeixin(String code, final WithdrawCallback callback) {
        RouterApi.bindWechatWithdrawAccount(code, new ApiRequest.Callback2<CoreResponseData.GuestWiFiWithdrawBindInfo>() {
            @Override
            public void onSuccess(CoreResponseData.GuestWiFiWithdrawBindInfo response) {
                if (response.info == null) {
                    callback.onFailure();
                    return;
                }
                if (mIncomingData == null) {
                    mIncomingData = new CoreResponseData.GuestWiFiIncomingData();
                }
                mIncomingData.addWXAccount(CoreResponseData.WithdrawAccount.accountWithBindInfo(response.info));
                callback.onSuccess();
            }

            @Override
            public void onFailure(RouterError error) {
                callback.onFailure();
            }
        });
    }

    /**
     * Sends the real name and id card number with a first withdraw of the given amount; on
     * success they are kept on the WeChat account and the data is loaded again.
     */
    public void submitIdentity(String type, final String realName, final String identity, long amount,
                               final WithdrawCallback callback) {
        RouterApi.withdraw(type, realName, identity, amount, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                CoreResponseData.WithdrawAccount account = getWithdrawAccount();
                if (account != null) {
                    account.setIdentityInfo(realName, identity);
                }
                reloadThen(callback);
            }

            @Override
            public void onFailure(RouterError error) {
                callback.onFailure();
            }
        });
    }

    /** Withdraws the amount (fen) to the bound account, then loads the balances again. */
    public void withdraw(String type, long amount, final WithdrawCallback callback) {
        CoreResponseData.WithdrawAccount account = getWithdrawAccount();
        if (account == null || !account.containIdentityInfo()) {
            callback.onFailure();
            return;
        }
        RouterApi.withdraw(type, account.realName, account.identity, amount, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                reloadThen(callback);
            }

            @Override
            public void onFailure(RouterError error) {
                callback.onFailure();
            }
        });
    }

    private void reloadThen(final WithdrawCallback callback) {
        fetchIncomingData(new ApiRequest.Callback2<CoreResponseData.GuestWiFiIncomingResult>() {
            @Override
            public void onSuccess(CoreResponseData.GuestWiFiIncomingResult response) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(RouterError error) {
                // the call itself went through; the old balances stay until the next load
                callback.onSuccess();
            }
        });
    }
}
