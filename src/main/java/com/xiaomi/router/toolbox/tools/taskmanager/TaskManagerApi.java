/*
 * Runs a two-stage router query as RxJava 1 observables: one request starts the task query, and
 * after a 2000 ms delay a second request reads the result. Each stage wraps a ToolApi callback in
 * Observable.create, so nothing is sent until subscription, and each resubscription sends the
 * request again. A result with hasQueried of zero or less becomes an error, and the retry in
 * fetchTaskInfo then polls again.
 */
package com.xiaomi.router.toolbox.tools.taskmanager;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.TaskManagerResponse;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.RxRetryUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class TaskManagerApi {

    /**
     * Emits one BaseResponse and completes on success. A repeated-query error is treated as
     * success with an empty BaseResponse, so a query already running on the router does not fail
     * the chain. Any other error becomes onError carrying the error's text.
     */
    private static Observable<BaseResponse> queryTaskPlugin(final Context context, final int type) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(final Subscriber<? super BaseResponse> subscriber) {
                MyLog.debug("start query task info");
                // Sends type and the device locale string, such as en_US, to ToolApi.setSleepTime.
                ToolApi.setSleepTime(type, context.getResources().getConfiguration().locale.toString(),new TypedCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        MyLog.debug("start query task info success");
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (error == RouterError.ERROR_REPEAT_PLUGIN_QUERY) {
                            MyLog.debug("start query task info success " + error.toString());
                            subscriber.onNext(new BaseResponse());
                            subscriber.onCompleted();
                        } else {
                            MyLog.error("start query task info failed " + error);
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }
                });
            }
        });
    }

    private static Observable<TaskManagerResponse> getTaskInfo(final int type) {
        return Observable.create(new Observable.OnSubscribe<TaskManagerResponse>() {
            @Override
            public void call(final Subscriber<? super TaskManagerResponse> subscriber) {
                MyLog.debug("start get task info");
                ToolApi.queryTaskCategory(type, new TypedCallback<TaskManagerResponse>() {
                    @Override
                    public void onSuccess(TaskManagerResponse result) {
                        // Signalling an error on a not-ready result is what lets retryWhen in
                        // fetchTaskInfo resubscribe and ask again.
                        if (result.hasQueried > 0) {
                            MyLog.debug("get task info success");
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        } else {
                            MyLog.debug("get task info not ready");
                            subscriber.onError(new Throwable("query taskInfo uncomplete"));
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        MyLog.debug("get task info failed " + error);
                        subscriber.onError(new Throwable(error.toString()));
                    }
                });
            }
        });
    }

    // Starts the task query on the router, then fetches the result, retrying while it is not ready.
    public static Observable<TaskManagerResponse> fetchTaskInfo(Context context, final int type) {
        // The start step uses the constant 2 rather than the caller's type, which only reaches
        // getTaskInfo. The emitted BaseResponse is ignored.
        return queryTaskPlugin(context, 2)
                .delay(2000, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<BaseResponse, Observable<TaskManagerResponse>>() {
                    @Override
                    public Observable<TaskManagerResponse> call(BaseResponse baseResponse) {
                        // retryWhen wraps only getTaskInfo, so retries re-read the result without
                        // restarting the query. A failure of queryTaskPlugin ends the chain at
                        // once.
                        return getTaskInfo(type)
                                .retryWhen(new RxRetryUtils.RetryWithDelay(3, 2000));
                    }
                });
    }
}
