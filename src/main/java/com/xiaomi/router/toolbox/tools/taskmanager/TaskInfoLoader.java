/*
 * Loads the router's task data in two remote steps, each wrapped as an Rx observable. The first
 * call, setSleepTime with the device locale, acts as a trigger whose result is discarded. After a
 * two-second delay, queryTaskCategory fetches the data, and that call is retried while the router
 * reports it is not ready. Every subscription makes fresh network calls, because the work starts
 * only inside OnSubscribe.
 */
package com.xiaomi.router.toolbox.tools.taskmanager;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.TaskManagerResponse;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.RxRetryUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;

public class TaskInfoLoader {

    private static Observable<BaseResponse> queryTaskInfo(final Context context, final int type) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(final Subscriber<? super BaseResponse> subscriber) {
                RouterLog.debug("start query task info");
                ToolApi.setSleepTime(type, context.getResources().getConfiguration().locale.toString(), new TypedCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse results) {
                        RouterLog.debug("start query task info success");
                        subscriber.onNext(results);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // A repeat-query error counts as success: an empty BaseResponse is emitted
                        // so that the flatMap in fetchTaskInfo still goes on to fetch the results.
                        if (error == RouterError.ERROR_REPEAT_PLUGIN_QUERY) {
                            RouterLog.debug("start query task info success " + error.toString());
                            subscriber.onNext(new BaseResponse());
                            subscriber.onCompleted();
                        } else {
                            RouterLog.error3("start query task info failed " + error);
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }
                });
            }
        });
    }

    private static Observable<TaskManagerResponse> requestTaskInfo(final int type) {
        return Observable.create(new Observable.OnSubscribe<TaskManagerResponse>() {
            @Override
            public void call(final Subscriber<? super TaskManagerResponse> subscriber) {
                RouterLog.debug("start get task info");
                ToolApi.queryTaskCategory(type, new TypedCallback<TaskManagerResponse>() {
                    @Override
                    public void onSuccess(TaskManagerResponse results) {
                        // A hasQueried of zero or less means the data is not ready yet; raising an
                        // error here is what makes retryWhen in fetchTaskInfo call again.
                        if (results.hasQueried > 0) {
                            RouterLog.debug("get task info success");
                            subscriber.onNext(results);
                            subscriber.onCompleted();
                        } else {
                            RouterLog.debug("get task info not ready");
                            subscriber.onError(new Throwable("query taskInfo uncomplete"));
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        RouterLog.debug("get task info failed " + error);
                        subscriber.onError(new Throwable(error.toString()));
                    }
                });
            }
        });
    }

    public static Observable<TaskManagerResponse> fetchTaskInfo(final Context context, final int type) {
        // The trigger step always passes 2; the caller's type reaches only requestTaskInfo.
        return queryTaskInfo(context, 2)
                .delay(2000L, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<BaseResponse, Observable<TaskManagerResponse>>() {
                    @Override
                    public Observable<TaskManagerResponse> call(BaseResponse baseResponse) {
                        // retryWhen resubscribes only requestTaskInfo, so a retry repeats the
                        // fetch but not the trigger; the values 3 and 2000 are handed to
                        // RxRetryUtils.RetryWithDelay.
                        return requestTaskInfo(type)
                                .retryWhen(new RxRetryUtils.RetryWithDelay(3, 2000));
                    }
                });
    }
}
