/*
 * Builds an RxJava 1 pipeline that asks the router to start a task query and then polls for the
 * results. loadTaskManagerInfo chains the two factories: queryTasks sends the start request
 * through ToolApi.setSleepTime and emits once; after a 2000 ms delay, flatMap subscribes to
 * queryTaskInfo. queryTaskInfo errors while the router reports the data as not yet gathered, so
 * the retryWhen polls again. Each factory wraps a callback API in Observable.create, so nothing is
 * sent until subscription, and every resubscription issues a new call.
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

public class TaskManagerHelper {
    private static Observable<BaseResponse> queryTasks(
            final Context context, final int type) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
                                @Override
                                public void call(final Subscriber<? super BaseResponse> subscriber) {
                                    MyLog.debug("start query task info");
                                    // Sends the type and the current configuration locale string,
                                    // such as "en_US"; loadTaskManagerInfo ignores the emitted
                                    // response and uses it only as a trigger.
                                    ToolApi.setSleepTime(type, context.getResources().getConfiguration().locale.toString(), new TypedCallback<BaseResponse>() {
                                        @Override
                                        public void onSuccess(BaseResponse baseResponse) {
                                            MyLog.debug("start query task info success");
                                            subscriber.onNext(baseResponse);
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onFailure(RouterError routerError) {
                                            // a query that is already running counts as started
                                            if (routerError == RouterError.ERROR_REPEAT_PLUGIN_QUERY) {
                                                MyLog.debug("start query task info success " + routerError.toString());
                                                subscriber.onNext(new BaseResponse());
                                                subscriber.onCompleted();
                                            } else {
                                                MyLog.info("start query task info failed " + routerError);
                                                // The error becomes a plain Throwable that holds
                                                // only its text, so downstream code cannot match on
                                                // the RouterError value.
                                                subscriber.onError(new Throwable(routerError.toString()));
                                            }

                                        }
                                    });
                                }
                            }
        );
    }


    /**
     * Emits the task data once, or errors with "query taskInfo uncomplete" while the router has
     * not finished gathering it.
     */
    static Observable<TaskManagerResponse> queryTaskInfo(final int type) {
        return Observable.create(new Observable.OnSubscribe<TaskManagerResponse>() {
            @Override
            public void call(final Subscriber<? super TaskManagerResponse> subscriber) {
                MyLog.debug("start get task info");
                ToolApi.queryTaskCategory(type, new TypedCallback<TaskManagerResponse>() {
                    @Override
                    public void onSuccess(TaskManagerResponse taskManagerResponse) {
                        // A hasQueried of 0 or less means the results are not ready; signalling an
                        // error here lets the retryWhen in loadTaskManagerInfo resubscribe and ask
                        // again.
                        if (taskManagerResponse.hasQueried > 0) {
                            MyLog.debug("get task info success");
                            subscriber.onNext(taskManagerResponse);
                            subscriber.onCompleted();
                        } else {
                            MyLog.debug("get task info not ready");
                            subscriber.onError(new Throwable("query taskInfo uncomplete"));
                        }
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        MyLog.debug("get task info failed " + routerError);
                        subscriber.onError(new Throwable(routerError.toString()));
                    }
                });
            }
        });
    }

    public static Observable<TaskManagerResponse> loadTaskManagerInfo(Context context, final int type) {
        // The start request is always sent with type 2; only the polling step uses the caller's
        // type.
        return queryTasks(context, 2)
                .delay(2000, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<BaseResponse, Observable<TaskManagerResponse>>() {
                    @Override
                    public Observable<TaskManagerResponse> call(BaseResponse baseResponse) {
                        // On each retry, retryWhen resubscribes to the Observable.create in
                        // queryTaskInfo, which sends a fresh queryTaskCategory request; the values
                        // 3 and 2000 are passed to RetryWithDelay as its policy.
                        return queryTaskInfo(type).retryWhen(new RxRetryUtils.RetryWithDelay(3, 2000));
                    }
                });
    }
}
