/*
 * Deletes infected files found by a router virus scan and reports, as an RxJava Observable, which
 * entries were removed. deleteViruses either sends one request for everything or splits the list
 * into batches of 50 that run one after another. Each batch goes through deleteBatch, which sends
 * the clean request through requestDelete and then polls queryDeleteStatus until the status leaves
 * 1. A batch emits its own input list once when the final status is 0 and fails on any other
 * status, which also ends the remaining batches.
 */
package com.xiaomi.router.toolbox.tools.security;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.security.VirusCleanResponse;
import com.xiaomi.router.common.api.model.security.VirusScanResultResponse;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.RxRetryUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 指定删除的tag如果为null,那么就是全部删除
 */
public class VirusDeleteHelper {

    private final static String logTag = "VirusDeleteHelper";
    /**
     * In delete-all mode the list goes out as one request with no paths, but params must still be
     * non-null because deleteBatch logs its size and emits it on success. Otherwise 120 entries
     * become batches of 50, 50 and 20, and concatMap starts each batch only after the previous one
     * completes.
     */
    public static Observable<List<VirusScanResultResponse.VirusInfo>> deleteViruses(final List<VirusScanResultResponse.VirusInfo> params, final boolean isDeleteAll) {
        if (isDeleteAll) {
            return deleteBatch(params, true);
        } else  {
            // 分批删除,每批50条
            return Observable.from(params).buffer(50).concatMap(new Func1<List<VirusScanResultResponse.VirusInfo>, Observable<List<VirusScanResultResponse.VirusInfo>>>() {
                @Override
                public Observable<List<VirusScanResultResponse.VirusInfo>> call(List<VirusScanResultResponse.VirusInfo> params) {
                    return deleteBatch(params, false);
                }
            });
        }
    }

    /**
     * 发送一批删除请求(延迟2秒,失败重试2次),然后轮询删除进度
     */
    private static Observable<List<VirusScanResultResponse.VirusInfo>> deleteBatch(final List<VirusScanResultResponse.VirusInfo> params, boolean isDeleteAll) {
        RouterLog.info6("{} start delete : {}", logTag, params.size());
        // The clean response is ignored and only starts the polling. delay holds it 2000 ms first,
        // and retry(2) resubscribes on error, so the delete request can be sent up to three times
        // before the error reaches the caller.
        return requestDelete(params, isDeleteAll)
                .delay(2000L, TimeUnit.MILLISECONDS)
                .retry(2L)
                .flatMap(new Func1<VirusCleanResponse, Observable<VirusCleanResponse>>() {
                    @Override
                    public Observable<VirusCleanResponse> call(VirusCleanResponse virusCleanResponse) {
                        return pollDeleteStatus();
                    }
                })
                .flatMap(new Func1<VirusCleanResponse, Observable<List<VirusScanResultResponse.VirusInfo>>>() {
                    @Override
                    public Observable<List<VirusScanResultResponse.VirusInfo>> call(VirusCleanResponse virusCleanResponse) {
                        RouterLog.info3("test2 response : " + virusCleanResponse.status);
                        // Polling emits every in-progress status 1 as well as the final one, so
                        // status 1 maps to nothing; e.g. the sequence 1, 1, 0 yields empty, empty,
                        // then this batch's list exactly once.
                        if (virusCleanResponse.status == 0) {
                            return Observable.just(params);
                        } else if (virusCleanResponse.status == 1) {
                            return Observable.empty();
                        } else {
                            return Observable.error(new Throwable("wrong delete progress status : " + virusCleanResponse.status));
                        }
                    }
                });
    }

    /**
     * 轮询删除进度,直到status不为1(进行中)
     */
    private static Observable<VirusCleanResponse> pollDeleteStatus() {
        // After each query completes, repeatWhen with RepeatWithDelay(2000) subscribes again,
        // which sends a new status request. takeUntil passes each response on, stops at the first
        // status other than 1 and emits that one too. Results arrive on the Android main thread,
        // so the flatMap in deleteBatch runs there.
        return queryDeleteStatus().retryWhen(new RxRetryUtils.RetryWithDelay(2, 1500))
                .repeatWhen(new RxRetryUtils.RepeatWithDelay(2000))
                .takeUntil(new Func1<VirusCleanResponse, Boolean>() {
                    @Override
                    public Boolean call(VirusCleanResponse virusDeleteResponse) {
                        return virusDeleteResponse.status != 1;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<VirusCleanResponse> requestDelete(final List<VirusScanResultResponse.VirusInfo> params, final boolean isDeleteAll) {
        // Each subscription, including each one made by retry, issues a new cleanVirus call. The
        // path array is null in delete-all mode and otherwise holds each entry's path in list
        // order.
        return Observable.create(new Observable.OnSubscribe<VirusCleanResponse>() {
            @Override
            public void call(final Subscriber<? super VirusCleanResponse> subscriber) {
                String[] list_pa = null;
                if (!isDeleteAll) {
                    list_pa = new String[params.size()];
                    for (int i = 0; i < params.size(); i++) {
                        list_pa[i] = params.get(i).path;
                    }
                }
                DeviceApi.cleanVirus(isDeleteAll, list_pa, new TypedCallback<VirusCleanResponse>() {
                    @Override
                    public void onSuccess(VirusCleanResponse virusCleanResponse) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(virusCleanResponse);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        if (!subscriber.isUnsubscribed()) {
                            // Nothing is delivered after unsubscribe, and the RouterError reaches
                            // the stream only as the text of a plain Throwable.
                            subscriber.onError(new Throwable(routerError.toString()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Single status query that emits one response and completes, or fails with the router error
     * text; pollDeleteStatus adds the repeating.
     */
    static Observable<VirusCleanResponse> queryDeleteStatus() {
        return Observable.create(new Observable.OnSubscribe<VirusCleanResponse>() {
            @Override
            public void call(final Subscriber<? super VirusCleanResponse> subscriber) {
                DeviceApi.getVirusCleanStatus(new TypedCallback<VirusCleanResponse>() {
                    @Override
                    public void onSuccess(VirusCleanResponse response) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }
                });
            }
        });
    }
}
